/*
 * Adds a display name, a single-type flag and a list of restricted type names to a select query,
 * and toString returns that name. The constructor runs the parent's init, then sets the name and
 * the enum-based output columns, which clears any property-name list.
 */
package com.borland.cylavan.gui.model;

import java.util.List;

public class CannedSelectQueryModel extends SelectQueryModel {

	private String queryName;
	private boolean singleTypeOnly;
	private List<String> restrictedSupportedTypes;

	public CannedSelectQueryModel(String queryName, OutputColumns outputColumns, String typeName) {
		super();
		setName(queryName);
		setOutputColumnsAndType(outputColumns, typeName);
	}

	public String getName() {
		return queryName;
	}

	public void setName(String queryName) {
		this.queryName = queryName;
	}

	public boolean isSingleTypeOnly() {
		return singleTypeOnly;
	}

	public void setSingleTypeOnly(boolean singleTypeOnly) {
		this.singleTypeOnly = singleTypeOnly;
	}

	public List<String> getRestrictedSupportedTypes() {
		return restrictedSupportedTypes;
	}

	public void setRestrictedSupportedTypes(List<String> restrictedSupportedTypes) {
		this.restrictedSupportedTypes = restrictedSupportedTypes;
	}

	@Override
	public String toString() {
		return queryName;
	}

}
