/*
 * Holds the French message texts, which ResourceBundle picks for French locales by the _fr
 * class-name suffix. It uses the same ResIDs keys as the other language bundles, and missing keys
 * resolve through the parent bundle. The values are patterns with numbered placeholders. Under
 * java.text.MessageFormat rules, a doubled apostrophe prints as one, so "L''élément du type {0}
 * ayant l''ID={1}" with "Tâche" and 7 gives "L'élément du type Tâche ayant l'ID=7".
 */
package com.borland.cylavan.url;

import java.util.ListResourceBundle;

/**
 * This is a data-only subclass, and the inherited handleGetObject answers lookups from the rows
 * returned below.
 */
public class Resources_fr extends ListResourceBundle
{   
	/**
	 * Each returned row is a key/value pair. The keys are ResIDs constants that must be Strings
	 * for ListResourceBundle, and the values are the French patterns.
	 */
	public Object[][] getContents()
	{
		// Returns the one static table directly, without copying it. ListResourceBundle reads the
		// table when it builds its lookup map. A trailing comma after the last row is legal in a
		// Java array initializer.
		return m_impl;
	}

    //  Contents
	//
	private static final Object[][] m_impl =
	{
    	{ ResIDs.FILTER_ID_NOT_FOUND_MSG,					"ID filtre introuvable : {0}" },
    	{ ResIDs.FILTER_NOT_FOUND_MSG,						"Filtre introuvable : {0}" },
    	{ ResIDs.GROUP_ID_NOT_FOUND_MSG,					"ID groupe introuvable : {0}" },
        { ResIDs.GROUP_NOT_FOUND_MSG,						"Groupe introuvable : {0}" },
        { ResIDs.INVALID_ENCRYPTION_ALG_ERROR,				"Algorithme de chiffrement invalide : {0}" },
        { ResIDs.INVALID_ESCAPE_SEQUENCE_ERROR,				"Séquence d'échappement invalide" },
        { ResIDs.INVALID_NAMESPACE_ERROR,					"Espace de nommage invalide : {0}" },
        { ResIDs.INVALID_PORT_ERROR,						"Port invalide : {0}" },
        { ResIDs.INVALID_SCHEME_ERROR,						"Schéma \"{1}\": invalide, devrait être \"{0}:\"." },
        { ResIDs.INVALID_SCOPE_ERROR,						"Portée invalide = {0}" },
        { ResIDs.INVALID_URI_CHARACTER_ERROR,				"Caractère URI invalide : {0}" },
        { ResIDs.INVALID_USERINFO_ERROR,					"Information utilisateur invalide : {0}" },
        { ResIDs.ITEM_ID_NOT_FOUND,							"L''élément du type {0} ayant l''ID={1} n''a pas été trouvé." },
        { ResIDs.ITEM_NAME_NOT_FOUND,						"L''élément du type {0} portant le nom \"{1}\" n''a pas été trouvé." },
    	{ ResIDs.LABEL_ID_NOT_FOUND_MSG,					"ID étiquette introuvable : {0}" },
        { ResIDs.LABEL_NOT_FOUND_MSG,						"Etiquette introuvable : {0}" },
        { ResIDs.NO_SCHEME_SPECIFIED_ERROR,					"Aucun schéma spécifié : {0}" },
        { ResIDs.PORT_MUST_BE_SPECIFIED_ERROR,				"Le port doit être spécifié." },
        { ResIDs.PROJECT_ID_NOT_FOUND_MSG,					"ID projet introuvable : {0}" },
        { ResIDs.PROJECT_NOT_FOUND_MSG,						"Projet introuvable : {0}" },
        { ResIDs.PROMOTION_STATE_ID_NOT_FOUND_MSG,			"ID état de promotion introuvable : {0}" },
        { ResIDs.PROMOTION_STATE_NOT_FOUND_MSG,				"Etat de promotion introuvable : {0}" },
        { ResIDs.PROPERTY_ID_NOT_FOUND_MSG,					"ID propriété introuvable : {0}" },
        { ResIDs.PROPERTY_NOT_FOUND_MSG,					"Propriété introuvable : {0}" },
        { ResIDs.QUERY_ID_NOT_FOUND_MSG,					"ID requête introuvable : {0}" },
        { ResIDs.QUERY_NOT_FOUND_MSG,						"Requête introuvable : {0}" },
        { ResIDs.TOO_MANY_VIEW_CONFIG_PARAMS,				"trop de paramètres de configuration de vue : {0}" },
        { ResIDs.TYPE_ID_NOT_FOUND_MSG,						"ID type introuvable : {0}" },
        { ResIDs.TYPE_NOT_FOUND_MSG,						"Type introuvable : {0}" },
        { ResIDs.UNABLE_TOLOCATE_SERVER_ERROR,				"Impossible de localiser le serveur : {0}" },
        { ResIDs.UNKNOWN_SCHEME_ERROR,						"Schéma inconnu {0}={1}" },
        { ResIDs.URI_MUST_BE_ABSOLUTE_ERROR,				"L'URI doit être absolu" },
        { ResIDs.USER_ID_NOT_FOUND_MSG,						"ID utilisateur introuvable : {0}" },
        { ResIDs.USER_NOT_FOUND_MSG,						"Utilisateur introuvable : {0}" },
        { ResIDs.VIEW_ID_NOT_FOUND_MSG,						"ID vue introuvable : {0}" },
        { ResIDs.VIEW_NOT_FOUND_MSG,						"Vue introuvable : {0}" },
         	    	
	};
}
