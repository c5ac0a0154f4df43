/*
 * Holds only static final String constants, and each value repeats its own field name character
 * for character. There is no state, no computation and no required call order. Because every
 * initializer is a literal, each field is a compile-time constant, and the compiler copies its
 * text into any class that reads it. The fields fall into blocks, marked by comments and shared
 * name prefixes: option parse errors, usage parse errors, COMMON_COMMAND_ entries, per-command
 * entries, OPTION_ parameter entries, and a closing PROCESS_ITEM_ block.
 */
package com.caltalix.cylavan.commandline;

// Package-level constants are for internal use by the command-line interface classes.
// DO NOT MODIFY THESE VALUES!
class ResIDs
{
    /**
     * The value equals the field name, so a string seen at runtime, such as
     * "STCMD_UNCAUGHT_ERROR_MSG", leads straight back to the field that produced it. Java forbids
     * two fields with the same name in one class, and every value here equals its name, so no two
     * constants in this class hold equal strings.
     */
    public static final String STCMD_UNCAUGHT_ERROR_MSG      = "STCMD_UNCAUGHT_ERROR_MSG";
    /**
     * Being static, final and initialized from a literal makes this a compile-time constant, which
     * the compiler inlines into each class that reads it. If the literal changed from
     * "COMMAND_LINE_SPEC_FILES" to another text and only this class were rebuilt, previously
     * compiled readers would still carry the old text. Every class that uses a changed constant
     * must be recompiled.
     */
    public static final String COMMAND_LINE_SPEC_FILES       = "COMMAND_LINE_SPEC_FILES";
    /**
     * The class is package-private, so only classes in com.caltalix.cylavan.commandline can name
     * these fields. Code in any other package cannot refer to them and would have to carry the
     * literal itself.
     */
    public static final String COMMON_COMMAND_VIEW_DISPLAY   = "COMMON_COMMAND_VIEW_DISPLAY";

    // OPTION parse command line errors (as opposed to USAGE parse errors below)
    public static final String COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG        = "COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG";
    /**
     * Every entry in this block starts with COMMAND_LINE_SPEC_ and ends with _ERROR_MSG, and so
     * does every entry in the usage block below. Only the comment headings separate the two
     * groups. Code that must tell an option error from a usage error has to list the IDs itself,
     * because neither the prefix nor the suffix shows the difference.
     */
    public static final String COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG          = "COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG";
    public static final String COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG       = "COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG";
    public static final String COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG       = "COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG";
    public static final String COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG       = "COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG";
    /**
     * This value and COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG in the usage block differ
     * only in the middle word. A single mistyped word swaps one for the other without any compile
     * error, because both fields exist.
     */
    public static final String COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG = "COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG";
    public static final String COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG  = "COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG";

    // USAGE parse errors
    public static final String COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG      = "COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG";
    /**
     * Within the usage block, a one-word difference separates this value from the "MUST_BE_USED"
     * entry above it. The strings are otherwise parallel, so a wrong pick still compiles.
     */
    public static final String COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG  = "COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG";
    public static final String COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG      = "COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG";

    /**
     * Stands alone under no heading, and it is the only constant here that starts with TIME_.
     * Searching for a TIME_OPTION_ block finds this single field.
     */
    public static final String TIME_OPTION_VALID_DATE_TIME_MSG = "TIME_OPTION_VALID_DATE_TIME_MSG";

    /**
     * This block of COMMON_COMMAND_ entries runs in alphabetical order down to
     * COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG. Keeping a new entry in that order keeps it easy to
     * find. Other COMMON_COMMAND_ fields sit outside this block: the documented VIEW_DISPLAY entry
     * above, and a second run further down that is not sorted.
     */
    public static final String COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG = "COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG";
    public static final String COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG = "COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG";
    public static final String COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG = "COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG";
    public static final String COMMON_COMMAND_ENTER_USERNAME_MSG = "COMMON_COMMAND_ENTER_USERNAME_MSG";
    public static final String COMMON_COMMAND_ERROR_OCCURRED_MSG = "COMMON_COMMAND_ERROR_OCCURRED_MSG";
    public static final String COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG = "COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG";
    public static final String COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG = "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG";
    public static final String COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG = "COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG";
    public static final String COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG = "COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG";
    public static final String COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG = "COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG";
    public static final String COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG = "COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG";
    public static final String COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG = "COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG";
    /**
     * This name and the next differ only by the word NAME, so each value is a separate string.
     * Choosing the wrong one still compiles and yields the other text.
     */
    public static final String COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG       = "COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG";
    public static final String COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG       = "COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG";
    /**
     * Ends in _DISPLAY rather than _MSG or _ERROR_MSG. Other _DISPLAY entries appear in this block
     * (SUBFOLDER_DISPLAY) and in the diff and process item blocks. A search keyed on the _MSG
     * suffix alone skips them.
     */
    public static final String COMMON_COMMAND_PASSWORD_DISPLAY = "COMMON_COMMAND_PASSWORD_DISPLAY";
    public static final String COMMON_COMMAND_PASSWORD_REQUIRED_MSG = "COMMON_COMMAND_PASSWORD_REQUIRED_MSG";
    public static final String COMMON_COMMAND_POSSIBLE_VIEWS_MSG = "COMMON_COMMAND_POSSIBLE_VIEWS_MSG";
    /**
     * Here the padding before the equals sign differs from nearby lines. Alignment is whitespace
     * only and has no effect on the value.
     */
    public static final String COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG             = "COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG";
    public static final String COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG = "COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG";
    public static final String COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG = "COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG";
    public static final String COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG = "COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG";
    public static final String COMMON_COMMAND_SUBFOLDER_DISPLAY = "COMMON_COMMAND_SUBFOLDER_DISPLAY";
    public static final String COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG     = "COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG";
    public static final String COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG = "COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG";
    /**
     * Last entry of the sorted COMMON_COMMAND_ run. The next COMMON_COMMAND_ fields appear only
     * after NOT_IMPLEMENTED.
     */
    public static final String COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG        = "COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG";

    // Specific command resources
    public static final String ADD_FILE_COMMENT                                  = "ADD_FILE_COMMENT";
    public static final String ADD_FILE_DESCRIPTION                              = "ADD_FILE_DESCRIPTION";
    public static final String ADD_FILE_FILE_ADDED_MSG                         = "ADD_FILE_FILE_ADDED_MSG";
    public static final String ADD_FILE_FILE_IN_PROJECT_ERROR_MSG      = "ADD_FILE_FILE_IN_PROJECT_ERROR_MSG";
    public static final String ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG        = "ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG";
    public static final String ADD_FILE_LABEL_MISSING_ERROR_MSG                = "ADD_FILE_LABEL_MISSING_ERROR_MSG";
    public static final String ADD_FILE_READ_ONLY_SET_MSG                        = "ADD_FILE_READ_ONLY_SET_MSG";
    public static final String ADD_FILE_READ_WRITE_SET_MSG                        = "ADD_FILE_READ_WRITE_SET_MSG";
    /**
     * Sits in the ADD_FILE_ group but has no ADD_FILE_ prefix. A search for ADD_FILE_ entries does
     * not find it.
     */
    public static final String FILE_DESCRIPTION_TOO_LONG_ERROR_MSG     = "FILE_DESCRIPTION_TOO_LONG_ERROR_MSG";
    
