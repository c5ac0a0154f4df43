/*
 * Supplies the German text, labels and icons for the wizard screens as a Java resource bundle,
 * selected for German locales by the "_de" suffix on the class name. The single static table
 * m_impl pairs each ResIDs key with a value, which is a plain string, an ActionInfo label or an
 * IconStrip icon. Several of the strings are MessageFormat patterns, such as "{0} ist bereits in
 * der Liste vorhanden" or "{0}; {1}", and the caller fills in the placeholders. The standard
 * ListResourceBundle machinery calls getContents the first time a key is looked up and builds its
 * lookup map from the rows. A key missing here is then searched for in the parent bundle chain.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.caltalix.cylavan.gui.utility.IconStrip;

import java.util.ListResourceBundle;

/**
 * Property resources for the German language.
 */
public class Resources_de extends ListResourceBundle{
	/**
	 * Called by ListResourceBundle on the first lookup, not by application code directly; the base
	 * class copies every row into its own lookup map and does not call this again for that bundle
	 * instance. While the map is built, a null key or value raises NullPointerException, and a key
	 * that is not a String fails its cast to String. If two rows share a key, the later row
	 * replaces the earlier one in the map.
	 */
	@Override
	public Object[][] getContents(){
		// Hands back the shared static array itself rather than a copy, so the rows must not be
		// changed by whoever receives it.
		return m_impl;
	}

