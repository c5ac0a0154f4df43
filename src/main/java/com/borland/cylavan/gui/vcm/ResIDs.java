/*
 * Holds a flat set of public static final String keys, one field per key, and each is set to a new
 * String whose characters spell that field's own name. No code here reads or combines them, so
 * other code reads the fields directly as ResIDs.NAME. Because every value is built with new
 * String rather than a bare literal, none of them is a compile-time constant, so readers fetch the
 * value from this class at run time. The first such read runs the static initializer, which
 * creates every field in declaration order. Any match against these keys must use equals, never
 * ==.
 */
package com.borland.cylavan.gui.vcm;

/**
 * Carries no state beyond its static fields and declares no constructor, so the compiler supplies
 * a public no-argument one; no field depends on an instance, and no initializer reads another
 * field, so reordering or regrouping declarations changes nothing at run time.
 */
public class ResIDs
{
    /**
     * Worked example of the identity rule that holds for every field below:
     * BTN_IDOK.equals("BTN_IDOK") is true and both have the same hashCode, but BTN_IDOK ==
     * "BTN_IDOK" is false because new String makes a separate object from the pooled literal;
     * BTN_IDOK.intern() == "BTN_IDOK" is true.
     */
    public final static String BTN_IDOK                                            = new String("BTN_IDOK");
    /**
     * Keeps the pattern of the key above: the value repeats the field name exactly, so the text a
     * maintainer finds in output or in a lookup table can be traced back to this field by name
     * alone.
     */
    public final static String BTN_IDCANCEL                                        = new String("BTN_IDCANCEL");
    /**
     * Mixed tabs and spaces before the equals sign only affect layout; the stored text is still
     * exactly the field name with no surrounding whitespace.
     */
    public final static String BTN_IDCLOSE										    = new String("BTN_IDCLOSE");
    public final static String BTN_VIEW_IN_BROWSER									= new String("BTN_VIEW_IN_BROWSER"); 
   
    /**
     * Declared apart from FILES_LINKED_TO_TYPE further down; position in the class has no effect,
     * since callers reach fields by name and the two values differ in their last word.
     */
    public final static String FILES_LINKED_TO_LINKED_PI                           = new String("FILES_LINKED_TO_LINKED_PI");

    /**
     * The six VCM_COMPARE_COLUMN_ keys carry no index or ordering of their own; this class
     * attaches nothing to them but their text, so any order they appear in elsewhere comes from
     * the code that reads them.
     */
    public final static String VCM_COMPARE_COLUMN_ACTION                           = new String("VCM_COMPARE_COLUMN_ACTION");
    public final static String VCM_COMPARE_COLUMN_DESCRIPTION                      = new String("VCM_COMPARE_COLUMN_DESCRIPTION");
    public final static String VCM_COMPARE_COLUMN_PARENT                           = new String("VCM_COMPARE_COLUMN_PARENT");
    public final static String VCM_COMPARE_COLUMN_TYPE                             = new String("VCM_COMPARE_COLUMN_TYPE");
    public final static String VCM_COMPARE_COLUMN_VERSION                          = new String("VCM_COMPARE_COLUMN_VERSION");
    /**
     * Although the name is longer than its neighbours, it shares the VCM_COMPARE_COLUMN_ prefix,
     * so a startsWith test on that prefix matches it together with the five keys above.
     */
    public final static String VCM_COMPARE_COLUMN_DIFFERENCE_TYPE                  = new String("VCM_COMPARE_COLUMN_DIFFERENCE_TYPE");

    /**
     * The SOURCE and TARGET forms differ only in one word, so they are distinct keys; equals on
     * one never matches the other.
     */
    public final static String VIEW_SOURCE_PROPERTIES                              = new String("VIEW_SOURCE_PROPERTIES");
    public final static String VIEW_TARGET_PROPERTIES                              = new String("VIEW_TARGET_PROPERTIES");
    public final static String ACTIVE_PI_CHANGES                                   = new String("ACTIVE_PI_CHANGES");