    public static final String ADD_FOLDER_DESCRIPTION                            = "ADD_FOLDER_DESCRIPTION";
    /**
     * Follows ADD_FOLDER_DESCRIPTION but has no ADD_FOLDER_ prefix. PROJECT_ADDED_MSG below
     * follows the same pattern after ADD_PROJECT_DESCRIPTION.
     */
    public static final String FOLDER_ADDED_MSG                                    = "FOLDER_ADDED_MSG";

    public static final String ADD_PROJECT_DESCRIPTION                           = "ADD_PROJECT_DESCRIPTION";
    /**
     * Has no ADD_PROJECT_ prefix. Its value is "PROJECT_ADDED_MSG", which is what a search must
     * use.
     */
    public static final String PROJECT_ADDED_MSG                                = "PROJECT_ADDED_MSG";

    public static final String ADD_VIEW_DESCRIPTION                              = "ADD_VIEW_DESCRIPTION";
    public static final String ADD_VIEW_ADDED_VIEW_MSG                         = "ADD_VIEW_ADDED_VIEW_MSG";
    /**
     * The next line repeats the ADD_VIEW_ prefix with a PROMOTION_STATE_NOT_FOUND suffix.
     * COMMON_COMMAND_ has an entry with the same suffix and another with LABEL_NOT_FOUND, so the
     * ADD_VIEW_ and COMMON_COMMAND_ variants are distinct strings that are easy to swap.
     */
    public static final String ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG     = "ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG";
    public static final String ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG = "ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG";

    public static final String APPLY_LABELS_DESCRIPTION                     = "APPLY_LABELS_DESCRIPTION";
    public static final String APPLY_LABELS_LABEL_MISSING_ERROR_MSG      = "APPLY_LABELS_LABEL_MISSING_ERROR_MSG";
    public static final String APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG    = "APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG";
    /**
     * Paired with APPLY_LABELS_SKIPPED_MSG on the next line. Both carry the APPLY_LABELS_ prefix
     * and differ only in the verb.
     */
    public static final String APPLY_LABELS_LABELED_MSG                  = "APPLY_LABELS_LABELED_MSG";
    public static final String APPLY_LABELS_SKIPPED_MSG                  = "APPLY_LABELS_SKIPPED_MSG";

    /**
     * Stands alone between the APPLY_LABELS_ and CHECK_IN_ blocks. It shares no prefix with the
     * EXCLUDE_FILE_ trio further down, which starts with EXCLUDE_ rather than BAD_EXCLUDE_.
     */
    public static final String BAD_EXCLUDE_FLAG_ERROR_MSG                = "BAD_EXCLUDE_FLAG_ERROR_MSG";

    public static final String CHECK_IN_DESCRIPTION                           = "CHECK_IN_DESCRIPTION";
    public static final String CHECK_IN_COMMAND_MSG                          = "CHECK_IN_COMMAND_MSG";
    /**
     * The CHECK_IN_ block is not in alphabetical order, so a new entry can go anywhere in it.
     * Search for it by name rather than by position.
     */
    public static final String CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG          = "CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG";
    public static final String CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG                      = "CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG";
    public static final String CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG = "CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG";
    public static final String CHECK_IN_FILE_NOT_FOUND_ERROR_MSG                     = "CHECK_IN_FILE_NOT_FOUND_ERROR_MSG";
    public static final String CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG               = "CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG";
    public static final String CHECK_IN_LABEL_MISSING_ERROR_MSG                    = "CHECK_IN_LABEL_MISSING_ERROR_MSG";
    public static final String CHECK_IN_READ_ONLY_SET_MSG                            = "CHECK_IN_READ_ONLY_SET_MSG";
    public static final String CHECK_IN_READ_WRITE_SET_MSG                            = "CHECK_IN_READ_WRITE_SET_MSG";
    /**
     * Starts a trio of REASON_FILE checks: IS_DIR, MISSING, UNREADABLE. The EXCLUDE_FILE_ and
     * KEYWORD_FILE_ trios use IS_DIRECTORY, MISSING and NOT_READABLE instead, so the same three
     * cases are spelled differently in each trio.
     */
    public static final String CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG      = "CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG";
    public static final String CHECK_IN_REASON_FILE_MISSING_ERROR_MSG       = "CHECK_IN_REASON_FILE_MISSING_ERROR_MSG";
    public static final String CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG = "CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG";
    /**
     * This entry and the two after it have no _MSG suffix. A search that expects every CHECK_IN_
     * string to end in _MSG misses CHECK_IN_CHECKED_IN, CHECK_IN_SKIPPED and CHECK_IN_UNKNOWN.
     */
    public static final String CHECK_IN_CHECKED_IN                                = "CHECK_IN_CHECKED_IN";
    public static final String CHECK_IN_SKIPPED                                    = "CHECK_IN_SKIPPED";
    public static final String CHECK_IN_UNKNOWN                                    = "CHECK_IN_UNKNOWN";
    /**
     * Shares STATUS_IS_UNKNOWN with CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG in the next block. The
     * CHECK_IN_ form lacks FILE_ and ends in _ERROR_MSG, so the two values differ in three places.
     */
    public static final String CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG          = "CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG";
    public static final String CHECK_IN_STATUS_PROMPT_MSG                         = "CHECK_IN_STATUS_PROMPT_MSG";

