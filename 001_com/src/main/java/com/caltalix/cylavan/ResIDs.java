/*
 * Defines the string keys for looking up message patterns in the Resources bundle. Each key's text
 * is the same as its field name.
 */
package com.caltalix.cylavan;

class ResIDs
{
	/**
	 * Lookup compares keys by string equality, so these keys match even though each is a separate
	 * String object.
	 */
	public static final String FILE_TOO_LARGE_FMT = new String("FILE_TOO_LARGE_FMT");
	public static final String INVALID_ENUM_CODE_FMT = new String("INVALID_ENUM_CODE_FMT");
	public static final String INVALID_ENUM_PROPERTY_FMT = new String("INVALID_ENUM_PROPERTY_FMT");
    public static final String MISMATCH_OBJECT_IDS_FMT  = new String("MISMATCH_OBJECT_IDS_FMT");
    public static final String MISMATCH_REVISION_TIME_FMT = new String("MISMATCH_REVISION_TIME_FMT");
    public static final String NO_SUCH_QUERY_ID_FMT = new String("NO_SUCH_QUERY_ID_FMT");
    public static final String NO_SUCH_QUERY_NAME_FMT   = new String("NO_SUCH_QUERY_NAME_FMT");
	public static final String PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT = new String("PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT");
}
