/*
 * Supplies the French message texts for the same package as a ListResourceBundle, which
 * ResourceBundle.getBundle selects for French locales by the _fr suffix. The static table is
 * handed to the base class only through getContents, and callers look texts up by the keys shared
 * with the other language bundles. The texts with {n} slots follow java.text.MessageFormat quoting
 * rules, which is why the apostrophes inside them are doubled.
 */
package com.borland.cylavan.impl.util;

import java.util.ListResourceBundle;

//
// French resources for the com.borland.cylavan.impl.util package
//

public class Resources_fr extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it loads this bundle's entries. Every key and every text
	 * must be non-null, or that loading throws NullPointerException.
	 */
	protected Object[][] getContents()
	{
		// Hands back the one static table that all instances of this bundle share.
		return m_impl;
	}

	/**
	 * In MessageFormat, a single apostrophe opens a quoted section that hides any {n} placeholder
	 * after it and is itself dropped from the output. For that reason, every row here that has
	 * both a placeholder and an apostrophe writes each apostrophe twice, as in "s''est", which
	 * formats to a single one. Rows without a placeholder, such as ASSERTION_ERROR or
	 * STREAM_CLOSED, keep single apostrophes. Adding a placeholder to one of those rows means
	 * doubling its apostrophes as well. NOT_A_VALID_DATE_FMT orders its arguments 1, 2, 0:
	 * formatted with "A", "B", "C", it renders "B/C/A".
	 */
	private static final Object[][] m_impl =
	{
		{"CANNOT_READ_OPTIONS_FILE_FMT", "Une erreur s''est produite lors de la lecture du fichier d''options : \"{0}\"."},
		{"CANNOT_WRITE_TO_OPTIONS_FILE_FMT", "Une erreur s''est produite lors de l''\u00e9criture du fichier d''options : \"{0}\"."},
		{"USING_OPTION_FILE_FMT", "Utilisation du fichier d''options : {0}"},
		{"USING_INI_FILE_FMT", "Utilisation du fichier ini : {0}"},
		{"OPTION_NOT_DEFINED_IN_FILE_FMT", "L''option \"{0}\" n''est pas d\u00e9finie dans le fichier : {1}."},
		{"OPTION_NOT_SETTABLE_FMT", "L''option \"{0}\" est une option en lecture seule et ne peut pas \u00eatre d\u00e9finie."},

		{"ERROR_RETURN_CODE_FMT", "Une erreur (code retourn\u00e9 {0}) s''est produite lors de l''ex\u00e9cution de {1}"},
		{"ERROR_LITERAL_FMT", "Une erreur ({0}) s''est produite lors de l''ex\u00e9cution de {1}"},

		{"PRECONDITION_VIOLATED", "Une pr\u00e9-condition a \u00e9t\u00e9 viol\u00e9e."},
		{"POSTCONDITION_VIOLATED", "Une post-condition a \u00e9t\u00e9 viol\u00e9e."},
		{"ASSERTION_ERROR", "Erreur d'assertion"},
		{"NULL_ARGUMENT_FMT", "Le param\u00e8tre {0} sp\u00e9cifi\u00e9 \u00e9tait nul."},
		{"NULL_NAMED_ARGUMENT_FMT", "Le param\u00e8tre {0} \"{1}\" \u00e9tait nul."},

		{"CAN_ONLY_MATCH", "Seul le caract\u00e8re g\u00e9n\u00e9rique \"*\" est actuellement pris en charge."},

		{"ERROR_IN_BASE64_DECODE_FMT", "Une erreur s''est produite lors du d\u00e9codage de la cha\u00eene Base64 : \"{0}\"."},
		{"INVALID_ISO8601_FORMAT", "La cha\u00eene n'est pas une date au format ISO8601 correct."},
		{"FILE_TOO_LARGE_FMT", "Le fichier est trop grand pour le r\u00e9f\u00e9rentiel CylaVan : {0} octets."},
		{"INVALID_BASE64_ENCODING", "La cha\u00eene n'a pas un encodage Base64 correct."},
		{"INVALID_BASE64_CHARACTER_FMT", "La cha\u00eene contient un caract\u00e8re Base64 incorrect : {0}."},

		{"ERROR_GETTING_MODIFIED_TIME_FMT", "Une erreur s''est produite lors de la r\u00e9cup\u00e9ration de la date de modification pour le fichier : \"{0}\"."},

		{"NON_TEXT_CHARACTERS", "Le flux contient des caract\u00e8res situ\u00e9s en dehors de l'\u00e9tendue l\u00e9gale 8859-1 (ASCII)."},

		{"READ_AHEAD_LIMIT_LT_0", "La limite de lecture anticip\u00e9e doit \u00eatre sup\u00e9rieure ou \u00e9gale \u00e0 z\u00e9ro."},
		{"STREAM_IS_NOT_MARKED", "Le flux d'entr\u00e9e n'est pas marqu\u00e9."},
		{"STREAM_CLOSED", "Le flux d'entr\u00e9e est ferm\u00e9."},
		{"STREAM_MARK_IS_INVALID", "Le flux d'entr\u00e9e a \u00e9t\u00e9 marqu\u00e9, mais la marque n'est plus valide."},
		{"BUFFER_SIZE_LT_4", "La taille du tampon doit \u00eatre au moins \u00e9gale \u00e0 quatre octets."},

		{"LEVELS_LT_ZERO", "Les niveaux d''indentation doivent \u00eatre sup\u00e9rieurs ou \u00e9gaux \u00e0 z\u00e9ro : {0}."},

		{"NATIVE_LIBRARY_NOT_FOUND_FMT", "La biblioth\u00e8que native \"{0}.dll\" est introuvable. Veuillez v\u00e9rifier que le SDK CylaVan est correctement install\u00e9."},

		{"INTERNAL_ERROR_FMT", "Une erreur interne inattendue s''est produite dans : {0}. Veuillez contacter le Support technique Borland."},

		{"COMMAND_DESCRIPTION_FMT", "Commande \"{0}\" : {1}"},
		{"COMMAND_INTERRUPTED_FMT", "Une commande a \u00e9t\u00e9 interrompue lors de son ex\u00e9cution : {0}"},

		{"UNABLE_TO_FIND_WRAP_FMT", "Impossible de trouver l''impl\u00e9mentation COM Win32 de la classe java : {0}."},

		{"INVALID_BYTE_ARRAY", "Le tableau d'octets doit contenir exactement 16 octets."},
		{"GUID_SIZE_MUST_BE_16_FMT", "Impossible de cr\u00e9er un GUID dont la taille est de {0} octets ; 16 octets attendus."},

		{"MD5_HAS_32_CHARS", "La forme cha\u00eene d'un MD5 doit avoir 32 caract\u00e8res."},

		{"CANNOT_ADD_TO_UNINITIALIZED_DATE", "Ajout impossible dans une date non initialis\u00e9e."},
		{"NOT_A_VALID_DATE_FMT", "Les valeurs sp\u00e9cifi\u00e9es ne repr\u00e9sentent pas une date l\u00e9gale : {1}/{2}/{0}."},
		{"INVALID_DATE_STYLE_FMT", "Le style de date {0} n''est pas pris en charge."},
		{"INVALID_TIME_STYLE_FMT", "Le style d''heure {0} n''est pas pris en charge."},

		{"UNKNOWN", "d\u00e9tails non disponibles"},
		{"MILLISECOND", "milli-seconde"},
		{"SECOND", "seconde"},
		{"MINUTE", "minute"},
		{"HOUR", "heure"},
		{"DAY", "jour"},
		{"WEEK", "semaine"},
		{"MONTH", "mois"},
		{"YEAR", "an"},
		{"MILLISECONDS", "milli-secondes"},
		{"SECONDS", "secondes"},
		{"MINUTES", "minutes"},
		{"HOURS", "heures"},
		{"DAYS", "jours"},
		{"WEEKS", "semaines"},
		{"MONTHS", "mois"},
		{"YEARS", "ans"},
		{"ABBREV_MILLISECOND", "msec."},
		{"ABBREV_SECOND", "sec."},
		{"ABBREV_MINUTE", "min."},
		{"ABBREV_HOUR", "hre"},
		{"ABBREV_DAY", "jour"},
		{"ABBREV_WEEK", "sem."},
		{"ABBREV_MONTH", "mois"},
		{"ABBREV_YEAR", "an"},
		{"ABBREV_MILLISECONDS", "msecs."},
		{"ABBREV_SECONDS", "secs."},
		{"ABBREV_MINUTES", "mins."},
		{"ABBREV_HOURS", "hres"},
		{"ABBREV_DAYS", "jours"},
		{"ABBREV_WEEKS", "sems."},
		{"ABBREV_MONTHS", "mois"},
		{"ABBREV_YEARS", "ans"}
	};
}
