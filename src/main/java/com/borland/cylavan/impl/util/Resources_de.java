/*
 * Supplies the German message texts for the com.borland.cylavan.impl.util package as a
 * java.util.ListResourceBundle. ResourceBundle.getBundle picks this class for German locales by
 * its _de suffix, and the base class reads the static key/text table through getContents. Callers
 * look texts up by key and fill the numbered {n} slots, which follow java.text.MessageFormat
 * syntax. The keys must therefore match, letter for letter and case included, the keys used by the
 * other language bundles of the same family, or lookups will not find them here.
 */
package com.borland.cylavan.impl.util;

import java.util.ListResourceBundle;

/**
 * This class contains the German resources for the
 * <code>com.borland.cylavan.impl.util</code> package.
 *
 */
public class Resources_de extends ListResourceBundle
{
	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents()
	{
		// ListResourceBundle calls this itself when it builds its key lookup table, and it then
		// answers getString and getObject from that table. The same static array comes back on
		// every call rather than a new one. A key absent from this table is looked up in the
		// parent bundle, if one is set. If no bundle in the chain has the key, getString throws
		// MissingResourceException.
		return m_impl;
	}

	/**
	 * Each row is a two-element array holding the key and then the text, as getContents requires.
	 * A null key or null text would make ListResourceBundle throw NullPointerException while
	 * loading the table. Non-ASCII letters are written as Unicode escapes, which the Java compiler
	 * turns into characters, so the source stays plain ASCII. A placeholder number gives an
	 * argument's position in the argument list, not its place in the text: NOT_A_VALID_DATE_FMT
	 * formatted with the arguments "A", "B", "C" reads "B/C/A". Unit words come in singular,
	 * plural and abbreviated forms under separate keys.
	 */
	private static final Object[][] m_impl =
	{
		{"CANNOT_READ_OPTIONS_FILE_FMT", "Es ist ein Fehler aufgetreten beim Lesen der Optionsdatei: \"{0}\"."},
		{"CANNOT_WRITE_TO_OPTIONS_FILE_FMT", "Es ist ein Fehler aufgetreten beim Schreiben der Optionsdatei: \"{0}\"."},
		{"USING_OPTION_FILE_FMT", "Verwenden der Optionsdatei: {0}"},
		{"USING_INI_FILE_FMT", "Verwenden der INI-Datei: {0}"},
		{"OPTION_NOT_DEFINED_IN_FILE_FMT", "Die Option \"{0}\" ist nicht definiert in der Datei: {1}."},
		{"OPTION_NOT_SETTABLE_FMT", "Die Option \"{0}\" ist schreibgesch\u00fctzt. Sie kann nicht gesetzt werden."},

		{"ERROR_RETURN_CODE_FMT", "Es ist ein Fehler (R\u00fcckgabecode: {0}) aufgetreten beim Ausf\u00fchren von {1}"},
		{"ERROR_LITERAL_FMT", "Es ist ein Fehler ({0}) aufgetreten beim Ausf\u00fchren von {1}"},

		{"PRECONDITION_VIOLATED", "Es wurde gegen eine Pr\u00e4-Bedingung versto\u00dfen."},
		{"POSTCONDITION_VIOLATED", "Es wurde gegen eine Post-Bedingung versto\u00dfen."},
		{"ASSERTION_ERROR", "Assertion-Fehler"},
		{"NULL_ARGUMENT_FMT", "Der {0}-Parameter war null."},
		{"NULL_NAMED_ARGUMENT_FMT", "Der {0}-Parameter \"{1}\" war null."},

		{"CAN_ONLY_MATCH", "Zurzeit wird nur \"*\" als Muster unterst\u00fctzt."},

		{"ERROR_IN_BASE64_DECODE_FMT", "Es ist ein Fehler aufgetreten beim Decodieren des Base64-Strings: \"{0}\"."},
		{"INVALID_ISO8601_FORMAT", "Der String ist kein Datum im ISO8601-Format."},
		{"FILE_TOO_LARGE_FMT", "Die Datei ist zu gro\u00df f\u00fcr das CylaVan-Repository: {0} Byte."},
		{"INVALID_BASE64_ENCODING", "Der String ist nicht ordnungsgem\u00e4\u00df Base64-codiert."},
		{"INVALID_BASE64_CHARACTER_FMT", "Der String enth\u00e4lt ein ung\u00fcltiges Base64-Zeichen: {0}."},

		{"ERROR_GETTING_MODIFIED_TIME_FMT", "Es ist ein Fehler aufgetreten beim Abrufen der \u00c4nderungszeit f\u00fcr die Datei : \"{0}\"."},

		{"NON_TEXT_CHARACTERS", "Der Datenstrom enth\u00e4lt Zeichen au\u00dferhalb des g\u00fcltigen Bereichs f\u00fcr den Zeichensatz ISO 8859-1 (ASCII)."},

		{"READ_AHEAD_LIMIT_LT_0", "Das Limit zum Vorauslesen (read-ahead) muss gr\u00f6\u00dfer gleich 0 sein."},
		{"STREAM_IS_NOT_MARKED", "Der Eingabedatenstrom ist nicht markiert."},
		{"STREAM_CLOSED", "Der Eingabedatenstrom ist geschlossen."},
		{"STREAM_MARK_IS_INVALID", "Der Eingabedatenstrom wurde markiert, aber die Markierung ist nicht mehr g\u00fcltig."},
		{"BUFFER_SIZE_LT_4", "Die Puffergr\u00f6\u00dfe muss mindestens 4 Byte betragen."},

		{"LEVELS_LT_ZERO", "Die Einr\u00fcckungsebene muss gr\u00f6\u00dfer gleich 0 sein: {0}."},

		{"NATIVE_LIBRARY_NOT_FOUND_FMT", "Die native Bibliothek \"{0}.dll\" wurde nicht gefunden. \u00dcberpr\u00fcfen Sie, ob das CylaVan SDK ordnungsgem\u00e4\u00df installiert wurde."},

		{"INTERNAL_ERROR_FMT", "Es ist ein unerwarteter interner Fehler aufgetreten in: {0}. Wenden Sie sich bitte an den Borland-Support."},

		{"COMMAND_DESCRIPTION_FMT", "Befehl \"{0}\": {1}"},
		{"COMMAND_INTERRUPTED_FMT", "Ein Befehl wurde bei der Ausf\u00fchrung unterbrochen: {0}"},

		{"UNABLE_TO_FIND_WRAP_FMT", "Win32 COM-Implementierung nicht gefunden f\u00fcr Java-Klasse: {0}."},

		{"INVALID_BYTE_ARRAY", "Das Byte-Array muss exakt 16 Byte enthalten."},
		{"GUID_SIZE_MUST_BE_16_FMT", "GUID mit der Gr\u00f6sse {0} Byte kann nicht erstellt werden. Es wurden 16 Byte erwartet."},

		{"MD5_HAS_32_CHARS", "Die String-Form eines MD5 muss aus 32 Zeichen bestehen."},

		{"CANNOT_ADD_TO_UNINITIALIZED_DATE", "Ein nicht initialisiertes Datum kann nicht hinzugef\u00fcgt werden."},
		{"NOT_A_VALID_DATE_FMT", "Die angegebenen Werte ergeben kein g\u00fcltiges Datum: {1}/{2}/{0}."},
		{"INVALID_DATE_STYLE_FMT", "Das Datumsformat {0} wird nicht unterst\u00fctzt."},
		{"INVALID_TIME_STYLE_FMT", "Das Zeitformat {0} wird nicht unterst\u00fctzt."},

		{"UNKNOWN", "Details nicht verf\u00fcgbar"},
		{"MILLISECOND", "Millisekunde"},
		{"SECOND", "Sekunde"},
		{"MINUTE", "Minute"},
		{"HOUR", "Stunde"},
		{"DAY", "Tag"},
		{"WEEK", "Woche"},
		{"MONTH", "Monat"},
		{"YEAR", "Jahr"},
		{"MILLISECONDS", "Millisekunden"},
		{"SECONDS", "Sekunden"},
		{"MINUTES", "Minuten"},
		{"HOURS", "Stunden"},
		{"DAYS", "Tage"},
		{"WEEKS", "Wochen"},
		{"MONTHS", "Monate"},
		{"YEARS", "Jahre"},
		{"ABBREV_MILLISECOND", "ms"},
		{"ABBREV_SECOND", "Sek."},
		{"ABBREV_MINUTE", "Min."},
		{"ABBREV_HOUR", "Std."},
		{"ABBREV_DAY", "Tag"},
		{"ABBREV_WEEK", "Wo."},
		{"ABBREV_MONTH", "Mon."},
		{"ABBREV_YEAR", "Jahr"},
		{"ABBREV_MILLISECONDS", "ms"},
		{"ABBREV_SECONDS", "Sek."},
		{"ABBREV_MINUTES", "Min."},
		{"ABBREV_HOURS", "Std."},
		{"ABBREV_DAYS", "Tage"},
		{"ABBREV_WEEKS", "Wo."},
		{"ABBREV_MONTHS", "Mon."},
		{"ABBREV_YEARS", "Jahre"}
	};
}
