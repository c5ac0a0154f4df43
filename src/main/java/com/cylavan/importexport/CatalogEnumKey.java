/*
 * Immutable composite hash-map key of table id, field id and enum code. equals compares all three
 * ints and hashCode folds them with the multiply-by-31 scheme, so two keys are equal only when
 * every part matches.
 */
package com.cylavan.importexport;

public final class CatalogEnumKey {

	private final int mStTableID;
	private final int mStFieldID;
	private final int stEnumCode;

	public CatalogEnumKey(int stTableID, int stFieldID, int enumCode) {
		this.mStTableID = stTableID;
		this.mStFieldID = stFieldID;
		this.stEnumCode = enumCode;
	}

	@Override
	public int hashCode() {
		// Example: field 2, table 1, code 3 gives ((31 + 2) * 31 + 1) * 31 + 3 = 31747.
		final int prime = 31;
		int result = 1;
		result = prime * result + mStFieldID;
		result = prime * result + mStTableID;
		result = prime * result + stEnumCode;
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
		final CatalogEnumKey other = (CatalogEnumKey) obj;
		if (mStFieldID != other.mStFieldID)
			return false;
		if (mStTableID != other.mStTableID)
			return false;
		if (stEnumCode != other.stEnumCode)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return (" TableId -  " + mStTableID + " Src FieldId - " + mStFieldID + " Enum code " + stEnumCode);
	}

}
