/*
 * Immutable hash-map key of a table name and a field name, both compared case-insensitively
 * because the constructor lower-cases them; the getters return the lower-cased forms.
 */
package com.cylavan.importexport;

public final class CatalogFieldNameKey {

	private final String stTableName;
	private final String fieldStName;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fieldStName == null) ? 0 : fieldStName.hashCode());
		result = prime * result + ((stTableName == null) ? 0 : stTableName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CatalogFieldNameKey other = (CatalogFieldNameKey) obj;
		if (fieldStName == null) {
			if (other.fieldStName != null)
				return false;
		} else if (!fieldStName.equals(other.fieldStName))
			return false;
		if (stTableName == null) {
			if (other.stTableName != null)
				return false;
		} else if (!stTableName.equals(other.stTableName))
			return false;
		return true;
	}

	public String getStTableName() {
		return stTableName;
	}

	public String getFieldStName() {
		return fieldStName;
	}

	public CatalogFieldNameKey(String stTableName, String fieldStName) {
		// Both names must be non-null, since toLowerCase is called on each. "Tasks"/"Title" and
		// "tasks"/"TITLE" give equal keys with equal hash codes.
		this.stTableName = stTableName.toLowerCase();
		this.fieldStName = fieldStName.toLowerCase();
	}
}
