/*
 * Supplies the command line interface's user-visible text as a Java resource bundle, pairing each
 * string key with its English text. ListResourceBundle calls getContents to get the static table
 * and builds its own key-to-value map from it the first time a lookup runs on an instance. Callers
 * then get text through lookups such as getString(key). The table holds no code, so adding or
 * changing a message means editing only a row of the table.
 */
package com.caltalix.cylavan.commandline;

import java.util.ListResourceBundle;

/**
 * This ListResourceBundle implements all of the string resources
 * used throughout the command line interface.
 *
 **/
public class Resources extends ListResourceBundle
{

	/**
	 * ListResourceBundle calls this to get the key/value pairs. It reads them once per bundle
	 * instance, when the first key lookup or key listing happens, and caches them in a map. Each
	 * inner array must be exactly {String key, Object value}. A lookup with a key that is absent
	 * here, and absent from any parent bundle, makes getString throw MissingResourceException
	 * rather than return null. Key matching is exact and case-sensitive, so a caller's key must
	 * match the spelling used in the table.
	 */
	protected Object [][] getContents()
	{
		// Returns the shared static array itself, not a copy, so every instance of this bundle
		// reads the same rows. Any code that wrote into the returned array would change the text
		// seen by any instance that has not yet built its lookup map.
		return m_impl;
	}