	private static final Object[][] m_impl =
	{
		{ ResIDs.ADD_SERVER_TITLE, "Server hinzufügen" },
		{ ResIDs.MPX_PROFILES_DIALOG_TITLE, "Profile für MPX Message Broker" },
		{ ResIDs.OPEN_PROJECT_WIZARD_TITLE, "Assistent zum Öffnen von Projekten" },
		{ ResIDs.NEW_PROJECT_WIZARD_TITLE, "Assistent für neue Projekte" },
		{ ResIDs.NEW_VIEW_WIZARD_TITLE, "Assistent für neue Ansicht" },
		{ ResIDs.CREATE_NEW_FOLDER_WIZARD_TITLE, "Assistent für neue Ordner: Übergeordneter Ordner" },
		{ ResIDs.OK, "OK" },
		{ ResIDs.OK_BUTTON_ACTION, new ActionInfo( "OK", "" ) },
		{ ResIDs.SERVER_PROPERTIES_TITLE, "Servereigenschaften" },
		{ ResIDs.ACCESS_PROHIBITED_ERROR_MSG, "ZUGRIFF VERBOTEN. Sie haben keine Zugriffsberechtigung für diese Ansicht." },
		{ ResIDs.ADVANCED_VIEW_TYPE_WARNING_MSG, "Borland spricht sich gegen die Verwendung von erweiterten Ansichtstypen aus, da sie bei der Benutzung des Tools zum Vergleich/Zusammenführen von Ansichten zu nicht eindeutigen Situationen führen können.\nMöchten Sie dennoch mit dem Anlegen dieser Ansicht fortfahren?" },
		{ ResIDs.SERVER_NOT_CONNECTED_ERROR_MSG, "Es besteht keine Verbindung zum Server oder die Verbindungsparameter sind ungültig. Möchten Sie ihn trotzdem in der Liste lassen?" },
		{ ResIDs.SELECTED_SERVER_UNAVAILABLE_ERROR_MSG, "Der ausgewählte Server ist nicht verfügbar." },
		{ ResIDs.TCP_IP_ONLY_SUPPORTED_WARNING_MSG, "{0} unterstützt nur TCP/IP-(Socket-) Verbindungen. Möchten Sie den Server trotzdem der Liste hinzufügen?" },
		{ ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG, "{0} ist bereits in der Liste vorhanden. Wählen Sie einen anderen Namen." },
		{ ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG, "Sie haben keine Zugriffsberechtigung, um diese Operation durchzuführen. Wenden Sie sich an Ihren Systemverwalter, wenn Sie eine Zugriffsberechtigung benötigen." },
		{ ResIDs.SELECT_DIRECTORY_TITLE, "Verzeichnis auswählen" },
		{ ResIDs.WORKING_FOLDER_NON_EXISTANT_ERROR_MSG, "Der angegebene Arbeitsordner existiert auf diesem Computer nicht. \n Möchten Sie mit dem angegebenen Arbeitsordner fortfahren?" },
		{ ResIDs.UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG, "Die auf dem Server gespeicherten MPX-Profile können nicht abgerufen werden. Stellen Sie sicher, dass der Server MPX unterstützt." },
		{ ResIDs.NEW_FOLDER, "Neuer Ordner" },
		{ ResIDs.NEW_VIEW, "Neue Ansicht" },
		{ ResIDs.SPECIFY_CONFIGURATION, "Konfiguration angeben" },
		{ ResIDs.FLOATING_CONFIGURATION, "Unverankerte Konfiguration" },
		{ ResIDs.TCP_IP_SOCKETS, "TCP/IP (Sockets)" },
		{ ResIDs.TCP_IP_RPC, "TCP/IP (RPC)" },
		{ ResIDs.XML_OVER_TCP_IP, "XML über TCP/IP" },
		{ ResIDs.NETBIOS_OVER_NETBEUI, "NetBIOS über NetBEUI (RPC)" },
		{ ResIDs.IPX_SPX_RPC, "IPX/SPX (RPC)" },
		{ ResIDs.LIGHT_WEIGHT_RPC, "Lightweight RPC" },
		{ ResIDs.NAMED_PIPE_RPC, "Named Pipe (RPC)" },
		{ ResIDs.RSA_R2_CODEBOOK_RADIO_ACTION, new ActionInfo( "RSA R&2 Blockverschlüsselung (Electronic Codebook)", "" ) },
		{ ResIDs.RSA_R2_CHAINING_RADIO_ACTION, new ActionInfo( "RSA R2 B&lockverschlüsselung (Cipher Block Chaining)", "" ) },
		{ ResIDs.RSA_R2_FEEDBACK_RADIO_ACTION, new ActionInfo( "RSA R2 Blockverschlüsselung (Cipher &Feedback)", "" ) },
		{ ResIDs.RSA_R4_STREAM_CIPHER_RADIO_ACTION, new ActionInfo( "RSA R&4 Streamverschlüsselung (schnell)", "" ) },
		{ ResIDs.NO_ENCRYPTION_RADIO_ACTION, new ActionInfo( "&Keine Verschlüsselung", "" ) },

		{ ResIDs.HOST_BLANK_ERROR_MSG, "Das Host-Feld darf nicht leer sein." },
		{ ResIDs.PORT_BLANK_ERROR_MSG, "Das Port-Feld darf nicht leer sein" },
		{ ResIDs.PORT_RANGE_ERROR_MSG, "Anschluss muss im Bereich {0, number}-{1, number} liegen" },
		{ ResIDs.WORKING_FOLDER_NON_EXISTANT_NOTE, "Wenn der Arbeitsordner nicht existiert, wird er von CylaVan erstellt." },
		{ ResIDs.WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG, "Der angegebene Arbeitsordner entspricht dem Arbeitsordner der übergeordneten Ansicht. Wenn beide Ansichten auf demselben \nComputer verwendet werden, kann es zum Überschreiben von Dateien und Datenverlust kommen. \n\n Möchten Sie den Arbeitsordner ändern?" },
		{ ResIDs.WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG, "Der angegebene Arbeitsordner ist kein absoluter Pfad. Geben Sie einen gültigen absoluten Pfad ein." },
		{ ResIDs.REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG, "Die erforderliche Verschlüsselungsstufe ist höher, als die ausgewählte. Die Verbindung wird auf die erforderliche Verschlüsselungsstufe aktualisiert." },
		{ ResIDs.ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG, "Geben Sie einen anderen Ansichtsnamen ein. Für dieses Projekt existiert bereits eine Ansicht mit diesem Namen." },
		{ ResIDs.DESCRIPTION_BLANK_ERROR_MSG, "Die Beschreibung darf nicht leer sein" },
		{ ResIDs.PROJECT_EXISTS_ERROR_MSG, "Ein Projekt mit diesem Namen existiert bereits auf dem Server." },

		{ ResIDs.DELETE_SERVER_CONFIRM_MSG, "Möchten Sie {0} wirklich dauerhaft von der Liste entfernen?" },

		//============================================
		//Icons
		//--------------------------------------------

		{ ResIDs.SERVER_ICON,
		  ( new IconStrip( "/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif", 1, 9, 0, 0 ) ) },

		{ ResIDs.PROJECT_ICON,
		  ( new IconStrip( "/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif", 1, 9, 2, 0 ) ) },

		{ ResIDs.VIEW_ICON,
		  ( new IconStrip( "/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif", 1, 9, 5, 0 ) ) },

		{ ResIDs.BLOCKED_VIEW_ICON,
		  ( new IconStrip( "/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif", 1, 9, 8, 0 ) ) },

		{ ResIDs.FOLDER_ICON,
		  ( new IconStrip( "/com/caltalix/cylavan/gui/wizard/FolderImages.gif", 1, 5, 0, 0 ) ) },

		{ ResIDs.NEW_FOLDER_ICON,
	 	  ( new IconStrip( "/com/caltalix/cylavan/gui/wizard/FolderImages.gif", 1, 5, 2, 0 ) ) },


		//============================================
		//Open Project Wizard
		//--------------------------------------------

		{ ResIDs.OPEN_PROJECT_WIZARD_SELECT_TITLE, "Assistent zum Öffnen von Projekten: Ansicht auswählen" },

		{ ResIDs.SELECT_PROJECT_TO_OPEN_NOTE,
		  "Willkommen beim Experten zum Öffnen von Projekten.\n\n" +
			"Doppelklicken Sie auf einen Server, um aus dessen Liste ein Projekt auszuwählen." },


		//============================================
		//New Project Wizard
		//--------------------------------------------

		{ ResIDs.NEW_PROJECT_WIZARD_WORKING_TITLE, "Assistent für neue Projekte: Arbeitsordner" },

		{ ResIDs.SELECT_SERVER_TO_STORE_NOTE,
		  "Willkommen beim Experten für neue Projekte.\n\n" +
			"Wählen Sie den Server, auf dem Ihr neues Projekt gespeichert werden soll. " +
		  "Befindet sich der Server nicht auf der Liste, klicken Sie auf \"Server hinzufügen...\"." },


		//============================================
		//Open or Create View Wizard
		//--------------------------------------------

		{ ResIDs.NEW_VIEW_WIZARD_FOLDER_TITLE, "Assistent für neue Ansicht: Stammordner" },

		{ ResIDs.NEW_VIEW_WIZARD_CONFIGURATION_TITLE, "Assistent für neue Ansicht: Konfiguration" },

		{ ResIDs.NEW_VIEW_WIZARD_WORKING_TITLE, "Assistent für neue Ansicht: Arbeitsordner" },

		{ ResIDs.SELECT_WORKING_FOLDER_NOTE,
		  "Wählen Sie einen Arbeitsordner für den Stammordner der neuen Ansicht aus. " +
			"Die Arbeitsordner der neuen Ansicht sind standardmäßig dieselben, wie die Arbeitsordner " +
		  "des übergeordneten Elements. Wenn Sie Ansichten verzweigen, ist es besser, verschiedene Arbeitsordner zu verwenden." },

		{ ResIDs.SELECT_DIFFERENT_ROOT_NOTE, "Gegebenenfalls anderen Stammordner für die Ansicht auswählen" },

		{ ResIDs.CURRENT_VIEW_FOLDERS_NOTE, "Die neue Ansicht beginnt bei dem Ordner, den Sie auswählen." },

		{ ResIDs.CONFIGURATION_ISOLATE_VIEW_NOTE,
		  "Mit einer spezifischen Konfiguration können Sie die neue Ansicht von den Änderungen in der aktuellen Ansicht isolieren." },

		{ ResIDs.NEW_VIEW_CAN_FLOAT_NOTE,
		  "Die neue Ansicht kann unverankert sein, oder auf einer spezifischen Konfiguration der aktuellen Ansicht basieren." },

		{ ResIDs.FLOATING_CONFIGURATION_NOTE,
		  "Bei einer unverankerten Konfiguration hängt die Verbreitung der Änderungen " +
		  "zwischen aktueller und neuer Ansicht von den Verhaltenseinstellungen der einzelnen Elemente ab." },

		{ ResIDs.CLICK_FINISH_OPEN_VIEW_NOTE, "Klicken Sie auf \"Fertig stellen\", um die ausgewählte Ansicht zu öffnen." },


		//============================================
		//Server Properties Dialog
		//--------------------------------------------

		{ ResIDs.SERVER_PROP_ERROR_FORMAT, "{0}; {1}" },

		{ ResIDs.SERVER_TREE_NODE_TOSTRING, "{0}{1}" },


		//============================================
		//Create New Folder Wizard
		//--------------------------------------------

		{ ResIDs.NEW_FOLDER_WIZARD_TITLE, "Assistent für neue Ordner: Übergeordneter Ordner" },

		{ ResIDs.CHILD_FOLDER_CREATE_NOTE,
		  "Mit diesem Assistenten erstellen Sie einen Ordner für ein untergeordnetes Element. " +
			"Wählen Sie das dazugehörige übergeordnete Element aus den Ordnern der aktuellen Ansicht." },


		//============================================
		//Wizard frame
		//--------------------------------------------

		{ ResIDs.LOG_ON_AS_BUTTON_ACTION, new ActionInfo( "&Anmelden als...", "" ) },

		{ ResIDs.BACK_WIZARD_BUTTON_ACTION, new ActionInfo( "< &Zurück", "" ) },
		{ ResIDs.NEXT_WIZARD_BUTTON_ACTION, new ActionInfo( "&Weiter >", "" ) },
		{ ResIDs.FINISH_WIZARD_BUTTON_ACTION, new ActionInfo( "&Fertig stellen", "" ) },
		{ ResIDs.CANCEL_WIZARD_BUTTON_ACTION, new ActionInfo( "Abbrechen", "" ) },


		//============================================
		//Server name / properties panel
		//--------------------------------------------

		{ ResIDs.CLICK_FINISH_OPEN_PROJECT_NOTE,
		  "Klicken Sie auf \"Fertig stellen\", um das Projekt mit der Standardansicht zu öffnen " +
			"oder auf \"Weiter >\", um eine andere Ansicht zu wählen." },

		{ ResIDs.SERVER_PROPERTIES_BUTTON_ACTION, new ActionInfo( "S&ervereigenschaften...", "" ) },

		{ ResIDs.STORE_WORKING_VERSION_LABEL_ACTION, new ActionInfo( "Wo möchten Sie die Arbeitsversion des Projekts speichern?", "" ) },


		//============================================
		//Server properties dialog
		//--------------------------------------------

		{ ResIDs.PROTOCOL_LABEL_ACTION, new ActionInfo( "Protokoll:", "" ) },
		{ ResIDs.SERVER_ADDRESS_LABEL_ACTION, new ActionInfo( "Server&adresse:", "" ) },
		{ ResIDs.ENDPOINT_LABEL_ACTION, new ActionInfo( "TCP/IP-&Endpunkt:", "" ) },

		{ ResIDs.SERVER_DESCRIPTION_LABEL_ACTION, new ActionInfo( "Server&beschreibung:", "" ) },

		{ ResIDs.ENCRYPTION, "Verschlüsselungsstufe:" },
		{ ResIDs.SERVER_COMPRESSION, new ActionInfo( "Übertragene &Daten komprimieren", "" ) },

		{ ResIDs.SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION, new ActionInfo( "&MPX-Profile...", "" ) },

		{ ResIDs.RESET_BUTTON_ACTION, new ActionInfo( "Zu&rücksetzen", "" ) },


		//================================================
		//Configuration view type panel
		//------------------------------------------------

		{ ResIDs.VIEW_TYPE_PANEL_SELECT_TYPE_LABEL_ACTION, new ActionInfo( "&Wählen Sie einen Ansichtstyp:", "" ) },

		{ ResIDs.VIEW_TYPE_PANEL_WELCOME_LABEL_ACTION, new ActionInfo( "Willkommen beim Experten für neue Ansichten.", "" ) },

		{ ResIDs.SELECT_VIEW_TO_FINISH_NOTE,
		  "Klicken Sie auf \"Fertig stellen\", um die ausgewählte Ansicht zu öffnen." },

		{ ResIDs.VIEW_TYPE_ADVANCED_CHECK_ACTION, new ActionInfo( "Er&weiterte Typen anzeigen", "" ) },


		//================================================
		//Create new folder wizard
		//------------------------------------------------

		{ ResIDs.WELCOME_TO_FOLDER_WIZARD_NOTE, "Willkommen beim Assistenten für neue Ordner." },

		{ ResIDs.NEW_FOLDER_WIZARD_CYLAVAN_TITLE, "Assistent für neue Ordner: CylaVan-Ordner" },

		{ ResIDs.PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE, "Geben Sie den Ordnernamen, die Beschreibung und den Arbeitsordner an." },

		{ ResIDs.FOLDER_NAME_LABEL_ACTION, new ActionInfo( "Ord&nername:", "" ) },

		{ ResIDs.FOLDER_DESCRIPTION_LABEL_ACTION, new ActionInfo( "CylaVan-&Ordnerbeschreibung:", "" ) },

		{ ResIDs.WORKING_FOLDER_LABEL_ACTION, new ActionInfo( "&Arbeitsordner:", "" ) },

		{ ResIDs.SELECT_FOLDER_AUTOMATICALLY_NOTE,
		  "Wenn Sie keinen Ordner angeben, hängt CylaVan automatisch den Namen des neuen " +
			"CylaVan-Ordners an den Pfad des übergeordneten Arbeitsordners an." },

		{ ResIDs.FOLDER_CHILD_FOLDERS_LABEL_ACTION, new ActionInfo( "Untergeordnete Ordner des neuen Ordners:", "" ) },

		{ ResIDs.CYLAVAN_FOLDERS_LABEL_ACTION, new ActionInfo( "CylaVan-Ordner:", "" ) },

		{ ResIDs.REDISPLAY_EXCLUDED_FOLDERS_NOTE,
		  "Wenn Sie ausgeschlossene Ordner wieder anzeigen möchten, klicken Sie auf \"Ordner zurücksetzen\"." },

		{ ResIDs.EXCLUDE_BUTTON_ACTION, new ActionInfo( "A&usschließen", "" ) },
		{ ResIDs.EXCLUDE_E_BUTTON_ACTION, new ActionInfo( "Au&sschließen", "" ) },
		{ ResIDs.EXCLUDE_ALL_BUTTON_ACTION, new ActionInfo( "&Alle ausschließen", "" ) },
		{ ResIDs.RESET_FOLDERS_BUTTON_ACTION, new ActionInfo( "O&rdner zurücksetzen", "" ) },

		{ ResIDs.CYLAVAN_FOLDER_TREE_LABEL_ACTION, new ActionInfo( "CylaVan-&Ordnerbaum:", "" ) },

		{ ResIDs.CYLAVAN_FOLDER_TREE_NOTE, "Der CylaVan-Ordnerbaum zeigt die aktuellen und neuen Ordner an." },

		{ ResIDs.CLICK_FINISH_NEW_FOLDERS_NOTE, "Klicken Sie auf \"Fertig stellen\", um den Assistenten abzuschließen oder auf \"Abbrechen\", um die neuen Ordner abzulehnen." },

		{ ResIDs.FOLDER_WIZARD_NAME_TITLE, "Ordnername" },
		{ ResIDs.NEW_FOLDER_WIZARD_NAME_TITLE, "Assistent für neue Ordner: Ordnername" },


		//================================================
		//Manage servers dialog
		//------------------------------------------------
		{ ResIDs.ADD_SERVER_BUTTON_ACTION, new ActionInfo( "Server &hinzufügen...", "" ) },
		{ ResIDs.DELETE_SERVER_BUTTON_ACTION, new ActionInfo( "Server &löschen", "" ) },
		{ ResIDs.SERVER_PROJECT_TREE, "&Server-/Projektbaum:" },

		//================================================
		//Folder management panel
		//------------------------------------------------

		{ ResIDs.CURRENT_VIEW_FOLDERS_LABEL_ACTION, new ActionInfo( "Ordner der &aktuellen Ansicht:", "" ) },


		//================================================
		//Working folder panel
		//------------------------------------------------

		{ ResIDs.VIEW_NAME_LABEL_ACTION, new ActionInfo( "A&nsichtsname:", "" ) },

		{ ResIDs.VIEW_DESCRIPTION_LABEL_ACTION, new ActionInfo( "Ansichts&beschreibung:", "" ) },

		{ ResIDs.VIEW_NAME_SELECTION_LABEL_ACTION, new ActionInfo( "Ansichtsname:", "" ) },

		{ ResIDs.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION, new ActionInfo( "Ansichtsbeschreibung:", "" ) },

		{ ResIDs.VIEW_TREE_LABEL_ACTION, new ActionInfo( "Ansi&chtsbaum:", "" ) },


		//================================================
		//Root folder panel
		//------------------------------------------------

		{ ResIDs.VIEW_FOLDERS_LABEL_ACTION, new ActionInfo( "Ordner der &aktuellen Ansicht:", "" ) },


		//================================================
		//Project name panel
		//------------------------------------------------

		{ ResIDs.PROJECT_NAME_LABEL_ACTION, new ActionInfo( "&Projektname:", "" ) },

		{ ResIDs.PROJECT_DESCRIPTION_LABEL_ACTION, new ActionInfo( "Projekt&beschreibung:", "" ) },


		//================================================
		//Working folder panel
		//------------------------------------------------

		{ ResIDs.DEFAULT_WORKING_FOLDER_LABEL_ACTION, new ActionInfo( "&Standardarbeitsordner:", "" ) },

		{ ResIDs.VIEW_WORKING_FOLDER_LABEL_ACTION, new ActionInfo( "&Standardarbeitsordner:", "" ) },

		{ ResIDs.BROWSE_BUTTON_ACTION, new ActionInfo( "&Durchsuchen...", "" ) },


		//================================================
		//Folder child management panel
		//------------------------------------------------

		{ ResIDs.FOLDER_WIZARD_CHILD_FOLDERS_TITLE, "Untergeordnete Ordner" },

		{ ResIDs.FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE, "Unterordner des Arbeitsordners hinzufügen." },

		{ ResIDs.CHILD_FOLDERS_CAN_BE_ADDED_NOTE,
		  "Die untergeordneten Ordner des Arbeitsordners können als CylaVan-Ordner hinzugefügt " +
		  "werden. Wenn Sie einen untergeordneten Ordner aus dieser Ansicht entfernen möchten, " +
		  "wählen Sie ihn aus und klicken Sie auf \"Ausschließen\"." },

		{ ResIDs.CHILD_FOLDERS_EXCLUDE_NOTE,
		  "Die Unterordner des Arbeitsordners können als CylaVan-Ordner hinzugefügt werden. " +
		  "Wenn Sie einen untergeordneten Ordner aus diesem Projekt ausschließen möchten, " +
		  "wählen Sie ihn aus und klicken Sie auf \"Ausschließen\". " +
		  "Um ausgeschlossene Ordner wieder anzuzeigen, klicken Sie auf \"Zurücksetzen\"." },

		{ ResIDs.NEW_FOLDER_WIZARD_CHILD_TITLE, "Assistent für neue Ordner: Untergeordnete Ordner" },

		{ ResIDs.NEW_PROJECT_WIZARD_CHILD_TITLE, "Assistent für neue Projekte: Untergeordnete Ordner" },


		//================================================
		//Project name panel
		//------------------------------------------------

		{ ResIDs.PROJECT_WIZARD_NAME_TITLE, "Projektname" },

		{ ResIDs.PROJECT_WIZARD_NAME_SUBTITLE, "Name und Beschreibung des Projekts." },

		{ ResIDs.NEW_PROJECT_WIZARD_PROJECT_TITLE, "Assistent für neue Projekte: Projektname" },


		//================================================
		//Root folder panel
		//------------------------------------------------

		{ ResIDs.VIEW_WIZARD_ROOT_FOLDER_TITLE, "Stammordner" },

		{ ResIDs.VIEW_WIZARD_ROOT_FOLDER_SUBTITLE, "Wählen Sie einen der Ordner der aktuellen Ansicht als Stammordner aus." },


		//================================================
		//Working folder panel
		//------------------------------------------------

		{ ResIDs.PROJECT_WIZARD_WORKING_FOLDER_TITLE, "Arbeitsordner" },

		{ ResIDs.PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE, "Arbeitsordner für den Stammordner dieses Projekts." },


		//================================================
		//Select view type panel
		//------------------------------------------------

		{ ResIDs.VIEW_TYPE_REFERENCE_DISPLAY, "Referenz" },

		{ ResIDs.VIEW_TYPE_REFERENCE_DESCRIPTION,
		  "Ermöglicht Benutzern das Lesen und Schreiben in einer Untermenge der aktuellen " +
		  "Konfiguration der übergeordneten Ansicht. Die Änderungen erscheinen sowohl in der " +
		  "Referenzansicht als auch in der übergeordneten Ansicht." },

		{ ResIDs.VIEW_TYPE_READ_ONLY_DISPLAY, "Referenz (Nur Lesen)" },

		{ ResIDs.VIEW_TYPE_READ_ONLY_DESCRIPTION,
		  "Ermöglicht Benutzern, nur in einer Untermenge der übergeordneten Ansicht zu lesen. " +
		  "Anders als bei einer Referenzansicht zum Lesen und Schreiben kann der Inhalt einer " +
		  "Referenzansicht, die nur zum Lesen geeignet ist, aktuell (unverankert) oder zu einem " +
		  "bestimmten Zeitpunkt in der Vergangenheit der übergeordneten Ansicht konfiguriert sein, indem ein " +
		  "Label, ein Heraufstufungsstatus oder eine Zeit angegeben wird." },

		{ ResIDs.VIEW_TYPE_BRANCH_ALL_DISPLAY, "Alle verzweigen" },

		{ ResIDs.VIEW_TYPE_BRANCH_ALL_DESCRIPTION,
		  "Basiert auf einer Konfiguration der aktuell geöffneten Ansicht. Alle Elemente in " +
			"der neuen Ansicht werden auf \"Verzweigen\" gesetzt, wenn sie geändert werden. Dieses " +
			"Verzweigungsverhalten kann später für einzelne Elemente in der neuen Ansicht geändert werden, " +
		  "damit diese Elemente nicht verzweigen." },

		{ ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY, "Alle verzweigen, Unverankert" },

		{ ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION,
		  "Basieren auf einer Konfiguration der aktuell geöffneten Ansicht. Alle Elemente in der neuen " +
		  "Ansicht werden bei Änderungen verzweigt. Dieses Verhalten kann später für einzelne " +
		  "Elemente in der neuen Ansicht geändert werden. Die Ansichtskonfiguration wird auf Unverankert gesetzt." },

		{ ResIDs.VIEW_TYPE_BRANCH_NONE_DISPLAY, "Nicht verzweigen" },

		{ ResIDs.VIEW_TYPE_BRANCH_NONE_DESCRIPTION,
		  "Basiert auf einer Konfiguration der aktuell geöffneten Ansicht. Keine Elemente in der " +
		  "neuen Ansicht werden auf \"Verzweigen\" gesetzt, wenn sie geändert werden. Ein Element " +
			"kann erst verzweigt werden, wenn sein Verhalten geändert wird. Wenn die übergeordnete " +
		  "Konfiguration aktuell (unverankert) war, werden Änderungen an einem Element auch in der " +
		  "übergeordneten Ansicht angezeigt. Lag die übergeordnete Konfiguration in der Vergangenheit, " +
		  "werden die Elemente schreibgeschützt." },

		{ ResIDs.VIEW_TYPE_NON_DERIVED_DISPLAY, "Nicht abgeleitet" },

		{ ResIDs.VIEW_TYPE_NON_DERIVED_DESCRIPTION,
		  "Erstellt eine leere Ansicht. In dieser Ansicht erscheinen keine Elemente. Neue Elemente " +
			"müssen vom Benutzer hinzugefügt werden." }

	};
}
