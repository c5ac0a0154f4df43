/*
 * French text for the log parser, keyed by ResIDs constants. ResourceBundle.getBundle selects this
 * class by its _fr suffix when French is requested. ListResourceBundle turns the rows of m_impl
 * into a key map on the first lookup, and any key not found here is resolved through the parent
 * bundle chain.
 */
package com.borland.cylavan.utilities.logparser;

import java.util.ListResourceBundle;

/**
 * Must stay public with a no-argument constructor, because getBundle creates the instance by
 * reflection.
 */
public class Resources_fr extends ListResourceBundle
{
	/**
	 * Returns the same static array on each call; every key must be a String and no entry null, or
	 * building the map throws.
	 */
	public Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * WORKSTATION and WORKSTATIONS share one text. NO_ENTRIES escapes its double quotes for the
	 * Java literal. Accented letters are typed literally, so the file's encoding must match the
	 * one the compiler is told to use.
	 */
	private static final Object[][] m_impl =
	{
	    { ResIDs.LOGPARSER_CLIENT, "Client"},
		{ ResIDs.LOGPARSER_CLIENTS, "Clients"},
	    { ResIDs.LOGPARSER_CONCURRENT, "SIMULTANE"},
		{ ResIDs.LOGPARSER_CONNECT_FIRST, "Vous devez commencer par vous connecter à CylaVan"},
		{ ResIDs.LOGPARSER_CONNECT_STRING, "Se connecter à CylaVan"},
		{ ResIDs.LOGPARSER_CONNECTIONS, "Nombre de connexions"},
		{ ResIDs.LOGPARSER_CURRENT_LOG, "Journal du serveur"},
		{ ResIDs.LOGPARSER_DISCONNECT_STRING, "Déconnecter"},
		{ ResIDs.LOGPARSER_DONE, "Ouvrir"},
		{ ResIDs.LOGPARSER_LICENSE, "Licence"},
		{ ResIDs.LOGPARSER_LOG_FILES, "Fichiers journaux de CylaVan"},
		{ ResIDs.LOGPARSER_LOG_TIME, "Temps de connexion"},
		{ ResIDs.LOGPARSER_LOGON_LOGOFF, "Total de connexions"},
		{ ResIDs.LOGPARSER_LOGONOFF_BY_TIME, "Connexions dans le temps"},
		{ ResIDs.LOGPARSER_MULTIPLE_LOGS, "Journaux multiples"},
		{ ResIDs.LOGPARSER_NAMED, "NOMME"},
		{ ResIDs.LOGPARSER_NO_ENTRIES, "Aucune entrée d'utilisateur \"déconnecté\" trouvée dans les journaux sélectionnés" },
		{ ResIDs.LOGPARSER_NO_FILES, "Aucun fichier sélectionné"},
		{ ResIDs.LOGPARSER_OS, "Système d'Exploitation"},
		{ ResIDs.LOGPARSER_PARSE, "Sélectionner les fichiers..."},
		{ ResIDs.LOGPARSER_QUITTING, "Voulez-vous vraiment quitter ?"},
		{ ResIDs.LOGPARSER_RELOAD, "Recharger"},
		{ ResIDs.LOGPARSER_RELOAD_FAILED, "Echec du rechargement : vous n'êtes plus connecté."},
		{ ResIDs.LOGPARSER_SELECT_LOGS, "Sélectionner tous les fichiers journaux"},
		{ ResIDs.LOGPARSER_SKIPPING_NON_ENGLISH, "Seuls les journaux de serveur anglais ont été analysés" },
		{ ResIDs.LOGPARSER_TOOL, "Parseur de journaux en temps réel CylaVan"},
		{ ResIDs.LOGPARSER_TOOLVERSION, "1.03"},
		{ ResIDs.LOGPARSER_TOTAL_TIME, "Temps total"},
		{ ResIDs.LOGPARSER_USERNAME, "Nom utilisateur"},
		{ ResIDs.LOGPARSER_USERS, "Utilisateurs"},
		{ ResIDs.LOGPARSER_WORKSTATION, "Station de travail"},
		{ ResIDs.LOGPARSER_WORKSTATIONS, "Station de travail"},
		{ ResIDs.SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG, "Analyser les journaux de serveur archivés" },
		{ ResIDs.SERVER_LOG_PARSE_ONLINE_PROGRESSDLG, "Analyser le journal de serveur" }
	};
}
