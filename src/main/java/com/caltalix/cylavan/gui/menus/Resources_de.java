/*
 * Provides German text for menu and action entries as a fixed key-to-value table, which
 * java.util.ResourceBundle reads through getContents. Keys are ResIDs constants. Most values are
 * ActionInfo objects built from a label and a second string; that second string is empty
 * everywhere except the help-about entry. VCM_ITEM_COMPARE_NO_DIFF instead maps to a plain String
 * question. The labels put an ampersand before one of their letters, and non-ASCII letters are
 * written as Unicode escapes so the source itself stays ASCII. For example, getBundle with
 * Locale.GERMANY first tries a _de_DE class and falls back to this one when there is none.
 */
package com.caltalix.cylavan.gui.menus;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Bundle for German locales. ResourceBundle.getBundle finds it through the "_de" suffix on the
 * base name com.caltalix.cylavan.gui.menus.Resources. A key that is not listed here is looked up
 * in the parent bundle, if there is one.
 */
public class Resources_de extends ListResourceBundle
{
	/**
	 * ResourceBundle.getBundle creates the bundle reflectively, so this public constructor with no
	 * arguments must stay. It needs no body because all the data lives in the static table.
	 */
	public Resources_de()
	{
	}

	/**
	 * ListResourceBundle calls this on the first key lookup and copies every pair into its own
	 * map, so the table is read once per bundle instance. If a key appears twice, the later row
	 * replaces the earlier one, and a null key or value throws NullPointerException at that moment
	 * rather than at class load.
	 */
	public Object[][] getContents()
	{
		// Returns the same static array on every call, not a copy, so all instances share one
		// table.
		return m_impl;
	}

