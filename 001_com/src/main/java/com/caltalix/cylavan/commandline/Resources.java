/*
 * Supplies the English texts for the command line interface as a Java resource bundle that pairs
 * each ResIDs key with its message. Each row of the static table holds a key first and the
 * matching text second. The ListResourceBundle base class reads this table through getContents and
 * answers lookups by key. Texts carry numbered placeholders such as {0} and {1}, which the caller
 * fills in when formatting. Some texts start with a space, such as " (file set to read-only)", so
 * they can be appended to another message. For example, "{0}: {1}{2}" filled with "a.txt",
 * "locked" and " (file set to read-only)" gives "a.txt: locked (file set to read-only)".
 */
package com.caltalix.cylavan.commandline;

import java.util.ListResourceBundle;

/**
 * The English version of the resources used by the command line interface.
 * Note that the texts are formatted using a syntax similar to the one
 * used by java.text.MessageFormat. See the class description in
 * java.text.MessageFormat.
 * @see java.text.MessageFormat
 */
public class Resources extends ListResourceBundle
{
	/* (non Java-doc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents()
	{
		// This returns the shared static table itself, not a copy, so any change a caller makes to
		// it would alter every later lookup. ListResourceBundle builds its key-to-text map from
		// these rows, so each key must be a String and no row may hold a null key or null text.
		// Several different keys carry the same wording, such as "Label not found: \"{0}\"", so
		// each command keeps its own key. A text can also repeat a placeholder. For example, "{0}
		// : No files matching \"{0}\" were found " prints the same argument twice, giving "*.c :
		// No files matching \"*.c\" were found ".
		return m_impl;
	}
	
	/**
	 * Implementation.
	 */
	private static final Object[][] m_impl =
	{
		{ ResIDs.ADD_FILE_ACTIVE_PROCESS_NOT_SET, 
			"The active process item has not been set"
		},
		{ResIDs.ADD_FILE_BAD_PROCESS_ITEM_ERROR_MSG, 
			"Bad process item ID value"
		},
		{ ResIDs.ADD_FILE_BAD_PROCESS_ITEM_STATE, 
			"The process item cannot be used.  " + 
			"Check to make sure the process item is a valid type and is in the right state according to the properties set for the project"
		},
		{ ResIDs.ADD_FILE_COMMENT, 
			"initial revision"
		},
		{ ResIDs.ADD_FILE_DESCRIPTION, 
			"add file command"
		},
		{ ResIDs.ADD_FILE_FILE_ADDED_MSG, 
			"{0}: added"
		},
		{ ResIDs.ADD_FILE_FILE_IN_PROJECT_ERROR_MSG, 
			"{0}: not added, file already in project"
		},
		{ ResIDs.ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG, 
			"folder: {0} not found in view: {1}"
		},
		{ ResIDs.ADD_FILE_LABEL_MISSING_ERROR_MSG, 
			"Label not found: \"{0}\""
		},
		{ ResIDs.ADD_FILE_PROCESS_ITEM_LINKED_MSG, 
			"{0}: linked to {1}"
		},
		{ ResIDs.ADD_FILE_PROCESS_ITEM_NOT_FOUND_ERROR_MSG, 
			"The process item specified could not be found"
		},
		{ ResIDs.ADD_FILE_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG, 
			"A process item must be specified for this project"
		},
		{ ResIDs.ADD_FILE_PROCESS_ITEM_UPDATED, 
			"{0}: updated"
		},
		{ ResIDs.ADD_FILE_READ_ONLY_SET_MSG, 
			" (file set to read-only)"
		},
		{ ResIDs.ADD_FILE_READ_WRITE_SET_MSG, 
			" (file set to read-write)"
		},
		{ ResIDs.ADD_FOLDER_DESCRIPTION, 
			"add folder command"
		},
		{ ResIDs.ADD_PROJECT_DESCRIPTION, 
			"add project command"
		},
		{ ResIDs.ADD_VIEW_ADDED_VIEW_MSG, 
			"Added View : {0}"
		},
		{ ResIDs.ADD_VIEW_DESCRIPTION, 
			"add view command"
		},
		{ ResIDs.ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG, 
			"Label: {0} not found"
		},
		{ ResIDs.ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG, 
			"PromotionState: {0} not found"
		},
		{ ResIDs.APPLY_LABELS_DESCRIPTION, 
			"apply labels command"
		},
		{ ResIDs.APPLY_LABELS_LABEL_MISSING_ERROR_MSG, 
			"Label not found: \"{0}\""
		},
		{ ResIDs.APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG, 
			"Label not found: {0}"
		},
		{ ResIDs.APPLY_LABELS_LABELED_MSG, 
			"{0}: labeled"
		},
		{ ResIDs.APPLY_LABELS_SKIPPED_MSG, 
			"{0}: skipped"
		},
		{ ResIDs.BAD_EXCLUDE_FLAG_ERROR_MSG, 
			"Bad exclude flag: {0}"
		},
		{ ResIDs.CHECK_IN_ACTIVE_PROCESS_NOT_SET, 
			"The active process item has not been set"
		},
		{ ResIDs.CHECK_IN_BAD_PROCESS_ITEM_ERROR_MSG, 
			"Bad process item ID value"
		},
		{ ResIDs.CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG, 
			"The process item cannot be used.  " + 
			"Check to make sure the process item is a valid type and is in the right state according to the properties set for the project"
		},
		{ ResIDs.CHECK_IN_CHECKED_IN, 
			"checked in"
		},
		{ ResIDs.CHECK_IN_COMMAND_MSG, 
			"{0}: {1}"
		},
		{ ResIDs.CHECK_IN_DESCRIPTION, 
			"check in file command"
		},
		{ ResIDs.CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG, 
			"File locked by another user: {0}"
		},
		{ ResIDs.CHECK_IN_FILE_NOT_FOUND_ERROR_MSG, 
			"file not found: {0}"
		},
		{ ResIDs.CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG, 
			"file status is Merge, will not check in: use -{0} option (force checkin)"
		},
		{ ResIDs.CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG, 
			"file status is Out of Date, will not check in: use -{0} option (force checkin)"
		},
		{ ResIDs.CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG, 
			"folder: {0} not found in view: {1}"
		},
		{ ResIDs.CHECK_IN_LABEL_MISSING_ERROR_MSG, 
			"Label not found: \"{0}\""
		},
		{ ResIDs.CHECK_IN_PROCESS_ITEM_LINKED_MSG, 
			"{0}: linked to {1}"
		},
		{ ResIDs.CHECK_IN_PROCESS_ITEM_NOT_FOUND_ERROR_MSG, 
			"The process item specified could not be found"
		},
		{ ResIDs.CHECK_IN_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG, 
			"A process item must be specified for this project"
		},
		{ ResIDs.CHECK_IN_PROCESS_ITEM_UPDATED, 
			"{0}: updated"
		},
		{ ResIDs.CHECK_IN_READ_ONLY_SET_MSG, 
			" (file set to read-only)"
		},
		{ ResIDs.CHECK_IN_READ_WRITE_SET_MSG, 
			" (file set to read-write)"
		},
		{ ResIDs.CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG, 
			"Reason file is a directory: {0}"
		},
		{ ResIDs.CHECK_IN_REASON_FILE_MISSING_ERROR_MSG, 
			"Reason file does not exist: {0}"
		},
		{ ResIDs.CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG, 
			"Reason file not readable: {0}"
		},
		{ ResIDs.CHECK_IN_SKIPPED, "skipped"
		},
		{ ResIDs.CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG, 
			"status is Unknown, will not check in: use -{0} option (force checkin)"
		},
		{ ResIDs.CHECK_IN_STATUS_PROMPT_MSG, 
			"{0} has status: {1}, checkin anyway?"
		},
		{ ResIDs.CHECK_IN_UNKNOWN, 
			"UNKNOWN"
		},
		{ ResIDs.CHECK_OUT_CALL_INTERRUPTED_MSG, 
			"call to {0} was interrupted"
		},
		{ ResIDs.CHECK_OUT_CHECKED_OUT_MERGE_MSG, 
			"{0}: checked out with{1}"
		},
		{ ResIDs.CHECK_OUT_CHECKED_OUT_MSG, 
			"{0}: checked out"
		},
		{ ResIDs.CHECK_OUT_COMMON_TITLE, 
			"{0} (version {1})"
		},
		{ ResIDs.CHECK_OUT_DESCRIPTION, 
			"check out file command"
		},
		{ ResIDs.CHECK_OUT_ERROR_CALLING_ERROR_MSG, 
			"Error calling {0}: {1}"
		},
		{ ResIDs.CHECK_OUT_ERROR_PERFORMING_MERGE_MSG, 
			"error performing merge: {0}"
		},
		{ ResIDs.CHECK_OUT_FAILED_CONFIRM_MSG, 
			"{0}: {1}"
		},
		{ ResIDs.CHECK_OUT_FILE_STATUS_IS_MERGE_MSG, 
			"file status is Merge, will not check out. Use -{0} option to force checkout or -{1} option to merge changes."
		},
		{ResIDs.CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG, 
			"file status is Modified, will not check out. Use -{0} option to force checkout."
		},
		{ ResIDs.CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG, 
			"file status is Unknown, will not check out. Use -{0} option to force checkout."
		},
		{ ResIDs.CHECK_OUT_HAS_MERGE_CONFLICTS, 
			" has merge conflicts"
		},
		{ ResIDs.CHECK_OUT_HAS_NO_MERGE_CONFLICTS, 
			" has no merge conflicts"
		},
		{ ResIDs.CHECK_OUT_INVALID_SPEC_ERROR_MSG, 
			"Invalid command line specification:"
		},
		{ ResIDs.CHECK_OUT_LABEL_MISSING_ERROR_MSG, 
			"Label not found: \"{0}\""
		},
		{ ResIDs.CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG, 
			"label: {0} is not associated with any revision of the file: {1}"
		},
		{ ResIDs.CHECK_OUT_LOCAL_TITLE, 
			"{0} (local)"
		},
		{ ResIDs.CHECK_OUT_MERGE_CONFLICTS_RESULT, 
			" merge conflicts"
		},
		{ ResIDs.CHECK_OUT_MERGE_HAS_CONFLICTS, 
			"Merge has conflicts."
		},
		{ ResIDs.CHECK_OUT_NO_MERGE_CONFLICTS, 
			"No merge conflicts."
		},
		{ ResIDs.CHECK_OUT_NO_MERGE_CONFLICTS_RESULT, 
			" no merge conflicts."
		},
		{ ResIDs.CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG, 
			"no revision of file: {0} exists as of: {1}"
		},
		{ ResIDs.CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG, 
			"{0}: not checked out. {1}"
		},
		{ ResIDs.CHECK_OUT_NOT_IN_VIEW_ERROR_MSG, 
			"{0}: file not in view"
		},
		{ ResIDs.CHECK_OUT_PARAMETER_HELP_MSG,
			"The following options may only be used with the: {0}{1} option:"
		},
		{ ResIDs.CHECK_OUT_PROMPT_SAVE_CHANGES_MSG, 
			"{0}{1}, save changes locally?"
		},
		{ ResIDs.CHECK_OUT_READ_ONLY_SET_MSG, 
			" (file set to read-only)"
		},
		{ ResIDs.CHECK_OUT_READ_WRITE_SET_MSG, 
			" (file set to read-write)"
		},
		{ ResIDs.CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG, 
			"Revision: {0} of file: {1} does not exist"
		},
		{ ResIDs.CHECK_OUT_SKIPPED_MSG, 
			"{0}: skipped"
		},
		{ ResIDs.CHECK_OUT_STATUS_PROMPT_MSG, 
			"{0} has status: {1}, checkout anyway?"
		},
		{ ResIDs.CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG, 
			"unable to create temp file for: {0}"
		},
		{ ResIDs.CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG, 
			"unexpected source spec: {0}"
		},
		{ ResIDs.CLIENT_STATUS_COMMAND_MSG, 
			"{0}{1}"
		},
		{ ResIDs.CLIENT_STATUS_DESCRIPTION, 
			"move file status to the client"
		},
		{ ResIDs.CLIENT_STATUS_NO_STATUS_FOUND, 
			" (no status found)"
		},
		{ ResIDs.CLIENT_STATUS_STATUS_STORED, 
			" (status stored)"
		},
		{ ResIDs.COLUMN_MASK_USAGE, 
			"column mask, e.g.: \"{0}\""
		},
		{ ResIDs.COMMAND_LINE_SPEC_FILES, 
			"files..."
		},
		{ ResIDs.COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG, 
			"invalid option: {0} [{1}]"
		},
		{ ResIDs.COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG, 
			"multiple options required: {0}"
		},
		{ ResIDs.COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG, 
			"only one option allowed: "
		},
		{ ResIDs.COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG, 
			"must be used with one of the following: "
		},
		{ ResIDs.COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG, 
			"option used too many times: {0}"
		},
		{ ResIDs.COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG, 
			"option required: {0}"
		},
		{ ResIDs.COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG, 
			"parameter(s) not used"
		},
		{ ResIDs.COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG, 
			"parameter(s) required"
		},
		{ ResIDs.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG, 
			"option requires argument: {0}"
		},
		{ ResIDs.COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG, 
			"unknown option: {0}"
		},
		{ ResIDs.COMMON_COMAND_OK_RESPONSE, 
			"ok"
		},
		{ ResIDs.COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG, 
			"Ambiguous subfolder reference: {0}  in folder: {1}"
		},
		{ ResIDs.COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG, 
			"Invalid password file."
		},
		{ ResIDs.COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG, 
			"bad port specified in: {0}"
		},
		{ ResIDs.COMMON_COMMAND_CANCEL_RESPONSE, 
			"cancel"
		},
		{ ResIDs.COMMON_COMMAND_COMMAND_USAGE_DISPLAY, 
			"  {0} {1} {2}  : Show this usage message"
		},
		{ ResIDs.COMMON_COMMAND_COPYRIGHT_MSG, 
			"Copyright (c) 2003-2008 Example Vendor Inc. All rights reserved."
		},
		{ ResIDs.COMMON_COMMAND_ENTER_USERNAME_MSG, 
			"No user name supplied, please enter username:"
		},
		{ ResIDs.COMMON_COMMAND_ERROR_OCCURRED_MSG, 
			"Error occurred:"
		},
		{ ResIDs.COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG, 
			"Existing subfolders:"
		},
		{ ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, 
			"illegal encoding: {0}"
		},
		{ ResIDs.COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG, 
			"Invalid command line specification:"
		},
		{ ResIDs.COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG, 
			"invalid response: {0}"
		},
		{ ResIDs.COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG, 
			"Label not found: {0}"
		},
		{ ResIDs.COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG, 
			"{0} : No files matching \"{0}\" were found in the CylaVan repository or on the local disk."
		},
		{ ResIDs.COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG, 
			"{0} : No files matching \"{0}\" were found on the local disk that were not already in the repository."
		},
		{ ResIDs.COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG, 
			"no project name specified"
		},
		{ ResIDs.COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG, 
			"No project specified: {0}"
		},
		{ ResIDs.COMMON_COMMAND_NO_RESPONSE, 
			"no"
		},
		{ ResIDs.COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY, 
			"Respond [O]k, Cancel:"
		},
		{ ResIDs.COMMON_COMMAND_PASSWORD_DISPLAY, 
			"Password: "
		},
		{ ResIDs.COMMON_COMMAND_PASSWORD_REQUIRED_MSG, 
			"password required for {0}"
		},
		{ ResIDs.COMMON_COMMAND_POSSIBLE_VIEWS_MSG, 
			"Possible Views:"
		},
		{ ResIDs.COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG, 
			"Project: {0} has no views"
		},
		{ ResIDs.COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG, 
			"Project not found: {0}"
		},
		{ ResIDs.COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG, 
			"Promotion State not found: {0}"
		},
		{ ResIDs.COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG, 
			"{0} : No files matching \"{0}\" were found in the CylaVan repository."
		},
		{ ResIDs.COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY, 
			" Usage for CylaVan {0} {1}:"
		},
		{ ResIDs.COMMON_COMMAND_STARTUP_MSG, 
			"CylaVan {0} Command Line Interface, Build {1}"
		},
		{ ResIDs.COMMON_COMMAND_SUBFOLDER_DISPLAY, 
			"    {0}"
		},
		{ ResIDs.COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG, 
			"subfolder: {0} not found in folder: {1}"
		},
		{ ResIDs.COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG, 
			"{0} : No files matching \"{0}\" were found "
		},
		{ ResIDs.COMMON_COMMAND_VIEW_DISPLAY, 
			"   {0}"
		},
		{ ResIDs.COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG, 
			"View not found: {0}"
		},
		{ ResIDs.COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY, 
			"Respond Yes, [N]o, Cancel:"
		},
		{ ResIDs.COMMON_COMMAND_YES_RESPONSE, 
			"yes"
		},
		{ ResIDs.CREATE_LABEL_AS_OF_DATE_MSG, 
			"As-of date: {0}"
		},
		{ ResIDs.CREATE_LABEL_CREATED_MSG, 
			"Created new label: {0}"
		},
		{ ResIDs.CREATE_LABEL_CURRENT_SERVER_TIME, 
			"(current server time)"
		},
		{ ResIDs.CREATE_LABEL_DESCRIPTION, 
			"create new label"
		},
		{ ResIDs.CREATE_LABEL_DESCRIPTION_MSG, 
			"Description: {0}"
		},
		{ ResIDs.CREATE_LABEL_LABEL_MISSING_ERROR_MSG, 
			"Label: {0} not found in this view"
		},
		{ ResIDs.CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG, 
			"Promotion state found, but no label associated with it"
		},
		{ ResIDs.CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG, 
			"Promotion State: {0} not found."
		},
		{ ResIDs.CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG, 
			"Source Label: {0} is not a revision label"
		},
		{ ResIDs.CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG, 
			"Source Label: {0} is not a view label"
		},
		{ ResIDs.DELETE_LOCAL_FILES_DELETED_MSG, 
			"{0}: deleted"
		},
		{ ResIDs.DELETE_LOCAL_FILES_DESCRIPTION, 
			"delete local files"
		},
		{ ResIDs.DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG, 
			"{0}: unable to delete"
		},
		{ ResIDs.DIFF_BINARY_FILES_DIFFER_MSG, 
			"Binary files differ: char {0}"
		},
		{ ResIDs.DIFF_BINARY_FILES_IDENTICAL_MSG, 
			"Binary files are identical"
		},
		{ ResIDs.DIFF_DESCRIPTION, 
			"diff files command"
		},
		{ ResIDs.DIFF_DISPLAY, 
			"{0} Revision: {1} Date: {2}"
		},
		{ ResIDs.DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG, 
			"The encoding: {0} is not supported on your platform"
		},
		{ ResIDs.DIFF_LABEL_MISSING_ERROR_MSG, 
			"Label not found: \"{0}\""
		},
		{ ResIDs.DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG, 
			"label: {0} is not associated with any revision of the file: {1}"
		},
		{ ResIDs.DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG, 
			"no revision of file: {0} exists as of: {1}"
		},
		{ ResIDs.DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG, 
			"Revision: {0} of file: {1} does not exist"
		},
		{ ResIDs.DIFF_REVISIONS_ARE_IDENTICAL_MSG, 
			"Revisions are identical"
		},
		{ ResIDs.DIFF_TARGET_DISPLAY, 
			"{0} (on disk)"
		},
		{ ResIDs.DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG, 
			"At most only two of the following options are allowed: {0}{1} {2}{3} {4}{5}"
		},
		{ ResIDs.DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG, 
			"unable to create temp file for: {0}"
		},
		{ ResIDs.EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG, 
			"Exclude file is a directory: {0}"
		},
		{ ResIDs.EXCLUDE_FILE_MISSING_ERROR_MSG, 
			"Exclude file does not exist: {0}"
		},
		{ ResIDs.EXCLUDE_FILE_NOT_READABLE_ERROR_MSG, 
			"Exclude file not readable: {0}"
		},
		{ ResIDs.FILE_DESCRIPTION_TOO_LONG_ERROR_MSG, 
			"File Description is too long.  Maximum length is {0} characters."
		},
		{ ResIDs.FILES_STORE_STATUS_LOCALLY_MSG, 
			"Files in the specified server already store status locally."
		},
		{ ResIDs.FOLDER_ADDED_MSG, 
			"{0}: added"
		},
		{ ResIDs.FOLDER_INFORMATION_MSG, 
			"Folder: {0}  (working dir: {1})"
		},
		{ ResIDs.FOLDER_NOT_FOUND_ERROR_MSG, 
			"Folder: {0} was not found"
		},
		{ ResIDs.FOLDER_SKIPPED_MSG, 
			"{0}: skipped"
		},
		{ ResIDs.HISTORY_AUTHOR_INFO_MSG, 
			"Author: {0} Date: {1}"
		},
		{ ResIDs.HISTORY_DESCRIPTION, 
			"files history command"
		},
		{ ResIDs.HISTORY_DESCRIPTION_MSG, 
			"Description: {0}"
		},
		{ ResIDs.HISTORY_HISTORY_FOR_MSG, 
			"History for: {0}"
		},
		{ ResIDs.HISTORY_LOCKED_BY_MSG, 
			"Locked by: {0}"
		},
		{ ResIDs.HISTORY_REVISION_INFO_MSG, 
			"Revision: {0} View: {1} Branch Revision: {2}"
		},
		{ ResIDs.HISTORY_STATUS_MSG, 
			"Status: {0}"
		},
		{ ResIDs.HISTORY_UNKNOWN, 
			"UNKNOWN"
		},
		{ ResIDs.KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG, 
			"Keyword file is a directory: {0}"
		},
		{ ResIDs.KEYWORD_FILE_MISSING_ERROR_MSG, 
			"Keyword file does not exist: {0}"
		},
		{ ResIDs.KEYWORD_FILE_NOT_READABLE_ERROR_MSG, 
			"Keyword file not readable: {0}"
		},
		{ ResIDs.LIST_DESCRIPTION, 
			"list files command"
		},
		{ ResIDs.LOCK_COMMAND_MSG, 
			"{0}: {1}{2}"
		},
		{ ResIDs.LOCK_DESCRIPTION, 
			"lock, unlock file command"
		},
		{ ResIDs.LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG, 
			"{0}: file not in project"
		},
		{ ResIDs.LOCK_INVALID_LOCK_STATUS_ERROR_MSG, 
			"invalid lock Status: {0}"
		},
		{ ResIDs.LOCK_LOCK_UNCHANGED_MSG, 
			"lock unchanged"
		},
		{ ResIDs.LOCK_LOCKED_MSG, 
			"locked"
		},
		{ ResIDs.LOCK_NON_EXCLUSIVE_MSG, 
			"non-exclusively locked"
		},
		{ ResIDs.LOCK_NOT_UNLOCKED_ERROR_MSG, 
			"not unlocked, still locked by: {0}"
		},
		{ ResIDs.LOCK_READ_ONLY_SET_MSG, 
			" (file set to read-only)"
		},
		{ ResIDs.LOCK_READ_WRITE_SET_MSG, 
			" (file set to read-write)"
		},
		{ ResIDs.LOCK_UNLOCKED_MSG, 
			"unlocked"
		},
		{ ResIDs.MAKE_DIRS_DESCRIPTION, 
			"create working directories command"
		},
		{ ResIDs.MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG, 
			"Unable to create directory, a file exists with the same name: {0}"
		},
		{ ResIDs.MAKE_DIRS_FOLDER_CREATED_MSG, 
			"Folder: {0}, created directory: {1}"
		},
		{ ResIDs.MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG, 
			"Unable to create directory: {0}"
		},
		{ ResIDs.NOT_IMPLEMENTED, 
			"(not implemented yet)"
		},
		{ ResIDs.OPTION_ALL_WHITE_PARAM_DESC, 
			"Ignore all whitespace"
		},
		{ ResIDs.OPTION_ALWAYS_PROMPT_PARAM_DESC, 
			"always prompt to save merged changes"
		},
		{ ResIDs.OPTION_APPLY_LABEL_PARAM, 
			"label"
		},
		{ ResIDs.OPTION_APPLY_LABEL_PARAM_DESC, 
			"label to apply"
		},
		{ ResIDs.OPTION_AUTOEOL_PARAM_DESC,
			"Perform end-of-line conversion on text files"
		},
		{ ResIDs.OPTION_BREAKLOCK_PARAM_DESC, 
			"Break lock"
		},
		{
			ResIDs.OPTION_BYPASS_ERRORS_PARAM_DESC, 
			"Bypass error messages"
		},
		{ResIDs.OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC, 
			"treat folder names as case-sensitive"
		},
		{ ResIDs.OPTION_COLUMN_MASK_PARAM, 
			"mask"
		},
		{ ResIDs.OPTION_COLUMN_MASK_PARAM_DESC,	
			"Specify column mask"
		},
		{ ResIDs.OPTION_COMPRESS_PARAM_DESC, 
			"compress data transfer"
		},
		{ ResIDs.OPTION_CONTEXT_LINES_PARAM, 
			"number"
		},
		{ ResIDs.OPTION_CONTEXT_LINES_PARAM_DESC, 
			"Specify number of context lines"
		},
		{ ResIDs.OPTION_DELETE_LOCAL_FILE_PARAM_DESC, 
			"Delete working file"
		},
		{ ResIDs.OPTION_DESCRIPTION_PARAM, 
			"description"
		},
		{ ResIDs.OPTION_DESCRIPTION_PARAM_DESC, 
			"Specifies file description"
		},
		{ ResIDs.OPTION_DIFF_ERROR_CODE_PARAM_DESC, 
			"Return code: 0=all files identical, 1=error, 2=some files different"
		},
		{ ResIDs.OPTION_DONT_UPDATE_STATUS_PARAM_DESC, 
			"Don't update status"
		},
		{ ResIDs.OPTION_DONTMOVELABELS_PARAM_DESC, 
			"Don't move labels if already attached"
		},
		{ ResIDs.OPTION_E_PASSWORD_FILE_PARAM, 
			"filename"
		},
		{ ResIDs.OPTION_E_PASSWORD_FILE_PARAM_DESC, 
			"Encrypted password file"
		},
		{ ResIDs.OPTION_ELOCK_PARAM_DESC, 
			"Lock the file"
		},
		{ ResIDs.OPTION_ENCRYPT_CONNECTION_PARAM_DESC, 
			"Encrypt connection"
		},
		{ ResIDs.OPTION_EOL_SPECIFIER_PARAM_DESC,
			"Specify end-of-line conversion to use on text files (on=platform default)"
		},
		{ ResIDs.OPTION_FOLDER_DESCRIPTION_PARAM, 
			"description"
		},
		{ ResIDs.OPTION_FOLDER_DESCRIPTION_PARAM_DESC, 
			"Folder description"
		},
		{ ResIDs.OPTION_FOLDER_EXCLUDE_PARAM_DESC, 
			"Use inherited and local exclude lists, local exclude lists only, or no exclude lists"
		},
		{ ResIDs.OPTION_FOLDER_EXCLUDEFILE_PARAM, 
			"filename"
		},
		{ ResIDs.OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC, 
			"Specifies the filename containing the the exclude list"
		},
		{ ResIDs.OPTION_FOLDER_EXCLUDELIST_PARAM, 
			"filemask"
		},
		{ ResIDs.OPTION_FOLDER_EXCLUDELIST_PARAM_DESC, 
			"Specifies the local exclude list"
		},
		{ ResIDs.OPTION_FOLDER_NAME_PARAM, 
			"foldername"
		},
		{ ResIDs.OPTION_FOLDER_NAME_PARAM_DESC, 
			"Specifies the name of the folder"
		},
		{ ResIDs.OPTION_FOLDER_PATH_PARAM, 
			"directory"
		},
		{ ResIDs.OPTION_FOLDER_PATH_PARAM_DESC, 
			"Override the specified folder's working directory"
		},
		{ ResIDs.OPTION_FORCECHECKIN_PARAM_DESC, 
			"Force checkin"
		},
		{ ResIDs.OPTION_FORCECHECKOUT_PARAM_DESC, 
			"Force checkout"
		},
		{ ResIDs.OPTION_HELP_PARAM_DESC, 
			"Invoke help"
		},
		{ ResIDs.OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC, 
			"Don't display diff output"
		},
		{ ResIDs.OPTION_HIDE_LINE_NUMBERS_PARAM_DESC, 
			"Don't show line numbers"
		},
		{ ResIDs.OPTION_IGNORE_CASE_PARAM_DESC, 
			"Ignore case"
		},
		{ ResIDs.OPTION_LABEL_DATE_PARAM, 
			"date"
		},
		{ ResIDs.OPTION_LABEL_DATE_PARAM_DESC, 
			"As-of label date"
		},
		{ ResIDs.OPTION_LABEL_DESCRIPTION_PARAM, 
			"description"
		},
		{ ResIDs.OPTION_LABEL_DESCRIPTION_PARAM_DESC, 
			"Label description"
		},
		{ ResIDs.OPTION_LABEL_FROZEN_PARAM_DESC, 
			"frozen"
		},
		{ ResIDs.OPTION_LABEL_PROMOTION_PARAM, 
			"promotion"
		},
		{ ResIDs.OPTION_LABEL_PROMOTION_PARAM_DESC, 
			"Promotion state"
		},
		{ ResIDs.OPTION_LABEL_REVISION_PARAM_DESC, 
			"Use as revision label"
		},
		{ ResIDs.OPTION_LABEL_WORKFLOW_PARAM_DESC, 
			"Use as build label"
		},
		{ ResIDs.OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC, 
			"only prompt to save merge results when no merge conflicts"
		},
		{ ResIDs.OPTION_MERGE_DRYRUN_PARAM_DESC, 
			"don't commit merge changes"
		},
		{ ResIDs.OPTION_MERGE_HOOK_PARAM, 
			"executable"
		},
		{ ResIDs.OPTION_MERGE_HOOK_PARAM_DESC, 
			"uses specfied merge tool"
		},
		{ ResIDs.OPTION_MERGE_NEVER_PROMPT_PARAM_DESC, 
			"always save merged changes"
		},
		{ ResIDs.OPTION_MERGE_ON_CHECKOUT_PARAM_DESC, 
			"merge files on checkout"
		},
		{ ResIDs.OPTION_MPX_CACHE_AGENT_THREADS_PARAM, 
            "number"
        },
        { ResIDs.OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC, 
        	 "Number of threads to be used in MPX Cache Agent. The default value is 3."
        },
		{ ResIDs.OPTION_NEEDINGCHECKIN_PARAM_DESC, 
			"All files needing checkin"
		},
		{ ResIDs.OPTION_NEEDINGCHECKOUT_PARAM_DESC, 
			"All files needing checkout"
		},
		{ ResIDs.OPTION_NELLOCK_PARAM_DESC, 
			"Non-exclusively lock the file"
		},
		{ ResIDs.OPTION_NETMON_PARAM_DESC, 
			"Net monitor"
		},
		{ ResIDs.OPTION_NEWLABEL_PARAM, 
			"label"
		},
		{ ResIDs.OPTION_NEWLABEL_PARAM_DESC, 
			"New label name"
		},
		{ ResIDs.OPTION_NOLOGO_PARAM_DESC, 
			"Suppress copyright message"
		},
		{ ResIDs.OPTION_PASSWORD_FILE_PARAM, 
			"filename"
		},
		{ ResIDs.OPTION_PASSWORD_FILE_PARAM_DESC, 
			"Read password from a file"
		},
		{ ResIDs.OPTION_PASSWORD_PARAM, 
			"password"
		},
		{ ResIDs.OPTION_PASSWORD_PARAM_DESC, 
			"The password to be stored in an encrypted file"
		},
		{ ResIDs.OPTION_PERSONAL_CENTRAL_PARAM_DESC, 
			"Use central repository for status"
		},
		{ ResIDs.OPTION_PERSONAL_LIST_PARAM_DESC, 
			"List personal options and their current set values"
		},
		{ ResIDs.OPTION_PERSONAL_PERFOLDER_PARAM_DESC, 
			"Store status on a per folder basis"
		},
		{ ResIDs.OPTION_PERSONAL_REPOSITORY_PARAM, 
			"path"
		},
		{ ResIDs.OPTION_PERSONAL_REPOSITORY_PARAM_DESC, 
			"Path to use for the central repository"
		},
		{ ResIDs.OPTION_PROCESS_ACTIVE_PARAM_DESC, 
			"the active process item"
		},
		{ ResIDs.OPTION_PROCESS_CR_PARAM, 
			"path"
		},
		{ ResIDs.OPTION_PROCESS_CR_PARAM_DESC, 
			"full path to the CR number to be used as a process item"
		},
		{ ResIDs.OPTION_PROCESS_MARK_PARAM_DESC, 
			"mark a CR fixed, Task finished, or Requirement complete"
		},
		{ ResIDs.OPTION_PROCESS_REQ_PARAM, 
			"path"
		},
		{ ResIDs.OPTION_PROCESS_REQ_PARAM_DESC, 
			"full path to the Requirement number to be used as a process item"
		},
		{ ResIDs.OPTION_PROCESS_TASK_PARAM, 
			"path"
		},
		{ ResIDs.OPTION_PROCESS_TASK_PARAM_DESC, 
			"full path to the Task number to be used as a process item"
		},
		{ ResIDs.OPTION_PROJECT_DESCRIPTION_PARAM, 
			"description"
		},
		{ ResIDs.OPTION_PROJECT_DESCRIPTION_PARAM_DESC, 
			"Project description"
		},
		{ ResIDs.OPTION_PROJECT_KEYWORD_PARAM, 
			"filemask"
		},
		{ ResIDs.OPTION_PROJECT_KEYWORD_PARAM_DESC, 
			"Set keyword expansion on the specified file extensions"
		},
		{ ResIDs.OPTION_PROJECT_KWFILE_PARAM, 
			"filename"
		},
		{ ResIDs.OPTION_PROJECT_KWFILE_PARAM_DESC, 
			"Specifies the filename containing the file extensions to be used for keyword expansion"
		},
		{ ResIDs.OPTION_PROJECT_NAME_PARAM, 
			"projectname"
		},
		{ ResIDs.OPTION_PROJECT_NAME_PARAM_DESC, 
			"Specifies the name for the project"
		},
		{ ResIDs.OPTION_PROJECT_PARAM, 
			"project"
		},
		{ ResIDs.OPTION_PROJECT_PARAM_DESC, 
			"\"username:password@host:port/project/view/folder/\""
		},
		{ ResIDs.OPTION_PROJECT_ROOT_PARAM, 
			"path"
		},
		{ ResIDs.OPTION_PROJECT_ROOT_PARAM_DESC, 
			"Specifies root working directory for the project"
		},
		{ ResIDs.OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC, 
			"prompt user to confirm checkin when file status is Merge, Out of Date, or Unknown"
		},
		{ ResIDs.OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC, 
			"prompt user to confirm checkout of modified files"
		},
		{ ResIDs.OPTION_PVCS_WHITE_PARAM_DESC, 
			"Ignore leading and trailing whitespace"
		},
		{ ResIDs.OPTION_QUIET_PARAM_DESC, 
			"Suppress progress reporting"
		},
		{ ResIDs.OPTION_READ_ONLY_PARAM_DESC, 
			"Set file read-only after operation"
		},
		{ ResIDs.OPTION_READ_WRITE_PARAM_DESC, 
			"Set file read-write after operation"
		},
		{ ResIDs.OPTION_REASON_FILE_PARAM, 
			"filename"
		},
		{ ResIDs.OPTION_REASON_FILE_PARAM_DESC, 
			"File containing reason for checkin"
		},
		{ ResIDs.OPTION_REASON_PARAM, 
			"reason"
		},
		{ ResIDs.OPTION_REASON_PARAM_DESC, 
			"Reason for checkin"
		},
		{ ResIDs.OPTION_RECURSE_PARAM_DESC, 
			"Apply to all sub folders"
		},
		{ ResIDs.OPTION_ROOT_PATH_PARAM, 
			"directory"
		},
		{ ResIDs.OPTION_ROOT_PATH_PARAM_DESC, 
			"Override the view's working directory"
		},
		{ ResIDs.OPTION_SENDCONTENTS_PARAM_DESC, 
			"Send file contents rather than MD5 checksum"
		},
		{ ResIDs.OPTION_SERVER_MODE_PARAM_DESC, 
			"Set server mode to lock, lock exclusively, or unlock"
		},
		{ ResIDs.OPTION_SERVER_SPEC_PARAM, 
			"server"
		},
		{ ResIDs.OPTION_SERVER_SPEC_PARAM_DESC, 
			"\"username:password@host:port\""
		},
		{ ResIDs.OPTION_SHORT_LIST_PARAM_DESC, 
			"short listing format"
		},
		{ ResIDs.OPTION_SHOWSUBFOLDERS_PARAM_DESC, 
			"Include CylaVan child folders in listing"
		},
		{ ResIDs.OPTION_SRC_TGT_ENCODING_PARAM, 
			"encoding"
		},
		{ ResIDs.OPTION_SRC_TGT_ENCODING_PARAM_DESC, 
			"Encoding to use for the source and target files"
		},
		{ ResIDs.OPTION_STATUS_FILTER_PARAM_DESC, 
			"Status filter: e.g. \"CM\" would apply command only to\n" + 
			"                     files with status \"Current\" or \"Modified\".\n" + 
			"                     M=Modified, C=Current, O=Out-of-Date, N=Not-in-View,\n" + 
			"                     I=Missing, G=Merge, U=Unknown"
		},
		{ ResIDs.OPTION_STATUSFILTER_PARAM, 
			"filter"
		},
		{ ResIDs.OPTION_STOP_ON_ERROR_PARAM_DESC, 
			"Halt execution after first error, default is to keep running"
		},
		{ ResIDs.OPTION_TAB_CONVERT_PARAM, 
			"number"
		},
		{ ResIDs.OPTION_TAB_CONVERT_PARAM_DESC, 
			"Specify tabs stops"
		},
		{ ResIDs.OPTION_TIMESTAMP_PARAM_DESC, 
			"Set file time stamp to checkout time"
		},
		{ ResIDs.OPTION_TIMING_PARAM_DESC, 
			"Time operation"
		},
		{ ResIDs.OPTION_UNIXDIFF_WHITE_PARAM_DESC,
			"Ignore trailing whitespace, treat all other runs of w.s. as equivalent"
		},
		{ ResIDs.OPTION_UNLOCK_PARAM_DESC, 
			"Unlock the file"
		},
		{ ResIDs.OPTION_USAGE_ARG_FMT, 
			"{0}{1} {2} : {3}"
		},
		{ ResIDs.OPTION_USAGE_FMT, 
			"{0}{1} : {2}"
		},
		{ ResIDs.OPTION_USE_MPX_CACHE_AGENT_PARAM, 
			"[ \"host:port\" | autolocate ]"
		},
		{ ResIDs.OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC, 
			"Enables checkout from an MPX Cache Agent. Use \"host:port\" for a specific Cache Agent, or \"autolocate\" to automatically find the nearest Cache Agent on the network."
		},
		{ ResIDs.OPTION_VERBOSE_PARAM_DESC, 
			"verbose output"
		},
		{ ResIDs.OPTION_VERSION_DATE_PARAM, 
			"date"
		},
		{ ResIDs.OPTION_VERSION_DATE_PARAM_DESC, 
			"As-of version date"
		},
		{ ResIDs.OPTION_VERSION_LABEL_PARAM, 
			"label"
		},
		{ ResIDs.OPTION_VERSION_LABEL_PARAM_DESC, 
			"Version label"
		},
		{ ResIDs.OPTION_VERSION_NUMBER_PARAM, 
			"number"
		},
		{ ResIDs.OPTION_VERSION_NUMBER_PARAM_DESC, 
			"Version number"
		},
		{ ResIDs.OPTION_VIEW_BRANCHALL_PARAM_DESC, 
			"Permit items to branch.  All items initially branched."
		},
		{ ResIDs.OPTION_VIEW_BRANCHNONE_PARAM_DESC, 
			"Permit items to branch.  No items initially branched."
		},
		{ ResIDs.OPTION_VIEW_DERIVE_PARAM_DESC, 
			"Derive view from parent view"
		},
		{ ResIDs.OPTION_VIEW_DESCRIPTION_PARAM, 
			"description"
		},
		{ ResIDs.OPTION_VIEW_DESCRIPTION_PARAM_DESC, 
			"View description"
		},
		{ ResIDs.OPTION_VIEW_NAME_PARAM, 
			"viewname"
		},
		{ ResIDs.OPTION_VIEW_NAME_PARAM_DESC, 
			"Specifies the name for the view"
		},
		{ ResIDs.OPTION_VIEW_PROMOTIONSTATE_PARAM, 
			"promotion state"
		},
		{ ResIDs.OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC, 
			"Specifies view configuration promotion state"
		},
		{ ResIDs.OPTION_VIEW_READONLY_PARAM_DESC, 
			"Read-Only View"
		},
		{ ResIDs.OPTION_VIEW_ROOT_PARAM, 
			"path"
		},
		{ ResIDs.OPTION_VIEW_ROOT_PARAM_DESC, 
			"Specifies root working directory for the view"
		},
		{ ResIDs.OPTION_VIEWDATE_PARAM, 
			"date"
		},
		{ ResIDs.OPTION_VIEWDATE_PARAM_DESC, 
			"Specifies view configuration date"
		},
		{ ResIDs.OPTION_VIEWLABEL_PARAM, 
			"label"
		},
		{ ResIDs.OPTION_VIEWLABEL_PARAM_DESC, 
			"Specifies view configuration label"
		},
		{ ResIDs.PERSONAL_OPTIONS_CENTRAL_REPOSITORY, 
			"Central Repository"
		},
		{ ResIDs.PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG, 
			"Central repository: {0}"
		},
		{ ResIDs.PERSONAL_OPTIONS_DESCRIPTION, 
			"set personal options command"
		},
		{ ResIDs.PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG, 
			"No options specified"
		},
		{ ResIDs.PERSONAL_OPTIONS_PER_FOLDER, 
			"Per Folder"
		},
		{ ResIDs.PERSONAL_OPTIONS_REPOSITORY_SET_MSG, 
			"Central repository set: {0}"
		},
		{ ResIDs.PERSONAL_OPTIONS_STATUS_METHOD_MSG, 
			"Status method: {0}"
		},
		{ ResIDs.PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG, 
			"Status method set: Central Repository"
		},
		{ ResIDs.PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG, 
			"Status method set: Per Folder"
		},
		{ ResIDs.PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG, 
			"The process item: CR is not in the right state.   Check the project properties for valid states"
		},
		{ ResIDs.PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG, 
			"The process item: Requirement is not in the right state.  Check the project properties for valid states"
		},
		{ ResIDs.PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG, 
			"The process item: Task is not in the right state.  Check the project properties for valid states"
		},
		{ ResIDs.PROCESS_ITEM_CHANGE_REQUEST_DISPLAY, 
			"Change Request"
		},
		{ ResIDs.PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY, 
			"Change Request {0}"
		},
		{ ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG, 
			"Not a valid Process Item type: {0}"
		},
		{ ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG, 
			"Invalid process item type: {0}"
		},
		{ ResIDs.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG, 
			"The process item is currently locked by another user"
		},
		{ ResIDs.PROCESS_ITEM_REQUIREMENT_DISPLAY, 
			"Requirement"
		},
		{ ResIDs.PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY, 
			"Requirement {0}"
		},
		{ ResIDs.PROCESS_ITEM_TASK_ITEM_DISPLAY, 
			"Task {0}"
		},
		{ ResIDs.PROJECT_ADDED_MSG, 
			"{0}: added"
		},
		{ ResIDs.REMOVE_FILES_DESCRIPTION, 
			"remove files"
		},
		{ ResIDs.REMOVE_FILES_REMOVED_MSG, 
			"{0}: removed"
		},
		{ ResIDs.SERVER_MODE_DESCRIPTION, 
			"set server mode to lock/lock exlusively/unlock"
		},
		{ ResIDs.SERVER_MODE_EXLOCKED_MSG, 
			"Server mode is now: locked exclusively"
		},
		{ ResIDs.SERVER_MODE_LOCKED_MSG, 
			"Server mode is now: locked"
		},
		{ ResIDs.SERVER_MODE_UNLOCKED_MSG, 
			"Server mode is now: unlocked"
		},
		{ ResIDs.SET_DESCRIPTION_DESCRIPTION, 
			"set file description"
		},
		{ ResIDs.SET_DESCRIPTION_SET_MSG, 
			"{0}: description set"
		},
		{ ResIDs.STCMD_UNCAUGHT_ERROR_MSG, 
			"Error:{0}"
		},
		{ ResIDs.STORE_PASSWORD_DESCRIPTION, 
			"store password in an encrypted file command"
		},
		{ ResIDs.TIME_OPTION_VALID_DATE_TIME_MSG, 
			"Valid Date and Time Formats:"
		},
		{ ResIDs.UNABLE_TO_CONNECT_ERROR_MSG, 
			"Unable to connect to server: {0} on port: {1}"
		},
		{ ResIDs.UPDATE_STATUS_DESCRIPTION, 
			"update file status"
		},
		{ ResIDs.UPDATE_STATUS_UPDATED_MESSAGE, 
			"{0}: status is {1} (was {2})"
		},
		{ ResIDs.USAGE_CMD_HELP_MSG, 
			"  {0} {1} -? - Show usage for {2}"
		},
		{ ResIDs.USAGE_HELP_MSG, 
			"  {0} -? - Show this usage message"
		},
		{ ResIDs.USAGE_VERSION_INFO_MSG, 
			" Usage for CylaVan {0} Command Line Interface"
		},
		{ ResIDs.UTILS_PW_TOO_LONG_ERROR_MSG, 
			"Password too long: {0} UTF-8 bytes"
		},
	};
}
