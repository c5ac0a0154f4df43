package com.caltalix.cylavan;

import java.util.ListResourceBundle;

/**
 * Default (English) resource implementation.
 * <p>
 * This implementation is based on a ListResourceBundle. The localized
 * versions are provided by the Resources_xx classes.
 * </p>
 */
public class Resources extends ListResourceBundle
{
	/**
	 * Returns the list of localized string resources, represented as a two
	 * dimensional array of object pairs. Each pair maps a string resource ID
	 * onto its corresponding localized value.
	 */
	protected Object[][] getContents()
	{
		// Returns the shared array itself. This class is the base bundle, used when no locale
		// class matches and for any key a locale class lacks.
		return m_impl;
	}
	
	//
	// Members
	//
	
	private static final Object[][] m_impl = {
		{ResIDs.INVALID_ENUM_PROPERTY_FMT, "\"{0}\" is not an enumerated property."},
		{ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "Cannot convert \"{0}\" from type {1} to type {2}."},
		{ResIDs.INVALID_ENUM_CODE_FMT, "{0} is an invalid enum code for property \"{1}\"."},
		{ResIDs.INVALID_SERVER_NAME_FMT, "There is no entry for \"{0}\" in the server list."},
		{ResIDs.INVALID_PORT_FMT, "The specified port number is invalid: \"{0}\"."},
		{ResIDs.MISMATCH_REVISION_TIME_FMT, "The specified revision time ({0}) does not match the revision time of the item ({1})."},
		{ResIDs.MISMATCH_OBJECT_IDS_FMT, "The specified object ID ({0}) does not match the object ID of the item ({1})."},
		{ResIDs.NO_SUCH_QUERY_ID_FMT, "This type does not have a query whose ID is {0}."},
		{ResIDs.NO_SUCH_QUERY_NAME_FMT, "This type does not have a query whose name is \"{0}\"."},
		{ResIDs.FILE_TOO_LARGE_FMT, "File is too large for the CylaVan repository: {0} bytes."},
		{ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, "Illegal character encoding: {0}"}
	};
}