    /**
     * Written as static final rather than final static; Java treats both modifier orders the same,
     * so this field behaves like every other one here.
     */
    public static final String STATUS_DIALOG_REFRESHING_TABLE					   = new String("STATUS_DIALOG_REFRESHING_TABLE");
    /**
     * The STATUS_DIALOG_ keys in this block share one prefix; a further
     * STATUS_DIALOG_FETCHING_PROPERTIES key sits lower in the class, and being far apart changes
     * nothing about how either is read.
     */
    public final static String STATUS_DIALOG_ITEMS_LOADING_TEXT		           = new String("STATUS_DIALOG_ITEMS_LOADING_TEXT");
    public final static String STATUS_DIALOG_FILTERING_ITEMS                       = new String("STATUS_DIALOG_FILTERING_ITEMS");
    public final static String STATUS_DIALOG_COMPARE_PERSPECTIVE                   = new String("STATUS_DIALOG_COMPARE_PERSPECTIVE");
    public final static String STATUS_DIALOG_REFRESHING_TREES                      = new String("STATUS_DIALOG_REFRESHING_TREES");
    public final static String STATUS_DIALOG_REFRESH_COMPARE                       = new String("STATUS_DIALOG_REFRESH_COMPARE");
    
    
    /**
     * NONE holds the non-empty text NONE, so it is never null and never equals the empty string;
     * it is an ordinary key like the rest, not a sentinel value.
     */
    public final static String NO_FOLDER_SELECTED_ERROR_MSG                        = new String("NO_FOLDER_SELECTED_ERROR_MSG");
    public final static String NONE                                                = new String("NONE");
    public final static String RESOLVE_MERGE_DLG_TITLE                             = new String("RESOLVE_MERGE_DLG_TITLE");
    public final static String MERGE_ITEM                                          = new String("MERGE_ITEM");
    public final static String SOURCE_LABEL                                        = new String("SOURCE_LABEL");
    public final static String TARGET_LABEL                                        = new String("TARGET_LABEL");
    public final static String MERGED_LABEL                                        = new String("MERGED_LABEL");
    public final static String REVISION_LABEL                                      = new String("REVISION_LABEL");
    /**
     * The IN_ANGLES keys contain no angle characters themselves; each value is only its field
     * name, for example SOURCE_IN_ANGLES holds the eleven-letter-plus-suffix text
     * SOURCE_IN_ANGLES.
     */
    public final static String FILE_CONTENT_IN_ANGLES                              = new String("FILE_CONTENT_IN_ANGLES");
    public final static String SOURCE_IN_ANGLES                                    = new String("SOURCE_IN_ANGLES");
    /**
     * USING_SOURCE_IN_ANGLES and SOURCE_IN_ANGLES overlap as text, so endsWith(SOURCE_IN_ANGLES)
     * is true for both; exact lookups must use equals to tell them apart.
     */
    public final static String USING_SOURCE_IN_ANGLES                              = new String("USING_SOURCE_IN_ANGLES");
    public final static String TARGET_IN_ANGLES                                    = new String("TARGET_IN_ANGLES");
    public final static String USING_TARGET_IN_ANGLES                              = new String("USING_TARGET_IN_ANGLES");
    public final static String MERGED_IN_ANGLES                                    = new String("MERGED_IN_ANGLES");
    