    /**
     * Two title entries open the CHECK_OUT_ block, COMMON_TITLE and LOCAL_TITLE. They are the only
     * _TITLE strings in the class.
     */
    public static final String CHECK_OUT_COMMON_TITLE                             = "CHECK_OUT_COMMON_TITLE";
    public static final String CHECK_OUT_LOCAL_TITLE                               = "CHECK_OUT_LOCAL_TITLE";
    public static final String CHECK_OUT_DESCRIPTION                               = "CHECK_OUT_DESCRIPTION";
    public static final String CHECK_OUT_SKIPPED_MSG                                     = "CHECK_OUT_SKIPPED_MSG";
    public static final String CHECK_OUT_PARAMETER_HELP_MSG                     = "CHECK_OUT_PARAMETER_HELP_MSG";
    /**
     * These FILE_STATUS_IS_ entries end in _MSG, while the matching CHECK_IN_ entries end in
     * _ERROR_MSG. Code shared between the two commands cannot build one name from the other by
     * swapping the prefix.
     */
    public static final String CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG          = "CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG";
    public static final String CHECK_OUT_FILE_STATUS_IS_MERGE_MSG                      = "CHECK_OUT_FILE_STATUS_IS_MERGE_MSG";
    public static final String CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG                  = "CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG";
    public static final String CHECK_OUT_STATUS_PROMPT_MSG                             = "CHECK_OUT_STATUS_PROMPT_MSG";
    public static final String CHECK_OUT_PROMPT_SAVE_CHANGES_MSG            = "CHECK_OUT_PROMPT_SAVE_CHANGES_MSG";
    public static final String CHECK_OUT_INVALID_SPEC_ERROR_MSG                      = "CHECK_OUT_INVALID_SPEC_ERROR_MSG";
    public static final String CHECK_OUT_LABEL_MISSING_ERROR_MSG                    = "CHECK_OUT_LABEL_MISSING_ERROR_MSG";
    /**
     * Close to DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG in the DIFF_ block. This value adds
     * OF_FILE_, and the two are separate strings.
     */
    public static final String CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG = "CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG";
    public static final String CHECK_OUT_READ_ONLY_SET_MSG                            = "CHECK_OUT_READ_ONLY_SET_MSG";
    public static final String CHECK_OUT_READ_WRITE_SET_MSG                            = "CHECK_OUT_READ_WRITE_SET_MSG";
    public static final String CHECK_OUT_ERROR_PERFORMING_MERGE_MSG              = "CHECK_OUT_ERROR_PERFORMING_MERGE_MSG";
    public static final String CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG       = "CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG";
    /**
     * CHECK_OUT_HAS_MERGE_CONFLICTS and CHECK_OUT_MERGE_HAS_CONFLICTS (two lines down) differ only
     * in word order. CHECK_OUT_HAS_NO_MERGE_CONFLICTS and CHECK_OUT_NO_MERGE_CONFLICTS differ only
     * by HAS_. Each spelling is its own constant, so a swapped word still compiles and selects a
     * different string.
     */
    public static final String CHECK_OUT_HAS_MERGE_CONFLICTS                      = "CHECK_OUT_HAS_MERGE_CONFLICTS";
    public static final String CHECK_OUT_HAS_NO_MERGE_CONFLICTS              = "CHECK_OUT_HAS_NO_MERGE_CONFLICTS";
    public static final String CHECK_OUT_MERGE_HAS_CONFLICTS                      = "CHECK_OUT_MERGE_HAS_CONFLICTS";
    public static final String CHECK_OUT_NO_MERGE_CONFLICTS                      = "CHECK_OUT_NO_MERGE_CONFLICTS";
    public static final String CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG                      = "CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG";
    public static final String CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG                      = "CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG";
    public static final String CHECK_OUT_FAILED_CONFIRM_MSG                      = "CHECK_OUT_FAILED_CONFIRM_MSG";
    /**
     * Pairs by name with CHECK_OUT_NO_MERGE_CONFLICTS_RESULT a few lines down. Both differ from
     * the conflict entries above only by the _RESULT suffix.
     */
    public static final String CHECK_OUT_MERGE_CONFLICTS_RESULT                     = "CHECK_OUT_MERGE_CONFLICTS_RESULT";
    public static final String CHECK_OUT_ERROR_CALLING_ERROR_MSG                     = "CHECK_OUT_ERROR_CALLING_ERROR_MSG";
    public static final String CHECK_OUT_CHECKED_OUT_MSG                               = "CHECK_OUT_CHECKED_OUT_MSG";
    /**
     * Extends CHECK_OUT_CHECKED_OUT_MSG by the word MERGE. It is a separate string, not derived
     * from the shorter one.
     */
    public static final String CHECK_OUT_CHECKED_OUT_MERGE_MSG                      = "CHECK_OUT_CHECKED_OUT_MERGE_MSG";
    public static final String CHECK_OUT_NOT_IN_VIEW_ERROR_MSG                       = "CHECK_OUT_NOT_IN_VIEW_ERROR_MSG";
    public static final String CHECK_OUT_NO_MERGE_CONFLICTS_RESULT                      = "CHECK_OUT_NO_MERGE_CONFLICTS_RESULT";
    /**
     * DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG repeats this name under the DIFF_ prefix. Each
     * command has its own copy, and neither value refers to the other.
     */
    public static final String CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG               = "CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG";
    public static final String CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG = "CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG";
    /**
     * Last CHECK_OUT_ entry. Its padding is a single space, unlike most lines in the block;
     * whitespace does not affect the value.
     */
    public static final String CHECK_OUT_CALL_INTERRUPTED_MSG = "CHECK_OUT_CALL_INTERRUPTED_MSG";

    public static final String CLIENT_STATUS_DESCRIPTION                            = "CLIENT_STATUS_DESCRIPTION";
    /**
     * CLIENT_STATUS_STATUS_STORED and CLIENT_STATUS_NO_STATUS_FOUND carry no _MSG suffix, while
     * CLIENT_STATUS_COMMAND_MSG does. The suffix is not a dependable filter within this block.
     */
    public static final String CLIENT_STATUS_STATUS_STORED                    = "CLIENT_STATUS_STATUS_STORED";
    public static final String CLIENT_STATUS_COMMAND_MSG                    = "CLIENT_STATUS_COMMAND_MSG";
    public static final String CLIENT_STATUS_NO_STATUS_FOUND             = "CLIENT_STATUS_NO_STATUS_FOUND";

    /**
     * Has no block of its own. It is the only COLUMN_MASK_ constant apart from the
     * OPTION_COLUMN_MASK_ pair among the option entries.
     */
    public static final String COLUMN_MASK_USAGE                        = "COLUMN_MASK_USAGE";

    /**
     * Stands alone, with no command prefix. Its value is the bare "UNABLE_TO_CONNECT_ERROR_MSG".
     */
    public static final String UNABLE_TO_CONNECT_ERROR_MSG                                           = "UNABLE_TO_CONNECT_ERROR_MSG";

    /**
     * CREATE_LABEL_DESCRIPTION and CREATE_LABEL_DESCRIPTION_MSG (a few lines down) differ only by
     * _MSG. HISTORY_DESCRIPTION and HISTORY_DESCRIPTION_MSG have the same relation, so the suffix
     * is the whole difference between each pair.
     */
    public static final String CREATE_LABEL_DESCRIPTION                                          = "CREATE_LABEL_DESCRIPTION";
    public static final String CREATE_LABEL_LABEL_MISSING_ERROR_MSG      = "CREATE_LABEL_LABEL_MISSING_ERROR_MSG";
    /**
     * This entry and the next end in NOT_REVISION and NOT_VIEW, sharing the long SOURCE_LABEL_
     * middle. Check the last word when choosing between them.
     */
    public static final String CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG = "CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG";
    public static final String CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG      = "CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG";
    public static final String CREATE_LABEL_CREATED_MSG                                             = "CREATE_LABEL_CREATED_MSG";
    public static final String CREATE_LABEL_AS_OF_DATE_MSG                                           = "CREATE_LABEL_AS_OF_DATE_MSG";
    public static final String CREATE_LABEL_CURRENT_SERVER_TIME      = "CREATE_LABEL_CURRENT_SERVER_TIME";
    public static final String CREATE_LABEL_DESCRIPTION_MSG          = "CREATE_LABEL_DESCRIPTION_MSG";
    /**
     * PROMOTION_STATE_LABEL_MISSING and PROMOTION_STATE_MISSING differ by one word. Both are
     * CREATE_LABEL_ constants with _ERROR_MSG endings.
     */
    public static final String CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG = "CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG";
    public static final String CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG       = "CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG";

    public static final String DELETE_LOCAL_FILES_DESCRIPTION                                         = "DELETE_LOCAL_FILES_DESCRIPTION";
    /**
     * DELETE_LOCAL_FILES_DELETED_MSG and DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG are the only
     * entries besides the description in this block.
     */
    public static final String DELETE_LOCAL_FILES_DELETED_MSG         = "DELETE_LOCAL_FILES_DELETED_MSG";
    public static final String DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG = "DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG";

