/*
 * Supplies the English text for messages and time-unit names as a ListResourceBundle whose keys
 * are constants from ResIDs. Callers look strings up through java.util.ResourceBundle, which calls
 * getContents to build its key-to-value map. Entries whose keys end in _FMT hold numbered
 * placeholders such as {0} and {1} that are filled with arguments before display. The other
 * entries carry no placeholders, including the singular and plural unit names in both full and
 * abbreviated forms.
 */
package com.borland.cylavan.impl.util;

import java.util.ListResourceBundle;

/**
 * Its class name has no locale suffix, so when it is loaded by its own name as the base name it is
 * the base bundle that ResourceBundle.getBundle falls back to when no locale-specific variant is
 * found.
 */
public class Resources extends ListResourceBundle {
	/**
	 * Each row is a {key, value} pair. ListResourceBundle rejects a null key or value with
	 * NullPointerException, and if two rows share a key, the later row's value replaces the
	 * earlier one in the lookup map. Placeholder numbers need not appear in order:
	 * NOT_A_VALID_DATE_FMT shows its arguments as {1}/{2}/{0}, so arguments (a, b, c) read as
	 * b/c/a. Separate keys may map to identical strings, as ABBREV_DAY and DAY both do to "day".
	 */
	private static final Object[][] m_impl = {
		{ResIDs.ABBREV_DAY, "day"},
		{ResIDs.ABBREV_DAYS, "days"},
		{ResIDs.ABBREV_HOUR, "hr."},
		{ResIDs.ABBREV_HOURS, "hrs."},
		{ResIDs.ABBREV_MILLISECOND, "msec."},
		{ResIDs.ABBREV_MILLISECONDS, "msecs."},
		{ResIDs.ABBREV_MINUTE, "min."},
		{ResIDs.ABBREV_MINUTES, "mins."},
		{ResIDs.ABBREV_MONTH, "mo."},
		{ResIDs.ABBREV_MONTHS, "mos."},
		{ResIDs.ABBREV_SECOND, "sec."},
		{ResIDs.ABBREV_SECONDS, "secs."},
		{ResIDs.ABBREV_WEEK, "wk."},
		{ResIDs.ABBREV_WEEKS, "wks."},
		{ResIDs.ABBREV_YEAR, "yr."},
		{ResIDs.ABBREV_YEARS, "yrs."},
		{ResIDs.ASSERTION_ERROR, "Assertion Error"},
		{ResIDs.BUFFER_SIZE_LE_0, "Buffer size must be greater than zero."},
		{ResIDs.CAN_ONLY_MATCH, "Only the pattern \"*\" is currently supported."},
		{ResIDs.CANNOT_ADD_TO_UNINITIALIZED_DATE, "Cannot add to an uninitialized date."},
		{ResIDs.CANNOT_READ_OPTIONS_FILE_FMT, "An error occurred while reading the options file: \"{0}\"."},
		{ResIDs.CANNOT_WRITE_TO_OPTIONS_FILE_FMT, "An error occurred while writing the options file: \"{0}\"."},
		{ResIDs.COMMAND_DESCRIPTION_FMT, "\"{0}\" command: {1}"},
		{ResIDs.COMMAND_INTERRUPTED_FMT, "A command was interrupted while executing: {0}"},
		{ResIDs.DAY, "day"},
		{ResIDs.DAYS, "days"},
		{ResIDs.ERROR_GETTING_MODIFIED_TIME_FMT, "An error occurred while getting the modified time for file: \"{0}\"."},
		{ResIDs.ERROR_IN_BASE64_DECODE_FMT, "An error occurred while decoding the Base64 string: \"{0}\"."},
		{ResIDs.ERROR_LITERAL_FMT, "An error ({0}) occurred while executing {1}"},
		{ResIDs.ERROR_RETURN_CODE_FMT, "An error (return code {0}) occurred while executing {1}"},
		{ResIDs.FILE_TOO_LARGE_FMT, "File is too large for the CylaVan repository: {0} bytes."},
		{ResIDs.GUID_SIZE_MUST_BE_16_FMT, "Cannot create a GUID whose size is {0} bytes; expected 16 bytes."},
		{ResIDs.HOUR, "hour"},
		{ResIDs.HOURS, "hours"},
		{ResIDs.INTERNAL_ERROR_FMT, "An unexpected internal error occurred in: {0}. Please contact Borland technical support."},
		{ResIDs.INVALID_BASE64_CHARACTER_FMT, "String contains an invalid Base64 character: {0}."},
		{ResIDs.INVALID_BASE64_ENCODING, "String is not properly Base64 encoded."},
		{ResIDs.INVALID_BYTE_ARRAY, "The byte array must contain exactly 16 bytes."},
		{ResIDs.INVALID_DATE_STYLE_FMT, "Date style {0} is not supported."},
		{ResIDs.INVALID_ISO8601_FORMAT, "String is not a date in proper ISO8601 format."},
		{ResIDs.INVALID_TIME_STYLE_FMT, "Time style {0} is not supported."},
		{ResIDs.LEVELS_LT_ZERO, "Indent levels must be greater than or equal to zero: {0}."},
		{ResIDs.MD5_HAS_32_CHARS, "The string form of an MD5 must have 32 characters."},
		{ResIDs.MILLISECOND, "millisecond"},
		{ResIDs.MILLISECONDS, "milliseconds"},
		{ResIDs.MINUTE, "minute"},
		{ResIDs.MINUTES, "minutes"},
		{ResIDs.MONTH, "month"},
		{ResIDs.MONTHS, "months"},
		{ResIDs.NATIVE_LIBRARY_NOT_FOUND_FMT, "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed."},
		{ResIDs.NON_TEXT_CHARACTERS, "The stream contains characters outside of the legal 8859-1 (ASCII) range."},
		{ResIDs.NOT_A_VALID_DATE_FMT, "The specified values do not represent a legal date: {1}/{2}/{0}."},
		{ResIDs.NULL_ARGUMENT_FMT, "The specified {0} parameter was null."},
		{ResIDs.NULL_NAMED_ARGUMENT_FMT, "The {0} parameter \"{1}\" was null."},
		{ResIDs.OPTION_NOT_DEFINED_IN_FILE_FMT, "Option \"{0}\" is not defined in file: {1}."},
		{ResIDs.OPTION_NOT_SETTABLE_FMT, "Option \"{0}\" is a read-only option, and cannot be set."},
		{ResIDs.POSTCONDITION_VIOLATED, "A postcondition was violated."},
		{ResIDs.PRECONDITION_VIOLATED, "A precondition was violated."},
		{ResIDs.READ_AHEAD_LIMIT_LT_0, "Read-ahead limit must be greater than or equal to zero.."},
		{ResIDs.SECOND, "second"},
		{ResIDs.SECONDS, "seconds"},
		{ResIDs.STREAM_CLOSED, "The input stream is closed."},
		{ResIDs.STREAM_IS_NOT_MARKED, "The input stream is not marked."},
		{ResIDs.STREAM_MARK_IS_INVALID, "The input stream has been marked, but the mark is no longer valid."},
		{ResIDs.UNABLE_TO_FIND_WRAP_FMT, "Unable to find Win32 COM implementation of the java class: {0}."},
		{ResIDs.UNKNOWN, "details unavailable"},
		{ResIDs.USING_INI_FILE_FMT, "Using ini file: {0}"},
		{ResIDs.USING_OPTION_FILE_FMT, "Using option file: {0}"},
		{ResIDs.WEEK, "week"},
		{ResIDs.WEEKS, "weeks"},
		{ResIDs.YEAR, "year"},
		{ResIDs.YEARS, "years"}
	};

	/**
	 * Returns the static array itself rather than a copy, so every instance of this bundle shares
	 * one table, and anything written into the returned rows would change the text seen by lookups
	 * built afterwards.
	 */
	public Object[][] getContents () {
		return m_impl;
	}
}
