/*
 * Provides French text for the menu and action keys as a key-to-value table that
 * java.util.ResourceBundle loads through getContents. getBundle picks it for French locales
 * through the _fr suffix on the base name com.caltalix.cylavan.gui.menus.Resources, and any key
 * missing here is resolved in the parent bundle, if there is one. Values are mostly ActionInfo
 * objects made of a label and a second string, which is empty except for the help-about entry.
 * VCM_ITEM_COMPARE_NO_DIFF holds a plain String question. Accented letters are written as Unicode
 * escapes, which the compiler turns into the real characters.
 */
package com.caltalix.cylavan.gui.menus;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so lookup, caching and parent fallback come from the library, and
 * this class only has to supply the pairs.
 */
public class Resources_fr extends ListResourceBundle
{
	/**
	 * Must remain public and take no arguments, because getBundle instantiates the class
	 * reflectively. Nothing needs initialising here, since the table is static.
	 */
	public Resources_fr()
	{
	}

	/**
	 * Called by ListResourceBundle on the first lookup, which builds a map from the pairs once per
	 * instance. A repeated key lets the later row win, and a null key or null value raises
	 * NullPointerException during that load.
	 */
	public Object[][] getContents()
	{
		// Gives out the shared static array itself, not a copy.
		return m_impl;
	}