    public static final String DIFF_DESCRIPTION                                                      = "DIFF_DESCRIPTION";
    /**
     * DIFF_DISPLAY and DIFF_TARGET_DISPLAY are the DIFF_ entries with a _DISPLAY suffix. The rest
     * of the block ends in _MSG or _ERROR_MSG.
     */
    public static final String DIFF_DISPLAY                                                   = "DIFF_DISPLAY";
    /**
     * BINARY_FILES_DIFFER and BINARY_FILES_IDENTICAL are parallel names that differ in the last
     * word.
     */
    public static final String DIFF_BINARY_FILES_DIFFER_MSG         = "DIFF_BINARY_FILES_DIFFER_MSG";
    public static final String DIFF_BINARY_FILES_IDENTICAL_MSG      = "DIFF_BINARY_FILES_IDENTICAL_MSG";
    public static final String DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG  = "DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG";
    public static final String DIFF_LABEL_MISSING_ERROR_MSG                                 = "DIFF_LABEL_MISSING_ERROR_MSG";
    public static final String DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG = "DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG";
    public static final String DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG      = "DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG";
    public static final String DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG               = "DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG";
    public static final String DIFF_REVISIONS_ARE_IDENTICAL_MSG            = "DIFF_REVISIONS_ARE_IDENTICAL_MSG";
    public static final String DIFF_TARGET_DISPLAY          = "DIFF_TARGET_DISPLAY";
    /**
     * Unlike most entries, the name states a count, TWO_OPTIONS. The value is only the name's text
     * and holds no number the code could read.
     */
    public static final String DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG = "DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG";
    public static final String DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG   = "DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG";

    /**
     * The EXCLUDE_FILE_ and KEYWORD_FILE_ blocks use the same three endings: IS_DIRECTORY,
     * MISSING, NOT_READABLE. Only the prefix tells each pair apart.
     */
    public static final String EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG     = "EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG";
    public static final String EXCLUDE_FILE_MISSING_ERROR_MSG           = "EXCLUDE_FILE_MISSING_ERROR_MSG";
    public static final String EXCLUDE_FILE_NOT_READABLE_ERROR_MSG     = "EXCLUDE_FILE_NOT_READABLE_ERROR_MSG";

    /**
     * FILE_COMMAND_ACTIVE_PROCESS_NOT_SET, FILE_COMMAND_BAD_PROCESS_ITEM_STATE,
     * FILE_COMMAND_PROCESS_ITEM_FOLDER_NOT_FOUND, FILE_COMMAND_PROCESS_ITEM_UPDATED and
     * FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND have no _MSG suffix. The others in the
     * FILE_COMMAND_ block have one.
     */
    public static final String FILE_COMMAND_ACTIVE_PROCESS_NOT_SET                = "FILE_COMMAND_ACTIVE_PROCESS_NOT_SET";
    /**
     * FILE_COMMAND_BAD_PROCESS_ITEM_ERROR_MSG and FILE_COMMAND_BAD_PROCESS_ITEM_STATE share every
     * word but the last. FILE_COMMAND_PROCESS_ITEM_NOT_FOUND_ERROR_MSG and
     * FILE_COMMAND_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG differ only in the word after NOT_.
     */
    public static final String FILE_COMMAND_BAD_PROCESS_ITEM_ERROR_MSG = "FILE_COMMAND_BAD_PROCESS_ITEM_ERROR_MSG";
    public static final String FILE_COMMAND_BAD_PROCESS_ITEM_STATE                = "FILE_COMMAND_BAD_PROCESS_ITEM_STATE";
    public static final String FILE_COMMAND_PROCESS_ITEM_FOLDER_NOT_FOUND = "FILE_COMMAND_PROCESS_ITEM_FOLDER_NOT_FOUND";
    public static final String FILE_COMMAND_PROCESS_ITEM_LINKED_MSG         = "FILE_COMMAND_PROCESS_ITEM_LINKED_MSG";
    public static final String FILE_COMMAND_PROCESS_ITEM_NOT_FOUND_ERROR_MSG  = "FILE_COMMAND_PROCESS_ITEM_NOT_FOUND_ERROR_MSG";
    public static final String FILE_COMMAND_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG   = "FILE_COMMAND_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG";
    public static final String FILE_COMMAND_PROCESS_ITEM_UPDATED   = "FILE_COMMAND_PROCESS_ITEM_UPDATED";
    public static final String FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND   = "FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND";

    /**
     * Starts with FILES_, not FILE_, so a search for FILE_COMMAND_ or FILE_DESCRIPTION_ does not
     * reach it.
     */
    public static final String FILES_STORE_STATUS_LOCALLY_MSG    = "FILES_STORE_STATUS_LOCALLY_MSG";

    /**
     * FOLDER_ entries here have no command prefix. FOLDER_NOT_FOUND_ERROR_MSG is distinct from
     * ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG and CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG.
     */
    public static final String FOLDER_INFORMATION_MSG                    = "FOLDER_INFORMATION_MSG";
    public static final String FOLDER_SKIPPED_MSG                              = "FOLDER_SKIPPED_MSG";
    public static final String FOLDER_NOT_FOUND_ERROR_MSG                       = "FOLDER_NOT_FOUND_ERROR_MSG";

    public static final String HISTORY_DESCRIPTION                                                      = "HISTORY_DESCRIPTION";
    public static final String HISTORY_AUTHOR_INFO_MSG         = "HISTORY_AUTHOR_INFO_MSG";
    public static final String HISTORY_DESCRIPTION_MSG       = "HISTORY_DESCRIPTION_MSG";
    /**
     * The prefix and the next word both read HISTORY, giving HISTORY_HISTORY_FOR_MSG. The name is
     * used as it stands, since the value must match it.
     */
    public static final String HISTORY_HISTORY_FOR_MSG          = "HISTORY_HISTORY_FOR_MSG";
    public static final String HISTORY_LOCKED_BY_MSG = "HISTORY_LOCKED_BY_MSG";
    public static final String HISTORY_REVISION_INFO_MSG                                  = "HISTORY_REVISION_INFO_MSG";
    public static final String HISTORY_STATUS_MSG                                               = "HISTORY_STATUS_MSG";
    /**
     * Ends without _MSG, like CHECK_IN_UNKNOWN. Both are bare words after the prefix.
     */
    public static final String HISTORY_UNKNOWN                                                   = "HISTORY_UNKNOWN";

    public static final String KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG     = "KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG";
    public static final String KEYWORD_FILE_MISSING_ERROR_MSG           = "KEYWORD_FILE_MISSING_ERROR_MSG";
    public static final String KEYWORD_FILE_NOT_READABLE_ERROR_MSG     = "KEYWORD_FILE_NOT_READABLE_ERROR_MSG";

    public static final String LIST_DESCRIPTION                             = "LIST_DESCRIPTION";

    /**
     * The LOCK_ block is in alphabetical order from LOCK_COMMAND_MSG down to LOCK_UNLOCKED_MSG.
     */
    public static final String LOCK_COMMAND_MSG                                                            = "LOCK_COMMAND_MSG";
    public static final String LOCK_DESCRIPTION                                                      = "LOCK_DESCRIPTION";
    public static final String LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG                = "LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG";
    public static final String LOCK_INVALID_LOCK_STATUS_ERROR_MSG          = "LOCK_INVALID_LOCK_STATUS_ERROR_MSG";
    /**
     * LOCK_LOCK_UNCHANGED_MSG repeats LOCK, and LOCK_LOCKED_MSG on the next line differs from it
     * by more than a suffix. Check the full name before picking one.
     */
    public static final String LOCK_LOCK_UNCHANGED_MSG          = "LOCK_LOCK_UNCHANGED_MSG";
    public static final String LOCK_LOCKED_MSG          = "LOCK_LOCKED_MSG";
    public static final String LOCK_NON_EXCLUSIVE_MSG = "LOCK_NON_EXCLUSIVE_MSG";
    public static final String LOCK_NOT_UNLOCKED_ERROR_MSG = "LOCK_NOT_UNLOCKED_ERROR_MSG";
    public static final String LOCK_READ_ONLY_SET_MSG = "LOCK_READ_ONLY_SET_MSG";
    public static final String LOCK_READ_WRITE_SET_MSG = "LOCK_READ_WRITE_SET_MSG";
    public static final String LOCK_UNLOCKED_MSG      = "LOCK_UNLOCKED_MSG";

