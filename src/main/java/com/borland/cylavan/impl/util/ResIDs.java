/*
 * Defines the string keys that Res looks up in the package resource bundle. Res extends this
 * class, so callers write Res.KEY, as NativeFileAccess and OSEnvironment do. Each constant's value
 * spells the same text as its name, so a key and the bundle entry it selects share one spelling.
 * The _FMT keys used in the shown code go through Res.formatKey, which fetches the bundle string
 * and fills it with MessageFormat from an argument array.
 */
package com.borland.cylavan.impl.util;

/**
Constant identifiers for resources in the resource bundle associated with this package
*/
class ResIDs {
  /**
   * Each value is built with new String, which gives an object distinct from the interned literal.
   * Code comparing keys must therefore use equals rather than ==. ResourceBundle lookup compares
   * keys by hash and equals, so it finds the entry either way.
   */
  static public final String UNKNOWN =
  new String("UNKNOWN");
  static public final String INTERNAL_ERROR_FMT =
  new String("INTERNAL_ERROR_FMT");
  static public final String BUFFER_SIZE_LE_0 =
  new String("BUFFER_SIZE_LE_0");
  static public final String READ_AHEAD_LIMIT_LT_0 =
  new String("READ_AHEAD_LIMIT_LT_0");
  static public final String STREAM_MARK_IS_INVALID =
  new String("STREAM_MARK_IS_INVALID");
  static public final String STREAM_CLOSED =
  new String("STREAM_CLOSED");
  static public final String PRECONDITION_VIOLATED =
  new String("PRECONDITION_VIOLATED");
  static public final String ASSERTION_ERROR =
  new String("ASSERTION_ERROR");
  static public final String POSTCONDITION_VIOLATED =
  new String("POSTCONDITION_VIOLATED");
  static public final String NULL_NAMED_ARGUMENT_FMT =
  new String("NULL_NAMED_ARGUMENT_FMT");
  static public final String NULL_ARGUMENT_FMT =
  new String("NULL_ARGUMENT_FMT");
  static public final String CAN_ONLY_MATCH =
  new String("CAN_ONLY_MATCH");
  static public final String NON_TEXT_CHARACTERS =
  new String("NON_TEXT_CHARACTERS");
  static public final String INVALID_DATE_STYLE_FMT =
  new String("INVALID_DATE_STYLE_FMT");
  static public final String INVALID_TIME_STYLE_FMT =
  new String("INVALID_TIME_STYLE_FMT");
  static public final String UNABLE_TO_FIND_WRAP_FMT =
  new String("UNABLE_TO_FIND_WRAP_FMT");
  /**
   * Each unit from year down to millisecond has four keys here: abbreviated and full, in singular
   * and plural.
   */
  static public final String ABBREV_YEAR =
  new String("ABBREV_YEAR");
  static public final String YEAR =
  new String("YEAR");
  static public final String ABBREV_YEARS =
  new String("ABBREV_YEARS");
  static public final String YEARS =
  new String("YEARS");
  static public final String ABBREV_MONTH =
  new String("ABBREV_MONTH");
  static public final String MONTH =
  new String("MONTH");
  static public final String ABBREV_MONTHS =
  new String("ABBREV_MONTHS");
  static public final String MONTHS =
  new String("MONTHS");
  static public final String ABBREV_DAY =
  new String("ABBREV_DAY");
  static public final String DAY =
  new String("DAY");
  static public final String ABBREV_DAYS =
  new String("ABBREV_DAYS");
  static public final String DAYS =
  new String("DAYS");
  static public final String ABBREV_HOUR =
  new String("ABBREV_HOUR");
  static public final String HOUR =
  new String("HOUR");
  static public final String ABBREV_HOURS =
  new String("ABBREV_HOURS");
  static public final String HOURS =
  new String("HOURS");
  static public final String ABBREV_MINUTE =
  new String("ABBREV_MINUTE");
  static public final String MINUTE =
  new String("MINUTE");
  static public final String ABBREV_MINUTES =
  new String("ABBREV_MINUTES");
  static public final String MINUTES =
  new String("MINUTES");
  static public final String ABBREV_SECOND =
  new String("ABBREV_SECOND");
  static public final String SECOND =
  new String("SECOND");
  static public final String ABBREV_SECONDS =
  new String("ABBREV_SECONDS");
  static public final String SECONDS =
  new String("SECONDS");
  static public final String ABBREV_MILLISECOND =
  new String("ABBREV_MILLISECOND");
  static public final String MILLISECOND =
  new String("MILLISECOND");
  static public final String ABBREV_MILLISECONDS =
  new String("ABBREV_MILLISECONDS");
  static public final String MILLISECONDS =
  new String("MILLISECONDS");
  static public final String FILE_TOO_LARGE_FMT =
  new String("FILE_TOO_LARGE_FMT");
  /**
   * The week keys follow the same four-form pattern but sit after FILE_TOO_LARGE_FMT, so the list
   * is not ordered by unit size.
   */
  static public final String ABBREV_WEEK =
  new String("ABBREV_WEEK");
  static public final String WEEK =
  new String("WEEK");
  static public final String ABBREV_WEEKS =
  new String("ABBREV_WEEKS");
  static public final String WEEKS =
  new String("WEEKS");
  static public final String INVALID_BYTE_ARRAY =
  new String("INVALID_BYTE_ARRAY");
  static public final String INVALID_BASE64_CHARACTER_FMT =
  new String("INVALID_BASE64_CHARACTER_FMT");
  static public final String INVALID_BASE64_ENCODING =
  new String("INVALID_BASE64_ENCODING");
  static public final String ERROR_IN_BASE64_DECODE_FMT =
  new String("ERROR_IN_BASE64_DECODE_FMT");
  static public final String GUID_SIZE_MUST_BE_16_FMT =
  new String("GUID_SIZE_MUST_BE_16_FMT");
  static public final String LEVELS_LT_ZERO =
  new String("LEVELS_LT_ZERO");
  static public final String NOT_A_VALID_DATE_FMT =
  new String("NOT_A_VALID_DATE_FMT");
  static public final String CANNOT_ADD_TO_UNINITIALIZED_DATE =
  new String("CANNOT_ADD_TO_UNINITIALIZED_DATE");
  static public final String INVALID_ISO8601_FORMAT =
  new String("INVALID_ISO8601_FORMAT");
  static public final String COMMAND_INTERRUPTED_FMT =
  new String("COMMAND_INTERRUPTED_FMT");
  static public final String ERROR_RETURN_CODE_FMT =
  new String("ERROR_RETURN_CODE_FMT");
  static public final String ERROR_LITERAL_FMT =
  new String("ERROR_LITERAL_FMT");
  static public final String MD5_HAS_32_CHARS =
  new String("MD5_HAS_32_CHARS");
  static public final String STREAM_IS_NOT_MARKED =
  new String("STREAM_IS_NOT_MARKED");
  static public final String COMMAND_DESCRIPTION_FMT =
  new String("COMMAND_DESCRIPTION_FMT");
  static public final String CANNOT_READ_OPTIONS_FILE_FMT =
  new String("CANNOT_READ_OPTIONS_FILE_FMT");
  static public final String CANNOT_WRITE_TO_OPTIONS_FILE_FMT =
  new String("CANNOT_WRITE_TO_OPTIONS_FILE_FMT");
  static public final String OPTION_NOT_DEFINED_IN_FILE_FMT =
  new String("OPTION_NOT_DEFINED_IN_FILE_FMT");
  static public final String OPTION_NOT_SETTABLE_FMT =
  new String("OPTION_NOT_SETTABLE_FMT");
  static public final String USING_OPTION_FILE_FMT =
  new String("USING_OPTION_FILE_FMT");
  static public final String USING_INI_FILE_FMT =
  new String("USING_INI_FILE_FMT");
  /**
   * NativeFileAccess.getLastModified formats this with the file name as argument 0 when the native
   * call returns 0, and throws the result as an IOException.
   */
  static public final String ERROR_GETTING_MODIFIED_TIME_FMT =
  new String("ERROR_GETTING_MODIFIED_TIME_FMT");
  /**
   * Both NativeFileAccess.init and the OSEnvironment static initializer format this with the
   * library name as the only argument. For example, Borland.CylaVan.Environment fills argument
   * index 0. Each then wraps the UnsatisfiedLinkError in an SDKRuntimeException carrying that
   * message.
   */
  static public final String NATIVE_LIBRARY_NOT_FOUND_FMT =
  new String("NATIVE_LIBRARY_NOT_FOUND_FMT");
}
