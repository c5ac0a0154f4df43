/*
 * Defines the keys that Res looks up in the Resources bundles; each value equals its constant's
 * name, and Res inherits these constants by extending this class.
 */
package com.caltalix.cylavan;

/**
 * Resource IDs for the resources used by the CylaVan API.
 * 
 * @see Res
 */
class ResIDs
{
	public static final String INVALID_ENUM_PROPERTY_FMT = "INVALID_ENUM_PROPERTY_FMT";
	/**
	 * Its pattern takes three arguments, {0} to {2}, in every Resources bundle.
	 */
	public static final String PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT = "PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT";
	public static final String INVALID_ENUM_CODE_FMT = "INVALID_ENUM_CODE_FMT";
	public static final String INVALID_SERVER_NAME_FMT = "INVALID_SERVER_NAME_FMT";
	public static final String INVALID_PORT_FMT = "INVALID_PORT_FMT";
	public static final String MISMATCH_REVISION_TIME_FMT = "MISMATCH_REVISION_TIME_FMT";
	public static final String MISMATCH_OBJECT_IDS_FMT = "MISMATCH_OBJECT_IDS_FMT";
	public static final String NO_SUCH_QUERY_ID_FMT = "NO_SUCH_QUERY_ID_FMT";
	public static final String NO_SUCH_QUERY_NAME_FMT = "NO_SUCH_QUERY_NAME_FMT";
	public static final String FILE_TOO_LARGE_FMT = "FILE_TOO_LARGE_FMT";
	/**
	 * Each bundle maps this key to a pattern with one argument, {0}.
	 */
	public static final String COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG = "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG";
}
