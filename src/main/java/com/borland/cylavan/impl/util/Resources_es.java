/*
 * Supplies the Spanish message texts for the same package as a ListResourceBundle, which
 * ResourceBundle.getBundle selects for Spanish locales through the _es suffix. The static table
 * below is exposed only through getContents. Callers fetch texts by the same keys that the other
 * language bundles use and fill the {n} slots with their own arguments, following
 * java.text.MessageFormat syntax.
 */
package com.borland.cylavan.impl.util;

import java.util.ListResourceBundle;

// Spanish resources for the com.borland.cylavan.impl.util package

public class Resources_es extends ListResourceBundle
{
	/**
	 * ListResourceBundle invokes this, not application code, when it first needs this bundle's
	 * entries. The base class builds its lookup table from the returned rows, and getString and
	 * getObject then answer from that table.
	 */
	protected Object[][] getContents()
	{
		// The shared static table is returned as it is, so every instance of this bundle works
		// from the same rows.
		return m_impl;
	}

	/**
	 * Rows are key/text pairs, and ResourceBundle matches keys exactly and case-sensitively. A
	 * misspelled key here would become a separate entry that lookups for the intended key never
	 * reach. Literal double quotes around {0} are written as escaped double quotes, which
	 * MessageFormat leaves unchanged, and accented letters use Unicode escapes.
	 * NOT_A_VALID_DATE_FMT places argument 1, then 2, then 0, so the arguments "A", "B", "C" give
	 * "B/C/A".
	 */
	private static final Object[][] m_impl =
	{
		{"CANNOT_READ_OPTIONS_FILE_FMT", "Se produjo un error leyendo el archivo de opciones: \"{0}\"."},
		{"CANNOT_WRITE_TO_OPTIONS_FILE_FMT", "Se produjo un error escribiendo el archivo de opciones: \"{0}\"."},
		{"USING_OPTION_FILE_FMT", "Usando el archivo de opci\u00f3n: {0}"},
		{"USING_INI_FILE_FMT", "Usando el archivo ini: {0}"},
		{"OPTION_NOT_DEFINED_IN_FILE_FMT", "La opci\u00f3n \"{0}\" no est\u00e1 definida en el archivo: {1}."},
		{"OPTION_NOT_SETTABLE_FMT", "La opci\u00f3n \"{0}\" es de s\u00f3lo lectura y no puede configurarse."},

		{"ERROR_RETURN_CODE_FMT", "Se produjo un error (c\u00f3digo de retorno {0}) mientras se ejecutaba {1}"},
		{"ERROR_LITERAL_FMT", "Se produjo un error ({0}) mientras se ejecutaba {1}"},

		{"PRECONDITION_VIOLATED", "Se viol\u00f3 una precondici\u00f3n"},
		{"POSTCONDITION_VIOLATED", "Se viol\u00f3 una poscondici\u00f3n"},
		{"ASSERTION_ERROR", "Error de aserci\u00f3n"},
		{"NULL_ARGUMENT_FMT", "El par\u00e1metro {0} especificado era null."},
		{"NULL_NAMED_ARGUMENT_FMT", "El par\u00e1metro {0} \"{1}\" era null."},

		{"CAN_ONLY_MATCH", "Actualmente s\u00f3lo se admite el patr\u00f3n \"*\"."},

		{"ERROR_IN_BASE64_DECODE_FMT", "Se produjo un error descodificando la cadena Base64: \"{0}\"."},
		{"INVALID_ISO8601_FORMAT", "La cadena no es una fecha en formato ISO8601 adecuado."},
		{"FILE_TOO_LARGE_FMT", "El archivo es demasiado grande para el repositorio de CylaVan: {0} bytes."},
		{"INVALID_BASE64_ENCODING", "La cadena no est\u00e1 debidamente codificada en Base64."},
		{"INVALID_BASE64_CHARACTER_FMT", "La cadena contiene un car\u00e1cter Base64 incorrecto: {0}."},

		{"ERROR_GETTING_MODIFIED_TIME_FMT", "Se produjo un error mientras se obten\u00eda la fecha modificada del archivo: \"{0}\"."},

		{"NON_TEXT_CHARACTERS", "El flujo contiene caracteres fuera del rango oficial 8859-1 (ASCII) range."},

		{"READ_AHEAD_LIMIT_LT_0", "El l\u00edmite de lectura anticipada debe ser mayor o igual que cero."},
		{"STREAM_IS_NOT_MARKED", "El flujo de entrada no est\u00e1 marcado."},
		{"STREAM_CLOSED", "El flujo de entrada est\u00e1 cerrado."},
		{"STREAM_MARK_IS_INVALID", "El flujo de entrada ha sido marcado, pero la marca ya no es v\u00e1lida."},
		{"BUFFER_SIZE_LT_4", "Buffer size must be at least four bytes."},

		{"LEVELS_LT_ZERO", "El n\u00famero de niveles de sangrado debe ser mayor o igual a cero: {0}."},

		{"NATIVE_LIBRARY_NOT_FOUND_FMT", "La biblioteca nativa \"{0}.dll\" no pudo ser hallada. Verifique que el SDK de CylaVan est\u00e1 instalado adecuadamente."},

		{"INTERNAL_ERROR_FMT", "Se produjo un error interno inesperado en: {0}. Contacte con la asistencia t\u00e9cnica de Borland."},

		{"COMMAND_DESCRIPTION_FMT", "\"{0}\" comando: {1}"},
		{"COMMAND_INTERRUPTED_FMT", "Se interrumpi\u00f3 un comando durante su ejecuci\u00f3n: {0}"},

		{"UNABLE_TO_FIND_WRAP_FMT", "Imposible hallar la implementaci\u00f3n Win32 COM de la clase java: {0}."},

		{"INVALID_BYTE_ARRAY", "The byte array must contain exactly 16 bytes."},
		{"GUID_SIZE_MUST_BE_16_FMT", "Imposible crear un GUID cuyo tama\u00f1o sea {0}; se esperaban 16 bytes."},

		{"MD5_HAS_32_CHARS", "The string form of an MD5 must have 32 characters."},

		{"CANNOT_ADD_TO_UNINITIALIZED_DATE", "Cannot add to an uninitialized date."},
		{"NOT_A_VALID_DATE_FMT", "The specified values do not represent a legal date: {1}/{2}/{0}."},
		{"INVALID_DATE_STYLE_FMT", "El formato de fecha {0} no se admite."},
		{"INVALID_TIME_STYLE_FMT", "El formato de hora {0} no se admite."},

		{"UNKNOWN", "detalles no disponibles"},
		{"MILLISECOND", "millisecond"},
		{"SECOND", "second"},
		{"MINUTE", "minute"},
		{"HOUR", "hour"},
		{"DAY", "day"},
		{"WEEK", "week"},
		{"MONTH", "month"},
		{"YEAR", "year"},
		{"MILLISECONDS", "milliseconds"},
		{"SECONDS", "seconds"},
		{"MINUTES", "minutes"},
		{"HOURS", "hours"},
		{"DAYS", "days"},
		{"WEEKS", "weeks"},
		{"MONTHS", "months"},
		{"YEARS", "years"},
		{"ABBREV_MILLISECOND", "msec."},
		{"ABBREV_SECOND", "sec."},
		{"ABBREV_MINUTE", "min."},
		{"ABBREV_HOUR", "hr."},
		{"ABBREV_DAY", "day"},
		{"ABBREV_WEEK", "wk."},
		{"ABBREV_MONTH", "mo."},
		{"ABBREV_YEAR", "yr."},
		{"ABBREV_MILLISECONDS", "msecs."},
		{"ABBREV_SECONDS", "secs."},
		{"ABBREV_MINUTES", "mins."},
		{"ABBREV_HOURS", "hrs."},
		{"ABBREV_DAYS", "days"},
		{"ABBREV_WEEKS", "wks."},
		{"ABBREV_MONTHS", "mos."},
		{"ABBREV_YEARS", "yrs."}
	};
}
