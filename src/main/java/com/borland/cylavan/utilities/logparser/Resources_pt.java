/*
 * Portuguese text for the log parser, keyed by ResIDs constants. ResourceBundle.getBundle picks
 * this class by its _pt suffix for Portuguese locales, calls getContents once to fill a key map,
 * and serves getString from that map. A key absent here is looked up in the parent bundle.
 */
package com.borland.cylavan.utilities.logparser;

import java.util.ListResourceBundle;

/**
 * getBundle creates this class by reflection, which needs it public with a no-argument
 * constructor.
 */
public class Resources_pt extends ListResourceBundle
{
	/**
	 * Returns the shared static array without copying it. Changing the array after the first
	 * lookup does not alter a bundle instance's already built map.
	 */
	public Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * Accented letters are Unicode escapes, so the text does not depend on the source file
	 * encoding. Row order only aids reading, and a duplicated key would keep its last row.
	 */
	private static final Object[][] m_impl =
	{
	    { ResIDs.LOGPARSER_CLIENT, "Cliente"},
		{ ResIDs.LOGPARSER_CLIENTS, "Clientes"},
	    { ResIDs.LOGPARSER_CONCURRENT, "CONCORRENTE"},
		{ ResIDs.LOGPARSER_CONNECT_FIRST, "Primeiro, voc\u00ea deve se conectar ao CylaVan"},
		{ ResIDs.LOGPARSER_CONNECT_STRING, "Conectar-se ao CylaVan"},
		{ ResIDs.LOGPARSER_CONNECTIONS, "N\u00ba de conex\u00f5es"},
		{ ResIDs.LOGPARSER_CURRENT_LOG, "Log do servidor"},
		{ ResIDs.LOGPARSER_DISCONNECT_STRING, "Desconectar"},
		{ ResIDs.LOGPARSER_DONE, "Abrir"},
		{ ResIDs.LOGPARSER_LICENSE, "Licen\u00e7a"},
		{ ResIDs.LOGPARSER_LOG_FILES, "Arquivos de log do CylaVan"},
		{ ResIDs.LOGPARSER_LOG_TIME, "Tempo de conex\u00e3o"},
		{ ResIDs.LOGPARSER_LOGON_LOGOFF, "Contagem de conex\u00f5es"},
		{ ResIDs.LOGPARSER_LOGONOFF_BY_TIME, "Conex\u00f5es ao longo do tempo"},
		{ ResIDs.LOGPARSER_MULTIPLE_LOGS, "V\u00e1rios logs"},
		{ ResIDs.LOGPARSER_NAMED, "NOMEADO"},
		{ ResIDs.LOGPARSER_NO_ENTRIES, "Nenhuma entrada de usu\u00e1rio 'logoff' encontrada nos registros selecionados" },
		{ ResIDs.LOGPARSER_NO_FILES, "Nenhum arquivo selecionado"},
		{ ResIDs.LOGPARSER_OS, "Sistema operacional"},
		{ ResIDs.LOGPARSER_PARSE, "Selecionar arquivos..."},
		{ ResIDs.LOGPARSER_QUITTING, "Tem certeza de que deseja sair?"},
		{ ResIDs.LOGPARSER_RELOAD, "Recarregar"},
		{ ResIDs.LOGPARSER_RELOAD_FAILED, "A recarga falhou - n\u00e3o mais conectado."},
		{ ResIDs.LOGPARSER_SELECT_LOGS, "Selecionar todos os arquivos de log"},
		{ ResIDs.LOGPARSER_SKIPPING_NON_ENGLISH, "Somente os logs de servidor em ingl\u00eas foram analisados" },
		{ ResIDs.LOGPARSER_TOOL, "Analisador de logs em tempo real CylaVan"},
		{ ResIDs.LOGPARSER_TOOLVERSION, "1.03"},
		{ ResIDs.LOGPARSER_TOTAL_TIME, "Tempo total"},
		{ ResIDs.LOGPARSER_USERNAME, "Nome do Usu\u00e1rio"},
		{ ResIDs.LOGPARSER_USERS, "Usu\u00e1rios"},
		{ ResIDs.LOGPARSER_WORKSTATION, "Esta\u00e7\u00e3o de Trabalho"},
		{ ResIDs.LOGPARSER_WORKSTATIONS, "Esta\u00e7\u00f5es de Trabalho"},
		{ ResIDs.SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG , "Analisar os logs arquivados do servidor"},
		{ ResIDs.SERVER_LOG_PARSE_ONLINE_PROGRESSDLG , "Analisar o log do servidor"}
	};
}