    /**
     * The MAKE_DIRS_ block holds one description and three messages, two of them ending in
     * _ERROR_MSG.
     */
    public static final String MAKE_DIRS_DESCRIPTION                                           = "MAKE_DIRS_DESCRIPTION";
    public static final String MAKE_DIRS_FOLDER_CREATED_MSG           = "MAKE_DIRS_FOLDER_CREATED_MSG";
    public static final String MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG   = "MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG";
    public static final String MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG    = "MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG";
    
    /**
     * Stands alone with no prefix or suffix. Its value is the bare "NOT_IMPLEMENTED".
     */
    public static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";

    /**
     * A second COMMON_COMMAND_ run, not alphabetical and far from the first. A search for
     * COMMON_COMMAND_ must cover both places.
     */
    public static final String COMMON_COMMAND_CANCEL_RESPONSE = "COMMON_COMMAND_CANCEL_RESPONSE";
    public static final String COMMON_COMMAND_COMMAND_USAGE_DISPLAY = "COMMON_COMMAND_COMMAND_USAGE_DISPLAY";
    public static final String COMMON_COMMAND_COPYRIGHT_MSG = "COMMON_COMMAND_COPYRIGHT_MSG";
    /**
     * OK_CANCEL_CONFIRM_DISPLAY and YES_NO_CANCEL_CONFIRM_DISPLAY (a few lines down) share the
     * _CONFIRM_DISPLAY ending. The *_RESPONSE entries between them each name one word.
     */
    public static final String COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY = "COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY";
    public static final String COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY = "COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY";
    public static final String COMMON_COMMAND_STARTUP_MSG = "COMMON_COMMAND_STARTUP_MSG";
    public static final String COMMON_COMMAND_NO_RESPONSE = "COMMON_COMMAND_NO_RESPONSE";
    public static final String COMMON_COMAND_OK_RESPONSE = "COMMON_COMAND_OK_RESPONSE";
    public static final String COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY = "COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY";
    public static final String COMMON_COMMAND_YES_RESPONSE = "COMMON_COMMAND_YES_RESPONSE";