    /**
     * Fields from here to the wizard block share no single prefix; they are kept together only by
     * placement, and any of them can be moved without effect.
     */
    public final static String GENERATE_REPORT_BUTTON                              = new String("GENERATE_REPORT_BUTTON");
    public final static String VCM_UPDATE_REPORT                                   = new String("VCM_UPDATE_REPORT");
    public final static String VCM_UNRESOLVED                                      = new String("VCM_UNRESOLVED");
    public final static String VCM_SESSION_SUMMARY_TITLE                           = new String("VCM_SESSION_SUMMARY_TITLE");
    public final static String CHANGES_IN_SESSION_UPDATED                          = new String("CHANGES_IN_SESSION_UPDATED");
    public final static String VCM_DETAILS_MERGED_COLUMN                           = new String("VCM_DETAILS_MERGED_COLUMN");
    public final static String VCM_DETAILS_PROPERTY_COLUMN                         = new String("VCM_DETAILS_PROPERTY_COLUMN");
    public final static String VCM_DETAILS_SOURCE_COLUMN                           = new String("VCM_DETAILS_SOURCE_COLUMN");
    /**
     * USE_SOURCE and USE_TARGET sit between the VCM_DETAILS_ column keys; placement does not tie
     * them to those keys, since no field refers to another.
     */
    public final static String USE_SOURCE                                          = new String("USE_SOURCE");
    public final static String VCM_DETAILS_TARGET_COLUMN                           = new String("VCM_DETAILS_TARGET_COLUMN");
    public final static String USE_TARGET                                          = new String("USE_TARGET");
    public final static String EXCLUDE_PROPERTIES                                  = new String("EXCLUDE_PROPERTIES");
    public final static String EDIT_MERGED_PROPERTIES                              = new String("EDIT_MERGED_PROPERTIES");
    /**
     * The VCM_TOOLTIP_ keys follow the same rule as all others: a HashMap keyed by these fields
     * finds entries when queried with an equal literal, because String hashing and equals use
     * content, not identity.
     */
    public final static String VCM_TOOLTIP_PROPERTIES                              = new String("VCM_TOOLTIP_PROPERTIES");
    public final static String VCM_TOOLTIP_RESOLVE_MERGE                           = new String("VCM_TOOLTIP_RESOLVE_MERGE");
    public final static String VCM_TOOLTIP_COMMON                                  = new String("VCM_TOOLTIP_COMMON");
    public final static String VCM_TOOLTIP_SOURCE                                  = new String("VCM_TOOLTIP_SOURCE");
    public final static String VCM_TOOLTIP_TARGET                                  = new String("VCM_TOOLTIP_TARGET");
    public final static String VCM_TOOLTIP_USE_SOURCE                              = new String("VCM_TOOLTIP_USE_SOURCE");
    public final static String VCM_TOOLTIP_USE_TARGET_SKIP                         = new String("VCM_TOOLTIP_USE_TARGET_SKIP");
    public final static String VCM_TOOLTIP_RESTORE_ACTION                          = new String("VCM_TOOLTIP_RESTORE_ACTION");
    public final static String VCM_TOOLTIP_SKIP_ACTION                             = new String("VCM_TOOLTIP_SKIP_ACTION");
    /**
     * Starts the VCM_WIZARD_ block, the largest run of keys with one prefix; none of these fields
     * can serve as a switch case label, because a non-constant String field is not a constant
     * expression, so selection among them must use equals checks or a map.
     */
    public final static String VCM_WIZARD_TITLE_SELECT_SOURCE_VIEW                 = new String("VCM_WIZARD_TITLE_SELECT_SOURCE_VIEW");
    public final static String VCM_WIZARD_SOURCE_VIEW_CONFIG                       = new String("VCM_WIZARD_SOURCE_VIEW_CONFIG");
    public final static String VCM_WIZARD_PICK_A_VIEW_SOURCE                       = new String("VCM_WIZARD_PICK_A_VIEW_SOURCE");
    /**
     * VCM_WIZARD_TITLE_SELECT_VIEW is a prefix-free sibling of the SOURCE and TARGET forms; it
     * does not start or end any of them as a match, but contains the shared word VIEW, so
     * substring searches on VIEW are not exact.
     */
    public final static String VCM_WIZARD_TITLE_SELECT_VIEW                        = new String("VCM_WIZARD_TITLE_SELECT_VIEW");
    public final static String VCM_WIZARD_WELCOME_MSG                              = new String("VCM_WIZARD_WELCOME_MSG");
    public final static String VCM_WIZARD_CHOOSE_THE_TYPE                          = new String("VCM_WIZARD_CHOOSE_THE_TYPE");
    public final static String VCM_WIZARD_USE_CURRENT_VIEW                         = new String("VCM_WIZARD_USE_CURRENT_VIEW");
    public final static String VCM_WIZARD_SOURCE_OF_MERGE                          = new String("VCM_WIZARD_SOURCE_OF_MERGE");
    public final static String VCM_WIZARD_TARGET_OF_MERGE                          = new String("VCM_WIZARD_TARGET_OF_MERGE");
    public final static String VCM_WIZARD_SOURCE_AND_TARGET_OF_MERGE               = new String("VCM_WIZARD_SOURCE_AND_TARGET_OF_MERGE");
    public final static String VCM_WIZARD_PICK_DERIVED_VIEW                        = new String("VCM_WIZARD_PICK_DERIVED_VIEW");
    public final static String VCM_WIZARD_PICK_A_VIEW_TARGET                       = new String("VCM_WIZARD_PICK_A_VIEW_TARGET");
    public final static String VCM_WIZARD_PICK_A_VIEW_DERIVED                      = new String("VCM_WIZARD_PICK_A_VIEW_DERIVED");
    public final static String VCM_WIZARD_PICK_A_VIEW_OTHER                        = new String("VCM_WIZARD_PICK_A_VIEW_OTHER");
    public final static String VCM_WIZARD_PROCESS_ITEMS_MERGE                      = new String("VCM_WIZARD_PROCESS_ITEMS_MERGE");
    public final static String VCM_WIZARD_TITLE_SELECT_SOURCE_CONFIG               = new String("VCM_WIZARD_TITLE_SELECT_SOURCE_CONFIG");
    public final static String VCM_WIZARD_TITLE_SELECT_TARGET_VIEW                 = new String("VCM_WIZARD_TITLE_SELECT_TARGET_VIEW");
    public final static String VCM_WIZARD_TITLE_SELECT_TARGET_CONFIG               = new String("VCM_WIZARD_TITLE_SELECT_TARGET_CONFIG");
    public final static String VCM_WIZARD_TITLE_SELECT_CONFIG                      = new String("VCM_WIZARD_TITLE_SELECT_CONFIG");
    public final static String VCM_WIZARD_TARGET_VIEW_CONFIG                       = new String("VCM_WIZARD_TARGET_VIEW_CONFIG");
    public final static String VCM_WIZARD_TITLE_INCLUDE_SELECTED                   = new String("VCM_WIZARD_TITLE_INCLUDE_SELECTED");
    /**
     * VCM_WIZARD_TITLE_INCLUDE is a prefix of VCM_WIZARD_TITLE_INCLUDE_SELECTED declared just
     * above, so "VCM_WIZARD_TITLE_INCLUDE_SELECTED".startsWith(VCM_WIZARD_TITLE_INCLUDE) is true;
     * only equals separates the two.
     */
    public final static String VCM_WIZARD_TITLE_INCLUDE                            = new String("VCM_WIZARD_TITLE_INCLUDE");
    public final static String VCM_WIZARD_TITLE_EXCLUDE_PROPERTIES                 = new String("VCM_WIZARD_TITLE_EXCLUDE_PROPERTIES");
    public final static String VCM_WIZARD_EXCLUDE_PROPERTY_NOTE                    = new String("VCM_WIZARD_EXCLUDE_PROPERTY_NOTE");
    public final static String VCM_WIZARD_ITEM_TYPE_NOTE                           = new String("VCM_WIZARD_ITEM_TYPE_NOTE");
    public final static String VCM_WIZARD_OPTIONS_NOTE                             = new String("VCM_WIZARD_OPTIONS_NOTE");
    public final static String VCM_WIZARD_HINT_REPLICATE                           = new String("VCM_WIZARD_HINT_REPLICATE");
    public final static String VCM_WIZARD_HINT_COMPARE_ONLY                        = new String("VCM_WIZARD_HINT_COMPARE_ONLY");
    public final static String VCM_WIZARD_HINT_REBASE                              = new String("VCM_WIZARD_HINT_REBASE");
    public final static String VCM_WIZARD_HINT_PROMOTE                             = new String("VCM_WIZARD_HINT_PROMOTE");
    /**
     * The value contains no percent sign, so String.format applied to this value alone returns the
     * same text unchanged; the key text is not itself a format pattern.
     */
    public final static String VCM_WIZARD_TITLE_FORMAT                             = new String("VCM_WIZARD_TITLE_FORMAT");
    public final static String VCM_WIZARD_REPLICATE_ANCESTOR                       = new String("VCM_WIZARD_REPLICATE_ANCESTOR");
    public final static String VCM_WIZARD_REPLICATE_DESCENDANT                     = new String("VCM_WIZARD_REPLICATE_DESCENDANT");
    public final static String VCM_WIZARD_TITLE_SET_OPTIONS                        = new String("VCM_WIZARD_TITLE_SET_OPTIONS");
    public final static String VCM_WIZARD_CONFIG_NOTE                              = new String("VCM_WIZARD_CONFIG_NOTE");
    public final static String VCM_WIZARD_SOURCE                                   = new String("VCM_WIZARD_SOURCE");
    public final static String VCM_WIZARD_TARGET                                   = new String("VCM_WIZARD_TARGET");
    public final static String VCM_WIZARD_CHANGE_TO_REBASE                         = new String("VCM_WIZARD_CHANGE_TO_REBASE");
    public final static String VCM_WIZARD_CHANGE_TO_PROMOTE                        = new String("VCM_WIZARD_CHANGE_TO_PROMOTE");
    public final static String VCM_WIZARD_TITLE                                    = new String("VCM_WIZARD_TITLE");
    /**
     * The four VCM_WIZARD_TYPE_ keys are separate objects with distinct text; comparing a chosen
     * value against them must use equals, and a null input makes equals return false for each
     * rather than throw, when the field is the receiver.
     */
    public final static String VCM_WIZARD_TYPE_REPLICATE                           = new String("VCM_WIZARD_TYPE_REPLICATE");
    public final static String VCM_WIZARD_TYPE_REBASE                              = new String("VCM_WIZARD_TYPE_REBASE");
    public final static String VCM_WIZARD_TYPE_PROMOTE                             = new String("VCM_WIZARD_TYPE_PROMOTE");
    public final static String VCM_WIZARD_TYPE_COMPARE_ONLY                        = new String("VCM_WIZARD_TYPE_COMPARE_ONLY");
    /**
     * The longest name in this block still keeps the value-equals-name rule, so its stored text is
     * the full identifier including the trailing WARNING.
     */
    public final static String VCM_WIZARD_NO_MERGE_TYPES_AVAILABLE_WARNING         = new String("VCM_WIZARD_NO_MERGE_TYPES_AVAILABLE_WARNING");

