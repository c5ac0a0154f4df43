/*
 * Supplies the German texts for a locale-keyed message catalog. ResourceBundle lookup selects this
 * class by its _de suffix when a German locale is requested, and any key absent here falls back to
 * the parent bundle. Each row pairs a ResIDs constant with a message whose {0} and {1}
 * placeholders are filled by the caller. For example, if that is done with
 * java.text.MessageFormat, the row "Projekt nicht gefunden: {0}" with argument "Alpha" gives
 * "Projekt nicht gefunden: Alpha".
 */
package com.borland.cylavan.url;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle calls getContents and builds its key lookup from the rows, so the class only
 * has to supply data.
 */
public class Resources_de extends ListResourceBundle
{   
	/**
	 * Each row must hold exactly two elements, key then value, and ListResourceBundle requires
	 * each key to be a String. If a key appears twice, the later row replaces the earlier one in
	 * the lookup.
	 */
	public Object[][] getContents()
	{
		// Hands back the shared static array itself, so no new table is built on each call. The
		// row order, alphabetical by constant, has no effect on lookup.
		return m_impl;
	}

    //  Contents
	//
	private static final Object[][] m_impl =
	{
    	{ ResIDs.FILTER_ID_NOT_FOUND_MSG,					"Filter-ID nicht gefunden: {0}" },
    	{ ResIDs.FILTER_NOT_FOUND_MSG,						"Filter nicht gefunden: {0}" },
    	{ ResIDs.GROUP_ID_NOT_FOUND_MSG,					"Gruppen-ID nicht gefunden: {0}" },
        { ResIDs.GROUP_NOT_FOUND_MSG,						"Gruppe nicht gefunden: {0}" },
        { ResIDs.INVALID_ENCRYPTION_ALG_ERROR,				"Ungültiger Verschlüsselungsalgorithmus: {0}" },
        { ResIDs.INVALID_ESCAPE_SEQUENCE_ERROR,				"Ungültige Escape-Sequenz" },
        { ResIDs.INVALID_NAMESPACE_ERROR,					"Ungültiger Namespace: {0}" },
        { ResIDs.INVALID_PORT_ERROR,						"Ungültiger Port: {0}" },
        { ResIDs.INVALID_SCHEME_ERROR,						"Ungültiges Schema \"{1}:\", richtig ist: \"{0}:\"." },
        { ResIDs.INVALID_SCOPE_ERROR,						"Ungültiger Gültigkeitsbereich={0}" },
        { ResIDs.INVALID_URI_CHARACTER_ERROR,				"Ungültiges URI-Zeichen: {0}" },
        { ResIDs.INVALID_USERINFO_ERROR,					"Ungültige Benutzerinfo: {0}" },
        { ResIDs.ITEM_ID_NOT_FOUND,							"Element des Typs {0} mit der ID={1} wurde nicht gefunden." },
        { ResIDs.ITEM_NAME_NOT_FOUND,						"Element des Typs {0} mit dem Namen \"{1}\" wurde nicht gefunden." },
    	{ ResIDs.LABEL_ID_NOT_FOUND_MSG,					"Label-ID nicht gefunden: {0}" },
        { ResIDs.LABEL_NOT_FOUND_MSG,						"Label nicht gefunden: {0}" },
        { ResIDs.NO_SCHEME_SPECIFIED_ERROR,					"Kein Schema angegeben: {0}" },
        { ResIDs.PORT_MUST_BE_SPECIFIED_ERROR,				"Es muss ein Port angegeben werden." },
    	{ ResIDs.PROJECT_ID_NOT_FOUND_MSG,					"Projekt-ID nicht gefunden: {0}" },
    	{ ResIDs.PROJECT_NOT_FOUND_MSG,						"Projekt nicht gefunden: {0}" },
    	{ ResIDs.PROMOTION_STATE_ID_NOT_FOUND_MSG,			"ID für Heraufstufungsstatus nicht gefunden: {0}" },
    	{ ResIDs.PROMOTION_STATE_NOT_FOUND_MSG,				"Heraufstufungsstatus nicht gefunden: {0}" },
    	{ ResIDs.PROPERTY_ID_NOT_FOUND_MSG,					"Eigenschafts-ID nicht gefunden: {0}" },
        { ResIDs.PROPERTY_NOT_FOUND_MSG,					"Eigenschaft nicht gefunden: {0}" },
    	{ ResIDs.QUERY_ID_NOT_FOUND_MSG,					"Abfrage-ID nicht gefunden: {0}" },
    	{ ResIDs.QUERY_NOT_FOUND_MSG,						"Abfrage nicht gefunden: {0}" },
        { ResIDs.TOO_MANY_VIEW_CONFIG_PARAMS,				"Zu viele Ansichtskonfigurationsparameter: {0}" },
    	{ ResIDs.TYPE_ID_NOT_FOUND_MSG,						"Typ-ID nicht gefunden: {0}" },
        { ResIDs.TYPE_NOT_FOUND_MSG,						"Typ nicht gefunden: {0}" },
        { ResIDs.UNABLE_TOLOCATE_SERVER_ERROR,				"Folgender Server wurde nicht gefunden: {0}" },
        { ResIDs.UNKNOWN_SCHEME_ERROR,						"Unbekanntes Schema {0}={1}" },
        { ResIDs.URI_MUST_BE_ABSOLUTE_ERROR,				"URI muss absolut sein" },
    	{ ResIDs.USER_ID_NOT_FOUND_MSG,						"Benutzer-ID nicht gefunden: {0}" },
    	{ ResIDs.USER_NOT_FOUND_MSG,						"Benutzer nicht gefunden: {0}" },
    	{ ResIDs.VIEW_ID_NOT_FOUND_MSG,						"Ansichts-ID nicht gefunden: {0}" },
    	{ ResIDs.VIEW_NOT_FOUND_MSG,						"Ansicht nicht gefunden: {0}" },
    	    	
	};
}