    /**
     * The OPTION_ block pairs a _PARAM entry with a _PARAM_DESC entry for some options, while
     * other options appear only as _PARAM_DESC. The order within a pair varies:
     * OPTION_MERGE_HOOK_PARAM follows its _DESC, while OPTION_CONTEXT_LINES_PARAM comes first.
     */
    public static final String OPTION_MERGE_ON_CHECKOUT_PARAM_DESC = "OPTION_MERGE_ON_CHECKOUT_PARAM_DESC";
    public static final String OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC = "OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC";
    public static final String OPTION_MERGE_HOOK_PARAM_DESC = "OPTION_MERGE_HOOK_PARAM_DESC";
    public static final String OPTION_MERGE_HOOK_PARAM = "OPTION_MERGE_HOOK_PARAM";
    public static final String OPTION_MERGE_DRYRUN_PARAM_DESC = "OPTION_MERGE_DRYRUN_PARAM_DESC";
    public static final String OPTION_CONTEXT_LINES_PARAM = "OPTION_CONTEXT_LINES_PARAM";
    public static final String OPTION_CONTEXT_LINES_PARAM_DESC = "OPTION_CONTEXT_LINES_PARAM_DESC";
    public static final String OPTION_MERGE_NEVER_PROMPT_PARAM_DESC = "OPTION_MERGE_NEVER_PROMPT_PARAM_DESC";
    public static final String OPTION_SERVER_SPEC_PARAM = "OPTION_SERVER_SPEC_PARAM";
    public static final String OPTION_SERVER_SPEC_PARAM_DESC = "OPTION_SERVER_SPEC_PARAM_DESC";
    /**
     * OPTION_ELOCK_PARAM_DESC and OPTION_NELLOCK_PARAM_DESC have no _PARAM partner. Their names
     * are used as they stand.
     */
    public static final String OPTION_ELOCK_PARAM_DESC = "OPTION_ELOCK_PARAM_DESC";
    public static final String OPTION_NELLOCK_PARAM_DESC = "OPTION_NELLOCK_PARAM_DESC";
    public static final String OPTION_PASSWORD_FILE_PARAM = "OPTION_PASSWORD_FILE_PARAM";
    public static final String OPTION_PASSWORD_FILE_PARAM_DESC = "OPTION_PASSWORD_FILE_PARAM_DESC";
    /**
     * OPTION_E_PASSWORD_FILE_PARAM and OPTION_PASSWORD_FILE_PARAM differ only by E_, and their
     * _DESC entries differ the same way.
     */
    public static final String OPTION_E_PASSWORD_FILE_PARAM = "OPTION_E_PASSWORD_FILE_PARAM";
    public static final String OPTION_E_PASSWORD_FILE_PARAM_DESC = "OPTION_E_PASSWORD_FILE_PARAM_DESC";
    public static final String OPTION_ENCRYPT_CONNECTION_PARAM_DESC = "OPTION_ENCRYPT_CONNECTION_PARAM_DESC";
    public static final String OPTION_NETMON_PARAM_DESC = "OPTION_NETMON_PARAM_DESC";
    public static final String OPTION_HIDE_LINE_NUMBERS_PARAM_DESC = "OPTION_HIDE_LINE_NUMBERS_PARAM_DESC";
    public static final String OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC = "OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC";
    public static final String OPTION_FOLDER_EXCLUDE_PARAM_DESC = "OPTION_FOLDER_EXCLUDE_PARAM_DESC";
    public static final String OPTION_AUTOEOL_PARAM_DESC = "OPTION_AUTOEOL_PARAM_DESC";
    public static final String OPTION_PVCS_WHITE_PARAM_DESC = "OPTION_PVCS_WHITE_PARAM_DESC";
    public static final String OPTION_UNIXDIFF_WHITE_PARAM_DESC = "OPTION_UNIXDIFF_WHITE_PARAM_DESC";
    public static final String OPTION_IGNORE_CASE_PARAM_DESC = "OPTION_IGNORE_CASE_PARAM_DESC";
    public static final String OPTION_ALL_WHITE_PARAM_DESC = "OPTION_ALL_WHITE_PARAM_DESC";
    public static final String OPTION_DIFF_ERROR_CODE_PARAM_DESC = "OPTION_DIFF_ERROR_CODE_PARAM_DESC";
    public static final String OPTION_SHORT_LIST_PARAM_DESC = "OPTION_SHORT_LIST_PARAM_DESC";
    /**
     * OPTION_VIEWLABEL_PARAM and OPTION_VIEWDATE_PARAM, each with its _DESC, are written without
     * underscores inside VIEWLABEL and VIEWDATE. OPTION_VIEW_NAME_PARAM further down keeps one.
     */
    public static final String OPTION_VIEWLABEL_PARAM = "OPTION_VIEWLABEL_PARAM";
    public static final String OPTION_VIEWLABEL_PARAM_DESC = "OPTION_VIEWLABEL_PARAM_DESC";
    public static final String OPTION_VIEWDATE_PARAM = "OPTION_VIEWDATE_PARAM";
    public static final String OPTION_VIEWDATE_PARAM_DESC = "OPTION_VIEWDATE_PARAM_DESC";
    public static final String OPTION_NEEDINGCHECKOUT_PARAM_DESC = "OPTION_NEEDINGCHECKOUT_PARAM_DESC";
    public static final String OPTION_NEEDINGCHECKIN_PARAM_DESC = "OPTION_NEEDINGCHECKIN_PARAM_DESC";
    public static final String OPTION_SRC_TGT_ENCODING_PARAM = "OPTION_SRC_TGT_ENCODING_PARAM";
    public static final String OPTION_SRC_TGT_ENCODING_PARAM_DESC = "OPTION_SRC_TGT_ENCODING_PARAM_DESC";
    public static final String OPTION_STATUSFILTER_PARAM = "OPTION_STATUSFILTER_PARAM";
    public static final String OPTION_QUIET_PARAM_DESC = "OPTION_QUIET_PARAM_DESC";
    public static final String OPTION_TAB_CONVERT_PARAM = "OPTION_TAB_CONVERT_PARAM";
    public static final String OPTION_TAB_CONVERT_PARAM_DESC = "OPTION_TAB_CONVERT_PARAM_DESC";
    public static final String OPTION_EOL_SPECIFIER_PARAM_DESC = "OPTION_EOL_SPECIFIER_PARAM_DESC";
    public static final String OPTION_LABEL_DATE_PARAM = "OPTION_LABEL_DATE_PARAM";
    public static final String OPTION_LABEL_DATE_PARAM_DESC = "OPTION_LABEL_DATE_PARAM_DESC";
    public static final String OPTION_LABEL_FROZEN_PARAM_DESC = "OPTION_LABEL_FROZEN_PARAM_DESC";
    public static final String OPTION_LABEL_REVISION_PARAM_DESC = "OPTION_LABEL_REVISION_PARAM_DESC";
    public static final String OPTION_DONT_UPDATE_STATUS_PARAM_DESC = "OPTION_DONT_UPDATE_STATUS_PARAM_DESC";
    public static final String OPTION_DONTMOVELABELS_PARAM_DESC = "OPTION_DONTMOVELABELS_PARAM_DESC";
    public static final String OPTION_LABEL_WORKFLOW_PARAM_DESC = "OPTION_LABEL_WORKFLOW_PARAM_DESC";
    public static final String OPTION_LABEL_PROMOTION_PARAM = "OPTION_LABEL_PROMOTION_PARAM";
    public static final String OPTION_LABEL_PROMOTION_PARAM_DESC = "OPTION_LABEL_PROMOTION_PARAM_DESC";
    public static final String OPTION_DELETE_LOCAL_FILE_PARAM_DESC = "OPTION_DELETE_LOCAL_FILE_PARAM_DESC";
    public static final String OPTION_STOP_ON_ERROR_PARAM_DESC = "OPTION_STOP_ON_ERROR_PARAM_DESC";
    public static final String OPTION_BYPASS_ERRORS_PARAM_DESC = "OPTION_BYPASS_ERRORS_PARAM_DESC";
    /**
     * OPTION_MPX_CACHE_AGENT_THREADS_PARAM and OPTION_USE_MPX_CACHE_AGENT_PARAM (further down)
     * share the MPX_CACHE_AGENT middle but are separate parameter names. Each has its own _DESC.
     */
    public static final String OPTION_MPX_CACHE_AGENT_THREADS_PARAM = "OPTION_MPX_CACHE_AGENT_THREADS_PARAM";
    public static final String OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC = "OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC";
    /**
     * VERSION_LABEL, VERSION_NUMBER and VERSION_DATE form three parallel _PARAM and _PARAM_DESC
     * pairs, one after another.
     */
    public static final String OPTION_VERSION_LABEL_PARAM = "OPTION_VERSION_LABEL_PARAM";
    public static final String OPTION_VERSION_LABEL_PARAM_DESC = "OPTION_VERSION_LABEL_PARAM_DESC";
    public static final String OPTION_VERSION_NUMBER_PARAM = "OPTION_VERSION_NUMBER_PARAM";
    public static final String OPTION_VERSION_NUMBER_PARAM_DESC = "OPTION_VERSION_NUMBER_PARAM_DESC";
    public static final String OPTION_VERSION_DATE_PARAM = "OPTION_VERSION_DATE_PARAM";
    public static final String OPTION_VERSION_DATE_PARAM_DESC = "OPTION_VERSION_DATE_PARAM_DESC";
    public static final String OPTION_LABEL_DESCRIPTION_PARAM = "OPTION_LABEL_DESCRIPTION_PARAM";
    public static final String OPTION_LABEL_DESCRIPTION_PARAM_DESC = "OPTION_LABEL_DESCRIPTION_PARAM_DESC";
    public static final String OPTION_FOLDER_DESCRIPTION_PARAM = "OPTION_FOLDER_DESCRIPTION_PARAM";
    public static final String OPTION_FOLDER_DESCRIPTION_PARAM_DESC = "OPTION_FOLDER_DESCRIPTION_PARAM_DESC";
    public static final String OPTION_FOLDER_NAME_PARAM = "OPTION_FOLDER_NAME_PARAM";
    public static final String OPTION_FOLDER_NAME_PARAM_DESC = "OPTION_FOLDER_NAME_PARAM_DESC";
    public static final String OPTION_REASON_PARAM = "OPTION_REASON_PARAM";
    public static final String OPTION_REASON_PARAM_DESC = "OPTION_REASON_PARAM_DESC";
    public static final String OPTION_REASON_FILE_PARAM = "OPTION_REASON_FILE_PARAM";
    public static final String OPTION_REASON_FILE_PARAM_DESC = "OPTION_REASON_FILE_PARAM_DESC";
    public static final String OPTION_DESCRIPTION_PARAM = "OPTION_DESCRIPTION_PARAM";
    public static final String OPTION_DESCRIPTION_PARAM_DESC = "OPTION_DESCRIPTION_PARAM_DESC";
    /**
     * A run of OPTION_VIEW_ entries: ROOT, DERIVE, BRANCHALL, BRANCHNONE, READONLY,
     * PROMOTIONSTATE, DESCRIPTION. Only ROOT, PROMOTIONSTATE and DESCRIPTION have a _PARAM entry
     * beside the _DESC.
     */
    public static final String OPTION_VIEW_ROOT_PARAM = "OPTION_VIEW_ROOT_PARAM";
    public static final String OPTION_VIEW_ROOT_PARAM_DESC = "OPTION_VIEW_ROOT_PARAM_DESC";
    public static final String OPTION_VIEW_DERIVE_PARAM_DESC = "OPTION_VIEW_DERIVE_PARAM_DESC";
    public static final String OPTION_VIEW_BRANCHALL_PARAM_DESC = "OPTION_VIEW_BRANCHALL_PARAM_DESC";
    public static final String OPTION_VIEW_BRANCHNONE_PARAM_DESC = "OPTION_VIEW_BRANCHNONE_PARAM_DESC";
    public static final String OPTION_VIEW_READONLY_PARAM_DESC = "OPTION_VIEW_READONLY_PARAM_DESC";
    public static final String OPTION_VIEW_PROMOTIONSTATE_PARAM = "OPTION_VIEW_PROMOTIONSTATE_PARAM";
    public static final String OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC = "OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC";
    public static final String OPTION_VIEW_DESCRIPTION_PARAM = "OPTION_VIEW_DESCRIPTION_PARAM";
    public static final String OPTION_VIEW_DESCRIPTION_PARAM_DESC = "OPTION_VIEW_DESCRIPTION_PARAM_DESC";
    public static final String OPTION_FORCECHECKIN_PARAM_DESC = "OPTION_FORCECHECKIN_PARAM_DESC";
    public static final String OPTION_FORCECHECKOUT_PARAM_DESC = "OPTION_FORCECHECKOUT_PARAM_DESC";
    public static final String OPTION_READ_ONLY_PARAM_DESC = "OPTION_READ_ONLY_PARAM_DESC";
    public static final String OPTION_READ_WRITE_PARAM_DESC = "OPTION_READ_WRITE_PARAM_DESC";
    public static final String OPTION_NEWLABEL_PARAM = "OPTION_NEWLABEL_PARAM";
    public static final String OPTION_NEWLABEL_PARAM_DESC = "OPTION_NEWLABEL_PARAM_DESC";
    /**
     * OPTION_FOLDER_EXCLUDELIST_PARAM and OPTION_FOLDER_EXCLUDEFILE_PARAM differ in the last word
     * before _PARAM, and each has a _DESC. OPTION_FOLDER_EXCLUDE_PARAM_DESC earlier has no _PARAM
     * partner.
     */
    public static final String OPTION_FOLDER_EXCLUDELIST_PARAM = "OPTION_FOLDER_EXCLUDELIST_PARAM";
    public static final String OPTION_FOLDER_EXCLUDELIST_PARAM_DESC = "OPTION_FOLDER_EXCLUDELIST_PARAM_DESC";
    public static final String OPTION_FOLDER_EXCLUDEFILE_PARAM = "OPTION_FOLDER_EXCLUDEFILE_PARAM";
    public static final String OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC = "OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC";
    public static final String OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC = "OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC";
    public static final String OPTION_APPLY_LABEL_PARAM = "OPTION_APPLY_LABEL_PARAM";
    public static final String OPTION_APPLY_LABEL_PARAM_DESC = "OPTION_APPLY_LABEL_PARAM_DESC";
    public static final String OPTION_COLUMN_MASK_PARAM = "OPTION_COLUMN_MASK_PARAM";
    public static final String OPTION_COLUMN_MASK_PARAM_DESC = "OPTION_COLUMN_MASK_PARAM_DESC";
    public static final String OPTION_COMPRESS_PARAM_DESC = "OPTION_COMPRESS_PARAM_DESC";
    public static final String OPTION_PASSWORD_PARAM = "OPTION_PASSWORD_PARAM";
    public static final String OPTION_PASSWORD_PARAM_DESC = "OPTION_PASSWORD_PARAM_DESC";
    /**
     * OPTION_PERSONAL_REPOSITORY_PARAM is the only PERSONAL_ option with a _PARAM entry.
     * PERFOLDER, LIST and CENTRAL appear only as _DESC.
     */
    public static final String OPTION_PERSONAL_REPOSITORY_PARAM = "OPTION_PERSONAL_REPOSITORY_PARAM";
    public static final String OPTION_PERSONAL_REPOSITORY_PARAM_DESC = "OPTION_PERSONAL_REPOSITORY_PARAM_DESC";
    public static final String OPTION_PERSONAL_PERFOLDER_PARAM_DESC = "OPTION_PERSONAL_PERFOLDER_PARAM_DESC";
    public static final String OPTION_PERSONAL_LIST_PARAM_DESC = "OPTION_PERSONAL_LIST_PARAM_DESC";
    public static final String OPTION_PERSONAL_CENTRAL_PARAM_DESC = "OPTION_PERSONAL_CENTRAL_PARAM_DESC";
    public static final String OPTION_STATUS_FILTER_PARAM_DESC = "OPTION_STATUS_FILTER_PARAM_DESC";
    public static final String OPTION_UNLOCK_PARAM_DESC = "OPTION_UNLOCK_PARAM_DESC";
    public static final String OPTION_BREAKLOCK_PARAM_DESC = "OPTION_BREAKLOCK_PARAM_DESC";
    public static final String OPTION_NOLOGO_PARAM_DESC = "OPTION_NOLOGO_PARAM_DESC";
    public static final String OPTION_ALWAYS_PROMPT_PARAM_DESC = "OPTION_ALWAYS_PROMPT_PARAM_DESC";
    public static final String OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC = "OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC";
    public static final String OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC = "OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC";
    public static final String OPTION_SENDCONTENTS_PARAM_DESC = "OPTION_SENDCONTENTS_PARAM_DESC";
    public static final String OPTION_USE_MPX_CACHE_AGENT_PARAM = "OPTION_USE_MPX_CACHE_AGENT_PARAM";
    public static final String OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC = "OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC";
    public static final String OPTION_VERBOSE_PARAM_DESC = "OPTION_VERBOSE_PARAM_DESC";
    public static final String OPTION_SERVER_MODE_PARAM_DESC = "OPTION_SERVER_MODE_PARAM_DESC";
    public static final String OPTION_SHOWSUBFOLDERS_PARAM_DESC = "OPTION_SHOWSUBFOLDERS_PARAM_DESC";
    public static final String OPTION_PROJECT_KWFILE_PARAM = "OPTION_PROJECT_KWFILE_PARAM";
    public static final String OPTION_PROJECT_KWFILE_PARAM_DESC = "OPTION_PROJECT_KWFILE_PARAM_DESC";
    public static final String OPTION_PROJECT_KEYWORD_PARAM = "OPTION_PROJECT_KEYWORD_PARAM";
    public static final String OPTION_PROJECT_KEYWORD_PARAM_DESC = "OPTION_PROJECT_KEYWORD_PARAM_DESC";
    public static final String OPTION_PROCESS_ACTIVE_PARAM_DESC = "OPTION_PROCESS_ACTIVE_PARAM_DESC";
    /**
     * Process entries CR, REQ and TASK each have a _PARAM and a _PARAM_DESC. ACTIVE and MARK have
     * only _DESC.
     */
    public static final String OPTION_PROCESS_CR_PARAM = "OPTION_PROCESS_CR_PARAM";
    public static final String OPTION_PROCESS_CR_PARAM_DESC = "OPTION_PROCESS_CR_PARAM_DESC";
    public static final String OPTION_PROCESS_REQ_PARAM = "OPTION_PROCESS_REQ_PARAM";
    public static final String OPTION_PROCESS_REQ_PARAM_DESC = "OPTION_PROCESS_REQ_PARAM_DESC";
    public static final String OPTION_PROCESS_TASK_PARAM = "OPTION_PROCESS_TASK_PARAM";
    public static final String OPTION_PROCESS_TASK_PARAM_DESC = "OPTION_PROCESS_TASK_PARAM_DESC";
    public static final String OPTION_PROCESS_MARK_PARAM_DESC = "OPTION_PROCESS_MARK_PARAM_DESC";
    public static final String OPTION_RECURSE_PARAM_DESC = "OPTION_RECURSE_PARAM_DESC";
    public static final String OPTION_TIMING_PARAM_DESC = "OPTION_TIMING_PARAM_DESC";
    public static final String OPTION_TIMESTAMP_PARAM_DESC = "OPTION_TIMESTAMP_PARAM_DESC";
    public static final String OPTION_HELP_PARAM_DESC = "OPTION_HELP_PARAM_DESC";
    public static final String OPTION_VIEW_NAME_PARAM = "OPTION_VIEW_NAME_PARAM";
    public static final String OPTION_VIEW_NAME_PARAM_DESC = "OPTION_VIEW_NAME_PARAM_DESC";
    public static final String OPTION_FOLDER_PATH_PARAM = "OPTION_FOLDER_PATH_PARAM";
    public static final String OPTION_FOLDER_PATH_PARAM_DESC = "OPTION_FOLDER_PATH_PARAM_DESC";
    public static final String OPTION_ROOT_PATH_PARAM = "OPTION_ROOT_PATH_PARAM";
    public static final String OPTION_ROOT_PATH_PARAM_DESC = "OPTION_ROOT_PATH_PARAM_DESC";
    public static final String OPTION_PROJECT_NAME_PARAM = "OPTION_PROJECT_NAME_PARAM";
    public static final String OPTION_PROJECT_NAME_PARAM_DESC = "OPTION_PROJECT_NAME_PARAM_DESC";
    public static final String OPTION_PROJECT_ROOT_PARAM = "OPTION_PROJECT_ROOT_PARAM";
    public static final String OPTION_PROJECT_ROOT_PARAM_DESC = "OPTION_PROJECT_ROOT_PARAM_DESC";
    public static final String OPTION_PROJECT_DESCRIPTION_PARAM = "OPTION_PROJECT_DESCRIPTION_PARAM";
    public static final String OPTION_PROJECT_DESCRIPTION_PARAM_DESC = "OPTION_PROJECT_DESCRIPTION_PARAM_DESC";
    public static final String OPTION_PROJECT_PARAM = "OPTION_PROJECT_PARAM";
    public static final String OPTION_PROJECT_PARAM_DESC = "OPTION_PROJECT_PARAM_DESC";
    /**
     * Sits among the OPTION_ entries but starts with UTILS_ and ends in _ERROR_MSG. A search for
     * OPTION_ or for an error block does not place it.
     */
    public static final String UTILS_PW_TOO_LONG_ERROR_MSG = "UTILS_PW_TOO_LONG_ERROR_MSG";
    /**
     * OPTION_USAGE_ARG_FMT and OPTION_USAGE_FMT are the only constants ending in _FMT, and they
     * differ by ARG_.
     */
    public static final String OPTION_USAGE_ARG_FMT = "OPTION_USAGE_ARG_FMT";
    public static final String OPTION_USAGE_FMT = "OPTION_USAGE_FMT";
    public static final String USAGE_VERSION_INFO_MSG = "USAGE_VERSION_INFO_MSG";
    public static final String USAGE_CMD_HELP_MSG = "USAGE_CMD_HELP_MSG";
    public static final String USAGE_HELP_MSG = "USAGE_HELP_MSG";
    /**
     * Ends in _MESSAGE where most others end in _MSG. A search for _MSG endings misses it.
     */
    public static final String UPDATE_STATUS_DESCRIPTION                                         = "UPDATE_STATUS_DESCRIPTION";
    public static final String UPDATE_STATUS_UPDATED_MESSAGE                                    = "UPDATE_STATUS_UPDATED_MESSAGE";