    public final static String FILES_LINKED_TO_TYPE                                = new String("FILES_LINKED_TO_TYPE");
    public final static String SELECTED_TYPE_IN_VIEW                               = new String("SELECTED_TYPE_IN_VIEW");
    public final static String SELECTED_TYPE                                       = new String("SELECTED_TYPE");
    public final static String INCLUDE_ITEMS_OF_TYPE                               = new String("INCLUDE_ITEMS_OF_TYPE");
    public final static String AVAILABLE_PROPERTIES                                = new String("AVAILABLE_PROPERTIES");

    /**
     * The VCM_SCOPE_ keys hold text, not flags: even VCM_SCOPE_YES and VCM_SCOPE_NO are strings,
     * and Boolean.parseBoolean on either returns false, since neither value is the word true.
     */
    public final static String VCM_SCOPE_INCLUDE_SUBFOLDERS                        = new String("VCM_SCOPE_INCLUDE_SUBFOLDERS");
    public final static String VCM_SCOPE_INCLUDE_SELECTED                          = new String("VCM_SCOPE_INCLUDE_SELECTED");
    public final static String VCM_SCOPE_INCLUDE_FILES_LINKED                      = new String("VCM_SCOPE_INCLUDE_FILES_LINKED");
    public final static String VCM_SCOPE_INCLUDE_TYPES_IN_FOLDER                   = new String("VCM_SCOPE_INCLUDE_TYPES_IN_FOLDER");
    public final static String VCM_SCOPE_INCLUDE_TYPES_IN_VIEW                     = new String("VCM_SCOPE_INCLUDE_TYPES_IN_VIEW");
    /**
     * VCM_SCOPE_YES and VCM_SCOPE_NO differ only in their last word and have different lengths,
     * thirteen and twelve characters, so they can never be equal.
     */
    public final static String VCM_SCOPE_YES                                       = new String("VCM_SCOPE_YES");
    public final static String VCM_SCOPE_NO                                        = new String("VCM_SCOPE_NO");

