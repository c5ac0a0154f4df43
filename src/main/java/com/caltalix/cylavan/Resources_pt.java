package com.caltalix.cylavan;

import java.util.ListResourceBundle;

/**
 * Portuguese strings.
 */
public class Resources_pt extends ListResourceBundle
{	
	/**
	 * Returns the list of localized string resources, represented as a two
	 * dimensional array of object pairs. Each pair maps a string resource ID
	 * onto localized value.
	 */
	protected Object[][] getContents()
	{
		// Chosen by ResourceBundle for Portuguese locales. Keys absent here fall back to the
		// English Resources table.
		return m_impl;
	}
	
	
	//
	// Members
	//
	
	private static final Object[][] m_impl =
	{
		{ResIDs.INVALID_ENUM_PROPERTY_FMT, "{0} não é uma propriedade enumerada."},
		{ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "Não é possível converter \"{0}\" do tipo {1} para tipo {2}."},
		{ResIDs.INVALID_ENUM_CODE_FMT, "{0} é um código enum inválido para a propriedade \"{1}\"."},
		{ResIDs.INVALID_SERVER_NAME_FMT, "Não há entrada para \"{0}\" na lista de servidores."},
		{ResIDs.INVALID_PORT_FMT, "O número de porta especificado é inválido: \"{0}\"."},
		{ResIDs.MISMATCH_REVISION_TIME_FMT, "O tempo de revisão especificado ({0}) não combina com o tempo de revisão do ítem ({1})."},
		{ResIDs.MISMATCH_OBJECT_IDS_FMT, "O ID de objeto especificado ({0}) não combina com o ID de objeto do ítem ({1})."},
		{ResIDs.NO_SUCH_QUERY_ID_FMT, "Este tipo não possui uma query da qual o ID é {0}."},
		{ResIDs.NO_SUCH_QUERY_NAME_FMT, "Este tipo não possui uma query da qual o nome é \"{0}\"."},
		{ResIDs.FILE_TOO_LARGE_FMT, "O arquivo é grande demais para o repositório do CylaVan: {0} bytes."},
		{ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, "Codificação ilegal de caracter: {0}"}
	};
}
