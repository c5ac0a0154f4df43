/*
 * Supplies French text for the same shared-dialog, date chooser, error handler, file editor,
 * password and server-tooltip keys, keyed by ResIDs constants. Values are plain strings or
 * ActionInfo objects; ActionInfo entries must be read with getObject, since getString casts to
 * String and would throw ClassCastException. Strings with {n} placeholders are MessageFormat
 * patterns, for which the caller provides the arguments in order; LOG_ON_DIALOG_TITLE with "srv1"
 * and "admin" gives "Connexion sur srv1 : [admin]".
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * In MessageFormat syntax a single quote starts quoted text, so the patterns write an apostrophe
 * doubled to print one: FILE_CHOOSER_BAD_FILE_NAME with "a.txt" prints "a.txt n'est pas un fichier
 * correct ou n'existe pas." French typography puts a space before a colon or question mark, as in
 * "Hôte inconnu : {0}", so formatting "srv1" gives "Hôte inconnu : srv1".
 */
public class Resources_fr
	extends ListResourceBundle
{
    //==========================================================================
    // Public methods
    //==========================================================================
    public Object[][] getContents()
	{
		// Returns the one static array, not a copy; ListResourceBundle reads it once into a map
		// when the bundle is first queried, so entry order does not matter, a repeated key keeps
		// its last value, and a null key or value fails that load with NullPointerException.
		// {0,number} formats a number, so SERVER_UTIL_NUM_DAYS with 3 gives "dans 3 jours". Split
		// messages are joined into one constant string, so each fragment carries its own boundary
		// space.
		return m_impl;
	}

	//==========================================================================
	// Hashtable entries
	//==========================================================================
	private static final Object m_impl[][] =
	{
		{ ResIDs.BUG_REPORT_WHERE_TO_SEND, "Veuillez envoyer les informations " +
		  "suivantes au support de développement de Borland" },
		{ ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "Modification du mot de passe du serveur" },
		{ ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}" },
		{ ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo(">", "Mois suivant") },
		{ ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>", "Année suivante") },
		{ ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<", "Mois précédent") },
		{ ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "Année précédente") },
		{ ResIDs.DATECHOOSER_TODAY_BTN, "Aujourd''hui : {0}" },
		{ ResIDs.DIALOG_UTILS_CANCEL_BTN, "Annuler" },
		{ ResIDs.DIALOG_UTILS_OK_BTN, "OK" },
		{ ResIDs.ERR_INVALID_ARGUMENT_TYPE, "argument incorrect : {0}" },
		{ ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "Fichier non trouvé : {0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "Erreur d''application interne : {0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "Erreur interne du serveur CylaVan : {0}" },
		{ ResIDs.ERROR_HANDLER_IO_ERROR, "Erreur E/S : {0}" },
		{ ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "Problème réseau : {0}" },
		{ ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST, "Pas de route vers l''hôte : {0}" },
		{ ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo("&Rapport de bogue...", "") },
		{ ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "Impossible de se connecter au serveur. Vérifiez si le serveur fonctionne et que les paramètres de connexion sont corrects." },
		{ ResIDs.ERROR_HANDLER_UNKNOWN_HOST, "Hôte inconnu : {0}" },
		{ ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} existe déjà. Souhaitez-vous le remplacer ?" },
		{ ResIDs.FILE_CHOOSER_BAD_FILE_NAME, "{0} n''est pas un fichier correct ou n''existe pas." },
		{ ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, new ActionInfo("Encodage…", "") },
		{ ResIDs.FILE_EDITOR_ENCODING_TITLE, "Sélection de l'encodage de fichier" },
		{ ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, new ActionInfo("&Quitter", "") },
		{ ResIDs.FILE_EDITOR_FILE_MENU_ACTION, new ActionInfo("&Fichier", "") },
		{ ResIDs.FILE_EDITOR_SAVE_MENU_ACTION, new ActionInfo("Enregi&strer", "") },
		{ ResIDs.FILE_NAME_MODIFIED_TITLE, "* {0}" },
		{ ResIDs.FORSIZE_CHECK_BOX_ACTION, new ActionInfo("forSize", "") },
		{ ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "Les paramètres de connexion du " +
		  "serveur sélectionné sont incorrects. Veuillez sélectionner un autre serveur." },
		{ ResIDs.LOG_ON_DIALOG_TITLE, "Connexion sur {0} : [{1}]" },
		{ ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "Vous devez modifier votre mot de passe pour accéder à CylaVan." },
		{ ResIDs.OK, "OK" },
		{ ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "") },
		{ ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "Votre mot de passe est arrivé " +
		  "à expiration. Veuillez contacter votre administrateur système pour en obtenir un autre." },
		{ ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "Votre mot de passe expire {0}. Vous devez " +
		  "changer votre mot de passe  {1} pour continuer à vous connecter à CylaVan. Souhaitez-vous modifier " +
		  "votre mot de passe maintenant ?" },
		{ ResIDs.SAVE_AS_TITLE, "Enregistrer sous..." },
		{ ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo("Enregistrer dans le fichier", "") },
		{ ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo("Enregi&strer", "") },
		{ ResIDs.SAVE_FILE_TITLE, "Enregistrer fichier" },
		{ ResIDs.SELECT_DATE_TITLE, "Sélection de date" },
		{ ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG,
		  "La multidiffusion n'est pas actuellement prise en charge par le client.  Pour activer MPX en utilisant Unicast, sélectionnez " +
		  "un profil MPX différent à partir de la boîte de dialogue des profils MPX.\n" +
		  "Cette session va s'exécuter sans les bénéfices de MPX."
		},
		{ ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG,
		  "MPX est disponible pour ce serveur, mais il n'a pas pu être démarré.  Cette session va s'exécuter sans les bénéfices de MPX."
		},
		{ ResIDs.SERVER_UTIL_NUM_DAYS, "dans {0,number} jours" },
		{ ResIDs.SERVER_UTIL_TODAY, "aujourd'hui" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> utilisateur(s) actif(s)" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - utilisateur par défaut" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "Serveur : {0}({1})" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}" },
		{ ResIDs.SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG, "L'utilisation " +
		  "de l'éditeur par défaut pour modifier des fichiers de cette taille peut nécessiter beaucoup de " +
		  "mémoire. Veuillez spécifier dans les Options personnelles l'éditeur secondaire utilisé " +
		  "pour modifier ce fichier.\n\nPoursuivre l'édition ?"
		},
		{ ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG, "Encodage de fichier : {0}" },
		{ ResIDs.SUBMIT_BUG_REPORT_TITLE, "Envoyer un rapport de bogue" },
		{ ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan ne prend en charge que " +
		  "les connexions via TCP/IP (Sockets). Veuillez sélectionner un autre serveur." },
		{ ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG, "Le texte du fichier {0} a été " +
		  "modifié.\nSouhaitez-vous enregistrer les modifications ?" },
	};
}