    /**
     * The session and commit keys here are grouped by placement only; each is independent, and
     * removing one affects only code that names that field.
     */
    public final static String VCM_DELETE_SESSION                                  = new String("VCM_DELETE_SESSION");
    public final static String VCM_COMMIT_ERROR_TITLE                              = new String("VCM_COMMIT_ERROR_TITLE");
    public final static String VCM_COMMIT_ERROR_PROMPT                             = new String("VCM_COMMIT_ERROR_PROMPT");

    public final static String VCM_SESSION_DIFFERENCES_TITLE                       = new String("VCM_SESSION_DIFFERENCES_TITLE");
    public final static String VCM_SESSION_UPDATE_TITLE                            = new String("VCM_SESSION_UPDATE_TITLE");
    /**
     * The VCM_COMPARE_SHOW_ keys pair singular and ALL forms, for example VCM_COMPARE_SHOW_TYPE
     * and VCM_COMPARE_SHOW_ALL_TYPES; the shorter one is not a prefix of the longer, because ALL
     * sits between the shared words.
     */
    public final static String VCM_COMPARE_SHOW_TYPE                               = new String("VCM_COMPARE_SHOW_TYPE");
    public final static String VCM_COMPARE_SHOW_ALL_TYPES                          = new String("VCM_COMPARE_SHOW_ALL_TYPES");
    /**
     * VCM_COMPARE_SHOW_ITEMS is a prefix of none of the four keys below it, since each inserts a
     * word such as ALL or CHANGED before ITEMS.
     */
    public final static String VCM_COMPARE_SHOW_ITEMS                              = new String("VCM_COMPARE_SHOW_ITEMS");
    public final static String VCM_COMPARE_SHOW_ALL_ITEMS                          = new String("VCM_COMPARE_SHOW_ALL_ITEMS");
    public final static String VCM_COMPARE_SHOW_CHANGED_ITEMS                      = new String("VCM_COMPARE_SHOW_CHANGED_ITEMS");
    public final static String VCM_COMPARE_SHOW_UNRESOLVED_ITEMS                   = new String("VCM_COMPARE_SHOW_UNRESOLVED_ITEMS");
    public final static String VCM_COMPARE_SHOW_UPDATE_ITEMS                       = new String("VCM_COMPARE_SHOW_UPDATE_ITEMS");
    public final static String VCM_COMPARE_IGNORE_FORMAT                           = new String("VCM_COMPARE_IGNORE_FORMAT");
    public final static String VCM_COMPARE_UNCHANGED                               = new String("VCM_COMPARE_UNCHANGED");
    
    /**
     * The _PROGRESS keys are ordinary strings like the rest; the value carries no numbers or
     * placeholders.
     */
    public final static String COMPARING_VIEWS_PROGRESS                            = new String("COMPARING_VIEWS_PROGRESS");
    public final static String FINDING_SCOPE_PROGRESS                              = new String("FINDING_SCOPE_PROGRESS");
    public final static String CLOSE_SESSION_BUTTON                                = new String("CLOSE_SESSION_BUTTON");