	/**
	 * Each row is {String key, value}, and a non-String key fails with ClassCastException when the
	 * bundle loads. The ActionInfo values must be read with getObject and cast, because getString
	 * throws ClassCastException for them. Only the VCM_ITEM_COMPARE_NO_DIFF value is a String that
	 * getString returns directly. Grouping by blank lines is cosmetic, since lookup goes by key
	 * and not by position. A label such as the one for Fermer is repeated under
	 * PROJECT_CLOSE_ACTION and VCM_SESSION_CLOSE, so changing one entry leaves the other as it
	 * was.
	 */
	private static final Object m_impl[][] = {
		{ ResIDs.HELP_ABOUT_ACTION, new ActionInfo("&A propos de", "A propos de CylaVan") },
		{ ResIDs.HELP_MENU, new ActionInfo("A&ide", "") },
		{ ResIDs.HELP_TOPICS_ACTION, new ActionInfo("&Rubriques d'aide", "") },

		{ ResIDs.PROJECT_ACCESS_RIGHTS_ACTION, new ActionInfo("Dro&its d'acc\u00e8s...", "") },
		{ ResIDs.PROJECT_CLOSE_ACTION, new ActionInfo("&Fermer", "") },
		{ ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION, new ActionInfo("Propri\u00e9t\u00e9s de &connexion", "") },
		{ ResIDs.PROJECT_DELETE_ACTION, new ActionInfo("&Supprimer", "") },
		{ ResIDs.PROJECT_EXIT_ACTION, new ActionInfo("&Quitter", "") },
		{ ResIDs.PROJECT_LOG_OFF_ACTION, new ActionInfo("&D\u00e9connecter", "") },
		{ ResIDs.PROJECT_MENU, new ActionInfo("&Projet", "") },
		{ ResIDs.PROJECT_NEW_ACTION, new ActionInfo("&Nouveau", "") },
		{ ResIDs.PROJECT_OPEN_ACTION, new ActionInfo("&Ouvrir", "") },
		{ ResIDs.PROJECT_OPEN_SHORTCUT_ACTION, new ActionInfo("Ouv&rir un raccourci", "") },
		{ ResIDs.PROJECT_PROPERTIES_ACTION, new ActionInfo("&Propri\u00e9t\u00e9s", "") },
		{ ResIDs.PROJECT_RECENT_PROJECT_MENU, new ActionInfo("&Projets r\u00e9cents", "") },
		{ ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION, new ActionInfo("&Enregistrer raccourci sous...", "") },

		{ ResIDs.TOOLS_CONVERT_TO_NATIVE_ACTION, new ActionInfo("&Convertir au format natif...", "") },
		{ ResIDs.TOOLS_MENU, new ActionInfo("&Outils", "") },
		{ ResIDs.TOOLS_MENU_FILE_COMPARE, new ActionInfo("Comparer le &fichier ", "") },
		{ ResIDs.TOOLS_MY_ACCOUNT_ACTION, new ActionInfo("&Mon compte...", "") },
		{ ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION, new ActionInfo("&Options personnelles...", "") },
		{ ResIDs.TOOLS_SERVER_ADMIN_ACTION, new ActionInfo("&Administration du serveur...", "") },

		{ ResIDs.TYPE_MENU_AUDIT, new ActionInfo("A&udit", "") },
		{ ResIDs.TYPE_MENU_CHANGEREQUEST, new ActionInfo("&Demande de modification", "") },
		{ ResIDs.TYPE_MENU_FILE, new ActionInfo("&Fichier", "") },
		{ ResIDs.TYPE_MENU_FOLDER, new ActionInfo("&Dossier", "") },
		{ ResIDs.TYPE_MENU_REQUIREMENT, new ActionInfo("&Exigence", "") },
		{ ResIDs.TYPE_MENU_TASK, new ActionInfo("&T\u00e2che", "") },
		{ ResIDs.TYPE_MENU_TOPIC, new ActionInfo("&Rubrique", "") },

		{ ResIDs.VCM_ITEM_COMPARE_NO_DIFF, "Il n'y a pas de diff\u00e9rence pour l'\u00e9l\u00e9ment s\u00e9lectionn\u00e9. Souhaitez-vous " +
			"voir les propri\u00e9t\u00e9s de l'\u00e9l\u00e9ment ?" },
		{ ResIDs.VCM_ITEM_COMPARE_PROPERTIES, new ActionInfo("&Comparer les propri\u00e9t\u00e9s...", "") },
		{ ResIDs.VCM_ITEM_MENU, new ActionInfo("&Diff\u00e9rence", "") },
		{ ResIDs.VCM_ITEM_MERGE_CONTENT, new ActionInfo("&Fusionner les contenus des fichiers", "") },
		{ ResIDs.VCM_ITEM_NEXT_CHANGED, new ActionInfo("El\u00e9ment suivant &modifi\u00e9", "") },
		{ ResIDs.VCM_ITEM_NEXT_LOCKED, new ActionInfo("El\u00e9ment suivant &verrouill\u00e9", "") },
		{ ResIDs.VCM_ITEM_NEXT_UNRESOLVED, new ActionInfo("&El\u00e9ment suivant non r\u00e9solu", "") },
		{ ResIDs.VCM_ITEM_PREVIOUS_CHANGED, new ActionInfo("El\u00e9ment pr\u00e9c\u00e9dent m&odifi\u00e9", "") },
		{ ResIDs.VCM_ITEM_PREVIOUS_LOCKED, new ActionInfo("El\u00e9ment pr\u00e9c\u00e9dent ve&rrouill\u00e9", "") },
		{ ResIDs.VCM_ITEM_PREVIOUS_UNRESOLVED, new ActionInfo("El\u00e9men&t pr\u00e9c\u00e9dent non r\u00e9solu", "") },
		{ ResIDs.VCM_ITEM_PROPERTIES, new ActionInfo("&Propri\u00e9t\u00e9s...", "") },


		{ ResIDs.VCM_SESSION_CLOSE, new ActionInfo("&Fermer", "") },
		{ ResIDs.VCM_SESSION_COMMIT, new ActionInfo("&Valider les modifications...", "") },
		{ ResIDs.VCM_SESSION_COMPARE, new ActionInfo("&Perspective de comparaison", "") },
		{ ResIDs.VCM_SESSION_DELETE, new ActionInfo("&Supprimer...", "") },
		{ ResIDs.VCM_SESSION_DIFFERENCES, new ActionInfo("&Rapport des diff\u00e9rences...", "") },
		{ ResIDs.VCM_SESSION_EXPORT, new ActionInfo("E&xporter...", "") },
		{ ResIDs.VCM_SESSION_MENU, new ActionInfo("&Session Comparaison/Fusion de vues", "") },
		{ ResIDs.VCM_SESSION_MERGE, new ActionInfo("Perspe&ctive de fusion", "") },
		{ ResIDs.VCM_SESSION_SAVE, new ActionInfo("&Enregistrer", "") },
		{ ResIDs.VCM_SESSION_SAVE_AS, new ActionInfo("Enre&gistrer sous...", "") },
		{ ResIDs.VCM_SESSION_SUMMARY, new ActionInfo("&R\u00e9sum\u00e9...", "") },
		{ ResIDs.VCM_SESSION_TEST, new ActionInfo("Perspective de &test", "") },
		{ ResIDs.VCM_SESSION_WORKING_FOLDER, new ActionInfo("&Dossier de travail...", "") },

		{ ResIDs.VIEW_ACCESS_RIGHTS_ACTION, new ActionInfo("&Droits d'acc\u00e8s...", "") },
		{ ResIDs.VIEW_COMPARE_MERGE_ACTION, new ActionInfo("&Comparer/Fusionner", "") },
		{ ResIDs.VIEW_COMPARE_MERGE_ITEMS_ACTION, new ActionInfo("&Comparaison/Fusion de vues", "") },
		{ ResIDs.VIEW_DELETE_ACTION, new ActionInfo("S&upprimer", "") },
		{ ResIDs.VIEW_LABELS_ACTION, new ActionInfo("Eti&quettes...", "") },
		{ ResIDs.VIEW_MANAGER_ACTION, new ActionInfo("G&estionnaire de vue", "") },
		{ ResIDs.VIEW_MENU, new ActionInfo("&Vue", "") },
		{ ResIDs.VIEW_NEW_ACTION, new ActionInfo("&Nouvelle...", "") },
		{ ResIDs.VIEW_PROMOTION_ACTION, new ActionInfo("P&romotion...", "") },
		{ ResIDs.VIEW_PROPERTIES_ACTION, new ActionInfo("&Propri\u00e9t\u00e9s", "") },
		{ ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionInfo("S\u00e9lecti&onner une configuration...", "") },
		{ ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionInfo("&S\u00e9lectionner une vue...", "") },

		{ ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionInfo("R\u00e9org&aniser les ic\u00f4nes", "") },
		{ ResIDs.WINDOW_CASCADE_ACTION, new ActionInfo("&Cascade", "") },
		{ ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionInfo("Ac&tualiser le composant", "") },
		{ ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionInfo("Actualiser/R\u00e9duire le co&mposant", "") },
		{ ResIDs.WINDOW_FOREIGN_REFRESH_ACTION, new ActionInfo("Actualiser les &donn\u00e9es tierces", "") },
		{ ResIDs.WINDOW_MENU, new ActionInfo("Fe&n\u00eatre", "") },
		{ ResIDs.WINDOW_REFRESH_ACTION, new ActionInfo("Actualis&er", "") },
		{ ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionInfo("Mosa\u00efque &horizontale", "") },
		{ ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionInfo("Mosa\u00efque &verticale", "") }
	};
}
