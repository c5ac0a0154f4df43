/*
 * Immutable hash-map key pairing a table name with a field id, where table names match regardless
 * of case.
 */
package com.cylavan.importexport;

public final class CatalogFieldKey {

	private final String mstTableName;
	private final int mstFieldID;

	public CatalogFieldKey(String stTableName, int stFieldID) {
		// Lower-casing once here lets equals and hashCode compare the stored name directly. A null
		// name fails with a NullPointerException at this call.
		this.mstTableName = stTableName.toLowerCase();
		this.mstFieldID = stFieldID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mstFieldID;
		result = prime * result + ((mstTableName == null) ? 0 : mstTableName.hashCode());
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
		final CatalogFieldKey other = (CatalogFieldKey) obj;
		if (mstFieldID != other.mstFieldID)
			return false;
		if (mstTableName == null) {
			if (other.mstTableName != null)
				return false;
		} else if (!mstTableName.equals(other.mstTableName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return (" TableName -  " + mstTableName + " Src FieldId - " + mstFieldID);
	}

}