	/**
	 * Rows are {key, value} pairs, and the keys must be Strings because ListResourceBundle casts
	 * them. Since most values are ActionInfo, callers fetch them with getObject and a cast;
	 * calling getString on such a key throws ClassCastException. Only the VCM_ITEM_COMPARE_NO_DIFF
	 * row works with getString. The blank lines only group entries by menu, and row order has no
	 * effect on lookup. The same text can serve several keys, such as the Schließen label under
	 * both PROJECT_CLOSE_ACTION and VCM_SESSION_CLOSE, and those entries stay independent.
	 */
	private static final Object m_impl[][] = {
		{ ResIDs.HELP_ABOUT_ACTION, new ActionInfo("&Info", "Info zu CylaVan") },
		{ ResIDs.HELP_MENU, new ActionInfo("&Hilfe", "") },
		{ ResIDs.HELP_TOPICS_ACTION, new ActionInfo("&Hilfethemen", "") },

		{ ResIDs.PROJECT_ACCESS_RIGHTS_ACTION, new ActionInfo("Zu&griffsrechte...", "") },
		{ ResIDs.PROJECT_CLOSE_ACTION, new ActionInfo("S&chlie\u00dfen", "") },
		{ ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION, new ActionInfo("&Verbindungseigenschaften...", "") },
		{ ResIDs.PROJECT_DELETE_ACTION, new ActionInfo("&L\u00f6schen", "") },
		{ ResIDs.PROJECT_EXIT_ACTION, new ActionInfo("&Beenden", "") },
		{ ResIDs.PROJECT_LOG_OFF_ACTION, new ActionInfo("&Abmelden", "") },
		{ ResIDs.PROJECT_MENU, new ActionInfo("&Projekt", "") },
		{ ResIDs.PROJECT_NEW_ACTION, new ActionInfo("Ne&u...", "") },
		{ ResIDs.PROJECT_OPEN_ACTION, new ActionInfo("\u00d6&ffnen...", "") },
		{ ResIDs.PROJECT_OPEN_SHORTCUT_ACTION, new ActionInfo("&Verkn\u00fcpfung \u00f6ffnen", "") },
		{ ResIDs.PROJECT_PROPERTIES_ACTION, new ActionInfo("&Eigenschaften...", "") },
		{ ResIDs.PROJECT_RECENT_PROJECT_MENU, new ActionInfo("&Zuletzt ge\u00f6ffnete Projekte", "") },
		{ ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION, new ActionInfo("Verkn\u00fcpf&ung speichern unter...", "") },

		{ ResIDs.TOOLS_CONVERT_TO_NATIVE_ACTION, new ActionInfo("In &natives Format konvertieren...", "") },
		{ ResIDs.TOOLS_MENU, new ActionInfo("&Tools", "") },
		{ ResIDs.TOOLS_MENU_FILE_COMPARE, new ActionInfo("&Dateivergleich", "") },
		{ ResIDs.TOOLS_MY_ACCOUNT_ACTION, new ActionInfo("&Eigenes Konto...", "") },
		{ ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION, new ActionInfo("&Pers\u00f6nliche Optionen...", "") },
		{ ResIDs.TOOLS_SERVER_ADMIN_ACTION, new ActionInfo("Server&administration...", "") },

		{ ResIDs.TYPE_MENU_AUDIT, new ActionInfo("&Audit", "") },
		{ ResIDs.TYPE_MENU_CHANGEREQUEST, new ActionInfo("\u00c4&nderungsanforderung", "") },
		{ ResIDs.TYPE_MENU_FILE, new ActionInfo("&Datei", "") },
		{ ResIDs.TYPE_MENU_FOLDER, new ActionInfo("&Ordner", "") },
		{ ResIDs.TYPE_MENU_REQUIREMENT, new ActionInfo("&Anforderung", "") },
		{ ResIDs.TYPE_MENU_TASK, new ActionInfo("&Task", "") },
		{ ResIDs.TYPE_MENU_TOPIC, new ActionInfo("T&hema", "") },

		{ ResIDs.VCM_ITEM_COMPARE_NO_DIFF, "Beim ausgew\u00e4hlten Element wurden keine Unterschiede erkannt. M\u00f6chten Sie " +
			"die Elementeigenschaften anzeigen?" },
		{ ResIDs.VCM_ITEM_COMPARE_PROPERTIES, new ActionInfo("Eigenschaften &vergleichen...", "") },
		{ ResIDs.VCM_ITEM_MENU, new ActionInfo("&Unterschied", "") },
		{ ResIDs.VCM_ITEM_MERGE_CONTENT, new ActionInfo("Dateiinhalte &zusammenf\u00fchren", "") },
		{ ResIDs.VCM_ITEM_NEXT_CHANGED, new ActionInfo("N\u00e4&chstes ge\u00e4ndertes suchen", "") },
		{ ResIDs.VCM_ITEM_NEXT_LOCKED, new ActionInfo("N\u00e4chstes &gesperrtes Element suchen", "") },
		{ ResIDs.VCM_ITEM_NEXT_UNRESOLVED, new ActionInfo("N\u00e4chstes nicht &aufgel\u00f6stes Element suchen", "") },
		{ ResIDs.VCM_ITEM_PREVIOUS_CHANGED, new ActionInfo("&Vorheriges ge\u00e4ndertes suchen", "") },
		{ ResIDs.VCM_ITEM_PREVIOUS_LOCKED, new ActionInfo("Vorheriges ge&sperrtes Element suchen", "") },
		{ ResIDs.VCM_ITEM_PREVIOUS_UNRESOLVED, new ActionInfo("Vorheriges nicht a&ufgel\u00f6stes Element suchen", "") },
		{ ResIDs.VCM_ITEM_PROPERTIES, new ActionInfo("&Eigenschaften...", "") },


		{ ResIDs.VCM_SESSION_CLOSE, new ActionInfo("S&chlie\u00dfen", "") },
		{ ResIDs.VCM_SESSION_COMMIT, new ActionInfo("\u00c4nderungen &festschreiben...", "") },
		{ ResIDs.VCM_SESSION_COMPARE, new ActionInfo("&Vergleichsperspektive", "") },
		{ ResIDs.VCM_SESSION_DELETE, new ActionInfo("&L\u00f6schen...", "") },
		{ ResIDs.VCM_SESSION_DIFFERENCES, new ActionInfo("Unterschieds&bericht...", "") },
		{ ResIDs.VCM_SESSION_EXPORT, new ActionInfo("&Exportieren...", "") },
		{ ResIDs.VCM_SESSION_MENU, new ActionInfo("&VCM-Sitzung", "") },
		{ ResIDs.VCM_SESSION_MERGE, new ActionInfo("&Zusammenf\u00fchrungsperspektive", "") },
		{ ResIDs.VCM_SESSION_SAVE, new ActionInfo("&Speichern", "") },
		{ ResIDs.VCM_SESSION_SAVE_AS, new ActionInfo("Speichern &unter...", "") },
		{ ResIDs.VCM_SESSION_SUMMARY, new ActionInfo("&Zusammenfassung...", "") },
		{ ResIDs.VCM_SESSION_TEST, new ActionInfo("&Testperspektive", "") },
		{ ResIDs.VCM_SESSION_WORKING_FOLDER, new ActionInfo("&Arbeitsordner...", "") },

		{ ResIDs.VIEW_ACCESS_RIGHTS_ACTION, new ActionInfo("Zu&griffsrechte...", "") },
		{ ResIDs.VIEW_COMPARE_MERGE_ACTION, new ActionInfo("&Vergleichen/Zusammenf\u00fchren...", "") },
		{ ResIDs.VIEW_COMPARE_MERGE_ITEMS_ACTION, new ActionInfo("&Ansichten vergleichen/zusammenf\u00fchren...", "") },
		{ ResIDs.VIEW_DELETE_ACTION, new ActionInfo("&L\u00f6schen", "") },
		{ ResIDs.VIEW_LABELS_ACTION, new ActionInfo("La&bels...", "") },
		{ ResIDs.VIEW_MANAGER_ACTION, new ActionInfo("Ansichts-&Manager", "") },
		{ ResIDs.VIEW_MENU, new ActionInfo("&Ansicht", "") },
		{ ResIDs.VIEW_NEW_ACTION, new ActionInfo("&Neu...", "") },
		{ ResIDs.VIEW_PROMOTION_ACTION, new ActionInfo("He&raufstufung...", "") },
		{ ResIDs.VIEW_PROPERTIES_ACTION, new ActionInfo("&Eigenschaften...", "") },
		{ ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionInfo("K&onfiguration ausw\u00e4hlen...", "") },
		{ ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionInfo("An&sicht ausw\u00e4hlen...", "") },

		{ ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionInfo("Symbole &anordnen", "") },
		{ ResIDs.WINDOW_CASCADE_ACTION, new ActionInfo("\u00dcber&lappend", "") },
		{ ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionInfo("&Komponente aktualisieren", "") },
		{ ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionInfo("Ko&mponente aktualisieren/reduzieren", "") },
		{ ResIDs.WINDOW_FOREIGN_REFRESH_ACTION, new ActionInfo("F&remdaktualisierung", "") },
		{ ResIDs.WINDOW_MENU, new ActionInfo("&Fenster", "") },
		{ ResIDs.WINDOW_REFRESH_ACTION, new ActionInfo("Aktualisi&eren", "") },
		{ ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionInfo("&Untereinander", "") },
		{ ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionInfo("&Nebeneinander", "") }
	};
}