    public final static String COMMIT_LOCK_EXISTS                                  = new String("COMMIT_LOCK_EXISTS");
    public final static String COMMIT_NOT_TRANSACTED                               = new String("COMMIT_NOT_TRANSACTED");
    /**
     * EXCLUDE is a prefix of EXCLUDE_PROPERTIES, so "EXCLUDE_PROPERTIES".startsWith(EXCLUDE) is
     * true; the same holds for INCLUDE against INCLUDE_ITEMS_OF_TYPE and
     * INCLUDE_SUBFOLDERS_ACTION, so these short keys need exact equals matching.
     */
    public final static String EXCLUDE                                             = new String("EXCLUDE");
    public final static String INCLUDE                                             = new String("INCLUDE");
    /**
     * Most keys from here through INCLUDE_SUBFOLDERS_ACTION end in _ACTION; a suffix test on
     * _ACTION would also catch LABEL_ACTION_ keys only if they ended that way, and they do not,
     * because ACTION sits in the middle of those names.
     */
    public final static String AUTO_MERGE_FILES_ACTION                             = new String("AUTO_MERGE_FILES_ACTION");
    public final static String AUTO_MERGE_PROPERTIES_ACTION                        = new String("AUTO_MERGE_PROPERTIES_ACTION");
    public final static String LOCK_SOURCE_FOR_DIFF_ACTION                         = new String("LOCK_SOURCE_FOR_DIFF_ACTION");
    public final static String LOCK_TARGET_FOR_DIFF_ACTION                         = new String("LOCK_TARGET_FOR_DIFF_ACTION");
    public final static String MATCH_FILES_BY_NAME_ACTION                          = new String("MATCH_FILES_BY_NAME_ACTION");
    public final static String TREAT_FILE_NAMES_CS_ACTION                          = new String("TREAT_FILE_NAMES_CS_ACTION");
    public final static String FIND_FLOATING_CHILD_SHARES_ACTION                   = new String("FIND_FLOATING_CHILD_SHARES_ACTION");
    public final static String FIX_FLOATING_CHILD_SHARES_ACTION                    = new String("FIX_FLOATING_CHILD_SHARES_ACTION");
    public final static String START_W_MERGE_PERSPECTIVE_ACTION                    = new String("START_W_MERGE_PERSPECTIVE_ACTION");
    public final static String BREAK_LOCKS_AUTO_ACTION                             = new String("BREAK_LOCKS_AUTO_ACTION");
    public final static String IGNORE_MERGE_POINTS_ACTION                          = new String("IGNORE_MERGE_POINTS_ACTION");
    public final static String INCLUDE_SUBFOLDERS_ACTION                           = new String("INCLUDE_SUBFOLDERS_ACTION");
    /**
     * ACTIVE_PI_TYPE and the ACTIVE_PI_CHANGES key above share the ACTIVE_PI_ prefix but differ
     * after it, so they are separate keys.
     */
    public final static String ACTIVE_PI_TYPE                                      = new String("ACTIVE_PI_TYPE");
    public final static String BEGIN_COMPARE_MERGE_OPTS                            = new String("BEGIN_COMPARE_MERGE_OPTS");
    public final static String VIEW_MERGE_COMPLETED_TITLE                          = new String("VIEW_MERGE_COMPLETED_TITLE");
    public final static String COMMENT_NOT_NEEDED                                  = new String("COMMENT_NOT_NEEDED");
    public final static String COMMENT_AND_PI_NOT_NEEDED                           = new String("COMMENT_AND_PI_NOT_NEEDED");
    /**
     * Each TYPE_ key that has a _CAP partner differs from it only by that suffix: TYPE_FILES +
     * "_CAP" equals TYPE_FILES_CAP by content, though the concatenation is a new object, so ==
     * between them is false.
     */
    public final static String TYPE_CHANGE_REQUESTS                                = new String("TYPE_CHANGE_REQUESTS");
    public final static String TYPE_CHANGE_REQUESTS_CAP							    = new String("TYPE_CHANGE_REQUESTS_CAP");
    public final static String TYPE_FILES                                          = new String("TYPE_FILES");
    public final static String TYPE_FILES_CAP									    = new String("TYPE_FILES_CAP");
    public final static String TYPE_FOLDERS                                        = new String("TYPE_FOLDERS");
    public final static String TYPE_FOLDERS_CAP									    = new String("TYPE_FOLDERS_CAP");
    public final static String TYPE_TOPICS                                         = new String("TYPE_TOPICS");
    public final static String TYPE_TOPICS_CAP									    = new String("TYPE_TOPICS_CAP");
    public final static String TYPE_TASKS                                          = new String("TYPE_TASKS");
    public final static String TYPE_TASKS_CAP									    = new String("TYPE_TASKS_CAP");
    public final static String TYPE_REQUIREMENTS                                   = new String("TYPE_REQUIREMENTS");
    public final static String TYPE_REQUIREMENTS_CAP							    = new String("TYPE_REQUIREMENTS_CAP");
    public final static String TYPE_CHANGE_PACKAGES                                = new String("TYPE_CHANGE_PACKAGES");

