package com.caltalix.cylavan;

import java.util.ListResourceBundle;

/**
 * French strings.
 */
public class Resources_fr extends ListResourceBundle
{
	/**
	 * Returns the list of localized string resources, represented as a two
	 * dimensional array of object pairs. Each pair maps a string resource ID
	 * onto localized value.
	 */
	protected Object[][] getContents()
	{
		// Chosen by ResourceBundle for French locales. Keys absent here fall back to the English
		// Resources table.
		return m_impl;
	}
	
	//
	// Members
	//
	
	private static final Object[][] m_impl =
	{
		{ResIDs.INVALID_ENUM_PROPERTY_FMT, "\"{0}\" n''est pas une propriété de type énumération."},
		{ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "Impossible de convertir \"{0}\" du type {1} en type {2}."},
		{ResIDs.INVALID_ENUM_CODE_FMT, "{0} est un code enum incorrect pour la propriété \"{1}\"."},
		{ResIDs.INVALID_SERVER_NAME_FMT, "\"{0}\" n''existe pas dans la liste de serveurs."},
		{ResIDs.INVALID_PORT_FMT, "Le numéro de port spécifié est incorrect : \"{0}\"."},
		{ResIDs.MISMATCH_REVISION_TIME_FMT, "L''heure de révision spécifiée ({0}) ne correspond pas à l''heure de révision de l''élément ({1})."},
		{ResIDs.MISMATCH_OBJECT_IDS_FMT, "L''ID de l''objet spécifié ({0}) ne correspond pas à l''ID de l''objet de l''élément ({1})."},
		{ResIDs.NO_SUCH_QUERY_ID_FMT, "Ce type n''a pas de requête dont l''ID est {0}."},
		{ResIDs.NO_SUCH_QUERY_NAME_FMT, "Ce type n''a pas de requête dont le nom est \"{0}\"."},
		{ResIDs.FILE_TOO_LARGE_FMT, "Le fichier est trop grand pour le référentiel CylaVan : {0} octets."},
		{ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, "Encodage de caractères incorrect : {0}"}
	};
}
