/*
 * Supplies the English message pattern for each ResIDs key through the standard ListResourceBundle
 * lookup. Each pattern holds numbered placeholders that are filled in when the message is
 * formatted.
 */
package com.caltalix.cylavan;

import java.util.ListResourceBundle;

///////////////////////////////////////////////////////////////////////////////
// This class provides localized text and messages.
//
///////////////////////////////////////////////////////////////////////////////

public class Resources extends ListResourceBundle

{
	/**
	 * Each row is a key and its pattern. A null key or value makes the bundle's lookup fail.
	 * Formatting INVALID_ENUM_CODE_FMT with java.text.MessageFormat and the arguments 7 and Status
	 * gives: 7 is an invalid enum code for property "Status".
	 */
	private static final Object[][] m_impl =
	{
		// LOCALIZE THIS
		
			{ ResIDs.FILE_TOO_LARGE_FMT, "File is too large for the CylaVan repository: {0} bytes." },
			{ ResIDs.INVALID_ENUM_CODE_FMT, "{0} is an invalid enum code for property \"{1}\"." },
			{ ResIDs.INVALID_ENUM_PROPERTY_FMT, "\"{0}\" is not an enumerated property." },
            { ResIDs.MISMATCH_OBJECT_IDS_FMT, "The specified object ID ({0}) does not match the object ID of the item ({1})." },
            { ResIDs.MISMATCH_REVISION_TIME_FMT, "The specified revision time ({0}) does not match the revision time of the item ({1})." },
            { ResIDs.NO_SUCH_QUERY_ID_FMT, "This type does not have a query whose ID is {0}." },
            { ResIDs.NO_SUCH_QUERY_NAME_FMT, "This type does not have a query whose name is \"{0}\"." },
			{ ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "Cannot convert \"{0}\" from type {1} to type {2}." }
			
	};

	
	////////////////////////////////////////////////////////////////////////////
	// Returns the key/message pairs of this bundle
	////////////////////////////////////////////////////////////////////////////

	public Object[][] getContents()
	{
   		// The superclass builds its key lookup table from this array the first time a key is
   		// requested.
   		return m_impl;
  	}
}
