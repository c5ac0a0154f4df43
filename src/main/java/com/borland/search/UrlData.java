/*
 * Holds the project, view and item ids and the type name as final fields, built with the nested
 * Builder, whose setters return the builder for chaining.
 */
package com.borland.search;

public class UrlData {
	
	public static class Builder {
		
		private String projectId;
		private String viewId;
		private String itemId;
		private String typeName;

		public Builder projectId(String projectId) {
			this.projectId = projectId;
			return this;
		}

		public Builder viewId(String viewId) {
			this.viewId = viewId;
			return this;
		}

		public Builder itemId(String itemId) {
			this.itemId = itemId;
			return this;
		}

		public Builder typeName(String typeName){
			this.typeName = typeName;
			return this;
		}
		
		/**
		 * Fields never set on the builder stay null; the UrlData takes the builder's values at
		 * this call, so later builder changes do not affect it.
		 */
		public UrlData build(){
			return new UrlData(this);
		}
	}
	
	private final String projectId;
	private final String viewId;
	private final String itemId;
	private final String typeName;
	
	private UrlData(Builder builder){
		itemId = builder.itemId;
		projectId = builder.projectId;
		typeName = builder.typeName;
		viewId = builder.viewId;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getViewId() {
		return viewId;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public String getTypeName() {
		return typeName;
	}

}
