package com.caltalix.cylavan;

import java.util.ListResourceBundle;

/**
 * German strings.
 */
public class Resources_de extends ListResourceBundle
{	
	/**
	 * Returns the list of localized string resources, represented as a two
	 * dimensional array of object pairs. Each pair maps a string resource ID
	 * onto localized value.
	 */
	protected Object[][] getContents()
	{
		// Chosen by ResourceBundle for German locales. A key absent here falls back to the English
		// Resources table.
		return m_impl;
	}
	
	//
	// Members
	//
	
	private static final Object[][] m_impl =
	{
		{ResIDs.INVALID_ENUM_PROPERTY_FMT, "\"{0}\" ist keine Aufzählungseigenschaft."},
		{ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "\"{0}\" kann nicht von Typ {1} in Typ {2} konvertiert werden."},
		{ResIDs.INVALID_ENUM_CODE_FMT, "{0} ist ein ungültiger Aufzählungscode für Eigenschaft \"{1}\"."},
		{ResIDs.INVALID_SERVER_NAME_FMT, "Für {0} gibt es keinen Eintrag in der Serverliste."},
		{ResIDs.INVALID_PORT_FMT, "Die angegebene Portnummer ist ungültig: \"{0}\"."},
		{ResIDs.MISMATCH_REVISION_TIME_FMT, "Die angegebene Revisionszeit ({0}) stimmt nicht mit der Revisionszeit des Elements ({1}) überein."},
		{ResIDs.MISMATCH_OBJECT_IDS_FMT, "Die angegebene Objekt-ID ({0}) stimmt nicht mit der Objekt-ID des Elements ({1}) überein."},
		{ResIDs.NO_SUCH_QUERY_ID_FMT, "Dieser Typ hat keine Abfrage mit der ID {0}."},
		{ResIDs.NO_SUCH_QUERY_NAME_FMT, "Dieser Typ hat keine Abfrage mit dem Namen {0}."},
		{ResIDs.FILE_TOO_LARGE_FMT, "Die Datei ist zu groß für das CylaVan-Repository: {0} Byte."},
		{ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, "Ungültige zeichencodierung: {0}"}
	};
}