    /**
     * SET_DESCRIPTION_DESCRIPTION repeats DESCRIPTION. It follows the pattern where a block's
     * first entry is its prefix plus _DESCRIPTION.
     */
    public static final String SET_DESCRIPTION_DESCRIPTION                                         = "SET_DESCRIPTION_DESCRIPTION";
    public static final String SET_DESCRIPTION_SET_MSG = "SET_DESCRIPTION_SET_MSG";

    public static final String SERVER_MODE_DESCRIPTION = "SERVER_MODE_DESCRIPTION";
    /**
     * SERVER_MODE_EXLOCKED_MSG, SERVER_MODE_LOCKED_MSG and SERVER_MODE_UNLOCKED_MSG differ only in
     * the word before _MSG.
     */
    public static final String SERVER_MODE_EXLOCKED_MSG = "SERVER_MODE_EXLOCKED_MSG";
    public static final String SERVER_MODE_LOCKED_MSG = "SERVER_MODE_LOCKED_MSG";
    public static final String SERVER_MODE_UNLOCKED_MSG = "SERVER_MODE_UNLOCKED_MSG";

    /**
     * Only a description exists for the STORE_PASSWORD_ prefix; no message entries share it.
     */
    public static final String STORE_PASSWORD_DESCRIPTION = "STORE_PASSWORD_DESCRIPTION";