    /**
     * The VCM_TITLE_ and VCM_FILE_DIFF_ keys are grouped by placement; SRC_TGT and TGT_MRG are
     * spelled as they stand and differ in both parts, so they never match each other.
     */
    public final static String VCM_TITLE_COMMIT_CHANGES                            = new String("VCM_TITLE_COMMIT_CHANGES");
    public final static String VCM_COMMITTING_CHANGES                              = new String("VCM_COMMITTING_CHANGES");
    public final static String VCM_FILE_DIFF_SRC_TGT                               = new String("VCM_FILE_DIFF_SRC_TGT");
    public final static String VCM_FILE_DIFF_TGT_MRG                               = new String("VCM_FILE_DIFF_TGT_MRG");
    public final static String VCM_TITLE_MERGE_TEXT_PROPERTY                       = new String("VCM_TITLE_MERGE_TEXT_PROPERTY");

    /**
     * Standalone keys between blocks follow the same rule: value equals name, and each is created
     * once when the class initializes.
     */
    public final static String ITEM_TYPE_COMBO                                     = new String("ITEM_TYPE_COMBO");

    public final static String STATUS_DIALOG_FETCHING_PROPERTIES                   = new String("STATUS_DIALOG_FETCHING_PROPERTIES");

    public final static String REVISION_LABEL_CHECKBOX                             = new String("REVISION_LABEL_CHECKBOX");

    /**
     * The LABEL_ keys below form four ACTION and ERROR pairs across REVISION and VIEW, each with a
     * PRE_COMMIT and a POST_COMMIT form; every one of the eight is distinct text, so picking one
     * needs all three parts to match.
     */
    public final static String BOTH_ACTION                                         = new String("BOTH_ACTION");
    public final static String AMBIGUOUS_FOLDER_DIALOG_TITLE                       = new String("AMBIGUOUS_FOLDER_DIALOG_TITLE");
    /**
     * Within each pair only the second word differs, ACTION or ERROR, so
     * LABEL_ACTION_REVISION_PRE_COMMIT and LABEL_ERROR_REVISION_PRE_COMMIT are the same length but
     * never equal.
     */
    public final static String LABEL_ACTION_REVISION_PRE_COMMIT                    = new String("LABEL_ACTION_REVISION_PRE_COMMIT");
    public final static String LABEL_ERROR_REVISION_PRE_COMMIT                     = new String("LABEL_ERROR_REVISION_PRE_COMMIT");
    public final static String LABEL_ACTION_REVISION_POST_COMMIT                   = new String("LABEL_ACTION_REVISION_POST_COMMIT");
    public final static String LABEL_ERROR_REVISION_POST_COMMIT                    = new String("LABEL_ERROR_REVISION_POST_COMMIT");
    public final static String LABEL_ACTION_VIEW_PRE_COMMIT                        = new String("LABEL_ACTION_VIEW_PRE_COMMIT");
    public final static String LABEL_ERROR_VIEW_PRE_COMMIT                         = new String("LABEL_ERROR_VIEW_PRE_COMMIT");
    public final static String LABEL_ACTION_VIEW_POST_COMMIT                       = new String("LABEL_ACTION_VIEW_POST_COMMIT");
    public final static String LABEL_ERROR_VIEW_POST_COMMIT                        = new String("LABEL_ERROR_VIEW_POST_COMMIT");
    
