package com.caltalix.cylavan;

import java.util.ListResourceBundle;

/**
 * Spanish strings.
 */
public class Resources_es extends ListResourceBundle
{	
	/**
	 * Returns the list of localized string resources, represented as a two
	 * dimensional array of object pairs. Each pair maps a string resource ID
	 * onto localized value.
	 */
	protected Object[][] getContents()
	{
		// Chosen by ResourceBundle for Spanish locales. Keys absent here fall back to the English
		// Resources table.
		return m_impl;
	}
	
	
	//
	// Members
	//
	
	private static final Object[][] m_impl =
	{
		{ResIDs.INVALID_ENUM_PROPERTY_FMT, "\"{0}\" no es una propiedad enumerada."},
		{ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "Cannot convert \"{0}\" from type {1} to type {2}."},
		{ResIDs.INVALID_ENUM_CODE_FMT, "{0} no es un código de enumeración válido para la propiedad \"{1}\"."},
		{ResIDs.INVALID_SERVER_NAME_FMT, "There is no entry for \"{0}\" in the server list."},
		{ResIDs.INVALID_PORT_FMT, "The specified port number is invalid: \"{0}\"."},
		{ResIDs.MISMATCH_REVISION_TIME_FMT, "La fecha de revisión especificada ({0}) no concuerda con la fecha de revisión del elemento ({1})."},
		{ResIDs.MISMATCH_OBJECT_IDS_FMT, "El ID del objeto especificado ({0}) no concuerda con el ID del objeto del elemento ({1})."},
		{ResIDs.NO_SUCH_QUERY_ID_FMT, "Este tipo no tiene una consulta cuyo ID sea {0}."},
		{ResIDs.NO_SUCH_QUERY_NAME_FMT, "Este tipo no tiene una consulta cuyo nombre sea \"{0}\"."},
		{ResIDs.FILE_TOO_LARGE_FMT, "El archivo es demasiado grande para el repositorio de CylaVan: {0} bytes."},
		{ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, "Illegal character encoding: {0}"}
	};
}
