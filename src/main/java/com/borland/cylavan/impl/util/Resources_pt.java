/*
 * Supplies Portuguese text for message keys as a java.util.ListResourceBundle, which
 * ResourceBundle.getBundle selects for a Portuguese locale. The bundle calls getContents once, on
 * the first lookup, and copies the rows into its internal map. Later getString or getObject calls
 * read only that map. Keys ending in _FMT hold numbered placeholders such as {0} and {1}, which
 * the caller substitutes after fetching the string. A translation may reorder or repeat these
 * placeholders, as long as each index matches the caller's arguments.
 */
package com.borland.cylavan.impl.util;

import java.util.ListResourceBundle;

/**
 * Lookups for keys missing from this table go on to any parent bundle.
 */
public class Resources_pt extends ListResourceBundle
{
	/**
	 * Hands back the static table directly. The bundle copies it into its own map on first use, so
	 * the order of rows does not matter for lookup, except when a key is repeated.
	 */
	protected Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * Rows are {key, value} pairs, and every key and value must be non-null, or loading fails with
	 * NullPointerException. If a key appears twice, the later value takes effect. Unlike the
	 * Japanese table, singular and plural keys differ here: ABBREV_DAY gives "dia" and ABBREV_DAYS
	 * gives "dias", so the caller must pick the key that matches the count. NOT_A_VALID_DATE_FMT
	 * prints its arguments in the order {1}/{2}/{0}.
	 */
	private static final Object[][] m_impl =
	{
		{"ABBREV_DAY", "dia"},
		{"ABBREV_DAYS", "dias"},
		{"ABBREV_HOUR", "hr."},
		{"ABBREV_HOURS", "hrs."},
		{"ABBREV_MILLISECOND", "mseg."},
		{"ABBREV_MILLISECONDS", "msegs."},
		{"ABBREV_MINUTE", "min."},
		{"ABBREV_MINUTES", "mins."},
		{"ABBREV_MONTH", "mês"},
		{"ABBREV_MONTHS", "meses"},
		{"ABBREV_SECOND", "seg."},
		{"ABBREV_SECONDS", "segs."},
		{"ABBREV_WEEK", "sem."},
		{"ABBREV_WEEKS", "sems."},
		{"ABBREV_YEAR", "ano"},
		{"ABBREV_YEARS", "anos"},
		{"ASSERTION_ERROR", "Erro de Asserção"},
		{"BUFFER_SIZE_LT_4", "O tamanho do Buffer deve ser no mínimo quatro bytes."},
		{"CAN_ONLY_MATCH", "Apenas o padrão \"*\" é suportado atualmente."},
		{"CANNOT_ADD_TO_UNINITIALIZED_DATE", "Não é possível adicionar a uma data não inicializada."},
		{"CANNOT_READ_OPTIONS_FILE_FMT", "Um erro ocorreu enquanto lia o arquivo de opção: \"{0}\"."},
		{"CANNOT_WRITE_TO_OPTIONS_FILE_FMT", "Um erro ocorreu enquanto escrevia o arquivo de opção: \"{0}\"."},
		{"COMMAND_DESCRIPTION_FMT", "\"{0}\" comando: {1}"},
		{"COMMAND_INTERRUPTED_FMT", "Um comando foi interrompido enquanto executava: {0}"},
		{"DAY", "dia"},
		{"DAYS", "dias"},
		{"ERROR_GETTING_MODIFIED_TIME_FMT", "Ocorreu um erro enquanto obtinha o tempo de modificação para o arquivo: \"{0}\"."},
		{"ERROR_IN_BASE64_DECODE_FMT", "Ocorreu um erro enquanto decodificava a string Base64: \"{0}\""},
		{"ERROR_LITERAL_FMT", "Ocorreu um erro ({0}) enquanto executava {1}"},
		{"ERROR_RETURN_CODE_FMT", "Ocorreu um erro (código de retorno {0}) enquanto executava {1}"},
		{"FILE_TOO_LARGE_FMT", "O arquivo é muito grande para o repositório do Cylavan: {0} bytes."},
		{"GUID_SIZE_MUST_BE_16_FMT", "Não é possível criar um GUID que o tamanho é {0} bytes; 16 bytes esperados."},
		{"HOUR", "hora"},
		{"HOURS", "horas"},
		{"INTERNAL_ERROR_FMT", "Um erro interno inesperado ocorreu em: {0}. Por favor contate o suporte técnico da Borland."},
		{"INVALID_BASE64_CHARACTER_FMT", "String contém um caractere Base64 inválido: {0}."},
		{"INVALID_BASE64_ENCODING", "A string não esta propriamente codificada em Base64."},
		{"INVALID_BYTE_ARRAY", "O vetor de byte deve conter exatamente 16 bytes."},
		{"INVALID_DATE_STYLE_FMT", "Estilo de dado {0} não é suportado."},
		{"INVALID_ISO8601_FORMAT", "String não é um dado no fomato ISO8601 adequado."},
		{"INVALID_TIME_STYLE_FMT", "Estilo de tempo {0} não é suportado."},
		{"LEVELS_LT_ZERO", "Os níveis de identação devem ser maiores ou iguais a zero: {0}."},
		{"MD5_HAS_32_CHARS", "O formato de uma string de um MD5 deve possuir 32 caracteres."},
		{"MILLISECOND", "milisegundo"},
		{"MILLISECONDS", "milisegundos"},
		{"MINUTE", "minuto"},
		{"MINUTES", "minutos"},
		{"MONTH", "mês"},
		{"MONTHS", "meses"},
		{"NATIVE_LIBRARY_NOT_FOUND_FMT", "A biblioteca nativa \"{0}.dll\" não foi encontrada. Por favor verifique se o Cylavan SDK está propriamente instalado."},
		{"NON_TEXT_CHARACTERS", "O stream contém caracteres fora do range legal 8859-1 (ASCII)."},
		{"NOT_A_VALID_DATE_FMT", "Os valores especificados não representam uma data legal: {1}/{2}/{0}."},
		{"NULL_ARGUMENT_FMT", "O parâmetro especificado {0} era nulo."},		
		{"NULL_NAMED_ARGUMENT_FMT", "O {0} parâmetro \"{1}\" era nulo."},
		{"OPTION_NOT_DEFINED_IN_FILE_FMT", "A opção \"{0}\" não está definida no arquivo: {1}."},
		{"OPTION_NOT_SETTABLE_FMT", "A opção \"{0}\" é uma opção de apenas leitura e não pode ser usada."},
		{"POSTCONDITION_VIOLATED", "Uma pós-condição foi violada. "},
		{"PRECONDITION_VIOLATED", "Uma pre-condição foi violada."},
		{"READ_AHEAD_LIMIT_LT_0", "O limite Read-ahead deve ser maior ou igual a zero."},
		{"SECOND", "segundo"},
		{"SECONDS", "segundos"},
		{"STREAM_CLOSED", "O stream entrado está encerrado."},
		{"STREAM_IS_NOT_MARKED", "O stream entrado não está marcado."},
		{"STREAM_MARK_IS_INVALID", "O stream entrado foi marcado, mas a marca não é mais válida."},
		{"UNABLE_TO_FIND_WRAP_FMT", "Não é póssível encontrar a implementação WIN32 COM da classe java: {0}"},
		{"UNKNOWN", "detalhes indisponíves"},
		{"USING_INI_FILE_FMT", "Usando arquivo ini: {0}"},
		{"USING_OPTION_FILE_FMT", "Usando arquivo ini: {0}"},
		{"WEEK", "semana"},
		{"WEEKS", "semanas"},
		{"YEAR", "ano"},
		{"YEARS", "anos"},
	};
}