    /**
     * Starts the CP_REPLAY_ block of fourteen keys; trailing spaces after some semicolons are
     * outside the string literal and do not change the stored text.
     */
    public final static String CP_REPLAY_SESSION_TYPE							    = new String("CP_REPLAY_SESSION_TYPE"); 
    public final static String CP_REPLAY_CREATED_ON								    = new String("CP_REPLAY_CREATED_ON"); 
    public final static String CP_REPLAY_COMMITTED_BY							    = new String("CP_REPLAY_COMMITTED_BY"); 
    public final static String CP_REPLAY_COMMITTED_ON							    = new String("CP_REPLAY_COMMITTED_ON"); 
    public final static String CP_REPLAY_LOCKED_BY								    = new String("CP_REPLAY_LOCKED_BY"); 
    public final static String CP_REPLAY_SOURCE_NODE							    = new String("CP_REPLAY_SOURCE_NODE"); 
    public final static String CP_REPLAY_TARGET_NODE							    = new String("CP_REPLAY_TARGET_NODE"); 
    public final static String CP_REPLAY_RESPONSIBLE							    = new String("CP_REPLAY_RESPONSIBLE");
    public final static String CP_REPLAY_COMMITTED_TITLE							= new String("CP_REPLAY_COMMITTED_TITLE");
    public final static String CP_REPLAY_NEW_TITLE								    = new String("CP_REPLAY_NEW_TITLE");
    /**
     * Like VCM_WIZARD_TITLE_FORMAT, the two _FORMAT keys here contain no format specifiers, so the
     * key text itself formats to itself.
     */
    public final static String CP_REPLAY_REPLICATE_FROM_FORMAT					    = new String("CP_REPLAY_REPLICATE_FROM_FORMAT");
    public final static String CP_REPLAY_REPLICATE_TO_FORMAT						= new String("CP_REPLAY_REPLICATE_TO_FORMAT");
    public final static String CP_REPLAY_VCM_NODE					    			= new String("CP_REPLAY_VCM_NODE"); 
    public final static String CP_REPLAY_VCM_TITLE					    			= new String("CP_REPLAY_VCM_TITLE"); 
    /**
     * Starts the DETAILS_TREE_ block; its _OPTION_ keys share the infix DETAILS_TREE_OPTION_,
     * which a prefix test can use to separate them from the node and configuration keys in the
     * same block.
     */
    public final static String DETAILS_TREE_VCM_OPTIONS_NODE                        = new String("DETAILS_TREE_VCM_OPTIONS_NODE");
    public final static String DETAILS_TREE_SOURCE_VIEW_NODE                        = new String("DETAILS_TREE_SOURCE_VIEW_NODE");
    public final static String DETAILS_TREE_TARGET_VIEW_NODE                        = new String("DETAILS_TREE_TARGET_VIEW_NODE");
    public final static String DETAILS_TREE_VIEW_NODE				                = new String("DETAILS_TREE_VIEW_NODE");
    /**
     * The four _CFG keys end in CFG while the SOURCE and TARGET configuration keys below end in
     * CFG_NODE, so a suffix test on CFG alone does not match those two.
     */
    public final static String DETAILS_TREE_CURRENT_CFG                             = new String("DETAILS_TREE_CURRENT_CFG");
    public final static String DETAILS_TREE_LABELED_CFG                             = new String("DETAILS_TREE_LABELED_CFG");
    public final static String DETAILS_TREE_TIME_BASED_CFG                          = new String("DETAILS_TREE_TIME_BASED_CFG");
    public final static String DETAILS_TREE_PROMOTION_STATE_CFG                     = new String("DETAILS_TREE_PROMOTION_STATE_CFG");
    public final static String DETAILS_TREE_SOURCE_CFG_NODE                         = new String("DETAILS_TREE_SOURCE_CFG_NODE");
    public final static String DETAILS_TREE_TARGET_CFG_NODE                         = new String("DETAILS_TREE_TARGET_CFG_NODE");
    public final static String DETAILS_TREE_EXCLUDE_PROPERTIES                      = new String("DETAILS_TREE_EXCLUDE_PROPERTIES");
    public final static String DETAILS_TREE_ITEM_TYPES_NODE                         = new String("DETAILS_TREE_ITEM_TYPES_NODE");
    public final static String DETAILS_TREE_OPTION_FIX_FLOATING_SHARES              = new String("DETAILS_TREE_OPTION_FIX_FLOATING_SHARES");
    public final static String DETAILS_TREE_OPTION_BREAK_LOCKS_AUTOMATICALLY        = new String("DETAILS_TREE_OPTION_BREAK_LOCKS_AUTOMATICALLY");
    public final static String DETAILS_TREE_OPTION_LOCK_SOURCE_FOR_DIFFERENCE       = new String("DETAILS_TREE_OPTION_LOCK_SOURCE_FOR_DIFFERENCE");
    public final static String DETAILS_TREE_OPTION_LOCK_TARGET_FOR_DIFFERENCE       = new String("DETAILS_TREE_OPTION_LOCK_TARGET_FOR_DIFFERENCE");
    public final static String DETAILS_TREE_OPTION_AUTO_MERGE_FILES                 = new String("DETAILS_TREE_OPTION_AUTO_MERGE_FILES");
    public final static String DETAILS_TREE_OPTION_AUTO_MERGE_PROPERTIES            = new String("DETAILS_TREE_OPTION_AUTO_MERGE_PROPERTIES");
    public final static String DETAILS_TREE_OPTION_START_WITH_MERGE_PERSPECTIVE     = new String("DETAILS_TREE_OPTION_START_WITH_MERGE_PERSPECTIVE");
    public final static String DETAILS_TREE_OPTION_IGNORE_MERGE_POINTS              = new String("DETAILS_TREE_OPTION_IGNORE_MERGE_POINTS");
    public final static String DETAILS_TREE_REVISION_LABEL_NODE                     = new String("DETAILS_TREE_REVISION_LABEL_NODE");
    public final static String DETAILS_TREE_MERGE_TYPE_NODE                         = new String("DETAILS_TREE_MERGE_TYPE_NODE");
    /**
     * The initializer continues on the next line; the break falls between tokens, not inside the
     * literal, so the value is the full single identifier with no whitespace, like every other
     * field.
     */
    public final static String DETAILS_TREE_OPTION_TREAT_FILE_NAMES_AS_CASE_SENSITIVE =
                                                                                      new String("DETAILS_TREE_OPTION_TREAT_FILE_NAMES_AS_CASE_SENSITIVE");
    public final static String DETAILS_TREE_OPTION_MATCH_FILES_BY_NAME              = new String("DETAILS_TREE_OPTION_MATCH_FILES_BY_NAME");
    
}