	private static final Object [][] m_impl = {
		//
		//--- COMMON VALUES ---
		//
		{"COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG", "no project name specified"},
		{"COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG", "Invalid password file."},
		{"COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG", "Project not found: {0}"},
		{"COMMON_COMMAND_PASSWORD_REQUIRED_MSG", "password required for {0}"},
		{"COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG", "bad port specified in: {0}"},
		{"COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG", "Project: {0} has no views"},
		{"COMMON_COMMAND_STARTUP_MSG", "CylaVan {0} Command Line Interface, Build {1}"},
		{"COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY", "Respond [O]k, Cancel:"},
		{"COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY", " Usage for CylaVan {0} {1}:"},
		{"COMMON_COMMAND_COMMAND_USAGE_DISPLAY", "  {0} {1} {2}  : Show this usage message"},
		{"COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG", "Invalid command line specification:"},
		{"COMMON_COMMAND_YES_RESPONSE", "yes"},
		{"COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG", "Existing subfolders:"},
		{"COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG", "No project specified: {0}"},
		{"COMMON_COMMAND_ERROR_OCCURRED_MSG", "Error occurred:"},
		{"COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG", "View not found: {0}"},
		{"COMMON_COMMAND_SUBFOLDER_DISPLAY", "    {0}"},
		{"COMMON_COMMAND_NO_RESPONSE", "no"},
		{"COMMON_COMAND_OK_RESPONSE", "ok"},
		{"COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG", "Label not found: {0}"},
		{"COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG", "Ambiguous subfolder reference: {0}  in folder: {1}"},
		{"COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG","Promotion State not found: {0}"},
		{"COMMON_COMMAND_ENTER_USERNAME_MSG", "No user name supplied, please enter username:"},
		{"COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY", "Respond Yes, [N]o, Cancel:"},
		{"COMMON_COMMAND_COPYRIGHT_MSG", "Copyright (c) 2003-2009 Acme Tools Ltd. All rights reserved."},
		{"COMMON_COMMAND_CANCEL_RESPONSE", "cancel"},
		{"COMMON_COMMAND_POSSIBLE_VIEWS_MSG", "Possible Views:"},
		{"COMMON_COMMAND_PASSWORD_DISPLAY", "Password: "},
		{"COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG", "subfolder: {0} not found in folder: {1}"},
		{"COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG", "invalid response: {0}"},
		{"COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG", "{0} : No files matching \"{0}\" were found in the CylaVan repository."},
		{"COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG", "{0} : No files matching \"{0}\" were found on the local disk that were not already in the repository."},
		{"COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG", "{0} : No files matching \"{0}\" were found in the CylaVan repository or on the local disk."},
		{"COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG", "{0} : No files matching \"{0}\" were found "},
		{"COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG", "illegal encoding: {0}"},
		{"COLUMN_MASK_USAGE", "column mask, e.g.: \"{0}\""},
		{"COMMON_COMMAND_VIEW_DISPLAY", "   {0}"},
		{"COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG", "unknown option: {0}"},
		{"COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG", "invalid option: {0} [{1}]"},
		{"COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG", "option used too many times: {0}"},
		{"COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG", "option required: {0}"},
		{"COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG", "must be used with one of the following: "},
		{"COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG", "only one option allowed: "},
		{"COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG", "multiple options required: {0}"},
		{"COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG", "option requires argument: {0}"},
		{"COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG", "parameter(s) required"},
		{"COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG", "parameter(s) not used"},
		{"COMMAND_LINE_SPEC_FILES", "files..."},

		//
		//--- FILE COMMAND VALUES ---
		//
		{"FOLDER_NOT_FOUND_ERROR_MSG", "Folder: {0} was not found"},
		{"FILES_STORE_STATUS_LOCALLY_MSG","Files in the specified server already store status locally."},

		//
		//--- KEYWORDS ---
		//
		{"KEYWORD_FILE_NOT_READABLE_ERROR_MSG", "Keyword file not readable: {0}"},
		{"KEYWORD_FILE_MISSING_ERROR_MSG", "Keyword file does not exist: {0}"},
		{"KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG", "Keyword file is a directory: {0}"},

		//
		//--- EXCLUDES ---
		//
		{"EXCLUDE_FILE_NOT_READABLE_ERROR_MSG", "Exclude file not readable: {0}"},
		{"EXCLUDE_FILE_MISSING_ERROR_MSG", "Exclude file does not exist: {0}"},
		{"EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG", "Exclude file is a directory: {0}"},
		{"BAD_EXCLUDE_FLAG_ERROR_MSG", "Bad exclude flag: {0}"},
 		{"FILE_DESCRIPTION_TOO_LONG_ERROR_MSG","File Description is too long.  Maximum length is {0} characters."},

		//---------------------------------------------------------------
		//
		// OPTIONS
		//      Parameters
		//      Descriptions
		//
		//---------------------------------------------------------------
		{"OPTION_HELP_PARAM_DESC", "Invoke help"},
		{"OPTION_NOLOGO_PARAM_DESC", "Suppress copyright message"},
		{"OPTION_ENCRYPT_CONNECTION_PARAM_DESC", "Encrypt connection"},
		{"OPTION_NETMON_PARAM_DESC", "Net monitor"},
		{"OPTION_PASSWORD_FILE_PARAM_DESC", "Read password from a file"},
		{"OPTION_PASSWORD_FILE_PARAM", "filename"},
		{"OPTION_SERVER_SPEC_PARAM", "server"},
		{"OPTION_SERVER_SPEC_PARAM_DESC", "\"username:password@host:port\""},
		{"OPTION_USE_MPX_CACHE_AGENT_PARAM", "[ \"host:port\" | autolocate ]"},
		{"OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC", "Enables checkout from an MPX Cache Agent. Use \"host:port\" for a specific Cache Agent, or \"autolocate\" to automatically find the nearest Cache Agent on the network."},
		{"OPTION_MPX_CACHE_AGENT_THREADS_PARAM", "number"},
		{"OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC", "Number of threads to be used in MPX Cache Agent. The default value is 3."},
		{"OPTION_COMPRESS_PARAM_DESC", "compress data transfer"},
		{"OPTION_VERSION_LABEL_PARAM", "label"},
		{"OPTION_VERSION_LABEL_PARAM_DESC", "Version label"},
		{"OPTION_VERSION_DATE_PARAM", "date"},
		{"OPTION_VERSION_DATE_PARAM_DESC", "As-of version date"},
		{"OPTION_VERSION_NUMBER_PARAM", "number"},
		{"OPTION_VERSION_NUMBER_PARAM_DESC", "Version number"},
		{"OPTION_READ_WRITE_PARAM_DESC", "Set file read-write after operation"},
		{"OPTION_READ_ONLY_PARAM_DESC", "Set file read-only after operation"},
		{"OPTION_EOL_SPECIFIER_PARAM_DESC", "Specify end-of-line conversion to use on text files (on=platform default)"},
		{"OPTION_AUTOEOL_PARAM_DESC", "Perform end-of-line conversion on text files"},
		{"OPTION_ROOT_PATH_PARAM", "directory"},
		{"OPTION_ROOT_PATH_PARAM_DESC", "Override the view's working directory"},
		{"OPTION_MERGE_HOOK_PARAM", "executable"},
		{"OPTION_MERGE_HOOK_PARAM_DESC", "uses specfied merge tool"},
		{"OPTION_SRC_TGT_ENCODING_PARAM", "encoding"},
		{"OPTION_SRC_TGT_ENCODING_PARAM_DESC", "Encoding to use for the source and target files"},
		{"OPTION_COLUMN_MASK_PARAM", "mask"},
		{"OPTION_COLUMN_MASK_PARAM_DESC", "Specify column mask"},
		{"OPTION_RECURSE_PARAM_DESC", "Apply to all sub folders"},
		{"OPTION_FORCECHECKOUT_PARAM_DESC", "Force checkout"},
		{"OPTION_ALWAYS_PROMPT_PARAM_DESC", "always prompt to save merged changes"},
		{"OPTION_MERGE_NEVER_PROMPT_PARAM_DESC", "always save merged changes"},
		{"OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC", "only prompt to save merge results when no merge conflicts"},
		{"OPTION_TIMING_PARAM_DESC", "Time operation"},
		{"OPTION_DELETE_LOCAL_FILE_PARAM_DESC", "Delete working file"},
		{"OPTION_ALL_WHITE_PARAM_DESC", "Ignore all whitespace"},
		{"OPTION_PVCS_WHITE_PARAM_DESC", "Ignore leading and trailing whitespace"},
		{"OPTION_UNIXDIFF_WHITE_PARAM_DESC", "Ignore trailing whitespace, treat all other runs of w.s. as equivalent"},
		{"OPTION_HIDE_LINE_NUMBERS_PARAM_DESC", "Don't show line numbers"},
		{"OPTION_IGNORE_CASE_PARAM_DESC", "Ignore case"},
		{"OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC", "Don't display diff output"},
		{"OPTION_MERGE_DRYRUN_PARAM_DESC", "don't commit merge changes"},
		{"OPTION_MERGE_ON_CHECKOUT_PARAM_DESC", "merge files on checkout"},
		{"OPTION_TAB_CONVERT_PARAM", "number"},
		{"OPTION_TAB_CONVERT_PARAM_DESC", "Specify tabs stops"},
		{"OPTION_CONTEXT_LINES_PARAM", "number"},
		{"OPTION_CONTEXT_LINES_PARAM_DESC", "Specify number of context lines"},
		{"OPTION_DIFF_ERROR_CODE_PARAM_DESC", "Return code: 0=all files identical, 1=error, 2=some files different"},
		{"OPTION_SHORT_LIST_PARAM_DESC", "short listing format"},
		{"OPTION_SHOWSUBFOLDERS_PARAM_DESC", "Include CylaVan child folders in listing"},
		{"OPTION_QUIET_PARAM_DESC", "Suppress progress reporting"},
		{"OPTION_FORCECHECKIN_PARAM_DESC", "Force checkin"},
		{"OPTION_SENDCONTENTS_PARAM_DESC", "Send file contents rather than MD5 checksum"},
		{"OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC", "prompt user to confirm checkin when file status is Merge, Out of Date, or Unknown"},
		{"OPTION_STOP_ON_ERROR_PARAM_DESC", "Halt execution after first error, default is to keep running"},
		{"OPTION_REASON_PARAM", "reason"},
		{"OPTION_REASON_PARAM_DESC", "Reason for checkin"},
		{"OPTION_REASON_FILE_PARAM", "filename"},
		{"OPTION_REASON_FILE_PARAM_DESC", "File containing reason for checkin"},
		{"OPTION_PROJECT_PARAM", "project"},
		{"OPTION_PROJECT_PARAM_DESC", "\"username:password@host:port/project/view/folder/\""},
		{"OPTION_BYPASS_ERRORS_PARAM_DESC", "Bypass error messages"},
		{"OPTION_VERBOSE_PARAM_DESC", "verbose output"},
		{"OPTION_E_PASSWORD_FILE_PARAM", "filename"},
		{"OPTION_E_PASSWORD_FILE_PARAM_DESC", "Encrypted password file"},
		{"OPTION_PASSWORD_PARAM", "password"},
		{"OPTION_PASSWORD_PARAM_DESC", "The password to be stored in an encrypted file"},
		{"OPTION_DESCRIPTION_PARAM", "description"},
		{"OPTION_DESCRIPTION_PARAM_DESC", "Specifies file description"},
		{"OPTION_TIMESTAMP_PARAM_DESC", "Set file time stamp to checkout time"},
		{"OPTION_UNLOCK_PARAM_DESC", "Unlock the file"},
		{"OPTION_BREAKLOCK_PARAM_DESC", "Break lock"},
		{"OPTION_NELLOCK_PARAM_DESC", "Non-exclusively lock the file"},
		{"OPTION_ELOCK_PARAM_DESC", "Lock the file"},
		{"OPTION_NEEDINGCHECKOUT_PARAM_DESC", "All files needing checkout"},
		{"OPTION_NEEDINGCHECKIN_PARAM_DESC", "All files needing checkin"},
		{"OPTION_DONT_UPDATE_STATUS_PARAM_DESC", "Don't update status"},
		{"OPTION_STATUSFILTER_PARAM", "filter"},
		{"OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC", "prompt user to confirm checkout of modified files"},
		{"OPTION_STATUS_FILTER_PARAM_DESC",
				"Status filter: e.g. \"CM\" would apply command only to\n" +
				"                     files with status \"Current\" or \"Modified\".\n" +
				"                     M=Modified, C=Current, O=Out-of-Date, N=Not-in-View,\n" +
				"                     I=Missing, G=Merge, U=Unknown"
		},

		{"OPTION_APPLY_LABEL_PARAM", "label"},
		{"OPTION_APPLY_LABEL_PARAM_DESC", "label to apply"},
		{"OPTION_DONTMOVELABELS_PARAM_DESC", "Don't move labels if already attached"},
		{"OPTION_NEWLABEL_PARAM", "label"},
		{"OPTION_NEWLABEL_PARAM_DESC", "New label name"},
		{"OPTION_LABEL_DESCRIPTION_PARAM", "description"},
		{"OPTION_LABEL_DESCRIPTION_PARAM_DESC", "Label description"},
		{"OPTION_VIEW_BRANCHALL_PARAM_DESC", "Permit items to branch.  All items initially branched."},
		{"OPTION_VIEW_BRANCHNONE_PARAM_DESC", "Permit items to branch.  No items initially branched."},
		{"OPTION_LABEL_PROMOTION_PARAM", "promotion"},
		{"OPTION_LABEL_PROMOTION_PARAM_DESC", "Promotion state"},
		{"OPTION_LABEL_DATE_PARAM", "date"},
		{"OPTION_LABEL_DATE_PARAM_DESC", "As-of label date"},
		{"OPTION_LABEL_FROZEN_PARAM_DESC", "frozen"},
		{"OPTION_LABEL_REVISION_PARAM_DESC", "Use as revision label"},
		{"OPTION_LABEL_WORKFLOW_PARAM_DESC", "Use as build label"},

		{"OPTION_PROJECT_NAME_PARAM", "projectname"},
		{"OPTION_PROJECT_NAME_PARAM_DESC", "Specifies the name for the project"},
		{"OPTION_PROJECT_ROOT_PARAM", "path"},
		{"OPTION_PROJECT_ROOT_PARAM_DESC", "Specifies root working directory for the project"},
		{"OPTION_PROJECT_DESCRIPTION_PARAM", "description"},
		{"OPTION_PROJECT_DESCRIPTION_PARAM_DESC", "Project description"},

		{"OPTION_SERVER_MODE_PARAM_DESC", "Set server mode to lock, lock exclusively, or unlock"},

		{"OPTION_PROJECT_KEYWORD_PARAM", "filemask"},
		{"OPTION_PROJECT_KEYWORD_PARAM_DESC", "Set keyword expansion on the specified file extensions"},
		{"OPTION_PROJECT_KWFILE_PARAM", "filename"},
		{"OPTION_PROJECT_KWFILE_PARAM_DESC", "Specifies the filename containing the file extensions to be used for keyword expansion"},
	
		{"OPTION_PROCESS_MARK_PARAM_DESC", "mark a CR fixed, Task finished, or Requirement complete"},
		{"OPTION_PROCESS_CR_PARAM", "path"},
		{"OPTION_PROCESS_CR_PARAM_DESC", "full path to the CR number to be used as a process item"},
		{"OPTION_PROCESS_TASK_PARAM", "path"},
		{"OPTION_PROCESS_TASK_PARAM_DESC", "full path to the Task number to be used as a process item"},
		{"OPTION_PROCESS_REQ_PARAM", "path"},
		{"OPTION_PROCESS_REQ_PARAM_DESC", "full path to the Requirement number to be used as a process item"},
		{"OPTION_PROCESS_ACTIVE_PARAM_DESC", "the active process item"},

		{"OPTION_PERSONAL_CENTRAL_PARAM_DESC", "Use central repository for status"},
		{"OPTION_PERSONAL_PERFOLDER_PARAM_DESC", "Store status on a per folder basis"},
		{"OPTION_PERSONAL_REPOSITORY_PARAM", "path"},
		{"OPTION_PERSONAL_REPOSITORY_PARAM_DESC", "Path to use for the central repository"},
		{"OPTION_PERSONAL_LIST_PARAM_DESC", "List personal options and their current set values"},
		
		{"OPTION_FOLDER_NAME_PARAM", "foldername"},
		{"OPTION_FOLDER_NAME_PARAM_DESC", "Specifies the name of the folder"},
		{"OPTION_FOLDER_PATH_PARAM", "directory"},
		{"OPTION_FOLDER_PATH_PARAM_DESC", "Override the specified folder's working directory"},
		{"OPTION_FOLDER_DESCRIPTION_PARAM", "description"},
		{"OPTION_FOLDER_DESCRIPTION_PARAM_DESC", "Folder description"},
		{"OPTION_FOLDER_EXCLUDE_PARAM_DESC", "Use inherited and local exclude lists, local exclude lists only, or no exclude lists"},
		{"OPTION_FOLDER_EXCLUDEFILE_PARAM", "filename"},
		{"OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC", "Specifies the filename containing the the exclude list"},
		{"OPTION_FOLDER_EXCLUDELIST_PARAM", "filemask"},
		{"OPTION_FOLDER_EXCLUDELIST_PARAM_DESC", "Specifies the local exclude list"},
		{"OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC", "treat folder names as case-sensitive"},

		{"OPTION_VIEW_NAME_PARAM", "viewname"},
		{"OPTION_VIEW_NAME_PARAM_DESC", "Specifies the name for the view"},
		{"OPTION_VIEW_ROOT_PARAM", "path"},
		{"OPTION_VIEW_ROOT_PARAM_DESC", "Specifies root working directory for the view"},
		{"OPTION_VIEW_DESCRIPTION_PARAM", "description"},
		{"OPTION_VIEW_DESCRIPTION_PARAM_DESC", "View description"},
		{"OPTION_VIEW_DERIVE_PARAM_DESC", "Derive view from parent view"},
		{"OPTION_VIEWLABEL_PARAM", "label"},
		{"OPTION_VIEWLABEL_PARAM_DESC", "Specifies view configuration label"},
		{"OPTION_VIEWDATE_PARAM", "date"},
		{"OPTION_VIEWDATE_PARAM_DESC", "Specifies view configuration date"},
		{"OPTION_VIEW_PROMOTIONSTATE_PARAM", "promotion state"},
		{"OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC", "Specifies view configuration promotion state"},
		{"OPTION_VIEW_READONLY_PARAM_DESC", "Read-Only View"},

		{"OPTION_USAGE_FMT", "{0}{1} : {2}"},
		{"OPTION_USAGE_ARG_FMT", "{0}{1} {2} : {3}"},


		//---------------------------------------------------------------
		//
		// COMMANDS
		// add
		//---------------------------------------------------------------
		{"ADD_VIEW_DESCRIPTION", "add view command"},
		{"ADD_VIEW_ADDED_VIEW_MSG", "Added View : {0}"},
		{"ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG", "Label: {0} not found"},
		{"ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG", "PromotionState: {0} not found"},
		{"ADD_FOLDER_DESCRIPTION", "add folder command"},
		{"ADD_PROJECT_DESCRIPTION", "add project command"},
		{"PROJECT_ADDED_MSG", "{0}: added"},
		{"FOLDER_ADDED_MSG", "{0}: added"},


		//---------------------------------------------------------------
		// COMMANDS
		// apply/create labels
		//---------------------------------------------------------------
		{"APPLY_LABELS_LABELED_MSG", "{0}: labeled"},
		{"APPLY_LABELS_SKIPPED_MSG", "{0}: skipped"},
		{"APPLY_LABELS_DESCRIPTION", "apply labels command"},
		{"APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG", "Label not found: {0}"},
		{"APPLY_LABELS_LABEL_MISSING_ERROR_MSG", "Label not found: \"{0}\""},

		{"CREATE_LABEL_DESCRIPTION", "create new label"},
		{"CREATE_LABEL_CREATED_MSG", "Created new label: {0}"},
		{"CREATE_LABEL_AS_OF_DATE_MSG", "As-of date: {0}"},
		{"CREATE_LABEL_DESCRIPTION_MSG", "Description: {0}"},
		{"CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG","Promotion State: {0} not found."},
		{"CREATE_LABEL_LABEL_MISSING_ERROR_MSG","Label: {0} not found in this view"},
		{"CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG","Promotion state found, but no label associated with it"},
		{"CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG","Source Label: {0} is not a view label"},
		{"CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG","Source Label: {0} is not a revision label"},
		{"CREATE_LABEL_CURRENT_SERVER_TIME","(current server time)"},


		//---------------------------------------------------------------
		// COMMANDS
		// add_files/remove files/set description
		//---------------------------------------------------------------
		{"ADD_FILE_COMMENT", "initial revision"},
		{"ADD_FILE_DESCRIPTION", "add file command"},
		{"ADD_FILE_FILE_ADDED_MSG", "{0}: added"},
		{"ADD_FILE_READ_ONLY_SET_MSG", " (file set to read-only)"},
		{"ADD_FILE_READ_WRITE_SET_MSG", " (file set to read-write)"},
		{"ADD_FILE_FILE_IN_PROJECT_ERROR_MSG", "{0}: not added, file already in project"},
		{"ADD_FILE_LABEL_MISSING_ERROR_MSG", "Label not found: \"{0}\""},
		{"ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG", "folder: {0} not found in view: {1}"},

		{"REMOVE_FILES_DESCRIPTION", "remove files"},
		{"REMOVE_FILES_REMOVED_MSG", "{0}: removed"},

		{"SET_DESCRIPTION_DESCRIPTION", "set file description"},
		{"SET_DESCRIPTION_SET_MSG", "{0}: description set"},

		{"STORE_PASSWORD_DESCRIPTION", "store password in an encrypted file command"},
		{"MAKE_DIRS_DESCRIPTION", "create working directories command"},
		{"MAKE_DIRS_FOLDER_CREATED_MSG", "Folder: {0}, created directory: {1}"},
		{"MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG", "Unable to create directory, a file exists with the same name: {0}"},
		{"MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG", "Unable to create directory: {0}"},


		//---------------------------------------------------------------
		// COMMANDS
		// checkin/checkout/lock/delete/diff/unlock/history/list
		//---------------------------------------------------------------
		{"LIST_DESCRIPTION", "list files command"},
		{"FOLDER_SKIPPED_MSG", "{0}: skipped"},
		{"FOLDER_INFORMATION_MSG", "Folder: {0}  (working dir: {1})"},

		{"LOCK_DESCRIPTION", "lock, unlock file command"},
		{"LOCK_NON_EXCLUSIVE_MSG", "non-exclusively locked"},
		{"LOCK_LOCKED_MSG", "locked"},
		{"LOCK_UNLOCKED_MSG", "unlocked"},
		{"LOCK_LOCK_UNCHANGED_MSG", "lock unchanged"},
		{"LOCK_READ_ONLY_SET_MSG", " (file set to read-only)"},
		{"LOCK_READ_WRITE_SET_MSG", " (file set to read-write)"},
		{"LOCK_INVALID_LOCK_STATUS_ERROR_MSG", "invalid lock Status: {0}"},
		{"LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG", "{0}: file not in project"},
		{"LOCK_NOT_UNLOCKED_ERROR_MSG", "not unlocked, still locked by: {0}"},
		{"LOCK_COMMAND_MSG", "{0}: {1}{2}"},


		{"DELETE_LOCAL_FILES_DESCRIPTION", "delete local files"},
		{"DELETE_LOCAL_FILES_DELETED_MSG", "{0}: deleted"},
		{"DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG", "{0}: unable to delete"},

		{"DIFF_DESCRIPTION", "diff files command"},
		{"DIFF_BINARY_FILES_IDENTICAL_MSG", "Binary files are identical"},
		{"DIFF_BINARY_FILES_DIFFER_MSG", "Binary files differ: char {0}"},
		{"DIFF_REVISIONS_ARE_IDENTICAL_MSG", "Revisions are identical"},
		{"DIFF_LABEL_MISSING_ERROR_MSG", "Label not found: \"{0}\""},
		{"DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG", "At most only two of the following options are allowed: {0}{1} {2}{3} {4}{5}"},
		{"DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG", "label: {0} is not associated with any revision of the file: {1}"},
		{"DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG", "no revision of file: {0} exists as of: {1}"},
		{"DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG", "Revision: {0} of file: {1} does not exist"},
		{"DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG", "unable to create temp file for: {0}"},
		{"DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG", "The encoding: {0} is not supported on your platform"},
		{"DIFF_TARGET_DISPLAY", "{0} (on disk)"},
		{"DIFF_DISPLAY", "{0} Revision: {1} Date: {2}"},

		{"HISTORY_DESCRIPTION", "files history command"},
		{"HISTORY_DESCRIPTION_MSG", "Description: {0}"},
		{"HISTORY_REVISION_INFO_MSG", "Revision: {0} View: {1} Branch Revision: {2}"},
		{"HISTORY_AUTHOR_INFO_MSG", "Author: {0} Date: {1}"},
		{"HISTORY_HISTORY_FOR_MSG", "History for: {0}"},
		{"HISTORY_UNKNOWN", "UNKNOWN"},
		{"HISTORY_STATUS_MSG", "Status: {0}"},
		{"HISTORY_LOCKED_BY_MSG", "Locked by: {0}"},

		{"CHECK_IN_DESCRIPTION", "check in file command"},
		{"CHECK_IN_SKIPPED", "skipped"},
		{"CHECK_IN_CHECKED_IN", "checked in"},
		{"CHECK_IN_UNKNOWN", "UNKNOWN"},
		{"CHECK_IN_COMMAND_MSG", "{0}: {1}"},
		{"CHECK_IN_FILE_NOT_FOUND_ERROR_MSG", "file not found: {0}"},
		{"CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG", "File locked by another user: {0}"},
		{"CHECK_IN_REASON_FILE_MISSING_ERROR_MSG", "Reason file does not exist: {0}"},
		{"CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG", "Reason file is a directory: {0}"},
		{"CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG", "Reason file not readable: {0}"},
		{"CHECK_IN_READ_WRITE_SET_MSG", " (file set to read-write)"},
		{"CHECK_IN_READ_ONLY_SET_MSG", " (file set to read-only)"},
		{"CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG", "folder: {0} not found in view: {1}"},
		{"CHECK_IN_LABEL_MISSING_ERROR_MSG", "Label not found: \"{0}\""},
		{"CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG", "file status is Out of Date, will not check in: use -{0} option (force checkin)"},
		{"CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG", "file status is Merge, will not check in: use -{0} option (force checkin)"},
		{"CHECK_IN_STATUS_PROMPT_MSG", "{0} has status: {1}, checkin anyway?"},
		{"CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG", "status is Unknown, will not check in: use -{0} option (force checkin)"},

		{"CHECK_OUT_DESCRIPTION", "check out file command"},
		{"CHECK_OUT_CHECKED_OUT_MSG", "{0}: checked out"},
		{"CHECK_OUT_CHECKED_OUT_MERGE_MSG", "{0}: checked out with{1}"},
		{"CHECK_OUT_HAS_MERGE_CONFLICTS", " has merge conflicts"},
		{"CHECK_OUT_HAS_NO_MERGE_CONFLICTS", " has no merge conflicts"},
		{"CHECK_OUT_COMMON_TITLE", "{0} (version {1})"},
		{"CHECK_OUT_LOCAL_TITLE", "{0} (local)"},
		{"CHECK_OUT_ERROR_PERFORMING_MERGE_MSG", "error performing merge: {0}"},
		{"CHECK_OUT_FAILED_CONFIRM_MSG", "{0}: {1}"},
		{"CHECK_OUT_FILE_STATUS_IS_MERGE_MSG", "file status is Merge, will not check out. Use -{0} option to force checkout or -{1} option to merge changes."},
		{"CHECK_OUT_LABEL_MISSING_ERROR_MSG", "Label not found: \"{0}\""},
		{"CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG", "label: {0} is not associated with any revision of the file: {1}"},
		{"CHECK_OUT_MERGE_CONFLICTS_RESULT", " merge conflicts"},
		{"CHECK_OUT_NO_MERGE_CONFLICTS_RESULT", " no merge conflicts."},
		{"CHECK_OUT_MERGE_HAS_CONFLICTS", "Merge has conflicts."},
		{"CHECK_OUT_NO_MERGE_CONFLICTS", "No merge conflicts."},
		{"CHECK_OUT_CALL_INTERRUPTED_MSG", "call to {0} was interrupted"},
		{"CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG", "no revision of file: {0} exists as of: {1}"},
		{"CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG", "{0}: not checked out. {1}"},
		{"CHECK_OUT_NOT_IN_VIEW_ERROR_MSG", "{0}: file not in view"},
		{"CHECK_OUT_PROMPT_SAVE_CHANGES_MSG", "{0}{1}, save changes locally?"},
		{"CHECK_OUT_ERROR_CALLING_ERROR_MSG", "Error calling {0}: {1}"},
		{"CHECK_OUT_PARAMETER_HELP_MSG", "The following options may only be used with the: {0}{1} option:"},
		{"CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG", "file status is Unknown, will not check out. Use -{0} option to force checkout."},
		{"CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG", "file status is Modified, will not check out. Use -{0} option to force checkout."},
		{"CHECK_OUT_STATUS_PROMPT_MSG", "{0} has status: {1}, checkout anyway?"},
		{"CHECK_OUT_SKIPPED_MSG", "{0}: skipped"},
		{"CHECK_OUT_INVALID_SPEC_ERROR_MSG", "Invalid command line specification:"},
		{"CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG", "Revision: {0} of file: {1} does not exist"},
		{"CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG", "unexpected source spec: {0}"},
		{"CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG", "unable to create temp file for: {0}"},
		{"CHECK_OUT_READ_WRITE_SET_MSG", " (file set to read-write)"},
		{"CHECK_OUT_READ_ONLY_SET_MSG", " (file set to read-only)"},

		{"UPDATE_STATUS_DESCRIPTION", "update file status"},
		{"UPDATE_STATUS_UPDATED_MESSAGE", "{0}: status is {1} (was {2})"},


		//---------------------------------------------------------------
		// COMMANDS
		//  list_labels
		//---------------------------------------------------------------
		{"NOT_IMPLEMENTED",  "(not implemented yet)"},

		//---------------------------------------------------------------
		// COMMANDS
		// Time Option
		//---------------------------------------------------------------
		{"TIME_OPTION_VALID_DATE_TIME_MSG",  "Valid Date and Time Formats:"},


		//---------------------------------------------------------------
		// COMMANDS
		// clientstatus
		//---------------------------------------------------------------
		{"CLIENT_STATUS_DESCRIPTION",  "move file status to the client"},
		{"CLIENT_STATUS_STATUS_STORED"," (status stored)"},
		{"CLIENT_STATUS_NO_STATUS_FOUND"," (no status found)"},
		{"CLIENT_STATUS_COMMAND_MSG", "{0}{1}"},

		//---------------------------------------------------
		//  Usage
		//---------------------------------------------------

		{"USAGE_VERSION_INFO_MSG", " Usage for CylaVan {0} Command Line Interface"},
		{"USAGE_HELP_MSG", "  {0} -? - Show this usage message"},
		{"USAGE_CMD_HELP_MSG", "  {0} {1} -? - Show usage for {2}"},
		{"PERSONAL_OPTIONS_DESCRIPTION", "set personal options command"},
		{"PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG", "Status method set: Central Repository"},
		{"PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG", "Status method set: Per Folder"},
		{"PERSONAL_OPTIONS_REPOSITORY_SET_MSG", "Central repository set: {0}"},
		{"PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG", "No options specified"},
		{"PERSONAL_OPTIONS_STATUS_METHOD_MSG", "Status method: {0}"},
		{"PERSONAL_OPTIONS_CENTRAL_REPOSITORY","Central Repository"},
		{"PERSONAL_OPTIONS_PER_FOLDER","Per Folder"},
		{"PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG", "Central repository: {0}"},

		{"PROCESS_ITEM_CHANGE_REQUEST_DISPLAY","Change Request"},
		{"PROCESS_ITEM_REQUIREMENT_DISPLAY","Requirement"},
		{"PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY", "Change Request {0}"},
		{"PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY", "Requirement {0}"},
		{"PROCESS_ITEM_TASK_ITEM_DISPLAY", "Task {0}"},
		{"PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG","The process item: CR is not in the right state.   Check the project properties for valid states"},
		{"PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG","The process item: Task is not in the right state.  Check the project properties for valid states"},
		{"PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG","The process item: Requirement is not in the right state.  Check the project properties for valid states"},
		{"PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG","The process item is currently locked by another user"},
		{"FILE_COMMAND_ACTIVE_PROCESS_NOT_SET","The active process item has not been set"},
		{"FILE_COMMAND_BAD_PROCESS_ITEM_STATE","The process item cannot be used.  Check to make sure the process item is a valid type and is in the right state according to the properties set for the project"},
		{"FILE_COMMAND_BAD_PROCESS_ITEM_ERROR_MSG", "Bad process item ID value"},
		{"FILE_COMMAND_PROCESS_ITEM_NOT_FOUND_ERROR_MSG", "The process item specified could not be found"},
		{"FILE_COMMAND_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG", "A process item must be specified for this project"},
		{"FILE_COMMAND_PROCESS_ITEM_FOLDER_NOT_FOUND", "The folder for the process item could not be found: {0}"},
		{"FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND", "The view for the process item could not be found: {0}"},
		{"FILE_COMMAND_PROCESS_ITEM_LINKED_MSG", "{0}: linked to {1}"},
		{"FILE_COMMAND_PROCESS_ITEM_UPDATED", "{0}: updated"},
		{"PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG", "Invalid process item type: {0}"},
		{"PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG", "Not a valid Process Item type: {0}"},

		//------------------------------
		// UTILS
		//------------------------------
		{"UTILS_PW_TOO_LONG_ERROR_MSG", "Password too long: {0} UTF-8 bytes"},
		{"STCMD_UNCAUGHT_ERROR_MSG", "Error:{0}"},

		//------------------------------
		// Connection
		//------------------------------
		{"UNABLE_TO_CONNECT_ERROR_MSG", "Unable to connect to server: {0} on port: {1}"},
		
		//------------------------------
		// Serv Mod
		//------------------------------
		{"SERVER_MODE_DESCRIPTION", "set server mode to lock/lock exlusively/unlock"},
		{"SERVER_MODE_UNLOCKED_MSG", "Server mode is now: unlocked"},
		{"SERVER_MODE_LOCKED_MSG", "Server mode is now: locked"},
		{"SERVER_MODE_EXLOCKED_MSG", "Server mode is now: locked exclusively"},

	};
}