    public static final String REMOVE_FILES_DESCRIPTION = "REMOVE_FILES_DESCRIPTION";
    public static final String REMOVE_FILES_REMOVED_MSG = "REMOVE_FILES_REMOVED_MSG";

    /**
     * The PERSONAL_OPTIONS_ block mixes _MSG entries with bare ones, namely CENTRAL_REPOSITORY and
     * PER_FOLDER. PERSONAL_OPTIONS_CENTRAL_REPOSITORY and PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG
     * differ only by _MSG.
     */
    public static final String PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG         = "PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG";
    public static final String PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG         = "PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG";
    public static final String PERSONAL_OPTIONS_REPOSITORY_SET_MSG                       = "PERSONAL_OPTIONS_REPOSITORY_SET_MSG";
    public static final String PERSONAL_OPTIONS_CENTRAL_REPOSITORY               = "PERSONAL_OPTIONS_CENTRAL_REPOSITORY";
    public static final String PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG         = "PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG";
    public static final String PERSONAL_OPTIONS_PER_FOLDER                         = "PERSONAL_OPTIONS_PER_FOLDER";
    public static final String PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG          = "PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG";
    public static final String PERSONAL_OPTIONS_STATUS_METHOD_MSG                  = "PERSONAL_OPTIONS_STATUS_METHOD_MSG";
    public static final String PERSONAL_OPTIONS_DESCRIPTION                             = "PERSONAL_OPTIONS_DESCRIPTION";

    /**
     * The three BAD_..._STATE_ERROR_MSG entries differ in the middle word: CR, REQUIREMENT, TASK.
     * They match the CR, REQ and TASK option names only in part, so the option's name cannot be
     * reused to build the error's name.
     */
    public static final String PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG        = "PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG";
    public static final String PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG        = "PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG";
    public static final String PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG        = "PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG";
    /**
     * Display pairs follow: CHANGE_REQUEST_DISPLAY with CHANGE_REQUEST_ITEM_DISPLAY, and
     * REQUIREMENT_DISPLAY with REQUIREMENT_ITEM_DISPLAY. TASK appears only as TASK_ITEM_DISPLAY.
     */
    public static final String PROCESS_ITEM_CHANGE_REQUEST_DISPLAY           = "PROCESS_ITEM_CHANGE_REQUEST_DISPLAY";
    public static final String PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY      = "PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY";
    public static final String PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG   = "PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG";
    public static final String PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG     = "PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG";
    public static final String PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG   = "PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG";
    public static final String PROCESS_ITEM_REQUIREMENT_DISPLAY              = "PROCESS_ITEM_REQUIREMENT_DISPLAY";
    public static final String PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY         = "PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY";
    /**
     * Last constant in the class. A new entry added after it still follows the same rule: its
     * value must equal its name for the one-to-one match to hold.
     */
    public static final String PROCESS_ITEM_TASK_ITEM_DISPLAY                = "PROCESS_ITEM_TASK_ITEM_DISPLAY";
    
}
