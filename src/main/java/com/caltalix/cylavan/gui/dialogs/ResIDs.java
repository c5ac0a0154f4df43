/*
 * Holds the string keys that Res uses to look up localized resources for dialogs and charts. The
 * text of each public static final field repeats its own name. Res extends this class, so callers
 * write keys such as Res.OK_BUTTON_ACTION and pass them to Res.getString, getActionInfo, getIcon
 * or formatKey. Those methods hand the key to ResourceBundle.getObject on the bundle named in Res.
 * A key with no bundle entry therefore fails only when it is looked up, with
 * MissingResourceException. The class has no methods and no state beyond these fields, which are
 * assigned once, in declaration order, when ResIDs is initialized.
 */
package com.caltalix.cylavan.gui.dialogs;

/**
 * Resource identifier strings for dialog and chart controls. Each identifier's value is its own name.
 */
public class ResIDs
{
	/**
	 * Each initializer builds a new String object, so none of these fields is a compile-time
	 * constant. That has three effects. Comparing one with == against a literal of the same text
	 * gives false, so callers must use equals. The fields cannot serve as switch case labels or
	 * annotation values. Callers read the value at run time instead of having it copied in at
	 * compile time, so editing a value here reaches them without recompiling them.
	 */
	public static final String ABANDONED_STATUS_DATA_LABEL = new String("ABANDONED_STATUS_DATA_LABEL"); 

	//
	// Chart options
	//
	public static final String ABSTRACT_CHART_CUR_SEL_BTN_ACTION = new String("ABSTRACT_CHART_CUR_SEL_BTN_ACTION"); 
	/**
	 * The chart-option values keep the ABSTRACT_CHART_ prefix of their names, so one prefix search
	 * finds the whole group. The class rule still holds: the text matches the field name exactly.
	 */
	public static final String ABSTRACT_CHART_NAME_LBL_ACTION = new String("ABSTRACT_CHART_NAME_LBL_ACTION"); 
	/**
	 * Lookups match the whole key text, case included, so short forms in these names such as LBL
	 * and BTN must be passed exactly as written. A key that differs by one character names a
	 * different entry, and if the bundle has no such entry the lookup throws
	 * MissingResourceException.
	 */
	public static final String ABSTRACT_CHART_SERIES_LBL_ACTION = new String("ABSTRACT_CHART_SERIES_LBL_ACTION"); 
	/**
	 * ABSTRACT_CHART_ALL_SEL_BTN_ACTION and ABSTRACT_CHART_CUR_SEL_BTN_ACTION above are
	 * independent keys. Nothing in this class relates them or makes them exclusive, so each needs
	 * its own bundle entry.
	 */
	public static final String ABSTRACT_CHART_ALL_SEL_BTN_ACTION = new String("ABSTRACT_CHART_ALL_SEL_BTN_ACTION"); 
	/**
	 * Declaring a key here does not check that the bundle holds it. If the Resources bundle lacks
	 * ABSTRACT_CHART_SELECTION_TITLE, ResIDs still loads normally, and the failure shows up as
	 * MissingResourceException at the first Res lookup of that key.
	 */
	public static final String ABSTRACT_CHART_SELECTION_TITLE = new String("ABSTRACT_CHART_SELECTION_TITLE"); 

	/**
	 * These three belong together: two orientation buttons and the title of the group that holds
	 * them.
	 */
	public static final String ABSTRACT_CHART_LANDSCAPE_BTN_ACTION = new String("ABSTRACT_CHART_LANDSCAPE_BTN_ACTION"); 
	/**
	 * Reading a key through the subclass, as in Res.ABSTRACT_CHART_PORTRAIT_BTN_ACTION,
	 * initializes only ResIDs, because Java initializes just the class that declares a static
	 * field. Such a read does not initialize Res.
	 */
	public static final String ABSTRACT_CHART_PORTRAIT_BTN_ACTION = new String("ABSTRACT_CHART_PORTRAIT_BTN_ACTION"); 
	/**
	 * ResourceBundle.getObject searches the locale-specific bundle first and then its parents. An
	 * entry such as ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE that exists only in the base
	 * Resources bundle still resolves for every locale, in its base text.
	 */
	public static final String ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE = new String("ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE"); 

    //
    // Access rights model
    //
	public static final String ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME"); 
	/**
	 * When a field is renamed, the string literal must change with it, or the value no longer
	 * matches the name as this class requires.
	 */
	public static final String ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME"); 
	/**
	 * ResIDs declares no constructor, so Java gives it an implicit public no-argument one. Res
	 * calls it from its own private constructor. Nothing here stops other code from creating a
	 * ResIDs instance or extending the class, although an instance carries nothing the static
	 * fields do not.
	 */
	public static final String ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME"); 
	/**
	 * The four _DISPLAY_NAME keys in this run are independent of one another. They are also
	 * independent of ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME and
	 * ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME further down. Changing the bundle text under one of
	 * them leaves the others as they were.
	 */
	public static final String ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME = new
		String("ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME"); 
	/**
	 * The fields are assigned one by one in textual order while ResIDs initializes. Because they
	 * are not constants, a static initializer added to this class that read a field declared
	 * further down would see null there. A constant would already hold its text at that point.
	 */
	public static final String ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME"); 
	/**
	 * Once class initialization has finished, every thread that reads these fields sees the
	 * assigned Strings. The JVM orders those writes before any read through the class
	 * initialization lock. A thread that touches ResIDs while another thread is still initializing
	 * it waits until initialization completes.
	 */
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME =
		new String("ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME"); 
	/**
	 * Some group identifiers end in _GROUP_NAME and others only in _GROUP. Because each value
	 * copies its name, a key has to be spelled with the suffix its own field uses. For example,
	 * the filter-operations value has no _NAME.
	 */
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP"); 
	/**
	 * Each group key is looked up on its own. Nothing in this class records which permission keys
	 * fall under which group, so that pairing lives in the code that reads the keys.
	 */
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP = new
		String("ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP = new String("ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP = new
		String("ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP = new
		String("ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP = new
		String("ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP"); 
	/**
	 * A class compiled against ResIDs keeps a symbolic reference to each field it reads, since
	 * these are not constants. Deleting or renaming a field here makes such a class fail at run
	 * time with NoSuchFieldError. Once that class is recompiled, the same change shows up as a
	 * compile error instead.
	 */
	public static final String ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME"); 
    /**
     * Every permission action below holds distinct text. A new one needs a new field whose text
     * equals its name. If two fields shared the same text, they would stand for the same
     * identifier while still being different objects, and == between them would be false.
     */
    public static final String ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION"); 
    /**
     * The standard bundle classes find an entry through the key's equals and hashCode. Both depend
     * only on the characters, so these separately built String objects reach the same entries a
     * literal with the same text would.
     */
    public static final String ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION"); 
    /**
     * Calling intern() on one of these fields returns the canonical instance, the same object as a
     * matching literal. The field itself stays a distinct object.
     */
    public static final String ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION= new
        String("ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION"); 
    /**
     * The view-label permission keys differ only in their verb: ADJUST, CREATE, DELETE and MODIFY
     * here, and DETACH a few lines down. Each verb has its own entry. Code that builds such a key
     * by inserting a verb must produce exactly these names, or the lookup throws
     * MissingResourceException.
     */
    public static final String ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION"); 
    /**
     * The name and its literal sit on the same continuation line here. A rename must still change
     * both.
     */
    public static final String
        ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION"); 
    /**
     * The view-label detach key reads DETACH_VIEW_LABELS, while this revision-label key reads
     * DETACH_FROM_REVISION_LABELS. The two sets are not spelled in parallel, so one key cannot be
     * formed from the other just by swapping VIEW for REVISION.
     */
    public static final String ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final
        String ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION"); 
    /**
     * The value spells out LABEL_ASSIGNMENT in full, just as the field name does. It must not be
     * shortened in one place without the other.
     */
    public static final String
        ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION"); 
    /**
     * CHECK_IN_FILE and CHECK_OUT_FILE put an underscore between CHECK and IN or OUT. Other keys
     * in this class, such as CHECKOUT_SUBTITLE, write CHECKOUT as one word. The underscore is part
     * of the key text, so each key must be spelled as its field is.
     */
    public static final String ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION"); 
    /**
     * The permission to set exclusive locks is
     * ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION. It is declared in the sorted
     * block near the end of the class, not beside this key, so related entries are found by name
     * rather than by position.
     */
    public static final String ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION"); 
    /**
     * Four SHARE_ variants of the out-of-folder keys sit in the later block:
     * SHARE_FOLDER_OUT_OF_FOLDER, SHARE_MOVE_FOLDER_OUT_OF_FOLDER, SHARE_MOVE_OUT_OF_FOLDER and
     * SHARE_OUT_OF_FOLDER. Each is its own key and shares no entry with MOVE_FOLDER_OUT_OF_FOLDER
     * or MOVE_OUT_OF_FOLDER here.
     */
    public static final String ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION"); 
    /**
     * DELETE_OBJECT, DELETE_FROM_PARENT and DELETE_FROM_VIEW are three separate entries. A wording
     * change in the bundle under one of them affects only the code that reads that key.
     */
    public static final String ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION"); 
    public static final String
        ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION"); 
    /**
     * This key abbreviates to SYSTEM_CONFIG. Its view counterpart near the end of the class,
     * ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION, spells the word in full.
     * The two spellings are different key text, so neither can be derived from the other by
     * changing the verb.
     */
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION"); 
    /**
     * The view counterpart of this key, ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION,
     * keeps the same SYSTEM_POLICY wording, unlike the configuration pair just above.
     */
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION"); 
    public static final String
        ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION"); 
    /**
     * This key uses ADMIN_, while the keys just above use ADMINISTER_. Both spellings are exact
     * key text and must be used as written.
     */
    public static final String ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION"); 
    /**
     * CP is left as it stands in both the name and the value, so the key reads
     * ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION exactly.
     */
    public static final String ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION"); 
    public static final String
        ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION"); 
    /**
     * CHANGE_SECURITY and CHANGE_BEHAVIOR have no object word, unlike CHANGE_OBJECT_SECURITY,
     * CHANGE_ITEM_SECURITY and CHANGE_FOLDER_BEHAVIOR above. ResourceBundle matches whole keys, so
     * the shorter key is a separate entry and never stands in for a missing longer one.
     */
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION"); 
    /**
     * The filter key ends in singular FILTER and this query key in plural QUERIES. Each lookup
     * takes the text exactly as its field spells it.
     */
    public static final String ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION"); 
    /**
     * These two radio identifiers carry no DLG_ part. They are separate from the
     * ACCESS_RIGHTS_DLG_ pair that follows.
     */
    public static final String ACCESS_RIGHTS_GRANT_RADIO_ACTION = new String("ACCESS_RIGHTS_GRANT_RADIO_ACTION"); 
    public static final String ACCESS_RIGHTS_DENY_RADIO_ACTION = new String("ACCESS_RIGHTS_DENY_RADIO_ACTION"); 
    // Access Rights dialog
    public static final String ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION = new String("ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION"); 
    /**
     * These two keys hold only radio-button text. Whether the radios form one choice is decided by
     * the code that builds them, since a key carries no grouping.
     */
    public static final String ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION = new String("ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION"); 
    /**
     * ACCESS_RIGHTS_DELETED has neither a DLG_ nor a MODEL_ part, so a search on either prefix
     * does not find it.
     */
    public static final String ACCESS_RIGHTS_DELETED = new String("ACCESS_RIGHTS_DELETED"); 
    /**
     * A second key, ACCESS_RIGHTS_TYPE_BORDER, appears in the later block without DLG_. The two
     * are distinct entries, and a bundle edit to one does not reach the other.
     */
    public static final String ACCESS_RIGHTS_DLG_TYPE_BORDER = new String("ACCESS_RIGHTS_DLG_TYPE_BORDER"); 
    public static final String ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION = new
    	String("ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION"); 
    /**
     * The dialog's own OK and Cancel keys are separate from OK_BUTTON_ACTION and
     * CANCEL_BUTTON_ACTION, which OkCancelDialog reads for its buttons. Editing the generic
     * entries leaves these unchanged, and the other way round.
     */
    public static final String ACCESS_RIGHTS_DLG_OK_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_OK_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_CANCEL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_CANCEL_BUTTON_ACTION"); 
    /**
     * ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION, PROMOTION_DIALOG_APPLY_BUTTON_ACTION and
     * CHART_COMPONENT_APPLY_BUTTON_ACTION also name apply buttons. No apply label is shared, so
     * each one is worded in its own entry.
     */
    public static final String ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION"); 
    /**
     * This identifier ends in _MSG rather than _ACTION, so it names a message and not a control. A
     * search on the _ACTION suffix skips it.
     */
    public static final String ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG = new String("ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG"); 
    /**
     * This one sits with the dialog identifiers but starts with ACCESS_GROUPS_ rather than
     * ACCESS_RIGHTS_. A search on the ACCESS_RIGHTS_ prefix misses it.
     */
    public static final String ACCESS_GROUPS_LABEL_ACTION = new String("ACCESS_GROUPS_LABEL_ACTION");

	/**
	 * Each value is built with new String, so it is a separate object from the string literal with
	 * the same text, and it is not a compile-time constant. Compare these keys with equals(): ==
	 * against a literal such as "EXPORT_DIALOG_TITLE" yields false, even though the text matches.
	 * Since the fields are not constant expressions, other classes read them at run time rather
	 * than copying the text in. A changed value therefore takes effect without recompiling the
	 * callers. For the same reason, none of these fields can serve as a case label in a switch on
	 * strings.
	 */
	public final static String EXPORT_DELIMITER_LABEL_ACTION = new String("EXPORT_DELIMITER_LABEL_ACTION");
	/**
	 * Every value spells out exactly its own field name. Keeping to that pattern means a key
	 * string can be traced back to its field by searching for the same text. It also means two
	 * fields can never share a value, because Java already rejects two fields with the same name
	 * in one class. A new entry whose text differed from its name would break both properties.
	 */
	public final static String EXPORT_DIALOG_ADD_BUTTON_ACTION = new String("EXPORT_DIALOG_ADD_BUTTON_ACTION");
	public final static String EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION = new String("EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION");
	/**
	 * EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION and EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION are
	 * independent keys. The similar pair REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION and
	 * REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION belongs to the reports keys and shares no
	 * entries with them.
	 */
	public final static String EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION = new String("EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION");
	public final static String EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION = new String("EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION");
	/**
	 * When a lookup fails, MissingResourceException.getKey returns the key text. Since that text
	 * is the field name, a search for the reported key leads straight to its declaration here.
	 */
	public final static String EXPORT_DIALOG_DELIMITER_WARNING_MSG = new String("EXPORT_DIALOG_DELIMITER_WARNING_MSG");
	public final static String EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION = new String("EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION");
	public final static String EXPORT_DIALOG_REMOVE_BUTTON_ACTION = new String("EXPORT_DIALOG_REMOVE_BUTTON_ACTION");
	public final static String EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION = new String("EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION");
	public final static String EXPORT_DIALOG_TITLE = new String("EXPORT_DIALOG_TITLE");
	public final static String EXPORT_ENCODING_LABEL_ACTION = new String("EXPORT_ENCODING_LABEL_ACTION");
	public final static String EXPORT_FOR_TITLE_BORDER = new String("EXPORT_FOR_TITLE_BORDER");
	public final static String EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION = new String("EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION");
	public final static String EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION = new String("EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION");
	public final static String EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION = new String("EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION");
	public final static String EXPORT_TEXT_QUALIFIER_LABEL_ACTION = new String("EXPORT_TEXT_QUALIFIER_LABEL_ACTION");
	public final static String EXTERNAL_LINK_TYPE_NAME = new String("EXTERNAL_LINK_TYPE_NAME");
	/**
	 * FAX_LABEL, PHONE_LABEL, PAGER_LABEL, EMAIL_LABEL, ADDRESS_LABEL and VOICE_MAIL_LABEL end in
	 * _LABEL with no _ACTION. They are placed by name and so are scattered through the class
	 * rather than kept together.
	 */
	public final static String FAX_LABEL = new String("FAX_LABEL");
	public final static String FIELD_AND_DISPLAY_BLANK_ERROR_MSG = new String("FIELD_AND_DISPLAY_BLANK_ERROR_MSG");
	public final static String FIELD_EXISTS_ERROR_MSG = new String("FIELD_EXISTS_ERROR_MSG");
	/**
	 * These keys share the prefix FILE_ARCHIVE_, and three of them go on with ARCHIVE_. A lookup
	 * must carry the full text, with the word twice.
	 */
	public final static String FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION");
	public final static String FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION");
	public final static String FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION");
	public final static String FILE_ARCHIVE_COMPRESSION_LABEL_ACTION = new String("FILE_ARCHIVE_COMPRESSION_LABEL_ACTION");
	public final static String FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION = new String("FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION");
	public final static String FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION = new String("FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION");
	/**
	 * FILE_CHOOSER_OK and the other FILE_CHOOSER_ keys have no _ACTION suffix and are separate
	 * from OK_BUTTON_ACTION. The chooser's text and the OkCancelDialog OK button text are
	 * therefore edited in different entries.
	 */
	public final static String FILE_CHOOSER_OK = new String("FILE_CHOOSER_OK");
	public final static String FILE_CHOOSER_OPEN = new String("FILE_CHOOSER_OPEN");
	public final static String FILE_CHOOSER_SAVE = new String("FILE_CHOOSER_SAVE");
	/**
	 * FILE_CHOOSER_SAVE is a complete key, not a stem that FILE_CHOOSER_SAVE_AS extends. If the
	 * bundle lacks the SAVE_AS entry, that lookup throws MissingResourceException instead of
	 * returning the SAVE text.
	 */
	public final static String FILE_CHOOSER_SAVE_AS = new String("FILE_CHOOSER_SAVE_AS");
	public final static String FILE_CHOOSER_SELECT_DIRECTORY = new String("FILE_CHOOSER_SELECT_DIRECTORY");
	public final static String FILE_CHOOSER_SELECT_FILE = new String("FILE_CHOOSER_SELECT_FILE");
	public final static String FILE_DESCRIPTION_LABEL_ACTION = new String("FILE_DESCRIPTION_LABEL_ACTION");
	public final static String FILE_DIALOG_TITLE = new String("FILE_DIALOG_TITLE");
	public final static String FILE_EOL_CHAR_UNDEFINED = new String("FILE_EOL_CHAR_UNDEFINED");
	public final static String FILE_EOL_CHARACTER_LABEL_ACTION = new String("FILE_EOL_CHARACTER_LABEL_ACTION");
	public final static String FILE_EXCLUSION_NOTE = new String("FILE_EXCLUSION_NOTE");
	public final static String FILE_EXECUTABLE_CHECKBOX_ACTION = new String("FILE_EXECUTABLE_CHECKBOX_ACTION");
	public final static String FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION = new String("FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION");
	public final static String FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION = new String("FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION");
	public final static String FILE_MODIFIED_BY_LABEL_ACTION = new String("FILE_MODIFIED_BY_LABEL_ACTION");
	public final static String FILE_MODIFIED_ON_LABEL_ACTION = new String("FILE_MODIFIED_ON_LABEL_ACTION");
	public final static String FILE_NAME_LABEL_ACTION = new String("FILE_NAME_LABEL_ACTION");
	public final static String FILE_PATH_CONVENTION_TITLE_BORDER = new String("FILE_PATH_CONVENTION_TITLE_BORDER");
	public final static String FILE_REVISION_DIALOG_TITLE = new String("FILE_REVISION_DIALOG_TITLE");
	public final static String FILE_SIZE_LABEL_ACTION = new String("FILE_SIZE_LABEL_ACTION");
	public final static String FILE_STATUS_DELETED_LOCALLY = new String("FILE_STATUS_DELETED_LOCALLY");
	public final static String FILE_STATUS_DELETED_REMOTELY = new String("FILE_STATUS_DELETED_REMOTELY");
	public final static String FILE_STATUS_LABEL_ACTION = new String("FILE_STATUS_LABEL_ACTION");
	/**
	 * Each file status has its own key. FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY is not built
	 * from the FILE_STATUS_DELETED_REMOTELY entry, so a wording change to one does not carry over
	 * to the other.
	 */
	public final static String FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY = new String("FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY");
	public final static String FILE_STATUS_REPOSITORY_TITLE_BORDER = new String("FILE_STATUS_REPOSITORY_TITLE_BORDER");
	public final static String FILE_TAB_NAME = new String("FILE_TAB_NAME");
	public final static String FILE_TIME_STAMP_LABEL_ACTION = new String("FILE_TIME_STAMP_LABEL_ACTION");
	/**
	 * SET_FILE_TYPE_ACTION, in the later block, is a different key from FILE_TYPE_ACTION.
	 */
	public final static String FILE_TYPE_ACTION = new String("FILE_TYPE_ACTION");
	/**
	 * Entries are kept in alphabetical order with an underscore ranking ahead of any letter. That
	 * is why FILE_TYPE_ACTION sits above FILENAME_BLANK_WARNING_MSG, although plain ASCII order
	 * (where 'N' comes before '_') would swap them. Insert new keys by the same rule so that
	 * related keys stay grouped by prefix.
	 */
	public final static String FILENAME_BLANK_WARNING_MSG = new String("FILENAME_BLANK_WARNING_MSG");
	/**
	 * Other access-rights titles have their own keys with different leading words, such as
	 * QUERY_ACCESS_RIGHTS_DIALOG_TITLE and PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE. None of
	 * these titles is derived from another.
	 */
	public final static String FILTER_ACCESS_RIGHTS_DIALOG_TITLE = new String("FILTER_ACCESS_RIGHTS_DIALOG_TITLE");
	/**
	 * Similarly named label keys exist elsewhere: ALL_ITEMS_CONTEXT_LABEL,
	 * ITEMS_IN_VIEW_CONTEXT_LABEL and ITEMS_NOT_IN_VIEW_CONTEXT_LABEL. They are separate entries
	 * from these FILTER_CONTEXT_ radio keys, so the radio text and the label text can differ.
	 */
	public final static String FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION = new String("FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION");
	public final static String FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION = new String("FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION");
	public final static String FILTER_CONTEXT_DIALOG_TITLE = new String("FILTER_CONTEXT_DIALOG_TITLE");
	public final static String FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION = new String("FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION");
	public final static String FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION = new String("FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION");
	public final static String FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
	public final static String FILTER_DIALOG_CONTEXT_BUTTON_ACTION = new String("FILTER_DIALOG_CONTEXT_BUTTON_ACTION");
	public final static String FILTER_DIALOG_DELETE_BUTTON_ACTION = new String("FILTER_DIALOG_DELETE_BUTTON_ACTION");
	public final static String FILTER_DIALOG_FIELDS_BUTTON_ACTION = new String("FILTER_DIALOG_FIELDS_BUTTON_ACTION");
	public final static String FILTER_DIALOG_NEW_BUTTON_ACTION = new String("FILTER_DIALOG_NEW_BUTTON_ACTION");
	public final static String FILTER_DIALOG_PROJECT_SCOPE_CHECKBOX_ACTION = new String("FILTER_DIALOG_PROJECT_SCOPE_CHECKBOX_ACTION");
	public final static String FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION = new String("FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION");
	public final static String FILTER_DIALOG_QUERY_BUTTON_ACTION = new String("FILTER_DIALOG_QUERY_BUTTON_ACTION");
	public final static String FILTER_DIALOG_RESET_BUTTON_ACTION = new String("FILTER_DIALOG_RESET_BUTTON_ACTION");
	public final static String FILTER_DIALOG_SAVE_AS_BUTTON_ACTION = new String("FILTER_DIALOG_SAVE_AS_BUTTON_ACTION");
	public final static String FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION = new String("FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION");
	public final static String FILTER_EXISTS_WARNING_MESSAGE = new String("FILTER_EXISTS_WARNING_MESSAGE");
	public final static String FILTER_NAME_BLANK_WARNING_MSG = new String("FILTER_NAME_BLANK_WARNING_MSG");
	public final static String FILTER_NAME_LABEL_ACTION = new String("FILTER_NAME_LABEL_ACTION");
	public final static String FILTER_NAME_TEMPORARY = new String("FILTER_NAME_TEMPORARY");
	/**
	 * A key with the same words in another order, PRIVATIZE_FILTER_WARNING_MESSAGE, appears later
	 * with a different suffix. The two are distinct entries, and a lookup must use the exact
	 * spelling the reading code expects.
	 */
	public final static String FILTER_PRIVATIZE_WARNING_MSG = new String("FILTER_PRIVATIZE_WARNING_MSG");
	/**
	 * Alphabetical placement interleaves the FIND_DIALOG_ keys, so FORWARD sits apart from
	 * BACKWARD and ALL_FIELDS apart from THIS_FIELD. Nothing in this class records which of these
	 * radio keys belong to one choice.
	 */
	public final static String FIND_DIALOG_ALL_FIELDS_RADIO_ACTION = new String("FIND_DIALOG_ALL_FIELDS_RADIO_ACTION");
	public final static String FIND_DIALOG_BACKWARD_RADIO_ACTION = new String("FIND_DIALOG_BACKWARD_RADIO_ACTION");
	public final static String FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION = new String("FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION");
	public final static String FIND_DIALOG_FIND_BUTTON_ACTION = new String("FIND_DIALOG_FIND_BUTTON_ACTION");
	public final static String FIND_DIALOG_FIRST_ITEM_RADIO_ACTION = new String("FIND_DIALOG_FIRST_ITEM_RADIO_ACTION");
	public final static String FIND_DIALOG_FORWARD_RADIO_ACTION = new String("FIND_DIALOG_FORWARD_RADIO_ACTION");
	public final static String FIND_DIALOG_LAST_ITEM_RADIO_ACTION = new String("FIND_DIALOG_LAST_ITEM_RADIO_ACTION");
	public final static String FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION = new String("FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION");
	public final static String FIND_DIALOG_THIS_FIELD_RADIO_ACTION = new String("FIND_DIALOG_THIS_FIELD_RADIO_ACTION");
	public final static String FIND_DIALOG_TITLE = new String("FIND_DIALOG_TITLE");
	/**
	 * THEN_BY_TITLE_BORDER sits in the later block, far from this key. Each is looked up on its
	 * own.
	 */
	public final static String FIRST_BY_TITLE_BORDER = new String("FIRST_BY_TITLE_BORDER");
	public final static String FOLDER_DIALOG_TITLE = new String("FOLDER_DIALOG_TITLE");
	/**
	 * FOLDER_DISPLAY_NAME_LOWER_CASE, REQUIREMENT_DISPLAY_NAME_LOWER_CASE,
	 * TASK_DISPLAY_NAME_LOWER_CASE, TOPIC_DISPLAY_NAME_LOWER_CASE and CHANGE_REQUEST_LOWER_CASE
	 * carry LOWER_CASE only as key text. Nothing in this class changes the case of an entry, so
	 * the bundle text itself decides the case.
	 */
	public final static String FOLDER_DISPLAY_NAME_LOWER_CASE = new String("FOLDER_DISPLAY_NAME_LOWER_CASE");
	public final static String FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION = new String("FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION");
	public final static String FOLDER_EXCLUDE_INHERIT_RADIO_ACTION = new String("FOLDER_EXCLUDE_INHERIT_RADIO_ACTION");
	public final static String FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION = new String("FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION");
	public final static String FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION = new String("FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION");
	public final static String FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION = new String("FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION");
	public final static String FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION = new String("FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION");
	public final static String FOLDER_FILES_CASE_SENSITIVE_CHECKBOX_ACTION = new String("FOLDER_FILES_CASE_SENSITIVE_CHECKBOX_ACTION");
	public final static String FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION = new String("FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION");
	/**
	 * In this part of the class, where '_' ranks ahead of letters,
	 * FOLDER_FILES_EOL_CR_RADIO_ACTION comes before the CRLF key: after the shared
	 * FOLDER_FILES_EOL_CR, '_' meets 'L'. The later block places CHECKOUT_TO_EOL_CRLF_RADIO_ACTION
	 * before CHECKOUT_TO_EOL_CR_RADIO_ACTION, because there '_' (95) ranks after 'L' (76).
	 */
	public final static String FOLDER_FILES_EOL_CR_RADIO_ACTION = new String("FOLDER_FILES_EOL_CR_RADIO_ACTION");
	public final static String FOLDER_FILES_EOL_CRLF_RADIO_ACTION = new String("FOLDER_FILES_EOL_CRLF_RADIO_ACTION");
	public final static String FOLDER_FILES_EOL_LF_RADIO_ACTION = new String("FOLDER_FILES_EOL_LF_RADIO_ACTION");
	public final static String FOLDER_FILES_EOL_OVERRIDE_CHECKBOX_ACTION = new String("FOLDER_FILES_EOL_OVERRIDE_CHECKBOX_ACTION");
	public final static String FOLDER_FILES_PATH_OVERRIDE_CHECKBOX_ACTION = new String("FOLDER_FILES_PATH_OVERRIDE_CHECKBOX_ACTION");
	public final static String FOLDER_FILES_SETTINGS_INHERITED_LABEL_ACTION = new String("FOLDER_FILES_SETTINGS_INHERITED_LABEL_ACTION");
	public final static String FOLDER_LABELS_ATTACH_BUTTON_ACTION = new String("FOLDER_LABELS_ATTACH_BUTTON_ACTION");
	public final static String FOLDER_LABELS_DETACH_BUTTON_ACTION = new String("FOLDER_LABELS_DETACH_BUTTON_ACTION");
	public final static String FOLDER_LABELS_DIALOG_TITLE = new String("FOLDER_LABELS_DIALOG_TITLE");
	/**
	 * A key that is a prefix of another comes first. FOLDER_LABELS_DIALOG_TITLE therefore sits
	 * directly above this longer name, and the other FOLDER_LABELS_ keys follow after it.
	 */
	public final static String FOLDER_LABELS_DIALOG_TITLE_LABEL = new String("FOLDER_LABELS_DIALOG_TITLE_LABEL");
	public final static String FOLDER_LABELS_NEW_BUTTON_ACTION = new String("FOLDER_LABELS_NEW_BUTTON_ACTION");
	public final static String FOLDER_LABELS_PROPERTIES_BUTTON_ACTION = new String("FOLDER_LABELS_PROPERTIES_BUTTON_ACTION");
	public final static String FOLDER_PROPS_DIALOG_TITLE = new String("FOLDER_PROPS_DIALOG_TITLE");
	public final static String FOLDER_PROPS_ITEM_NAME = new String("FOLDER_PROPS_ITEM_NAME");
	public final static String FOLDER_REFERENCE_TREE_LABEL_ACTION = new String("FOLDER_REFERENCE_TREE_LABEL_ACTION");
	public final static String FOLDER_REFERENCES_DIALOG_TITLE = new String("FOLDER_REFERENCES_DIALOG_TITLE");
	public final static String FOLDER_RENAME_COMMENT = new String("FOLDER_RENAME_COMMENT");
	public final static String FOLDER_TAB_NAME = new String("FOLDER_TAB_NAME");
	public final static String FOLDER_VISIBLE_LABEL_ACTION = new String("FOLDER_VISIBLE_LABEL_ACTION");
	public final static String FOREIGN_PASSWORD_NOTE = new String("FOREIGN_PASSWORD_NOTE");
	public final static String FOREIGN_PASSWORD_REQUIRED = new String("FOREIGN_PASSWORD_REQUIRED");
	/**
	 * This key writes FULL_NAME with an underscore, while ERR_BLANK_USER_FULLNAME in the later
	 * block writes FULLNAME. Each must be spelled exactly as its field is.
	 */
	public final static String FULL_NAME_LABEL = new String("FULL_NAME_LABEL");
	public final static String GENERAL_OPTIONS_TITLE_BORDER = new String("GENERAL_OPTIONS_TITLE_BORDER");
	public final static String GENERAL_TAB_NAME = new String("GENERAL_TAB_NAME");
	/**
	 * Keys ending in _ENUM_BOX_TEXT are placed by their first word, from BOOLEAN_ through
	 * USER_LIST_, so they are spread across the class. TIMESPAN_BOX_TEXT leaves out ENUM, so a
	 * search on _ENUM_BOX_TEXT misses it.
	 */
	public final static String GROUP_ENUM_BOX_TEXT = new String("GROUP_ENUM_BOX_TEXT");
	/**
	 * If a _FORMAT key is read through Res.formatKey, its entry goes to MessageFormat.format,
	 * where {0} and {1} mark argument slots and a single quote starts quoted text. A pattern such
	 * as {0} of {1} with arguments 3 and 7 yields 3 of 7. An apostrophe meant as text must be
	 * doubled, and an unmatched brace makes format throw IllegalArgumentException.
	 */
	public final static String GROUP_HIERARCHY_FORMAT = new String("GROUP_HIERARCHY_FORMAT");
	public final static String GROUP_LIST_ENUM_BOX_TEXT = new String("GROUP_LIST_ENUM_BOX_TEXT");
	public final static String GROUP_NAME_FORMAT = new String("GROUP_NAME_FORMAT");
	public final static String GROUP_SORT_DOWN_TEXT = new String("GROUP_SORT_DOWN_TEXT");
	public final static String GROUP_SORT_GROUP_TEXT = new String("GROUP_SORT_GROUP_TEXT");
	public final static String GROUP_SORT_UP_TEXT = new String("GROUP_SORT_UP_TEXT");
	public final static String HIERARCHY_TAB_NAME = new String("HIERARCHY_TAB_NAME");
	public final static String HISTORY_TAB_NAME = new String("HISTORY_TAB_NAME");
	public final static String HOURS_COLUMN_NAME = new String("HOURS_COLUMN_NAME");
	public final static String ID_BASED_URLS_ACTION = new String("ID_BASED_URLS_ACTION");
	/**
	 * This follows the same ordering rule. INT_ENUM_CODE_RANGE_ERROR_MSG precedes every INTEGER_
	 * key because the underscore after INT ranks before the E of INTEGER.
	 */
	public final static String INT_ENUM_CODE_RANGE_ERROR_MSG = new String("INT_ENUM_CODE_RANGE_ERROR_MSG");
	public final static String INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG = new String("INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG");
	public final static String INTEGER_ENUM_BOX_TEXT = new String("INTEGER_ENUM_BOX_TEXT");
	/**
	 * INTEGER_ERROR_MSG, INTEGER_REQUIRED_ERROR_MSG, INVALID_NUMBER_ERROR_MSG, NUMBER_ERROR_MSG
	 * and POSITIVE_INT_ERROR_MSG are separate entries. A wording change to one does not reach the
	 * others.
	 */
	public final static String INTEGER_ERROR_MSG = new String("INTEGER_ERROR_MSG");
	public final static String INTEGER_MINUTES_RANGE_WARNING_MSG = new String("INTEGER_MINUTES_RANGE_WARNING_MSG");
	public final static String INTEGER_REQUIRED_ERROR_MSG = new String("INTEGER_REQUIRED_ERROR_MSG");
	public final static String INTEGER_SECONDS_RANGE_WARNING_MSG = new String("INTEGER_SECONDS_RANGE_WARNING_MSG");
	public final static String INVALID_DATE_TIME_ERROR_MSG = new String("INVALID_DATE_TIME_ERROR_MSG");
	public final static String INVALID_FILE_PATH_ERROR_MSG = new String("INVALID_FILE_PATH_ERROR_MSG");
	public final static String INVALID_FILENAMES_WARNING_MSG = new String("INVALID_FILENAMES_WARNING_MSG");
	public final static String INVALID_LOCALE_ERROR_MSG = new String("INVALID_LOCALE_ERROR_MSG");
	public final static String INVALID_NUMBER_ERROR_MSG = new String("INVALID_NUMBER_ERROR_MSG");
	public final static String ITEM_ALREADY_BRANCHED_NOTE = new String("ITEM_ALREADY_BRANCHED_NOTE");
	public final static String ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE = new String("ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE");
	public final static String ITEM_ATTACHMENT_EDITOR_EDIT_ERROR = new String("ITEM_ATTACHMENT_EDITOR_EDIT_ERROR");
	public final static String ITEM_ATTACHMENT_EDITOR_NAME_ERROR = new String("ITEM_ATTACHMENT_EDITOR_NAME_ERROR");
	public final static String ITEM_ATTACHMENT_VIEWER_DIALOG_TITLE = new String("ITEM_ATTACHMENT_VIEWER_DIALOG_TITLE");
	/**
	 * The underscore rule again decides placement: the ITEM_ATTACHMENT_ keys above come before
	 * these ITEM_ATTACHMENTS_ keys, since '_' ranks ahead of 'S'.
	 */
	public final static String ITEM_ATTACHMENTS_ADD_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_BUTTON_ACTION");
	/**
	 * Once ResIDs has finished initializing, none of these fields is null. Passing one to Res
	 * therefore never gives ResourceBundle.getObject a null key, which would throw
	 * NullPointerException.
	 */
	public final static String ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION");

	/**
	 * Each value is built with new String(...) rather than a bare literal, which has three
	 * consequences. First, every field is a separate object from the interned literal, so
	 * comparing it with == against the same text in quotes yields false; compare with equals()
	 * instead. Second, the field is not a compile-time constant, so other classes read it at run
	 * time rather than copying the text into their own class files. Editing a value here therefore
	 * takes effect without recompiling callers, but the first read triggers initialization of
	 * ResIDs. Third, none of these fields can serve as a case label in a switch on a String or as
	 * an annotation element value, since both require constant expressions.
	 */
	final public static String ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION");
	final public static String ITEM_ATTACHMENTS_LABEL_ACTION = new String("ITEM_ATTACHMENTS_LABEL_ACTION");
	final public static String ITEM_ATTACHMENTS_NAME_ACTION = new String("ITEM_ATTACHMENTS_NAME_ACTION");
	final public static String ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION");
	final public static String ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION");
	final public static String ITEM_CHANGED_WARNING_MSG = new String("ITEM_CHANGED_WARNING_MSG");
	final public static String ITEM_CHART_OP_CHART_NAME = new String("ITEM_CHART_OP_CHART_NAME");
	final public static String ITEM_COMMENT_NEW_REVISION_LABEL_ACTION = new String("ITEM_COMMENT_NEW_REVISION_LABEL_ACTION");
	final public static String ITEM_COMMENT_THIS_REVISION_LABEL_ACTION = new String("ITEM_COMMENT_THIS_REVISION_LABEL_ACTION");
	final public static String ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION = new String("ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION");
	final public static String ITEM_CUSTOM_VALUE_LABEL_ACTION = new String("ITEM_CUSTOM_VALUE_LABEL_ACTION");
	final public static String ITEM_DIALOG_TITLE = new String("ITEM_DIALOG_TITLE");
	final public static String ITEM_DOESNT_SUPPORT_BRANCHING_NOTE = new String("ITEM_DOESNT_SUPPORT_BRANCHING_NOTE");
	final public static String ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG = new String("ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG");
	/**
	 * Despite the _EXCEPTION ending, these are plain String keys. Nothing in this class defines or
	 * throws an exception.
	 */
	final public static String ITEM_EDITOR_LOCKED_EXCEPTION = new String("ITEM_EDITOR_LOCKED_EXCEPTION");
	final public static String ITEM_EDITOR_MERGE_WARNING = new String("ITEM_EDITOR_MERGE_WARNING");
	final public static String ITEM_EDITOR_OUT_OF_DATE_FLAG = new String("ITEM_EDITOR_OUT_OF_DATE_FLAG");
	final public static String ITEM_EDITOR_OUT_OF_DATE_WARNING = new String("ITEM_EDITOR_OUT_OF_DATE_WARNING");
	final public static String ITEM_EDITOR_READ_ONLY_EXCEPTION = new String("ITEM_EDITOR_READ_ONLY_EXCEPTION");
	final public static String ITEM_EXCLUSIVE_LOCK_ERROR_MSG = new String("ITEM_EXCLUSIVE_LOCK_ERROR_MSG");
	final public static String ITEM_FLOATING_AT_TIP_NOTE = new String("ITEM_FLOATING_AT_TIP_NOTE");
	final public static String ITEM_FROZEN_AT_REVISION_NOTE = new String("ITEM_FROZEN_AT_REVISION_NOTE");
	final public static String ITEM_FROZEN_AT_SHARED_REVISION_NOTE = new String("ITEM_FROZEN_AT_SHARED_REVISION_NOTE");
	final public static String ITEM_IS_LOCAL = new String("ITEM_IS_LOCAL");
	final public static String ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION = new String("ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION");
	final public static String ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION");
	/**
	 * FORMAT sits in the middle of this name, as it does in
	 * LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION below. A search for keys ending in _FORMAT
	 * misses both.
	 */
	final public static String ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION = new String("ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION");
	final public static String ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION");
	final public static String ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION");
	final public static String ITEM_MULTIPLE_ITEMS_SELECTED_NOTE = new String("ITEM_MULTIPLE_ITEMS_SELECTED_NOTE");
	final public static String ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION");
	final public static String ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION");
	final public static String ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION");
	final public static String ITEM_PROP_DIALOG_RESET_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_RESET_BUTTON_ACTION");
	/**
	 * The ITEMS_ entries come after all ITEM_ entries because the underscore sorts first in this
	 * ordering. New ITEM_ keys go above this line and new ITEMS_ keys go below it.
	 */
	final public static String ITEMS_IN_VIEW_CONTEXT_LABEL = new String("ITEMS_IN_VIEW_CONTEXT_LABEL");
	final public static String ITEMS_NOT_IN_VIEW_CONTEXT_LABEL = new String("ITEMS_NOT_IN_VIEW_CONTEXT_LABEL");
	/**
	 * The KEEP_OLD_ARCHIVES_ keys here and the DELETE_OLD_ARCHIVES_ keys in the later block each
	 * come as a _MSG and a _RADIO entry. Nothing here makes the two radios exclusive.
	 */
	final public static String KEEP_OLD_ARCHIVES_MSG = new String("KEEP_OLD_ARCHIVES_MSG");
	final public static String KEEP_OLD_ARCHIVES_RADIO = new String("KEEP_OLD_ARCHIVES_RADIO");
	final public static String KNOWN_CACHE_AGENT_RADIO = new String("KNOWN_CACHE_AGENT_RADIO");
	final public static String LAG_TIME_COLUMN_NAME = new String("LAG_TIME_COLUMN_NAME");
	final public static String LANGUAGE_TITLE = new String("LANGUAGE_TITLE");
	final public static String LAST_BUILD_TESTED_TITLE_BORDER = new String("LAST_BUILD_TESTED_TITLE_BORDER");
	final public static String LAST_MODIFIED_TITLE_BORDER = new String("LAST_MODIFIED_TITLE_BORDER");
	/**
	 * Three prefixes share this area: LINK_PROP_DIALOG_, LINK_PROPERTIES_ and LINK_PROPS_. A
	 * search on one of them misses the keys under the other two.
	 */
	final public static String LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION");
	final public static String LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION");
	final public static String LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION");
	final public static String LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION");
	final public static String LINK_PROPERTIES_DIALOG_TITLE = new String("LINK_PROPERTIES_DIALOG_TITLE");
	final public static String LINK_PROPERTIES_FLOATING_VALUE = new String("LINK_PROPERTIES_FLOATING_VALUE");
	final public static String LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE = new String("LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE");
	final public static String LINK_PROPS_COMMENT_LABEL_ACTION = new String("LINK_PROPS_COMMENT_LABEL_ACTION");
	final public static String LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION");
	final public static String LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION");
	final public static String LINK_PROPS_FOLDER_LABEL_ACTION = new String("LINK_PROPS_FOLDER_LABEL_ACTION");
	final public static String LINK_PROPS_ITEM_LABEL_ACTION = new String("LINK_PROPS_ITEM_LABEL_ACTION");
	final public static String LINK_PROPS_ITEM_TYPE_LABEL_ACTION = new String("LINK_PROPS_ITEM_TYPE_LABEL_ACTION");
	final public static String LINK_PROPS_VERSION_LABEL_ACTION = new String("LINK_PROPS_VERSION_LABEL_ACTION");
	final public static String LINK_PROPS_VIEW_LABEL_ACTION = new String("LINK_PROPS_VIEW_LABEL_ACTION");
	final public static String LINK_TAB_NAME = new String("LINK_TAB_NAME");
	/**
	 * The value repeats the field name letter for letter, as every entry here does. Changing the
	 * name or the text alone would break that one-to-one match.
	 */
	final public static String LINKED_TO_TARGER_TITLE_BORDER = new String("LINKED_TO_TARGER_TITLE_BORDER");
	final public static String LOADING_TYPE_COMPONENT = new String("LOADING_TYPE_COMPONENT");
	final public static String LOCALE_DISPLAY = new String("LOCALE_DISPLAY");
	final public static String LOCALIZED_NAME_LABEL = new String("LOCALIZED_NAME_LABEL");
	final public static String LOCATE_CACHE_AGENT_RADIO = new String("LOCATE_CACHE_AGENT_RADIO");
	final public static String LOCKED_BY_STRING = new String("LOCKED_BY_STRING");
	final public static String LOCKED_TITLE_BORDER = new String("LOCKED_TITLE_BORDER");
	final public static String LOCKING_OPTIONS_TITLE_BORDER = new String("LOCKING_OPTIONS_TITLE_BORDER");
	final public static String LOG_DIALOG_TITLE = new String("LOG_DIALOG_TITLE");
	final public static String LOG_DISPLAY_ERROR_MSG = new String("LOG_DISPLAY_ERROR_MSG");
	final public static String LOG_FRAME_ERRORS_ONLY_CHECKBOX_ACTION = new String("LOG_FRAME_ERRORS_ONLY_CHECKBOX_ACTION");
	/**
	 * A separate CYLAVAN_LOG_VIEWER_RELOAD_BUTTON_ACTION exists further down. Each reload label is
	 * its own entry, so the two can be worded differently.
	 */
	final public static String LOG_FRAME_RELOAD_BUTTON_ACTION = new String("LOG_FRAME_RELOAD_BUTTON_ACTION");
	final public static String LOG_FRAME_SAVE_BUTTON_ACTION = new String("LOG_FRAME_SAVE_BUTTON_ACTION");
	final public static String LOG_SERVER_EVENTS_LABEL_ACTION = new String("LOG_SERVER_EVENTS_LABEL_ACTION");
	final public static String LOGICAL_NODE_TITLE_BORDER = new String("LOGICAL_NODE_TITLE_BORDER");
	final public static String LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION = new String("LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION");
	final public static String LOGON_AS_PASSWORD_LABEL_ACTION = new String("LOGON_AS_PASSWORD_LABEL_ACTION");
	final public static String LOGON_AS_USER_NAME_LABEL_ACTION = new String("LOGON_AS_USER_NAME_LABEL_ACTION");
	final public static String LOOK_AND_FEEL_TITLE = new String("LOOK_AND_FEEL_TITLE");
	final public static String LOOK_IN_TITLE_BORDER = new String("LOOK_IN_TITLE_BORDER");
	final public static String MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION = new String("MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_CC_BUTTON_ACTION = new String("MAIL_DIALOG_CC_BUTTON_ACTION");
	final public static String MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION = new String("MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_SEND_NOW_BUTTON_ACTION = new String("MAIL_DIALOG_SEND_NOW_BUTTON_ACTION");
	final public static String MAIL_DIALOG_TO_BUTTON_ACTION = new String("MAIL_DIALOG_TO_BUTTON_ACTION");
	final public static String MAIN_BRANCH_OF_ITEM_NOTE = new String("MAIN_BRANCH_OF_ITEM_NOTE");
	final public static String MAP_ENUM_BOX_TEXT = new String("MAP_ENUM_BOX_TEXT");
	final public static String MARK_AS_READ_TITLE_BORDER = new String("MARK_AS_READ_TITLE_BORDER");
	final public static String MAX_REFRESH_DISPLAY_DEFAULT_WARNING_MSG = new String("MAX_REFRESH_DISPLAY_DEFAULT_WARNING_MSG");
	final public static String MERGE_ENCODING_BASE_ENCODING_ACTION = new String("MERGE_ENCODING_BASE_ENCODING_ACTION");
	final public static String MERGE_ENCODING_FILE_NAME_ACTION = new String("MERGE_ENCODING_FILE_NAME_ACTION");
	final public static String MERGE_ENCODING_LOCAL_FILE_ENCODING_ACTION = new String("MERGE_ENCODING_LOCAL_FILE_ENCODING_ACTION");
	final public static String MERGE_ENCODING_TIP_ENCODING_ACTION = new String("MERGE_ENCODING_TIP_ENCODING_ACTION");
	final public static String MERGE_ENCODING_USE_FOR_ALL_ACTION = new String("MERGE_ENCODING_USE_FOR_ALL_ACTION");
	final public static String MERGING_OPTIONS_TITLE_BORDER = new String("MERGING_OPTIONS_TITLE_BORDER");
	final public static String MIN_LOG_TIME_DEFAULT_WARNING_MSG = new String("MIN_LOG_TIME_DEFAULT_WARNING_MSG");
	final public static String MODIFY_PROPERTY_DIALOG_TITLE = new String("MODIFY_PROPERTY_DIALOG_TITLE");
	final public static String MODIFY_TAB_NAME = new String("MODIFY_TAB_NAME");
	final public static String MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION = new String("MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION");
	final public static String MPX_ENABLE_MPX_CHECKBOX_ACTION = new String("MPX_ENABLE_MPX_CHECKBOX_ACTION");
	final public static String MPX_MAX_DELAY_LABEL_ACTION = new String("MPX_MAX_DELAY_LABEL_ACTION");
	final public static String MPX_MAXIMUM_REFRESH_DEFAULT_WARNING_MESSAGE = new String("MPX_MAXIMUM_REFRESH_DEFAULT_WARNING_MESSAGE");
	final public static String MPX_MIN_DELAY_LABEL_ACTION = new String("MPX_MIN_DELAY_LABEL_ACTION");
	final public static String MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG = new String("MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG");
	final public static String MPX_MINIMUM_REFRESH_WARNING_MSG = new String("MPX_MINIMUM_REFRESH_WARNING_MSG");
	final public static String MPX_PROFILE_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_DLG_CLOSE_BTN_ACTION");
	final public static String MPX_PROFILE_DLG_DESCRIPTION_COLUMN = new String("MPX_PROFILE_DLG_DESCRIPTION_COLUMN");
	final public static String MPX_PROFILE_DLG_MPX_NOTE = new String("MPX_PROFILE_DLG_MPX_NOTE");
	final public static String MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION = new String("MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION");
	final public static String MPX_PROFILE_DLG_NAME_COLUMN = new String("MPX_PROFILE_DLG_NAME_COLUMN");
	final public static String MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION = new String("MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION");
	final public static String MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION = new String("MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION");
	final public static String MPX_PROFILE_DLG_SET_BTN_ACTION = new String("MPX_PROFILE_DLG_SET_BTN_ACTION");
	final public static String MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION");
	final public static String MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION = new String("MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION");
	/**
	 * The viewer's column keys end in _COLUMN_NAME, while the profile dialog's keys end in _COLUMN
	 * alone, as in MPX_PROFILE_DLG_NAME_COLUMN. The two endings are not interchangeable.
	 */
	final public static String MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME");
	final public static String MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME");
	final public static String MPX_SECONDS_LABEL_ACTION = new String("MPX_SECONDS_LABEL_ACTION");
	/**
	 * MSG leads this name instead of ending it, so a search for keys ending in _MSG skips it.
	 */
	final public static String MSG_NEW_SETTINGS_FOR_USER = new String("MSG_NEW_SETTINGS_FOR_USER");
	final public static String MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION");
	/**
	 * MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION is separate from OPTION_DIALOG_YES_OPTION in the
	 * later block. Likewise, MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION is separate from
	 * CANCEL_BUTTON_ACTION, so each yes, no or cancel text can be worded per dialog.
	 */
	final public static String MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION");
	final public static String MY_ACCOUNT_GROUPS_LABEL = new String("MY_ACCOUNT_GROUPS_LABEL");
	final public static String MY_ACCOUNT_TAB_MEMBERSHIP = new String("MY_ACCOUNT_TAB_MEMBERSHIP");
	final public static String NAME_COLUMN_NAME = new String("NAME_COLUMN_NAME");
	final public static String NAME_FIELD_REQUIRED_WARNING_MSG = new String("NAME_FIELD_REQUIRED_WARNING_MSG");
	final public static String NAME_PROPS_CREATED_BY_LABEL_ACTION = new String("NAME_PROPS_CREATED_BY_LABEL_ACTION");
	final public static String NAME_PROPS_CREATED_ON_LABEL_ACTION = new String("NAME_PROPS_CREATED_ON_LABEL_ACTION");
	final public static String NAME_PROPS_DESCRIPTION_LABEL_ACTION = new String("NAME_PROPS_DESCRIPTION_LABEL_ACTION");
	final public static String NAME_PROPS_NAME_LABEL_ACTION = new String("NAME_PROPS_NAME_LABEL_ACTION");
	final public static String NAME_PROPS_VIEW_USAGE_LABEL_ACTION = new String("NAME_PROPS_VIEW_USAGE_LABEL_ACTION");
	final public static String NAME_TAB_NAME = new String("NAME_TAB_NAME");
	/**
	 * Three keys end in _APP_INSTANCE with different first words: ALWAYS_RUN_, NEVER_RUN_ and
	 * PROMPT_. Sorting by first word puts them far apart, and nothing here marks them as one
	 * choice.
	 */
	final public static String NEVER_RUN_APP_INSTANCE = new String("NEVER_RUN_APP_INSTANCE");
	/**
	 * Each NEW_..._DIALOG_TITLE key is looked up on its own. No title is built from a shared
	 * pattern in this class, so a new kind of title needs its own field and bundle entry.
	 */
	final public static String NEW_CHANGEPACKAGE_DIALOG_TITLE = new String("NEW_CHANGEPACKAGE_DIALOG_TITLE");
	final public static String NEW_CR_DIALOG_TITLE = new String("NEW_CR_DIALOG_TITLE");
	final public static String NEW_FILE_DIALOG_TITLE = new String("NEW_FILE_DIALOG_TITLE");
	final public static String NEW_FILTER_DIALOG_TITLE = new String("NEW_FILTER_DIALOG_TITLE");
	final public static String NEW_ITEM_DIALOG_TITLE = new String("NEW_ITEM_DIALOG_TITLE");
	final public static String NEW_QUERY_DIALOG_TITLE = new String("NEW_QUERY_DIALOG_TITLE");
	final public static String NEW_QUERY_NAME_LABEL_ACTION = new String("NEW_QUERY_NAME_LABEL_ACTION");
	final public static String NEW_REQUIREMENT_DIALOG_TITLE = new String("NEW_REQUIREMENT_DIALOG_TITLE");
	final public static String NEW_TASK_DIALOG_TITLE = new String("NEW_TASK_DIALOG_TITLE");
	final public static String NEW_TOPIC_DIALOG_TITLE = new String("NEW_TOPIC_DIALOG_TITLE");
	final public static String NO_EDITOR_AVAILABLE_FOR_TYPE_WARNING_MSG = new String("NO_EDITOR_AVAILABLE_FOR_TYPE_WARNING_MSG");
	/**
	 * Last entry in the ordering; a key that sorts after NO_LABEL_SELECTION_ERROR_MSG goes below
	 * this line.
	 */
	final public static String NO_LABEL_SELECTION_ERROR_MSG = new String("NO_LABEL_SELECTION_ERROR_MSG");

	// ////////////////////////////////////////////////////////////////////////////////////
	// Workstation Settings
	// ///////////////////////////////////////////////////////////////////////////////////
	public static final String WORKSTATION_FILE_DEFAULT_LABEL_ACTION = new String(
			"WORKSTATION_FILE_DEFAULT_LABEL_ACTION");
	/**
	 * Every key is built with new String, so it is a separate object from the equal string literal
	 * and from any interned copy. Compare keys with equals, never with ==, or a lookup done by
	 * identity will miss even when the text matches.
	 */
	public static final String WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK = new String(
			"WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK");
	/**
	 * Because of the new String call, these fields are not compile-time constants. Other classes
	 * read them at run time instead of copying the text in. They also cannot serve as case labels
	 * in a switch on String or as annotation values.
	 */
	public static final String WORKSTATION_ITEM_CLEAR_LOCKS_CHECK = new String(
			"WORKSTATION_ITEM_CLEAR_LOCKS_CHECK");
	/**
	 * Each value repeats its field name letter for letter. Keeping that pattern for new keys means
	 * a resource entry can be found by searching for the constant's name.
	 */
	public static final String WORKSTATION_FILE_DEFAULT_SYNC_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_DEFAULT_SYNC_BUTTON_ACTION");
	/**
	 * Values must stay unique across the whole class, because two fields with the same text would
	 * name the same localized resource.
	 */
	public static final String WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK = new String(
			"WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK");
	/**
	 * This key is distinct from the one above despite the shared prefix. The two resolve to
	 * different resources and can be changed independently.
	 */
	public static final String WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK_FOR_STORY = new String(
			"WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK_FOR_STORY");
	/**
	 * Res.getObject calls ResourceBundle.getBundle on every lookup. getBundle caches loaded
	 * bundles, so repeated lookups of keys such as these reuse the cached bundle rather than
	 * reading it again.
	 */
	public static final String WORKSTATION_ITEM_SYSTEM_TRAY_ICON_LABEL = new String(
			"WORKSTATION_ITEM_SYSTEM_TRAY_ICON_LABEL");
	public static final String WORKSTATION_ITEM_SYSTEM_TRAY_INTERVAL_LABEL = new String(
			"WORKSTATION_ITEM_SYSTEM_TRAY_INTERVAL_LABEL");
	public static final String WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED = new String(
			"WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED");
	public static final String WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED_FOR = new String(
			"WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED_FOR");
	/**
	 * This names a label's resource only. Nothing here holds or checks a number of seconds.
	 */
	public static final String WORKSTATION_ITEM_MARK_READ_SECONDS = new String(
			"WORKSTATION_ITEM_MARK_READ_SECONDS");
	public static final String WORKSTATION_ITEM_MARK_READ_MANUALLY = new String(
			"WORKSTATION_ITEM_MARK_READ_MANUALLY");
	public static final String WORKSTATION_FILE_ALWAYS_POP_UP_RADIO_ACTION = new String(
			"WORKSTATION_FILE_ALWAYS_POP_UP_RADIO_ACTION");
	public static final String WORKSTATION_FILE_DEFAULT_ENCODING_LABEL = new String(
			"WORKSTATION_FILE_DEFAULT_ENCODING_LABEL");
	public static final String WORKSTATION_FILE_OPTIMIZE_FOR_SLOW_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_OPTIMIZE_FOR_SLOW_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_USE_LAST_MODIFICATION_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_USE_LAST_MODIFICATION_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_SHOW_DELETED_FILE_STATUSES_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_SHOW_DELETED_FILE_STATUSES_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_USE_FILE_CHECKSUMS_CHECKSUMS_ACTION = new String(
			"WORKSTATION_FILE_USE_FILE_CHECKSUMS_CHECKSUMS_ACTION");
	public static final String WORKSTATION_FILE_AUTOMATICALLY_DETECT_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_AUTOMATICALLY_DETECT_CHECKBOX_ACTION");
	/**
	 * File locks and item locks use separate keys:
	 * WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION here and
	 * WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK above. The same split holds for
	 * WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION and WORKSTATION_ITEM_CLEAR_LOCKS_CHECK.
	 */
	public static final String WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION");
	/**
	 * The WORKSTATION_FILE_BROWSE_ keys are separate from the generic BROWSE_BUTTON_ACTION and
	 * BROWSE_ABBREV_BUTTON_ACTION. Editing the generic entries does not change these.
	 */
	public static final String WORKSTATION_FILE_BROWSE_EDITOR_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_EDITOR_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_MERGE_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_MERGE_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_SYNC_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_SYNC_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_EDITOR_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_EDITOR_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_POP_UP_MERGE_RADIO_ACTION = new String(
			"WORKSTATION_FILE_POP_UP_MERGE_RADIO_ACTION");
	public static final String WORKSTATION_FILE_MERGE_UTILITY_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_MERGE_UTILITY_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_COMPARISON_UTILITY_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_COMPARISON_UTILITY_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_LAUNCH_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_LAUNCH_BUTTON_ACTION");
	/**
	 * The three end-of-line keys are separate strings. Nothing in this class ties them together as
	 * one choice.
	 */
	public static final String WORKSTATION_FILE_EOL_WINDOWS_RADIO_ACTION = new String(
			"WORKSTATION_FILE_EOL_WINDOWS_RADIO_ACTION");
	public static final String WORKSTATION_FILE_EOL_MAC_RADIO_ACTION = new String(
			"WORKSTATION_FILE_EOL_MAC_RADIO_ACTION");
	public static final String WORKSTATION_FILE_EOL_UNIX_RADIO_ACTION = new String(
			"WORKSTATION_FILE_EOL_UNIX_RADIO_ACTION");
	public static final String WORKSTATION_FILE_EOL_FOR_CHECKOUT_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_EOL_FOR_CHECKOUT_CHECKBOX_ACTION");
	/**
	 * A key with the same ending, PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION, exists
	 * separately. The two entries can hold different text.
	 */
	public static final String WORKSTATION_FILE_MARK_READONLY_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_MARK_READONLY_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_USE_NON_EXCLUSIVE_LOCKS_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_USE_NON_EXCLUSIVE_LOCKS_CHECKBOX_ACTION");
	public static final String WORKSTAITON_FILE_EOL_FOR_ADD_CHECKBOX_ACTION = new String(
			"WORKSTAITON_FILE_EOL_FOR_ADD_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_PURGE_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_PURGE_BUTTON_ACTION");
	/**
	 * The CENTRAL and PER_FOLDER radio words appear again under VIEW_NAME_ further down. Each
	 * prefix has its own entries.
	 */
	public static final String WORKSTATION_FILE_CENTRAL_RADIO_ACTION = new String(
			"WORKSTATION_FILE_CENTRAL_RADIO_ACTION");
	public static final String WORKSTATION_FILE_PER_FOLDER_RADIO_ACTION = new String(
			"WORKSTATION_FILE_PER_FOLDER_RADIO_ACTION");
	public static final String WORKSTATION_FILE_CENTRAL_REPOSITORY_LOCATION_LABEL_ACTION = new String(
			"WORKSTATION_FILE_CENTRAL_REPOSITORY_LOCATION_LABEL_ACTION");
	public static final String WORKSTATION_FILE_EDITOR_OPTIONS_LABEL_ACTION = new String(
			"WORKSTATION_FILE_EDITOR_OPTIONS_LABEL_ACTION");
	public static final String WORKSTATION_FILE_MERGE_OPTIONS_LABEL_ACTION = new String(
			"WORKSTATION_FILE_MERGE_OPTIONS_LABEL_ACTION");
	public static final String WORKSTATION_FILE_COMPARISON_OPTIONS_LABEL_ACTION = new String(
			"WORKSTATION_FILE_COMPARISON_OPTIONS_LABEL_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_COMPARISON_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_COMPARISON_BUTTON_ACTION");
	/**
	 * A setting in workstation options that determines whether NIV is shown by
	 * default.
	 */
	public static final String WORKSTATION_SHOW_NIV_BY_DEFAULT = new String(
			"WORKSTATION_SHOW_NIV_BY_DEFAULT");

	// ////////////////////////////////////////////////////////////////////////////////////
	// Workspace Settings
	// ///////////////////////////////////////////////////////////////////////////////////
	public static final String WORKSPACE_TAB_NAME = new String("WORKSPACE_TAB_NAME");
	/**
	 * The section banners and the order of fields carry no meaning. No initializer reads another
	 * field, so keys can be moved or added anywhere without changing any value.
	 */
	public static final String WORKSPACE_ADVANCED_DIALOG_TITLE = new String(
			"WORKSPACE_ADVANCED_DIALOG_TITLE");
	public static final String WORKSPACE_ADVANCED_BUTTON_ACTION = new String(
			"WORKSPACE_ADVANCED_BUTTON_ACTION");
	public static final String WORKSPACE_FONT_ADJUST_ACTION = new String(
			"WORKSPACE_FONT_ADJUST_ACTION");
	public static final String WORKSPACE_RESTORE_FOLDER_SELECTION_CHECKBOX_ACTION = new String(
			"WORKSPACE_RESTORE_FOLDER_SELECTION_CHECKBOX_ACTION");
	public static final String WORKSPACE_RESTORE_SHORTCUTS_CHECKBOX_ACTION = new String(
			"WORKSPACE_RESTORE_SHORTCUTS_CHECKBOX_ACTION");
	public static final String WORKSPACE_RESET_SCOPE_CHECKBOX_ACTION = new String(
			"WORKSPACE_RESET_SCOPE_CHECKBOX_ACTION");
	public static final String WORKSPACE_DETAILS_RADIO_ACTION = new String(
			"WORKSPACE_DETAILS_RADIO_ACTION");
	public static final String WORKSPACE_SUMMARY_RADIO_ACTION = new String(
			"WORKSPACE_SUMMARY_RADIO_ACTION");
	/**
	 * The log path and the report path each have a label key and a browse key. The word order
	 * differs between them, as in WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION and
	 * WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION, so neither key can be derived from the other by
	 * changing its suffix.
	 */
	public static final String WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION = new String(
			"WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION");
	public static final String WORKSPACE_REPORT_OUTPUT_PATH_LABEL_ACTION = new String(
			"WORKSPACE_REPORT_OUTPUT_PATH_LABEL_ACTION");
	public static final String WORKSPACE_LOG_OPERATIONS_CHECKBOX_ACTION = new String(
			"WORKSPACE_LOG_OPERATIONS_CHECKBOX_ACTION");
	public static final String WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION = new String(
			"WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION");
	public static final String WORKSPACE_BROWSE_REPORT_PATH_BUTTON_ACTION = new String(
			"WORKSPACE_BROWSE_REPORT_PATH_BUTTON_ACTION");
	public static final String WORKSPACE_VIRTUALMEETING_CHECKBOX_ACTION = new String(
			"WORKSPACE_VIRTUALMEETING_CHECKBOX_ACTION");
	public static final String WORKSPACE_CUSTOM_TOOLS_CHECKBOX_ACTION = new String(
			"WORKSPACE_CUSTOM_TOOLS_CHECKBOX_ACTION");
	public static final String WORKSPACE_DELETE_CHECKBOX_ACTION = new String(
			"WORKSPACE_DELETE_CHECKBOX_ACTION");
	public static final String WORKSPACE_MOVE_SHARE_CHECKBOX_ACTION = new String(
			"WORKSPACE_MOVE_SHARE_CHECKBOX_ACTION");
	public static final String WORKSPACE_SHOW_TIMES_AS_UTC_CHECKBOX_ACTION = new String(
			"WORKSPACE_SHOW_TIMES_AS_UTC_CHECKBOX_ACTION");
	public static final String WORKSPACE_MINUTES_LABEL_ACTION = new String(
			"WORKSPACE_MINUTES_LABEL_ACTION");
	public static final String WORKSPACE_MILLISECONDS_LABEL_ACTION = new String(
			"WORKSPACE_MILLISECONDS_LABEL_ACTION");
	/**
	 * MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION, earlier in the class, is a separate key with the same
	 * ending. The workspace checkbox and that one read different entries.
	 */
	public static final String WORKSPACE_AUTOMATIC_REFRESH_CHECKBOX_ACTION = new String(
			"WORKSPACE_AUTOMATIC_REFRESH_CHECKBOX_ACTION");
	public static final String WORKSPACE_TOOLBARS_CHECKBOX_ACTION = new String(
			"WORKSPACE_TOOLBARS_CHECKBOX_ACTION");
	public static final String WORKSPACE_STATUS_BAR_CHECKBOX_ACTION = new String(
			"WORKSPACE_STATUS_BAR_CHECKBOX_ACTION");
	public static final String WORKSPACE_MAINTAIN_GROUP_STATE_CHECKBOX_ACTION = new String(
			"WORKSPACE_MAINTAIN_GROUP_STATE_CHECKBOX_ACTION");
	public static final String WORKSPACE_LOG_MPX_EVENTS_CHECKBOX_ACTION = new String(
			"WORKSPACE_LOG_MPX_EVENTS_CHECKBOX_ACTION");
	public static final String WORKSPACE_LOG_ERRORS_CHECKBOX_ACTION = new String(
			"WORKSPACE_LOG_ERRORS_CHECKBOX_ACTION");
	public static final String WORKSPACE_WARNINGS_CHECKBOX_ACTION = new String(
			"WORKSPACE_WARNINGS_CHECKBOX_ACTION");
	/**
	 * LOOK_AND_FEEL_TITLE, without the WORKSPACE_ prefix, is a separate key.
	 */
	public static final String WORKSPACE_LOOK_AND_FEEL_ACTION = new String(
			"WORKSPACE_LOOK_AND_FEEL_ACTION");
	public static final String WORKSPACE_SORT_LABELS_BY_NAME_ACTION = new String(
			"WORKSPACE_SORT_LABELS_BY_NAME_ACTION");
	/**
	 * The WORKING_FOLDER_ keys sit under the Workspace banner, but their prefix differs. Search by
	 * the full name, not by section.
	 */
	public static final String WORKING_FOLDER_TOO_LONG_ERROR_MSG = new String(
			"WORKING_FOLDER_TOO_LONG_ERROR_MSG");
	public static final String WORKING_FOLDER_EXISTS_ERROR_MSG = new String(
			"WORKING_FOLDER_EXISTS_ERROR_MSG");
	public static final String WORKING_FOLDER_TITLE_BORDER = new String(
			"WORKING_FOLDER_TITLE_BORDER");
	public static final String WORKING_FOLDER_ABS_PATH_WARNING_MESSAGE = new String(
			"WORKING_FOLDER_ABS_PATH_WARNING_MESSAGE");
	public static final String WORKING_FOLDER_COMPLETE_PATH_LABEL_ACTION = new String(
			"WORKING_FOLDER_COMPLETE_PATH_LABEL_ACTION");
	public static final String WORKING_FOLDER_DEFAULT_RADIO_ACTION = new String(
			"WORKING_FOLDER_DEFAULT_RADIO_ACTION");
	public static final String WORKING_FOLDER_BROWSE_DEFAULT_BUTTON_ACTION = new String(
			"WORKING_FOLDER_BROWSE_DEFAULT_BUTTON_ACTION");
	public static final String WORKING_FOLDER_ALTERNATE_RADIO_ACTION = new String(
			"WORKING_FOLDER_ALTERNATE_RADIO_ACTION");
	public static final String WORKING_FOLDER_BROWSE_ALTERNATE_BUTTON_ACTION = new String(
			"WORKING_FOLDER_BROWSE_ALTERNATE_BUTTON_ACTION");
	public static final String WORKING_FOLDER_WARNING_MESSAGE = new String(
			"WORKING_FOLDER_WARNING_MESSAGE");
	/**
	 * The one-line form and the wrapped form used elsewhere produce the same kind of field. Only
	 * the string text matters.
	 */
	public static final String WORKING_FILE_TAB_NAME = new String("WORKING_FILE_TAB_NAME");
	/**
	 * These keys parallel FILE_TIME_STAMP_LABEL_ACTION and FILE_SIZE_LABEL_ACTION earlier in the
	 * class. The WORKING_FILE_ and FILE_ sets are separate entries and can be worded differently.
	 */
	public static final String WORKING_FILE_TIME_STAMP_LABEL_ACTION = new String(
			"WORKING_FILE_TIME_STAMP_LABEL_ACTION");
	public static final String WORKING_FILE_SIZE_LABEL_ACTION = new String(
			"WORKING_FILE_SIZE_LABEL_ACTION");
	public static final String WORKING_FILE_PATH_LABEL_ACTION = new String(
			"WORKING_FILE_PATH_LABEL_ACTION");
	public static final String WORKING_FILE_EXISTS_LABEL_ACTION = new String(
			"WORKING_FILE_EXISTS_LABEL_ACTION");
	public static final String WORKING_FILE_EXECUTABLE_LABEL_ACTION = new String(
			"WORKING_FILE_EXECUTABLE_LABEL_ACTION");
	/**
	 * These are plain String fields rather than an enum. Nothing checks that a set such as the
	 * VIEW_TYPE_ keys is complete, or that a caller passes one of them rather than some other
	 * string.
	 */
	public static final String VIEW_TYPE_UNKNOWN = new String("VIEW_TYPE_UNKNOWN");
	public static final String VIEW_TYPE_NON_DERIVED = new String("VIEW_TYPE_NON_DERIVED");
	public static final String VIEW_TYPE_ROOT = new String("VIEW_TYPE_ROOT");
	public static final String VIEW_TYPE_RO_REFERENCE = new String("VIEW_TYPE_RO_REFERENCE");
	public static final String VIEW_TYPE_REFERENCE = new String("VIEW_TYPE_REFERENCE");
	public static final String VIEW_TYPE_BRANCH = new String("VIEW_TYPE_BRANCH");
	public static final String VIEW_TYPE_BRANCH_ALL = new String("VIEW_TYPE_BRANCH_ALL");
	/**
	 * UNKNOWN and NONE are separate keys with separate resources. Choosing the wrong one still
	 * compiles and still yields a string.
	 */
	public static final String VIEW_TYPE_BRANCH_UNKNOWN = new String("VIEW_TYPE_BRANCH_UNKNOWN");
	public static final String VIEW_TYPE_BRANCH_NONE = new String("VIEW_TYPE_BRANCH_NONE");
	public static final String VIEW_TYPE_BRANCH_LABEL_ACTION = new String(
			"VIEW_TYPE_BRANCH_LABEL_ACTION");
	/**
	 * The VIEW_TYPE_CONFIG_ keys parallel the VIEW_TYPE_BRANCH_ keys above in shape only. Each is
	 * its own entry.
	 */
	public static final String VIEW_TYPE_CONFIG_NONE = new String("VIEW_TYPE_CONFIG_NONE");
	/**
	 * VIEW_CONFIG_TIME, in the later block, has no TYPE_ part and is a separate key from
	 * VIEW_TYPE_CONFIG_TIME. VIEW_CONFIG_DATE has no VIEW_TYPE_CONFIG_ counterpart in this class.
	 */
	public static final String VIEW_TYPE_CONFIG_TIME = new String("VIEW_TYPE_CONFIG_TIME");
	public static final String VIEW_TYPE_CONFIG_FLOATING = new String("VIEW_TYPE_CONFIG_FLOATING");
	public static final String VIEW_TYPE_CONFIG_PROMOTION = new String(
			"VIEW_TYPE_CONFIG_PROMOTION");
	public static final String VIEW_TYPE_CONFIG_LABEL = new String("VIEW_TYPE_CONFIG_LABEL");
	/**
	 * VIEW_TYPE_CONFIG_LABEL is a complete key of its own, not the stem of
	 * VIEW_TYPE_CONFIG_LABEL_ACTION. If one entry is missing, the other does not stand in for it.
	 */
	public static final String VIEW_TYPE_CONFIG_LABEL_ACTION = new String(
			"VIEW_TYPE_CONFIG_LABEL_ACTION");
	public static final String VIEW_TYPE_PARENT_LABEL_ACTION = new String(
			"VIEW_TYPE_PARENT_LABEL_ACTION");
	public static final String VIEW_TYPE_INFO_LABEL_ACTION = new String(
			"VIEW_TYPE_INFO_LABEL_ACTION");
	public static final String VIEW_TYPE_TYPE_LABEL_ACTION = new String(
			"VIEW_TYPE_TYPE_LABEL_ACTION");
	public static final String VIEW_TYPE_TAB_NAME = new String("VIEW_TYPE_TAB_NAME");
	public static final String VIEW_TAB_NAME = new String("VIEW_TAB_NAME");
	/**
	 * Keys ending in _MSG and keys ending in _MESSAGE both occur. The suffix is part of the exact
	 * text, so it must be matched as written.
	 */
	public static final String VIEW_PROPERTIES_SHARE_FLAG_UNCHECKED_WARNING_MSG = new String(
			"VIEW_PROPERTIES_SHARE_FLAG_UNCHECKED_WARNING_MSG");
	public static final String VIEW_NAME_PER_FOLDER_RADIO_ACTION = new String(
			"VIEW_NAME_PER_FOLDER_RADIO_ACTION");
	public static final String VIEW_NAME_CENTRAL_RADIO_ACTION = new String(
			"VIEW_NAME_CENTRAL_RADIO_ACTION");
	public static final String VIEW_NAME_WORKSPACE_RADIO_ACTION = new String(
			"VIEW_NAME_WORKSPACE_RADIO_ACTION");
	public static final String VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION = new String(
			"VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION");
	/**
	 * This is separate from WORKING_FOLDER_WARNING_MESSAGE. Despite the similar suffix, the two
	 * name different resources.
	 */
	public static final String VIEW_NAME_WARNING_MESSAGE = new String("VIEW_NAME_WARNING_MESSAGE");
	public static final String VOICE_MAIL_LABEL = new String("VOICE_MAIL_LABEL");
	public static final String WORK_RECORD_WORK_LABEL_ACTION = new String(
			"WORK_RECORD_WORK_LABEL_ACTION");
	public static final String WORK_RECORD_USER_NAME_LABEL_ACTION = new String(
			"WORK_RECORD_USER_NAME_LABEL_ACTION");
	public static final String WORK_RECORD_REMAINING_WORK_LABEL_ACTION = new String(
			"WORK_RECORD_REMAINING_WORK_LABEL_ACTION");
	public static final String WORK_RECORD_DIALOG_TITLE = new String("WORK_RECORD_DIALOG_TITLE");
	public static final String WORK_RECORDS_TITLE_BORDER = new String("WORK_RECORDS_TITLE_BORDER");
	public static final String WORK_TAB_NAME = new String("WORK_TAB_NAME");
	/**
	 * VIEW_LABELS_ (plural) and VIEW_LABEL_ (singular) differ by one letter. They name different
	 * resources, so a slip between them still compiles.
	 */
	public static final String VIEW_LABELS_DIALOG_TITLE = new String("VIEW_LABELS_DIALOG_TITLE");
	public static final String VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION");
	/**
	 * FREEZE and UNFREEZE are two entries. SPECIFY_LABEL_TO_FREEZE_NOTE in the later block is
	 * another key with FREEZE in its name and is read separately.
	 */
	public static final String VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION");
	/**
	 * The singular VIEW_LABEL_ keys start here. See the plural set just above.
	 */
	public static final String VIEW_LABEL_COLUMN_NAME = new String("VIEW_LABEL_COLUMN_NAME");

	/**
	 * This key sits apart from the other VIEW_LABEL_ entries, but its value is fixed by its own
	 * text, not by its position.
	 */
	public static final String VIEW_LABEL_DIALOG_TITLE = new String("VIEW_LABEL_DIALOG_TITLE");
	/**
	 * The WORK_RECORD_ keys are split across the class. Placement has no effect, so new ones may
	 * go in either group.
	 */
	public static final String WORK_RECORD_COMMENTS_LABEL_ACTION = new String(
			"WORK_RECORD_COMMENTS_LABEL_ACTION");
	public static final String WORK_RECORD_DATE_LABEL_ACTION = new String(
			"WORK_RECORD_DATE_LABEL_ACTION");
	/**
	 * This names a label's resource only. No unit or range of hours is enforced by this class.
	 */
	public static final String WORK_RECORD_HOURS_LABEL_ACTION = new String(
			"WORK_RECORD_HOURS_LABEL_ACTION");

    // Keys that the code and the Resources tables use.
    public static final String ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME");
    /**
     * Keys in this block are placed in plain character-code order, where '_' (95) ranks after the
     * capital letters (65 to 90). That is why ACLMODEL_UNKNOWN_ID precedes ACL_ACCESS_COLUMN_NAME,
     * since 'M' is 77, and why the ALTERNATE_ keys precede ALT_EDITOR_. The earlier part of the
     * class ranks '_' first, so a new key goes by the rule of the block it joins.
     */
    public static final String ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME");
    public static final String ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_SHARE_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_SHARE_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME");
    public static final String ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME");
    public static final String ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME");
    public static final String ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION");
    public static final String ACCESS_RIGHTS_TYPE_BORDER = new String("ACCESS_RIGHTS_TYPE_BORDER");
    /**
     * Its counterpart, ACCESS_GROUPS_LABEL_ACTION, sits with the dialog keys near the top of the
     * class. The sorted placement here separates the two.
     */
    public static final String ACCESS_USERS_LABEL_ACTION = new String("ACCESS_USERS_LABEL_ACTION");
    public static final String ACLMODEL_UNKNOWN_ID = new String("ACLMODEL_UNKNOWN_ID");
    public static final String ACL_ACCESS_COLUMN_NAME = new String("ACL_ACCESS_COLUMN_NAME");
    /**
     * These _VALUE keys are separate from ACCESS_RIGHTS_GRANT_RADIO_ACTION and
     * ACCESS_RIGHTS_DENY_RADIO_ACTION near the top, so the radio text and the value text can be
     * worded differently.
     */
    public static final String ACL_DENIED_VALUE = new String("ACL_DENIED_VALUE");
    public static final String ACL_GRANTED_VALUE = new String("ACL_GRANTED_VALUE");
    public static final String ACL_NAME_COLUMN_NAME = new String("ACL_NAME_COLUMN_NAME");
    public static final String ACTUAL_TITLE_BORDER = new String("ACTUAL_TITLE_BORDER");
    public static final String ADDRESSED_IN_BUILD_TITLE_BORDER = new String("ADDRESSED_IN_BUILD_TITLE_BORDER");
    public static final String ADDRESS_LABEL = new String("ADDRESS_LABEL");
    public static final String ADD_ENUM_DIALOG_TITLE = new String("ADD_ENUM_DIALOG_TITLE");
    public static final String ADD_LANGUAGE_ACTION = new String("ADD_LANGUAGE_ACTION");
    public static final String ADD_PROPERTY_DIALOG_TITLE = new String("ADD_PROPERTY_DIALOG_TITLE");
    public static final String ADD_USER_OR_GROUP_CONFIRM_MSG = new String("ADD_USER_OR_GROUP_CONFIRM_MSG");
    public static final String ALL_ITEMS_CONTEXT_LABEL = new String("ALL_ITEMS_CONTEXT_LABEL");
    public static final String ALTERNATE_APPLICATIONS_BUTTON_ACTION = new String("ALTERNATE_APPLICATIONS_BUTTON_ACTION");
    /**
     * Compare, editor and merge each have a _BLANK_ and an _EXIST_ warning key, six in all, plus
     * ALTERNATE_PROP_EDITOR_WARNING_MESSAGE. These seven end in _WARNING_MESSAGE, not _MSG.
     */
    public static final String ALTERNATE_COMPARE_BLANK_WARNING_MESSAGE = new String("ALTERNATE_COMPARE_BLANK_WARNING_MESSAGE");
    public static final String ALTERNATE_COMPARE_EXIST_WARNING_MESSAGE = new String("ALTERNATE_COMPARE_EXIST_WARNING_MESSAGE");
    public static final String ALTERNATE_EDITOR_BLANK_WARNING_MESSAGE = new String("ALTERNATE_EDITOR_BLANK_WARNING_MESSAGE");
    public static final String ALTERNATE_EDITOR_EXIST_WARNING_MESSAGE = new String("ALTERNATE_EDITOR_EXIST_WARNING_MESSAGE");
    public static final String ALTERNATE_MERGE_BLANK_WARNING_MESSAGE = new String("ALTERNATE_MERGE_BLANK_WARNING_MESSAGE");
    public static final String ALTERNATE_MERGE_EXIST_WARNING_MESSAGE = new String("ALTERNATE_MERGE_EXIST_WARNING_MESSAGE");
    public static final String ALTERNATE_PROP_EDITOR_WARNING_MESSAGE = new String("ALTERNATE_PROP_EDITOR_WARNING_MESSAGE");
    /**
     * These keys end in _COL_NAME, as the PROCESS_RULES_TABLE_ keys do, rather than _COLUMN_NAME.
     * A search on one ending misses the other.
     */
    public static final String ALT_EDITOR_TABLE_PATH_COL_NAME = new String("ALT_EDITOR_TABLE_PATH_COL_NAME");
    public static final String ALT_EDITOR_TABLE_TYPE_COL_NAME = new String("ALT_EDITOR_TABLE_TYPE_COL_NAME");
    public static final String ALWAYS_RUN_APP_INSTANCE = new String("ALWAYS_RUN_APP_INSTANCE");
    public static final String AMBIGUITY_REVIEW_TAB_NAME = new String("AMBIGUITY_REVIEW_TAB_NAME");
    public static final String APP_INSTANCE_TITLE = new String("APP_INSTANCE_TITLE");
    public static final String ARCHIVE_CONVERSION_IRREVERSIBLE_NOTE = new String("ARCHIVE_CONVERSION_IRREVERSIBLE_NOTE");
    public static final String ARCHIVE_CONVERSION_LONG_OPERATION_NOTE = new String("ARCHIVE_CONVERSION_LONG_OPERATION_NOTE");
    public static final String ARCHIVE_TAB_NAME = new String("ARCHIVE_TAB_NAME");
    public static final String ATTACHMENTS_TAB_NAME = new String("ATTACHMENTS_TAB_NAME");
    public static final String AUDIT_TAB_NAME = new String("AUDIT_TAB_NAME");
    public static final String BEHAVIOR_BRANCH_UNCHANGED_TEXT = new String("BEHAVIOR_BRANCH_UNCHANGED_TEXT");
    public static final String BEHAVIOR_CONFIG_UNCHANGED_TEXT = new String("BEHAVIOR_CONFIG_UNCHANGED_TEXT");
    public static final String BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION = new String("BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION");
    public static final String BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION = new String("BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION");
    public static final String BEHAVIOR_UNCHANGED_FORMAT = new String("BEHAVIOR_UNCHANGED_FORMAT");
    /**
     * BLANK_PASSWORD_MIN_LENGTH_STRING and PASSWORD_MIN_LENGTH_STRING are separate keys, as are
     * ERR_MINIMUM_PASSWORD_LENGTH and PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG. Nothing here
     * stores a minimum length, so any number shown comes from the entry text or from arguments a
     * caller formats in.
     */
    public static final String BLANK_PASSWORD_MIN_LENGTH_STRING = new String("BLANK_PASSWORD_MIN_LENGTH_STRING");
    public static final String BOOLEAN_ENUM_BOX_TEXT = new String("BOOLEAN_ENUM_BOX_TEXT");
    public static final String BOOLEAN_ENUM_ERROR_MSG = new String("BOOLEAN_ENUM_ERROR_MSG");
    public static final String BROWSE_ABBREV_BUTTON_ACTION = new String("BROWSE_ABBREV_BUTTON_ACTION");
    public static final String BROWSE_BUTTON_ACTION = new String("BROWSE_BUTTON_ACTION");
    /**
     * The address, port and threads labels each have an ENTER_VALID_CA_ message key further down.
     * Labels and messages are separate entries, and this class holds no port or thread limit.
     */
    public static final String CACHE_AGENT_ADDRESS_LABEL = new String("CACHE_AGENT_ADDRESS_LABEL");
    public static final String CACHE_AGENT_PORT_LABEL = new String("CACHE_AGENT_PORT_LABEL");
    public static final String CACHE_AGENT_THREADS_LABEL = new String("CACHE_AGENT_THREADS_LABEL");
    public static final String CANCELLED_OPERATION_WARNING_MSG = new String("CANCELLED_OPERATION_WARNING_MSG");
    /**
     * OkCancelDialog.createButtonPanel reads this key through Res.getActionInfo for its Cancel
     * button. setOkInvisible later gives that button a caller's ActionInfo through
     * ButtonFactory.configureButton and does not read this key.
     */
    public static final String CANCEL_BUTTON_ACTION = new String("CANCEL_BUTTON_ACTION");
    public static final String CANT_DELETE_QUERY_WARNING_MSG = new String("CANT_DELETE_QUERY_WARNING_MSG");
    public static final String CASE_INSENSITIVE_PATH_CONVENTION_TEXT = new String("CASE_INSENSITIVE_PATH_CONVENTION_TEXT");
    public static final String CASE_SENSITIVE_PATH_CONVENTION_TEXT = new String("CASE_SENSITIVE_PATH_CONVENTION_TEXT");
    /**
     * The CA_ keys sort after the CASE_ keys in this block: after the shared CA, '_' (95) follows
     * 'S' (83). Under the rule of the earlier part of the class, which ranks '_' first, they would
     * come ahead.
     */
    public static final String CA_CHECKOUT_SUBTITLE = new String("CA_CHECKOUT_SUBTITLE");
    public static final String CA_IS_UNUSED_MSG = new String("CA_IS_UNUSED_MSG");
    public static final String CA_RECOMMENDED_THREADS = new String("CA_RECOMMENDED_THREADS");
    public static final String CA_USE_FOR = new String("CA_USE_FOR");
    public static final String CA_USE_FOR_DEFAULT = new String("CA_USE_FOR_DEFAULT");
    public static final String CA_USE_FOR_FILE_CONTENT = new String("CA_USE_FOR_FILE_CONTENT");
    public static final String CA_USE_FOR_ITEM_PROPERTIES = new String("CA_USE_FOR_ITEM_PROPERTIES");
    public static final String CA_USE_FOR_SERVER = new String("CA_USE_FOR_SERVER");
    /**
     * CHANGEPACKAGE is one word here and in NEW_CHANGEPACKAGE_DIALOG_TITLE, while
     * CHANGE_PROPS_DIALOG_CHANGE_PACKAGE_LABEL_ACTION splits it with an underscore. A search for
     * one spelling misses the other.
     */
    public static final String CHANGEPACKAGE_DIALOG_TITLE = new String("CHANGEPACKAGE_DIALOG_TITLE");
    public static final String CHANGEPACKAGE_PROPS_SESSION_TYPE_LABEL_ACTION = new String("CHANGEPACKAGE_PROPS_SESSION_TYPE_LABEL_ACTION");
    public static final String CHANGEPACKAGE_PROPS_STATE_LABEL_ACTION = new String("CHANGEPACKAGE_PROPS_STATE_LABEL_ACTION");
    public static final String CHANGEPACKAGE_RESPONSIBILITY_LABEL_ACTION = new String("CHANGEPACKAGE_RESPONSIBILITY_LABEL_ACTION");
    public static final String CHANGE_FOREIGN_PASSWORD_TITLE = new String("CHANGE_FOREIGN_PASSWORD_TITLE");
    public static final String CHANGE_INTERVAL_WARNING_MESSAGE = new String("CHANGE_INTERVAL_WARNING_MESSAGE");
    public static final String CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION = new String("CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION");
    public static final String CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION = new String("CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION");
    public static final String CHANGE_PROPERTIES_DIALOG_TITLE = new String("CHANGE_PROPERTIES_DIALOG_TITLE");
    public static final String CHANGE_PROPS_DESCRIPTION_LABEL_ACTION = new String("CHANGE_PROPS_DESCRIPTION_LABEL_ACTION");
    public static final String CHANGE_PROPS_DIALOG_CHANGE_ACTION_LABEL_ACTION = new String("CHANGE_PROPS_DIALOG_CHANGE_ACTION_LABEL_ACTION");
    public static final String CHANGE_PROPS_DIALOG_CHANGE_PACKAGE_LABEL_ACTION = new String("CHANGE_PROPS_DIALOG_CHANGE_PACKAGE_LABEL_ACTION");
    public static final String CHANGE_PROPS_DIALOG_CHANGE_TYPE_LABEL_ACTION = new String("CHANGE_PROPS_DIALOG_CHANGE_TYPE_LABEL_ACTION");
    public static final String CHANGE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION = new String("CHANGE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION");
    public static final String CHANGE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION = new String("CHANGE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION");
    public static final String CHANGE_PROPS_FOLDER_LABEL_ACTION = new String("CHANGE_PROPS_FOLDER_LABEL_ACTION");
    public static final String CHANGE_PROPS_ITEM_LABEL_ACTION = new String("CHANGE_PROPS_ITEM_LABEL_ACTION");
    public static final String CHANGE_PROPS_ITEM_TYPE_LABEL_ACTION = new String("CHANGE_PROPS_ITEM_TYPE_LABEL_ACTION");
    public static final String CHANGE_PROPS_VERSION_LABEL_ACTION = new String("CHANGE_PROPS_VERSION_LABEL_ACTION");
    public static final String CHANGE_PROPS_VIEW_LABEL_ACTION = new String("CHANGE_PROPS_VIEW_LABEL_ACTION");
    public static final String CHANGE_REQUEST_LOWER_CASE = new String("CHANGE_REQUEST_LOWER_CASE");
    public static final String CHANGE_REQUEST_TAB_NAME = new String("CHANGE_REQUEST_TAB_NAME");
    public static final String CHANGE_TARGET_TITLE_BORDER = new String("CHANGE_TARGET_TITLE_BORDER");
    public static final String CHART_COMPONENT_APPLY_BUTTON_ACTION = new String("CHART_COMPONENT_APPLY_BUTTON_ACTION");
    /**
     * Each chart kind has its own *_CHART key, and nothing in this class iterates over them. A new
     * field here is used only once some code names it, and its first lookup throws
     * MissingResourceException until the base bundle has the entry.
     */
    public static final String CHART_COMPONENT_AREA_CHART = new String("CHART_COMPONENT_AREA_CHART");
    public static final String CHART_COMPONENT_BAR_CHART = new String("CHART_COMPONENT_BAR_CHART");
    public static final String CHART_COMPONENT_BOTTOM_LABEL_ACTION = new String("CHART_COMPONENT_BOTTOM_LABEL_ACTION");
    public static final String CHART_COMPONENT_BUBBLE_CHART = new String("CHART_COMPONENT_BUBBLE_CHART");
    public static final String CHART_COMPONENT_CANDLE_CHART = new String("CHART_COMPONENT_CANDLE_CHART");
    public static final String CHART_COMPONENT_COLUMN_CHART = new String("CHART_COMPONENT_COLUMN_CHART");
    public static final String CHART_COMPONENT_COLUMN_LINE_CHART = new String("CHART_COMPONENT_COLUMN_LINE_CHART");
    public static final String CHART_COMPONENT_DOUGHNUT_CHART = new String("CHART_COMPONENT_DOUGHNUT_CHART");
    public static final String CHART_COMPONENT_EDIT_BUTTON_ACTION = new String("CHART_COMPONENT_EDIT_BUTTON_ACTION");
    public static final String CHART_COMPONENT_EDIT_COLORS_TITLE = new String("CHART_COMPONENT_EDIT_COLORS_TITLE");
    public static final String CHART_COMPONENT_EDIT_TITLES_TITLE = new String("CHART_COMPONENT_EDIT_TITLES_TITLE");
    public static final String CHART_COMPONENT_HEAT_MAP_CHART = new String("CHART_COMPONENT_HEAT_MAP_CHART");
    public static final String CHART_COMPONENT_LEFT_LABEL_ACTION = new String("CHART_COMPONENT_LEFT_LABEL_ACTION");
    public static final String CHART_COMPONENT_LINE_CHART = new String("CHART_COMPONENT_LINE_CHART");
    public static final String CHART_COMPONENT_PIE_CHART = new String("CHART_COMPONENT_PIE_CHART");
    public static final String CHART_COMPONENT_RADAR_CHART = new String("CHART_COMPONENT_RADAR_CHART");
    public static final String CHART_COMPONENT_RIGHT_LABEL_ACTION = new String("CHART_COMPONENT_RIGHT_LABEL_ACTION");
    public static final String CHART_COMPONENT_SCATTER_CHART = new String("CHART_COMPONENT_SCATTER_CHART");
    public static final String CHART_COMPONENT_SCATTER_LINE_CHART = new String("CHART_COMPONENT_SCATTER_LINE_CHART");
    public static final String CHART_COMPONENT_SELECT_COLOR_TITLE = new String("CHART_COMPONENT_SELECT_COLOR_TITLE");
    public static final String CHART_COMPONENT_SPLINE_AREA_CHART = new String("CHART_COMPONENT_SPLINE_AREA_CHART");
    public static final String CHART_COMPONENT_SPLINE_CHART = new String("CHART_COMPONENT_SPLINE_CHART");
    public static final String CHART_COMPONENT_STACK_BAR_CHART = new String("CHART_COMPONENT_STACK_BAR_CHART");
    public static final String CHART_COMPONENT_STACK_COLUMN_CHART = new String("CHART_COMPONENT_STACK_COLUMN_CHART");
    public static final String CHART_COMPONENT_STEP_AREA_CHART = new String("CHART_COMPONENT_STEP_AREA_CHART");
    public static final String CHART_COMPONENT_STEP_LINE_CHART = new String("CHART_COMPONENT_STEP_LINE_CHART");
    public static final String CHART_COMPONENT_TOP_LABEL_ACTION = new String("CHART_COMPONENT_TOP_LABEL_ACTION");
    public static final String CHART_COMPONENT_USE_CUSTOM_CHECK_ACTION = new String("CHART_COMPONENT_USE_CUSTOM_CHECK_ACTION");
    public static final String CHART_MODEL_STATUS = new String("CHART_MODEL_STATUS");
    public static final String CHECKOUT_DEFAULT_CHECKBOX_ACTION = new String("CHECKOUT_DEFAULT_CHECKBOX_ACTION");
    public static final String CHECKOUT_STATS_ALL_FOOTER = new String("CHECKOUT_STATS_ALL_FOOTER");
    public static final String CHECKOUT_STATS_CACHE_HEADER = new String("CHECKOUT_STATS_CACHE_HEADER");
    public static final String CHECKOUT_STATS_DIALOG_TITLE = new String("CHECKOUT_STATS_DIALOG_TITLE");
    /**
     * If CHECKOUT_STATS_FORMAT goes through Res.formatKey, numeric arguments are formatted with
     * the default locale's NumberFormat. With an English locale, an argument of 1234 in a {0} slot
     * prints as 1,234.
     */
    public static final String CHECKOUT_STATS_FORMAT = new String("CHECKOUT_STATS_FORMAT");
    public static final String CHECKOUT_STATS_HEADERS = new String("CHECKOUT_STATS_HEADERS");
    public static final String CHECKOUT_STATS_SDK_HEADER = new String("CHECKOUT_STATS_SDK_HEADER");
    public static final String CHECKOUT_SUBTITLE = new String("CHECKOUT_SUBTITLE");
    public static final String CHECKOUT_TO_EOL_CRLF_RADIO_ACTION = new String("CHECKOUT_TO_EOL_CRLF_RADIO_ACTION");
    public static final String CHECKOUT_TO_EOL_CR_RADIO_ACTION = new String("CHECKOUT_TO_EOL_CR_RADIO_ACTION");
    public static final String CHECKOUT_TO_EOL_LF_RADIO_ACTION = new String("CHECKOUT_TO_EOL_LF_RADIO_ACTION");
    /**
     * The checkout EOL keys include a NONE choice. The FOLDER_FILES_EOL_ and WORKSTATION_FILE_EOL_
     * radio keys do not.
     */
    public static final String CHECKOUT_TO_EOL_NONE_RADIO_ACTION = new String("CHECKOUT_TO_EOL_NONE_RADIO_ACTION");
    public static final String CHECKOUT_TO_TO_CHECKBOX_ACTION = new String("CHECKOUT_TO_TO_CHECKBOX_ACTION");
    public static final String CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE = new String("CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE");
    public static final String CHECK_INTERVAL_WARNING_MESSAGE = new String("CHECK_INTERVAL_WARNING_MESSAGE");
    public static final String CHECK_OUT_OPTIONS_TITLE_BORDER = new String("CHECK_OUT_OPTIONS_TITLE_BORDER");
    public static final String CLASSIC_REPORTS = new String("CLASSIC_REPORTS");
    public static final String CLIENT_LOG_TITLE_BORDER = new String("CLIENT_LOG_TITLE_BORDER");
    /**
     * The generic close key is separate from QUERIES_DIALOG_CLOSE_BUTTON_ACTION,
     * PURGE_STATUS_DIALOG_CLOSE_BUTTON_ACTION and the MPX_PROFILE_ close keys. Editing this entry
     * leaves theirs unchanged.
     */
    public static final String CLOSE_BUTTON_ACTION = new String("CLOSE_BUTTON_ACTION");
    public static final String COMMENT_COLUMN_NAME = new String("COMMENT_COLUMN_NAME");
    public static final String COMMENT_TAB_NAME = new String("COMMENT_TAB_NAME");
    public static final String COMMIT_TAB_NAME = new String("COMMIT_TAB_NAME");
    public static final String COMPLETE_CP_DIALOG_TITLE = new String("COMPLETE_CP_DIALOG_TITLE");
    public static final String COMPLETE_ITEM_DIALOG_TITLE = new String("COMPLETE_ITEM_DIALOG_TITLE");
    public static final String COMPONENT_ORDER_AVAILABLE_TITLE = new String("COMPONENT_ORDER_AVAILABLE_TITLE");
    /**
     * COMPONENT_ORDER_BORDER_TITLE and COMPONENT_ORDER_FOR_SERVER_BORDER_TITLE reverse the usual
     * _TITLE_BORDER ending, so a search on _TITLE_BORDER finds neither.
     */
    public static final String COMPONENT_ORDER_BORDER_TITLE = new String("COMPONENT_ORDER_BORDER_TITLE");
    public static final String COMPONENT_ORDER_BUTTON_ACTION = new String("COMPONENT_ORDER_BUTTON_ACTION");
    public static final String COMPONENT_ORDER_FOR_SERVER_BORDER_TITLE = new String("COMPONENT_ORDER_FOR_SERVER_BORDER_TITLE");
    public static final String COMPONENT_ORDER_SELECTED_TITLE = new String("COMPONENT_ORDER_SELECTED_TITLE");
    public static final String COMPONENT_ORDER_TITLE = new String("COMPONENT_ORDER_TITLE");
    public static final String COMPONENT_ORDER_WARNING_MSG = new String("COMPONENT_ORDER_WARNING_MSG");
    public static final String CONDITION_NODE_TITLE_BORDER = new String("CONDITION_NODE_TITLE_BORDER");
    public static final String CONFIGURATION_TAB_NAME = new String("CONFIGURATION_TAB_NAME");
    public static final String CONFIGURATION_TITLE_BORDER = new String("CONFIGURATION_TITLE_BORDER");
    public static final String CONFIRM_CREATE_CUSTOM_FIELD_MSG = new String("CONFIRM_CREATE_CUSTOM_FIELD_MSG");
    public static final String CONFIRM_LABEL = new String("CONFIRM_LABEL");
    public static final String CONFIRM_TITLE_BORDER = new String("CONFIRM_TITLE_BORDER");
    public static final String CONNECTION_PROPERTIES_ENDPOINT_LABEL_ACTION = new String("CONNECTION_PROPERTIES_ENDPOINT_LABEL_ACTION");
    public static final String CONNECTION_PROPERTIES_LOG_ON_TIME_LABEL_ACTION = new String("CONNECTION_PROPERTIES_LOG_ON_TIME_LABEL_ACTION");
    public static final String CONNECTION_PROPERTIES_SERVER_ADDRESS_LABEL_ACTION = new String("CONNECTION_PROPERTIES_SERVER_ADDRESS_LABEL_ACTION");
    public static final String CONNECTION_PROPERTIES_SERVER_DESCRIPTION_LABEL_ACTION = new String("CONNECTION_PROPERTIES_SERVER_DESCRIPTION_LABEL_ACTION");
    public static final String CONNECTION_PROPERTIES_USER_LABEL_ACTION = new String("CONNECTION_PROPERTIES_USER_LABEL_ACTION");
    public static final String CONSTRAINT_TYPE_COLUMN_NAME = new String("CONSTRAINT_TYPE_COLUMN_NAME");
    public static final String CONSTRAINT_TYPE_TITLE_BORDER = new String("CONSTRAINT_TYPE_TITLE_BORDER");
    public static final String CONTENT_ENUM_BOX_TEXT = new String("CONTENT_ENUM_BOX_TEXT");
    public static final String CONVERT_ARCHIVE_COMPRESSION_LABEL_ACTION = new String("CONVERT_ARCHIVE_COMPRESSION_LABEL_ACTION");
    public static final String CONVERT_ARCHIVE_DIALOG_TITLE = new String("CONVERT_ARCHIVE_DIALOG_TITLE");
    public static final String CONVERT_ARCHIVE_STORAGE_PARAMS_NOTE = new String("CONVERT_ARCHIVE_STORAGE_PARAMS_NOTE");
    public static final String CONVERT_BUTTON_ACTION = new String("CONVERT_BUTTON_ACTION");
    public static final String COPY_ITEM_FORMAT = new String("COPY_ITEM_FORMAT");
    public static final String COPY_QUERY_DIALOG_TITLE = new String("COPY_QUERY_DIALOG_TITLE");
    public static final String COPY_REVISION_LABELS_LABEL_ACTION = new String("COPY_REVISION_LABELS_LABEL_ACTION");
    public static final String COPY_REVISION_LABEL_DIALOG_TITLE = new String("COPY_REVISION_LABEL_DIALOG_TITLE");
    public static final String COPY_REVISION_PROJECT_LABEL_ACTION = new String("COPY_REVISION_PROJECT_LABEL_ACTION");
    public static final String COPY_REVISION_VIEW_LABEL_ACTION = new String("COPY_REVISION_VIEW_LABEL_ACTION");
    public static final String CORRELATION_CHART_NOTE = new String("CORRELATION_CHART_NOTE");
    public static final String CORRELATION_CHART_TITLE = new String("CORRELATION_CHART_TITLE");
    public static final String CORRELATION_CHART_X_SERIES_LABEL_ACTION = new String("CORRELATION_CHART_X_SERIES_LABEL_ACTION");
    public static final String CORRELATION_CHART_Y_SERIES_LABEL_ACTION = new String("CORRELATION_CHART_Y_SERIES_LABEL_ACTION");
    public static final String COVERT_ARCHIVE_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION = new String("COVERT_ARCHIVE_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION");
    public static final String CREATE_EXTERNAL_LINK_CHECKBOX = new String("CREATE_EXTERNAL_LINK_CHECKBOX");
    public static final String CREATE_EXTERNAL_LINK_FORMAT = new String("CREATE_EXTERNAL_LINK_FORMAT");
    public static final String CREATE_FOLDER_CONFIRM_MSG = new String("CREATE_FOLDER_CONFIRM_MSG");
    public static final String CREATE_LINK_CHECKBOX = new String("CREATE_LINK_CHECKBOX");
    public static final String CREATE_LINK_FORMAT = new String("CREATE_LINK_FORMAT");
    public static final String CREATE_REPORT_FOR_TITLE_BORDER = new String("CREATE_REPORT_FOR_TITLE_BORDER");
    public static final String CREATING_CUSTOM_PROPERTY = new String("CREATING_CUSTOM_PROPERTY");
    public static final String CR_BASIC_DIALOG_TITLE = new String("CR_BASIC_DIALOG_TITLE");
    public static final String CR_DESCRIPTION_LABEL_ACTION = new String("CR_DESCRIPTION_LABEL_ACTION");
    public static final String CR_REVISION_DIALOG_TITLE = new String("CR_REVISION_DIALOG_TITLE");
    public static final String CR_SOLUTION_FIX_LABEL_ACTION = new String("CR_SOLUTION_FIX_LABEL_ACTION");
    public static final String CR_SOLUTION_WORKAROUND_LABEL_ACTION = new String("CR_SOLUTION_WORKAROUND_LABEL_ACTION");
    public static final String CR_SYNOPSIS_ADDRESSED_BY_LABEL_ACTION = new String("CR_SYNOPSIS_ADDRESSED_BY_LABEL_ACTION");
    public static final String CR_SYNOPSIS_CATEGORY_LABEL_ACTION = new String("CR_SYNOPSIS_CATEGORY_LABEL_ACTION");
    public static final String CR_SYNOPSIS_COMPONENT_LABEL_ACTION = new String("CR_SYNOPSIS_COMPONENT_LABEL_ACTION");
    public static final String CR_SYNOPSIS_ENTERED_ON_LABEL_ACTION = new String("CR_SYNOPSIS_ENTERED_ON_LABEL_ACTION");
    public static final String CR_SYNOPSIS_EXTERNAL_REFERENCE_LABEL_ACTION = new String("CR_SYNOPSIS_EXTERNAL_REFERENCE_LABEL_ACTION");
    public static final String CR_SYNOPSIS_MODIFIED_TIME_LABEL_ACTION = new String("CR_SYNOPSIS_MODIFIED_TIME_LABEL_ACTION");
    public static final String CR_SYNOPSIS_PLATFORM_LABEL_ACTION = new String("CR_SYNOPSIS_PLATFORM_LABEL_ACTION");
    public static final String CR_SYNOPSIS_PRIORITY_LABEL_ACTION = new String("CR_SYNOPSIS_PRIORITY_LABEL_ACTION");
    public static final String CR_SYNOPSIS_SEVERITY_LABEL_ACTION = new String("CR_SYNOPSIS_SEVERITY_LABEL_ACTION");
    public static final String CR_SYNOPSIS_STATUS_LABEL_ACTION = new String("CR_SYNOPSIS_STATUS_LABEL_ACTION");
    public static final String CR_SYNOPSIS_SYNOPSIS_LABEL_ACTION = new String("CR_SYNOPSIS_SYNOPSIS_LABEL_ACTION");
    public static final String CR_SYNOPSIS_TYPE_LABEL_ACTION = new String("CR_SYNOPSIS_TYPE_LABEL_ACTION");
    public static final String CURRENT_PROMOTION_STATE = new String("CURRENT_PROMOTION_STATE");
    public static final String CURRENT_STATUS_COLUMN_NAME = new String("CURRENT_STATUS_COLUMN_NAME");
    public static final String CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION = new String("CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION");
    /**
     * Keys for custom properties start with several prefixes, among them CUSTOMIZATION_,
     * CUSTOMIZE_PROP_, CUSTOM_PROP_ and EDIT_CUSTOM_PROP_. A search on one prefix misses the rest.
     */
    public static final String CUSTOMIZATION_DISABLED_ERROR_MSG = new String("CUSTOMIZATION_DISABLED_ERROR_MSG");
    public static final String CUSTOMIZATION_RO_PROPERTY_ERROR_MSG = new String("CUSTOMIZATION_RO_PROPERTY_ERROR_MSG");
    public static final String CUSTOMIZATION_UNEDITABLE_CONTENT_PROP_MSG = new String("CUSTOMIZATION_UNEDITABLE_CONTENT_PROP_MSG");
    public static final String CUSTOMIZE_PROP_DIALOG_TITLE = new String("CUSTOMIZE_PROP_DIALOG_TITLE");
    public static final String CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION = new String("CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION");
    public static final String CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION = new String("CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION");
    public static final String CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION = new String("CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION");
    public static final String CUSTOM_PROP_DIALOG_ADD_BUTTON_ACTION = new String("CUSTOM_PROP_DIALOG_ADD_BUTTON_ACTION");
    public static final String CUSTOM_PROP_DIALOG_DISABLE_BUTTON_ACTION = new String("CUSTOM_PROP_DIALOG_DISABLE_BUTTON_ACTION");
    public static final String CUSTOM_PROP_DIALOG_EDIT_BUTTON_ACTION = new String("CUSTOM_PROP_DIALOG_EDIT_BUTTON_ACTION");
    public static final String CUSTOM_PROP_DIALOG_ENABLE_BUTTON_ACTION = new String("CUSTOM_PROP_DIALOG_ENABLE_BUTTON_ACTION");
    public static final String CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION = new String("CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION");
    public static final String CUSTOM_PROP_FIELD_NAME_LABEL_ACTION = new String("CUSTOM_PROP_FIELD_NAME_LABEL_ACTION");
    public static final String CUSTOM_PROP_LENGTH_LABEL_ACTION = new String("CUSTOM_PROP_LENGTH_LABEL_ACTION");
    public static final String CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE = new String("CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE");
    public static final String CUSTOM_PROP_PROPERTIES_LABEL_ACTION = new String("CUSTOM_PROP_PROPERTIES_LABEL_ACTION");
    public static final String CUSTOM_PROP_REQUIRED_WARNING_MSG = new String("CUSTOM_PROP_REQUIRED_WARNING_MSG");
    public static final String CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG = new String("CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG");
    public static final String CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION = new String("CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION");
    public static final String CUSTOM_PROP_TYPE_LABEL_ACTION = new String("CUSTOM_PROP_TYPE_LABEL_ACTION");
    public static final String CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG = new String("CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG");
    public static final String CUSTOM_TAB_NAME = new String("CUSTOM_TAB_NAME");
    /**
     * CHECKOUT_SUBTITLE, CA_CHECKOUT_SUBTITLE and this key are three separate subtitle entries.
     * None is derived from another.
     */
    public static final String CYLAVAN_CHECKOUT_SUBTITLE = new String("CYLAVAN_CHECKOUT_SUBTITLE");
    public static final String CYLAVAN_LOG_MENU_ACTION = new String("CYLAVAN_LOG_MENU_ACTION");
    public static final String CYLAVAN_LOG_VIEWER_LOG_LABEL_ACTION = new String("CYLAVAN_LOG_VIEWER_LOG_LABEL_ACTION");
    public static final String CYLAVAN_LOG_VIEWER_RELOAD_BUTTON_ACTION = new String("CYLAVAN_LOG_VIEWER_RELOAD_BUTTON_ACTION");
    public static final String CYLAVAN_LOG_VIEWER_TITLE = new String("CYLAVAN_LOG_VIEWER_TITLE");
    public static final String CYLAVAN_MPX_SERVER_TAB_NAME = new String("CYLAVAN_MPX_SERVER_TAB_NAME");
    public static final String DATE_COLUMN_NAME = new String("DATE_COLUMN_NAME");
    public static final String DATE_ENUM_BOX_TEXT = new String("DATE_ENUM_BOX_TEXT");
    public static final String DATE_TIME_ENUM_BOX_TEXT = new String("DATE_TIME_ENUM_BOX_TEXT");
    public static final String DEFAULT_DISPLAY_NAME_LABEL = new String("DEFAULT_DISPLAY_NAME_LABEL");
    public static final String DEFAULT_ENUM_DISABLED_ERROR_MSG = new String("DEFAULT_ENUM_DISABLED_ERROR_MSG");
    /**
     * DEFAULT_LOCALE names an entry only. It does not choose the Locale that
     * ResourceBundle.getBundle uses: Res passes no locale, so the JVM default applies.
     */
    public static final String DEFAULT_LOCALE = new String("DEFAULT_LOCALE");
    public static final String DEFAULT_SELECTION_ERROR_MSG = new String("DEFAULT_SELECTION_ERROR_MSG");
    public static final String DEFAULT_TRANSLATION_COLUMN = new String("DEFAULT_TRANSLATION_COLUMN");
    public static final String DEFAULT_TYPES_TAB_NAME = new String("DEFAULT_TYPES_TAB_NAME");
    public static final String DELETE_ENUM_VALUE_CONFIRM_MSG = new String("DELETE_ENUM_VALUE_CONFIRM_MSG");
    public static final String DELETE_FILTER_CONFIRM_MESSAGE = new String("DELETE_FILTER_CONFIRM_MESSAGE");
    /**
     * This key spells CONFIRMATION, while its neighbours such as DELETE_ENUM_VALUE_CONFIRM_MSG use
     * CONFIRM. Each spelling is exact key text.
     */
    public static final String DELETE_ITEM_CONFIRMATION_MSG = new String("DELETE_ITEM_CONFIRMATION_MSG");
    public static final String DELETE_OLD_ARCHIVES_MSG = new String("DELETE_OLD_ARCHIVES_MSG");
    public static final String DELETE_OLD_ARCHIVES_RADIO = new String("DELETE_OLD_ARCHIVES_RADIO");
    public static final String DELETE_QUERY_WARNING_MSG = new String("DELETE_QUERY_WARNING_MSG");
    public static final String DELETE_WORK_RECORD_CONFIRM_MSG = new String("DELETE_WORK_RECORD_CONFIRM_MSG");
    public static final String DELETING_LABEL_CONFIRM_MSG = new String("DELETING_LABEL_CONFIRM_MSG");
    public static final String DELETING_LABEL_WARNING_MSG = new String("DELETING_LABEL_WARNING_MSG");
    public static final String DEPENDENCIES_TAB_NAME = new String("DEPENDENCIES_TAB_NAME");
    public static final String DESCRIPTION_TAB_NAME = new String("DESCRIPTION_TAB_NAME");
    public static final String DESCRIPTION_TITLE_BORDER = new String("DESCRIPTION_TITLE_BORDER");
    public static final String DISABLED_ENUM_DISPLAY = new String("DISABLED_ENUM_DISPLAY");
    public static final String DISABLE_ENUM_CONFIRM_MSG = new String("DISABLE_ENUM_CONFIRM_MSG");
    public static final String DISABLE_TEXT = new String("DISABLE_TEXT");
    public static final String DISPLAY_TITLE_BORDER = new String("DISPLAY_TITLE_BORDER");
    public static final String DISTRIBUTION_CHART_NOTE = new String("DISTRIBUTION_CHART_NOTE");
    public static final String DISTRIBUTION_CHART_TITLE = new String("DISTRIBUTION_CHART_TITLE");
    public static final String DUPLICATE_CODE_ERROR_MSG = new String("DUPLICATE_CODE_ERROR_MSG");
    public static final String DUPLICATE_NAME_ERROR_MSG = new String("DUPLICATE_NAME_ERROR_MSG");
    public static final String EDITORS_TAB_NAME = new String("EDITORS_TAB_NAME");
    public static final String EDIT_CUSTOM_PROP_DIALOG_TITLE = new String("EDIT_CUSTOM_PROP_DIALOG_TITLE");
    public static final String EDIT_ENUM_DIALOG_TITLE = new String("EDIT_ENUM_DIALOG_TITLE");
    public static final String EDIT_LABEL_DIALOG_TITLE = new String("EDIT_LABEL_DIALOG_TITLE");
    public static final String EDIT_QUERY_DIALOG_TITLE = new String("EDIT_QUERY_DIALOG_TITLE");
    public static final String EDIT_QUERY_FIELD_CANNOT_BE_USED_ERROR_MSG = new String("EDIT_QUERY_FIELD_CANNOT_BE_USED_ERROR_MSG");
    public static final String EDIT_QUERY_KEY_LABEL_ACTION = new String("EDIT_QUERY_KEY_LABEL_ACTION");
    public static final String EDIT_QUERY_VALUE_LABEL_ACTION = new String("EDIT_QUERY_VALUE_LABEL_ACTION");
    public static final String EDIT_TRANSLATIONS_DIALOG_TITLE = new String("EDIT_TRANSLATIONS_DIALOG_TITLE");
    public static final String EDIT_TRANSLATION_ACTION = new String("EDIT_TRANSLATION_ACTION");
    public static final String EMAIL_COLUMN_NAME = new String("EMAIL_COLUMN_NAME");
    public static final String EMAIL_LABEL = new String("EMAIL_LABEL");
    public static final String EMPTY_TRANSLATION_TEXT_ERR = new String("EMPTY_TRANSLATION_TEXT_ERR");
    public static final String ENABLE_CACHE_AGENT_CHECKBOX = new String("ENABLE_CACHE_AGENT_CHECKBOX");
    /**
     * PROJECT_PROCESS_RULES_ENABLE_ENHANCED_PROCESS_LINKS_CHECKBOX_ACTION is a separate key with
     * similar words. The two checkboxes read different entries.
     */
    public static final String ENABLE_ENHANCED_PROCESS_LINKS_FOR_ALL_PROJECTS_CHECKBOX = new String("ENABLE_ENHANCED_PROCESS_LINKS_FOR_ALL_PROJECTS_CHECKBOX");
    public static final String ENABLE_ENUM_CONFIRM_MSG = new String("ENABLE_ENUM_CONFIRM_MSG");
    public static final String ENABLE_TEXT = new String("ENABLE_TEXT");
    public static final String ENABLING_CONFIRM_MSG = new String("ENABLING_CONFIRM_MSG");
    /**
     * The digit is part of the key text. Digits (48 to 57) come before capital letters in
     * character order, so ENTERED_0_ sorts ahead of ENTERED_BY_. No number is stored here.
     */
    public static final String ENTERED_0_REMAINING_HOURS_WARNING_MSG = new String("ENTERED_0_REMAINING_HOURS_WARNING_MSG");
    public static final String ENTERED_BY_TITLE_BORDER = new String("ENTERED_BY_TITLE_BORDER");
    public static final String ENTER_FOLDER_NAME_WARNING_MSG = new String("ENTER_FOLDER_NAME_WARNING_MSG");
    public static final String ENTER_PROJECT_NAME_WARNING_MSG = new String("ENTER_PROJECT_NAME_WARNING_MSG");
    public static final String ENTER_REMAINING_WORK_HOURS_ERROR_MSG = new String("ENTER_REMAINING_WORK_HOURS_ERROR_MSG");
    public static final String ENTER_VALID_CA_ADDRESS = new String("ENTER_VALID_CA_ADDRESS");
    public static final String ENTER_VALID_CA_PORT = new String("ENTER_VALID_CA_PORT");
    public static final String ENTER_VALID_CA_THREADS = new String("ENTER_VALID_CA_THREADS");
    public static final String ENTER_WORK_HOURS_ERROR_MSG = new String("ENTER_WORK_HOURS_ERROR_MSG");
    public static final String ENUMERATED_ENUM_BOX_TEXT = new String("ENUMERATED_ENUM_BOX_TEXT");
    public static final String ENUM_CODE_COLUMN_NAME = new String("ENUM_CODE_COLUMN_NAME");
    public static final String ENUM_CODE_LABEL_ACTION = new String("ENUM_CODE_LABEL_ACTION");
    public static final String ENUM_NAME_LABEL_ACTION = new String("ENUM_NAME_LABEL_ACTION");
    public static final String EOL_CONVERSION_TITLE_BORDER = new String("EOL_CONVERSION_TITLE_BORDER");
    public static final String EOL_OPTIONS_TITLE_BORDER = new String("EOL_OPTIONS_TITLE_BORDER");
    public static final String ERROR_HANDLER_LOST_CONNECTION = new String("ERROR_HANDLER_LOST_CONNECTION");
    /**
     * The ERR_ keys put ERR first, and EMPTY_TRANSLATION_TEXT_ERR ends in _ERR. A search on
     * _ERROR_MSG finds none of them.
     */
    public static final String ERR_BLANK_USER_FULLNAME = new String("ERR_BLANK_USER_FULLNAME");
    public static final String ERR_MINIMUM_PASSWORD_LENGTH = new String("ERR_MINIMUM_PASSWORD_LENGTH");
    public static final String ERR_PASSWORDS_DONOT_MATCH = new String("ERR_PASSWORDS_DONOT_MATCH");
    public static final String ERR_PASSWORD_TOO_LONG = new String("ERR_PASSWORD_TOO_LONG");
    public static final String ESTIMATE_TAB_NAME = new String("ESTIMATE_TAB_NAME");
    public static final String EXCLUDED_FILES_TITLE_BORDER = new String("EXCLUDED_FILES_TITLE_BORDER");
    public static final String EXCLUDE_TAB_NAME = new String("EXCLUDE_TAB_NAME");
    public static final String EXPORT_AVAILABLE_FIELDS_LABEL_ACTION = new String("EXPORT_AVAILABLE_FIELDS_LABEL_ACTION");
    /**
     * The sorted run jumps here from EXPORT_AVAILABLE_FIELDS_LABEL_ACTION to a key starting with
     * N. Keys whose names fall between the two are declared in the earlier part of the class.
     */
    public static final String NONREADONLY_REQUIREMENT_DIALOG_TITLE = new String("NONREADONLY_REQUIREMENT_DIALOG_TITLE");
    public static final String NOTES_TAB_NAME = new String("NOTES_TAB_NAME");
    public static final String NO_LICENSE_TO_EDIT_TYPE_WARNING_MSG = new String("NO_LICENSE_TO_EDIT_TYPE_WARNING_MSG");
    public static final String NO_REPORTS_AVAILABLE_ERROR_MSG = new String("NO_REPORTS_AVAILABLE_ERROR_MSG");
    public static final String NO_REPORTS_AVAILABLE_TEXT = new String("NO_REPORTS_AVAILABLE_TEXT");
    public static final String NO_TEMPLATE_SELECTED_ERROR_MSG = new String("NO_TEMPLATE_SELECTED_ERROR_MSG");
    public static final String NO_TYPECODE_SELECTED_ERROR_MSG = new String("NO_TYPECODE_SELECTED_ERROR_MSG");
    public static final String NO_VALID_TYPES_WARNING_MESSAGE = new String("NO_VALID_TYPES_WARNING_MESSAGE");
    public static final String NUMBER_ERROR_MSG = new String("NUMBER_ERROR_MSG");
    /**
     * OkCancelDialog.createButtonPanel reads this key through Res.getActionInfo, so its bundle
     * entry must be an ActionInfo. Another type fails the cast with ClassCastException, and a
     * missing entry throws MissingResourceException. The lookup runs each time createButtonPanel
     * builds a panel: once from init and again whenever setExtension rebuilds it.
     */
    public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
    public static final String OPEN_REPORT_EDITOR = new String("OPEN_REPORT_EDITOR");
    public static final String OPEN_URL_USING_NEW_WINDOW_ACTION = new String("OPEN_URL_USING_NEW_WINDOW_ACTION");
    public static final String OPEN_WITH_TITLE_BORDER = new String("OPEN_WITH_TITLE_BORDER");
    public static final String OPTIONS_TAB_NAME = new String("OPTIONS_TAB_NAME");
    public static final String OPTIONS_TITLE_BORDER = new String("OPTIONS_TITLE_BORDER");
    public static final String OPTION_DIALOG_NO_OPTION = new String("OPTION_DIALOG_NO_OPTION");
    public static final String OPTION_DIALOG_YES_OPTION = new String("OPTION_DIALOG_YES_OPTION");
    public static final String OPTION_OFF = new String("OPTION_OFF");
    public static final String PAGER_LABEL = new String("PAGER_LABEL");
    public static final String PASSWORDS_CASE_SENSITIVE_NOTE = new String("PASSWORDS_CASE_SENSITIVE_NOTE");
    /**
     * ERR_PASSWORDS_DONOT_MATCH is a separate key with a similar name. The two can hold different
     * text.
     */
    public static final String PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG = new String("PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG");
    public static final String PASSWORD_CASE_SENSITIVE_LABEL = new String("PASSWORD_CASE_SENSITIVE_LABEL");
    public static final String PASSWORD_LABEL = new String("PASSWORD_LABEL");
    public static final String PASSWORD_LENGTH_LABEL = new String("PASSWORD_LENGTH_LABEL");
    public static final String PASSWORD_LENGTH_NOTE = new String("PASSWORD_LENGTH_NOTE");
    public static final String PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG = new String("PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG");
    public static final String PASSWORD_MIN_LENGTH_STRING = new String("PASSWORD_MIN_LENGTH_STRING");
    public static final String PASSWORD_SAME_WARNING_MSG = new String("PASSWORD_SAME_WARNING_MSG");
    public static final String PASSWORD_STRONG_PASSWORD_NOTE = new String("PASSWORD_STRONG_PASSWORD_NOTE");
    public static final String PERSONAL_OPTIONS_FOR_SERVER = new String("PERSONAL_OPTIONS_FOR_SERVER");
    public static final String PHONE_LABEL = new String("PHONE_LABEL");
    public static final String PLANNED_FINISH_TIME_WARNING_MSG = new String("PLANNED_FINISH_TIME_WARNING_MSG");
    public static final String PLAN_TITLE_BORDER = new String("PLAN_TITLE_BORDER");
    public static final String POSITIVE_INT_ERROR_MSG = new String("POSITIVE_INT_ERROR_MSG");
    public static final String POSSIBLE_VALUES_ERROR_MSG = new String("POSSIBLE_VALUES_ERROR_MSG");
    public static final String POSSIBLE_VALUES_TITLE = new String("POSSIBLE_VALUES_TITLE");
    public static final String POSSIBLE_VALUES_TITLE_BORDER = new String("POSSIBLE_VALUES_TITLE_BORDER");
    public static final String PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE = new String("PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE");
    public static final String PRIVATE_QUERY_SAVE_WARNING_MESSAGE = new String("PRIVATE_QUERY_SAVE_WARNING_MESSAGE");
    public static final String PRIVATIZE_FILTER_WARNING_MESSAGE = new String("PRIVATIZE_FILTER_WARNING_MESSAGE");
    public static final String PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION");
    public static final String PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION");
    public static final String PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION");
    public static final String PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION = new String("PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION");
    public static final String PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION = new String("PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION");
    public static final String PROCESS_RULES_ADD_BUTTON_ACTION = new String("PROCESS_RULES_ADD_BUTTON_ACTION");
    public static final String PROCESS_RULES_CHANGE_ACTIVE_STATES_LABEL_ACTION = new String("PROCESS_RULES_CHANGE_ACTIVE_STATES_LABEL_ACTION");
    /**
     * PROCESS_RULES_CHANGE_PANEL_TITLE and PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE differ only by
     * the PROJECT_ prefix. Each has its own entry.
     */
    public static final String PROCESS_RULES_CHANGE_PANEL_TITLE = new String("PROCESS_RULES_CHANGE_PANEL_TITLE");
    public static final String PROCESS_RULES_CLOSE_STATE_LABEL_ACTION = new String("PROCESS_RULES_CLOSE_STATE_LABEL_ACTION");
    public static final String PROCESS_RULES_DELETE_BUTTON_ACTION = new String("PROCESS_RULES_DELETE_BUTTON_ACTION");
    public static final String PROCESS_RULES_MODIFY_BUTTON_ACTION = new String("PROCESS_RULES_MODIFY_BUTTON_ACTION");
    public static final String PROCESS_RULES_OPEN_STATE_SELECTION_TITLE = new String("PROCESS_RULES_OPEN_STATE_SELECTION_TITLE");
    public static final String PROCESS_RULES_REQUIRES_AT_LEAST_ONE_OPEN_STATE = new String("PROCESS_RULES_REQUIRES_AT_LEAST_ONE_OPEN_STATE");
    public static final String PROCESS_RULES_RESTRICTED_STATES_LABEL_ACTION = new String("PROCESS_RULES_RESTRICTED_STATES_LABEL_ACTION");
    public static final String PROCESS_RULES_STATUS_PROPERTY_LABEL_ACTION = new String("PROCESS_RULES_STATUS_PROPERTY_LABEL_ACTION");
    public static final String PROCESS_RULES_TABLE_CLOSE_STATE_COL_NAME = new String("PROCESS_RULES_TABLE_CLOSE_STATE_COL_NAME");
    public static final String PROCESS_RULES_TABLE_MUST_HAVE_ONE_TYPE_ERROR_MSG = new String("PROCESS_RULES_TABLE_MUST_HAVE_ONE_TYPE_ERROR_MSG");
    public static final String PROCESS_RULES_TABLE_RESTRICTED_STATES_COL_NAME = new String("PROCESS_RULES_TABLE_RESTRICTED_STATES_COL_NAME");
    public static final String PROCESS_RULES_TABLE_STATUS_PROPERTY_COL_NAME = new String("PROCESS_RULES_TABLE_STATUS_PROPERTY_COL_NAME");
    public static final String PROCESS_RULES_TABLE_TYPE_COL_NAME = new String("PROCESS_RULES_TABLE_TYPE_COL_NAME");
    public static final String PROCESS_RULES_TAB_NAME = new String("PROCESS_RULES_TAB_NAME");
    public static final String PROCESS_RULES_TYPE_LABEL_ACTION = new String("PROCESS_RULES_TYPE_LABEL_ACTION");
    public static final String PROJECT_DEFAULT_TYPES_NOTE = new String("PROJECT_DEFAULT_TYPES_NOTE");
    public static final String PROJECT_EDITORS_BROWSE_CR_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_CR_BUTTON_ACTION");
    public static final String PROJECT_EDITORS_BROWSE_FILE_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_FILE_BUTTON_ACTION");
    public static final String PROJECT_EDITORS_BROWSE_REQUIREMENT_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_REQUIREMENT_BUTTON_ACTION");
    public static final String PROJECT_EDITORS_BROWSE_TASK_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_TASK_BUTTON_ACTION");
    public static final String PROJECT_EDITORS_BROWSE_TOPIC_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_TOPIC_BUTTON_ACTION");
    public static final String PROJECT_EDITORS_CR_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_CR_ALTERNATE_CHECKBOX_ACTION");
    public static final String PROJECT_EDITORS_FILES_ALTERNATE_PROPER_CHECKBOX_ACTION = new String("PROJECT_EDITORS_FILES_ALTERNATE_PROPER_CHECKBOX_ACTION");
    public static final String PROJECT_EDITORS_REQUIREMENT_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_REQUIREMENT_ALTERNATE_CHECKBOX_ACTION");
    public static final String PROJECT_EDITORS_TASKS_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_TASKS_ALTERNATE_CHECKBOX_ACTION");
    public static final String PROJECT_EDITORS_TOPIC_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_TOPIC_ALTERNATE_CHECKBOX_ACTION");
    public static final String PROJECT_EDITORS_TYPE_LABEL_ACTION = new String("PROJECT_EDITORS_TYPE_LABEL_ACTION");
    public static final String PROJECT_EXPANSION_NOTES = new String("PROJECT_EXPANSION_NOTES");
    public static final String PROJECT_OPTIONS_EXAMPLE_LABEL_ACTION = new String("PROJECT_OPTIONS_EXAMPLE_LABEL_ACTION");
    public static final String PROJECT_OPTIONS_EXCLUSIVE_LOCK_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_EXCLUSIVE_LOCK_CHECKBOX_ACTION");
    public static final String PROJECT_OPTIONS_EXPAND_KEYWORDS_LABEL_ACTION = new String("PROJECT_OPTIONS_EXPAND_KEYWORDS_LABEL_ACTION");
    public static final String PROJECT_OPTIONS_KEYWORD_EXPANSION_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_KEYWORD_EXPANSION_CHECKBOX_ACTION");
    public static final String PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION");
    public static final String PROJECT_OPTIONS_REVISION_COMMENT_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_REVISION_COMMENT_CHECKBOX_ACTION");
    public static final String PROJECT_PLAN_TAB_NAME = new String("PROJECT_PLAN_TAB_NAME");
    public static final String PROJECT_PLAN_TITLE_BORDER = new String("PROJECT_PLAN_TITLE_BORDER");
    public static final String PROJECT_PROCESS_RULES_APPROVED_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_APPROVED_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE = new String("PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE");
    public static final String PROJECT_PROCESS_RULES_CR_IN_PROGRESS_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_CR_IN_PROGRESS_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_ENABLE_ENHANCED_PROCESS_LINKS_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_ENABLE_ENHANCED_PROCESS_LINKS_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_OPEN_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_OPEN_CHECKBOX_ACTION");
    /**
     * Res.getString and the other getters accept any String, so the bundle may hold keys that have
     * no field here. A field gives a key a name the compiler checks and nothing more.
     */
    public static final String PROJECT_PROCESS_RULES_PERMIT_CR_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_PERMIT_CR_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_PERMIT_REQUIREMENT_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_PERMIT_REQUIREMENT_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_PERMIT_TASK_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_PERMIT_TASK_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_READY_TO_START_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_READY_TO_START_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_REQUIRE_PROCESS_ITEM_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_REQUIRE_PROCESS_ITEM_CHECKBOX_ACTION");
    public static final String PROJECT_PROCESS_RULES_RESTRICT_STATUS_LABEL_ACTION = new String("PROJECT_PROCESS_RULES_RESTRICT_STATUS_LABEL_ACTION");
    public static final String PROJECT_PROCESS_RULES_TASK_IN_PROGRESS_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_TASK_IN_PROGRESS_CHECKBOX_ACTION");
    public static final String PROJECT_PROPS_TYPE_LABEL_ACTION = new String("PROJECT_PROPS_TYPE_LABEL_ACTION");
    public static final String PROJECT_UNIQUE_ID_COLUMN_NAME = new String("PROJECT_UNIQUE_ID_COLUMN_NAME");
    public static final String PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION = new String("PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION");
    public static final String PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION = new String("PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION");
    public static final String PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION = new String("PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION");
    public static final String PROMOTE_TO_DELETED_LABEL_ERROR_MSG = new String("PROMOTE_TO_DELETED_LABEL_ERROR_MSG");
    public static final String PROMOTE_VIEW_LABEL_DIALOG_TITLE = new String("PROMOTE_VIEW_LABEL_DIALOG_TITLE");
    public static final String PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_ADD_BUTTON_ACTION = new String("PROMOTION_DIALOG_ADD_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_APPLY_BUTTON_ACTION = new String("PROMOTION_DIALOG_APPLY_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_DELETE_BUTTON_ACTION = new String("PROMOTION_DIALOG_DELETE_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_EDIT_BUTTON_ACTION = new String("PROMOTION_DIALOG_EDIT_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION = new String("PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION = new String("PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION = new String("PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_RESET_BUTTON_ACTION = new String("PROMOTION_DIALOG_RESET_BUTTON_ACTION");
    public static final String PROMOTION_DIALOG_TITLE = new String("PROMOTION_DIALOG_TITLE");
    public static final String PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION = new String("PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION");
    public static final String PROMOTION_EDITOR_DIALOG_TITLE = new String("PROMOTION_EDITOR_DIALOG_TITLE");
    public static final String PROMOTION_EDITOR_NAME_LABEL_ACTION = new String("PROMOTION_EDITOR_NAME_LABEL_ACTION");
    public static final String PROMOTION_EDITOR_VIEW_LABEL_ACTION = new String("PROMOTION_EDITOR_VIEW_LABEL_ACTION");
    public static final String PROMOTION_LABEL_ERROR_MSG = new String("PROMOTION_LABEL_ERROR_MSG");
    public static final String PROMOTION_NAME_REQUIRED_ERROR_MSG = new String("PROMOTION_NAME_REQUIRED_ERROR_MSG");
    public static final String PROMOTION_NAME_USED_ERROR_MSG = new String("PROMOTION_NAME_USED_ERROR_MSG");
    public static final String PROMOTION_STATES_LABEL_ACTION = new String("PROMOTION_STATES_LABEL_ACTION");
    public static final String PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE = new String("PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE");
    public static final String PROMPT_APP_INSTANCE = new String("PROMPT_APP_INSTANCE");
    public static final String PROP_ENUM_EDITOR_ADD_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_ADD_BUTTON_ACTION");
    public static final String PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION = new String("PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION");
    public static final String PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION");
    public static final String PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION");
    public static final String PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION");
    public static final String PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION");
    public static final String PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION = new String("PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION");
    public static final String PROP_ENUM_EDITOR_MAKE_CHILD = new String("PROP_ENUM_EDITOR_MAKE_CHILD");
    public static final String PURGE_DIALOG_DONE_NOTE = new String("PURGE_DIALOG_DONE_NOTE");
    public static final String PURGE_DIALOG_INITIAL_NOTE = new String("PURGE_DIALOG_INITIAL_NOTE");
    public static final String PURGE_DIALOG_IN_PROGRESS_NOTE = new String("PURGE_DIALOG_IN_PROGRESS_NOTE");
    public static final String PURGE_STATUS_DIALOG_CLOSE_BUTTON_ACTION = new String("PURGE_STATUS_DIALOG_CLOSE_BUTTON_ACTION");
    public static final String PURGE_STATUS_DIALOG_PURGE_ALL_BUTTON_ACTION = new String("PURGE_STATUS_DIALOG_PURGE_ALL_BUTTON_ACTION");
    public static final String PURGE_STATUS_DIALOG_PURGE_BUTTON_ACTION = new String("PURGE_STATUS_DIALOG_PURGE_BUTTON_ACTION");
    public static final String PURGE_STATUS_DIALOG_START_BUTTON_ACTION = new String("PURGE_STATUS_DIALOG_START_BUTTON_ACTION");
    public static final String PURGE_STATUS_DIALOG_STOP_BUTTON_ACTION = new String("PURGE_STATUS_DIALOG_STOP_BUTTON_ACTION");
    public static final String PURGING_STATUS_PROGESS_DIALOG_TITLE = new String("PURGING_STATUS_PROGESS_DIALOG_TITLE");
    public static final String QUERIES_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("QUERIES_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_CLEAR_QUERY_BUTTON_ACTION = new String("QUERIES_DIALOG_CLEAR_QUERY_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_CLOSE_BUTTON_ACTION = new String("QUERIES_DIALOG_CLOSE_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_COPY_BUTTON_ACTION = new String("QUERIES_DIALOG_COPY_BUTTON_ACTION");
    /**
     * QUERIES_DIALOG_ and QUERY_DIALOG_ are separate key sets, and both contain a delete button:
     * QUERIES_DIALOG_DELETE_BUTTON_ACTION here and QUERY_DIALOG_DELETE_BUTTON_ACTION below.
     */
    public static final String QUERIES_DIALOG_DELETE_BUTTON_ACTION = new String("QUERIES_DIALOG_DELETE_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_EDIT_BUTTON_ACTION = new String("QUERIES_DIALOG_EDIT_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_NEW_BUTTON_ACTION = new String("QUERIES_DIALOG_NEW_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_SELECT_BUTTON_ACTION = new String("QUERIES_DIALOG_SELECT_BUTTON_ACTION");
    public static final String QUERIES_DIALOG_TITLE = new String("QUERIES_DIALOG_TITLE");
    public static final String QUERY_ACCESS_RIGHTS_DIALOG_TITLE = new String("QUERY_ACCESS_RIGHTS_DIALOG_TITLE");
    /**
     * QUERY_BOOLEAN_AND, QUERY_BOOLEAN_NOT and QUERY_BOOLEAN_OR are separate from
     * QUERY_DIALOG_AND_BUTTON_ACTION, QUERY_DIALOG_OR_BUTTON_ACTION and
     * QUERY_DIALOG_NOT_BUTTON_ACTION, so the two sets can be worded differently.
     */
    public static final String QUERY_BOOLEAN_AND = new String("QUERY_BOOLEAN_AND");
    public static final String QUERY_BOOLEAN_NOT = new String("QUERY_BOOLEAN_NOT");
    public static final String QUERY_BOOLEAN_OR = new String("QUERY_BOOLEAN_OR");
    public static final String QUERY_COPY_DIALOG_PUBLIC_CHECKBOX_ACTION = new String("QUERY_COPY_DIALOG_PUBLIC_CHECKBOX_ACTION");
    public static final String QUERY_DELETE_CONDITION_WARNING_MSG = new String("QUERY_DELETE_CONDITION_WARNING_MSG");
    public static final String QUERY_DELETE_WARNING_MSG = new String("QUERY_DELETE_WARNING_MSG");
    public static final String QUERY_DIALOG_ADD_BUTTON_ACTION = new String("QUERY_DIALOG_ADD_BUTTON_ACTION");
    public static final String QUERY_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION = new String("QUERY_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION");
    public static final String QUERY_DIALOG_ALPHABETICAL_CHECKBOX_ACTION = new String("QUERY_DIALOG_ALPHABETICAL_CHECKBOX_ACTION");
    public static final String QUERY_DIALOG_AND_BUTTON_ACTION = new String("QUERY_DIALOG_AND_BUTTON_ACTION");
    public static final String QUERY_DIALOG_AND_OR_BUTTONACTION = new String("QUERY_DIALOG_AND_OR_BUTTONACTION");
    public static final String QUERY_DIALOG_AND_OR_NOT_BUTTON_ACTION = new String("QUERY_DIALOG_AND_OR_NOT_BUTTON_ACTION");
    public static final String QUERY_DIALOG_DELETE_BUTTON_ACTION = new String("QUERY_DIALOG_DELETE_BUTTON_ACTION");
    public static final String QUERY_DIALOG_MODIFY_BUTTON_ACTION = new String("QUERY_DIALOG_MODIFY_BUTTON_ACTION");
    public static final String QUERY_DIALOG_NOT_BUTTON_ACTION = new String("QUERY_DIALOG_NOT_BUTTON_ACTION");
    public static final String QUERY_DIALOG_OR_BUTTON_ACTION = new String("QUERY_DIALOG_OR_BUTTON_ACTION");
    public static final String QUERY_DIALOG_PUBLIC_CHECKBOX_ACTION = new String("QUERY_DIALOG_PUBLIC_CHECKBOX_ACTION");
    public static final String QUERY_DIALOG_REMOVE_BUTTON_ACTION = new String("QUERY_DIALOG_REMOVE_BUTTON_ACTION");
    public static final String QUERY_DIALOG_SAVE_BUTTON_ACTION = new String("QUERY_DIALOG_SAVE_BUTTON_ACTION");
    public static final String QUERY_DIALOG_SHOW_DELETED_USERS_CHECKBOX_ACTION = new String("QUERY_DIALOG_SHOW_DELETED_USERS_CHECKBOX_ACTION");
    public static final String QUERY_DIALOG_VIEW_AS_TEXT_BUTTON_ACTION = new String("QUERY_DIALOG_VIEW_AS_TEXT_BUTTON_ACTION");
    public static final String QUERY_FIELD_LABEL_ACTION = new String("QUERY_FIELD_LABEL_ACTION");
    public static final String QUERY_INCOMPLETE_NODE_ERROR_MSG = new String("QUERY_INCOMPLETE_NODE_ERROR_MSG");
    public static final String QUERY_INVALID_NOT_ERROR_MESSAGE = new String("QUERY_INVALID_NOT_ERROR_MESSAGE");
    public static final String QUERY_NAME_BLANK_WARNING_MSG = new String("QUERY_NAME_BLANK_WARNING_MSG");
    public static final String QUERY_NAME_LABEL_ACTION = new String("QUERY_NAME_LABEL_ACTION");
    public static final String QUERY_OPERATOR_LABEL_ACTION = new String("QUERY_OPERATOR_LABEL_ACTION");
    public static final String QUERY_PART_MAP_KEY_VALUE = new String("QUERY_PART_MAP_KEY_VALUE");
    public static final String QUERY_PRIVATIZE_WARNING_MSG = new String("QUERY_PRIVATIZE_WARNING_MSG");
    public static final String QUERY_ROOT_DELETE_WARNING_MSG = new String("QUERY_ROOT_DELETE_WARNING_MSG");
    public static final String QUERY_TITLE_BORDER = new String("QUERY_TITLE_BORDER");
    public static final String QUERY_VALUE_LABEL_ACTION = new String("QUERY_VALUE_LABEL_ACTION");
    public static final String READ_ONLY_STRING = new String("READ_ONLY_STRING");
    public static final String REAL_ENUM_BOX_TEXT = new String("REAL_ENUM_BOX_TEXT");
    public static final String RECIPIENTS_TITLE_BORDER = new String("RECIPIENTS_TITLE_BORDER");
    public static final String REFRESHING_FOLDER_TREE = new String("REFRESHING_FOLDER_TREE");
    public static final String REMAINING_HOURS_COLUMN_NAME = new String("REMAINING_HOURS_COLUMN_NAME");
    public static final String REMOVE_LANGUAGE_ACTION = new String("REMOVE_LANGUAGE_ACTION");
    public static final String REMOVE_TRANSLATIONS_QUESTION = new String("REMOVE_TRANSLATIONS_QUESTION");
    public static final String REPORTS_AVAILABLE_REPORTS_LABEL_ACTION = new String("REPORTS_AVAILABLE_REPORTS_LABEL_ACTION");
    public static final String REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION = new String("REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION");
    public static final String REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION = new String("REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION");
    public static final String REPORTS_DIALOG_TITLE = new String("REPORTS_DIALOG_TITLE");
    public static final String REPORTS_TITLE_BORDER = new String("REPORTS_TITLE_BORDER");
    public static final String REPORT_EXISTS_CONFIRM_MSG = new String("REPORT_EXISTS_CONFIRM_MSG");
    /**
     * EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION is a separate key with the same label words. Changing
     * one output-file label leaves the other unchanged.
     */
    public static final String REPORT_OUTPUT_FILE_NAME_LABEL_ACTION = new String("REPORT_OUTPUT_FILE_NAME_LABEL_ACTION");
    public static final String REPORT_TITLE_LABEL_ACTION = new String("REPORT_TITLE_LABEL_ACTION");
    public static final String REQUIREMENT_ATTACHMENTS_LABEL_ACTION = new String("REQUIREMENT_ATTACHMENTS_LABEL_ACTION");
    public static final String REQUIREMENT_CREATED_BY_LABEL_ACTION = new String("REQUIREMENT_CREATED_BY_LABEL_ACTION");
    public static final String REQUIREMENT_CREATED_ON_LABEL_ACTION = new String("REQUIREMENT_CREATED_ON_LABEL_ACTION");
    public static final String REQUIREMENT_DESCRIPTION_LABEL_ACTION = new String("REQUIREMENT_DESCRIPTION_LABEL_ACTION");
    public static final String REQUIREMENT_DIALOG_TITLE = new String("REQUIREMENT_DIALOG_TITLE");
    public static final String REQUIREMENT_DISPLAY_NAME_LOWER_CASE = new String("REQUIREMENT_DISPLAY_NAME_LOWER_CASE");
    public static final String REQUIREMENT_EXTERNAL_REFERENCE_LABEL_ACTION = new String("REQUIREMENT_EXTERNAL_REFERENCE_LABEL_ACTION");
    public static final String REQUIREMENT_MODIFIED_ON_LABEL_ACTION = new String("REQUIREMENT_MODIFIED_ON_LABEL_ACTION");
    public static final String REQUIREMENT_NAME_LABEL_ACTION = new String("REQUIREMENT_NAME_LABEL_ACTION");
    public static final String REQUIREMENT_OWNER_LABEL_ACTION = new String("REQUIREMENT_OWNER_LABEL_ACTION");
    public static final String REQUIREMENT_PRIORITY_LABEL_ACTION = new String("REQUIREMENT_PRIORITY_LABEL_ACTION");
    public static final String REQUIREMENT_RESPONSIBILITY_ADD_BUTTON_ACTION = new String("REQUIREMENT_RESPONSIBILITY_ADD_BUTTON_ACTION");
    public static final String REQUIREMENT_RESPONSIBILITY_REMOVE_BUTTON_ACTION = new String("REQUIREMENT_RESPONSIBILITY_REMOVE_BUTTON_ACTION");
    public static final String REQUIREMENT_RESPONSIBLE_DIALOG_TITLE = new String("REQUIREMENT_RESPONSIBLE_DIALOG_TITLE");
    public static final String REQUIREMENT_STATUS_LABEL_ACTION = new String("REQUIREMENT_STATUS_LABEL_ACTION");
    public static final String REQUIREMENT_TAB_NAME = new String("REQUIREMENT_TAB_NAME");
    public static final String REQUIREMENT_TYPE_LABEL_ACTION = new String("REQUIREMENT_TYPE_LABEL_ACTION");
    public static final String REQUIRMENT_MODIFIED_BY_LABEL_ACTION = new String("REQUIRMENT_MODIFIED_BY_LABEL_ACTION");
    /**
     * The REQ_ keys use a different prefix from the REQUIREMENT_ keys above, so a search on
     * REQUIREMENT_ misses them.
     */
    public static final String REQ_AMBIGUITIES_COMMENTS_LABEL_ACTION = new String("REQ_AMBIGUITIES_COMMENTS_LABEL_ACTION");
    public static final String REQ_AMBIGUITIES_NUMBER_FOUND_LABEL_ACTION = new String("REQ_AMBIGUITIES_NUMBER_FOUND_LABEL_ACTION");
    public static final String REQ_AMBIGUITIES_REVISED_DESCRIPTION_LABEL_ACTION = new String("REQ_AMBIGUITIES_REVISED_DESCRIPTION_LABEL_ACTION");
    public static final String REQ_ESTIMATE_EXPECTED_EFFORT_LABEL_ACTION = new String("REQ_ESTIMATE_EXPECTED_EFFORT_LABEL_ACTION");
    public static final String REQ_ESTIMATE_HIGH_EFFORT_LABEL_ACTION = new String("REQ_ESTIMATE_HIGH_EFFORT_LABEL_ACTION");
    public static final String REQ_ESTIMATE_LOW_EFFORT_LABEL_ACTION = new String("REQ_ESTIMATE_LOW_EFFORT_LABEL_ACTION");
    public static final String REQ_ESTIMATE_NOTES_LABEL_ACTION = new String("REQ_ESTIMATE_NOTES_LABEL_ACTION");
    public static final String REQ_RESPONSIBLE_LABEL_ACTION = new String("REQ_RESPONSIBLE_LABEL_ACTION");
    public static final String RESOURCES_TAB_NAME = new String("RESOURCES_TAB_NAME");
    public static final String RESPONSIBILITY_TAB_NAME = new String("RESPONSIBILITY_TAB_NAME");
    public static final String RESPONSIBILITY_TITLE_BORDER = new String("RESPONSIBILITY_TITLE_BORDER");
    public static final String REVISION_LABEL_DIALOG_TITLE = new String("REVISION_LABEL_DIALOG_TITLE");
    public static final String REVISION_TAB_NAME = new String("REVISION_TAB_NAME");
    public static final String RICH_REPORTS = new String("RICH_REPORTS");
    public static final String RUN_COMMAND_BUTTON_ACTION = new String("RUN_COMMAND_BUTTON_ACTION");
    public static final String SAVE_FILTER_CONFIRM_MESSAGE = new String("SAVE_FILTER_CONFIRM_MESSAGE");
    public static final String SAVE_FILTER_DIALOG_TITLE = new String("SAVE_FILTER_DIALOG_TITLE");
    public static final String SAVE_NO_DIFFERENCES = new String("SAVE_NO_DIFFERENCES");
    public static final String SEARCH_FIELD_EMPTY_WARNING_MSG = new String("SEARCH_FIELD_EMPTY_WARNING_MSG");
    public static final String SEARCH_FOR_LABEL_ACTION = new String("SEARCH_FOR_LABEL_ACTION");
    public static final String SEARCH_TITLE_BORDER = new String("SEARCH_TITLE_BORDER");
    public static final String SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE = new String("SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE");
    public static final String SELECT_BY_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION = new String("SELECT_BY_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION");
    public static final String SELECT_BY_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION = new String("SELECT_BY_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION");
    public static final String SELECT_DATE_DIALOG_TITLE = new String("SELECT_DATE_DIALOG_TITLE");
    public static final String SELECT_FLOATING_OPTION_NOTE = new String("SELECT_FLOATING_OPTION_NOTE");
    public static final String SELECT_LABEL_DIALOG_TITLE = new String("SELECT_LABEL_DIALOG_TITLE");
    public static final String SELECT_LANGUAGE_TITLE = new String("SELECT_LANGUAGE_TITLE");
    public static final String SELECT_PERMITTED_PROCESS_ITEM_WARNING_MSG = new String("SELECT_PERMITTED_PROCESS_ITEM_WARNING_MSG");
    public static final String SELECT_PROCESS_ITEM_WARNING_MESSAGE = new String("SELECT_PROCESS_ITEM_WARNING_MESSAGE");
    public static final String SELECT_QUERY_DIALOG_TITLE = new String("SELECT_QUERY_DIALOG_TITLE");
    public static final String SELECT_QUERY_ERROR_MSG = new String("SELECT_QUERY_ERROR_MSG");
    public static final String SELECT_TOPIC_RECIPIENTS_DIALOG_TITLE = new String("SELECT_TOPIC_RECIPIENTS_DIALOG_TITLE");
    public static final String SELECT_USER_OR_GROUP_WARNING_MSG = new String("SELECT_USER_OR_GROUP_WARNING_MSG");
    public static final String SELECT_VERSION_DIALOG_TITLE = new String("SELECT_VERSION_DIALOG_TITLE");
    /**
     * SEL_LANGUAGE_TITLE, SELECT_LANGUAGE_TITLE and LANGUAGE_TITLE are three separate keys.
     */
    public static final String SEL_LANGUAGE_TITLE = new String("SEL_LANGUAGE_TITLE");
    public static final String SEND_MAIL_ADD_TEXT_LABEL_ACTION = new String("SEND_MAIL_ADD_TEXT_LABEL_ACTION");
    public static final String SEND_MAIL_DIALOG_TITLE = new String("SEND_MAIL_DIALOG_TITLE");
    public static final String SEND_MAIL_SUBJECT_LABEL_ACTION = new String("SEND_MAIL_SUBJECT_LABEL_ACTION");
    public static final String SET_BLANK_PASSWORD_CHECKBOX = new String("SET_BLANK_PASSWORD_CHECKBOX");
    public static final String SET_FILE_TYPE_ACTION = new String("SET_FILE_TYPE_ACTION");
    public static final String SHARE_LINK_ACTIVE_NOTE = new String("SHARE_LINK_ACTIVE_NOTE");
    public static final String SHOW_DELETED_FILE_STATUSES_BORDER = new String("SHOW_DELETED_FILE_STATUSES_BORDER");
    public static final String SHOW_FIELDS_DIALOG_TITLE = new String("SHOW_FIELDS_DIALOG_TITLE");
    /**
     * The SIMPLE_, CORRELATION_, DISTRIBUTION_ and TIME_SERIES_CHART_ groups each have a _NOTE and
     * a _TITLE key. The note and title of one group are separate entries.
     */
    public static final String SIMPLE_CHART_NOTE = new String("SIMPLE_CHART_NOTE");
    public static final String SIMPLE_CHART_TITLE = new String("SIMPLE_CHART_TITLE");
    public static final String SOLUTION_TAB_NAME = new String("SOLUTION_TAB_NAME");
    public static final String SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION = new String("SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION");
    public static final String SORT_AND_GROUP_ASCENDING_RADIO_ACTION = new String("SORT_AND_GROUP_ASCENDING_RADIO_ACTION");
    public static final String SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION = new String("SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION");
    public static final String SORT_AND_GROUP_DESCENDING_RADIO_ACTION = new String("SORT_AND_GROUP_DESCENDING_RADIO_ACTION");
    public static final String SORT_AND_GROUP_DIALOG_TITLE = new String("SORT_AND_GROUP_DIALOG_TITLE");
    public static final String SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION = new String("SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION");
    public static final String SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION = new String("SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION");
    public static final String SORT_NONE_OPTION = new String("SORT_NONE_OPTION");
    public static final String SORT_OPTIONS_AS_TEXT_RADIO_ACTION = new String("SORT_OPTIONS_AS_TEXT_RADIO_ACTION");
    public static final String SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION = new String("SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION");
    public static final String SORT_OPTIONS_DIALOG_TITLE = new String("SORT_OPTIONS_DIALOG_TITLE");
    public static final String SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION = new String("SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION");
    public static final String SORT_TITLE_BORDER = new String("SORT_TITLE_BORDER");
    public static final String SOURCE_ITEM_TITLE_BORDER = new String("SOURCE_ITEM_TITLE_BORDER");
    public static final String SPECIFY_LABEL_TO_FREEZE_NOTE = new String("SPECIFY_LABEL_TO_FREEZE_NOTE");
    public static final String STARTING_AT_TITLE_BORDER = new String("STARTING_AT_TITLE_BORDER");
    public static final String STATE_COLUMN_NAME = new String("STATE_COLUMN_NAME");
    public static final String STATUS_DIALOG_AUTO_REFRESH_TITLE = new String("STATUS_DIALOG_AUTO_REFRESH_TITLE");
    public static final String STATUS_DIALOG_COMPONENT_REFRESH_TITLE = new String("STATUS_DIALOG_COMPONENT_REFRESH_TITLE");
    public static final String STATUS_DIALOG_DISPLAYING_FILES_TEXT = new String("STATUS_DIALOG_DISPLAYING_FILES_TEXT");
    public static final String STATUS_DIALOG_ITEMS_LOADING_TEXT = new String("STATUS_DIALOG_ITEMS_LOADING_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT = new String("STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_DISPLAY_TEXT = new String("STATUS_DIALOG_REFRESHING_DISPLAY_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_FILTERS_TEXT = new String("STATUS_DIALOG_REFRESHING_FILTERS_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_FOLDERS_TEXT = new String("STATUS_DIALOG_REFRESHING_FOLDERS_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT = new String("STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_PROJECT_TITLE = new String("STATUS_DIALOG_REFRESHING_PROJECT_TITLE");
    public static final String STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT = new String("STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_SERVER_TYPES_TEXT = new String("STATUS_DIALOG_REFRESHING_SERVER_TYPES_TEXT");
    public static final String STATUS_DIALOG_REFRESHING_VIEW_TEXT = new String("STATUS_DIALOG_REFRESHING_VIEW_TEXT");
    public static final String STATUS_DIALOG_SELECTING_FILTER_TITLE = new String("STATUS_DIALOG_SELECTING_FILTER_TITLE");
    /**
     * The STATUS_DIALOG_ keys end in _TEXT or _TITLE, as in STATUS_DIALOG_SELECTING_FOLDER_TEXT
     * and STATUS_DIALOG_SELECTING_FOLDER_TITLE. If a _TITLE entry is missing, the _TEXT entry does
     * not replace it.
     */
    public static final String STATUS_DIALOG_SELECTING_FOLDER_TEXT = new String("STATUS_DIALOG_SELECTING_FOLDER_TEXT");
    public static final String STATUS_DIALOG_SELECTING_FOLDER_TITLE = new String("STATUS_DIALOG_SELECTING_FOLDER_TITLE");
    public static final String STATUS_DIALOG_SELECTING_QUERY_TITLE = new String("STATUS_DIALOG_SELECTING_QUERY_TITLE");
    public static final String STATUS_DIALOG_SORTING_AND_GROUPING_TEXT = new String("STATUS_DIALOG_SORTING_AND_GROUPING_TEXT");
    public static final String STATUS_DIALOG_TAB_CHANGE_TITLE = new String("STATUS_DIALOG_TAB_CHANGE_TITLE");
    public static final String STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE = new String("STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE");
    public static final String STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT = new String("STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT");
    public static final String STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT = new String("STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT");
    public static final String STATUS_REPOSITORY_CLEANUP_DIALOG_TITLE = new String("STATUS_REPOSITORY_CLEANUP_DIALOG_TITLE");
    public static final String STORAGE_OPTIONS_TITLE_BORDER = new String("STORAGE_OPTIONS_TITLE_BORDER");
    public static final String STORY_ESTIMATED_POINTS_JUST_NUMBER = new String("STORY_ESTIMATED_POINTS_JUST_NUMBER");
    public static final String SWITCHING_VIEWS = new String("SWITCHING_VIEWS");
    public static final String SWITCH_VIEWS_INSTRUCTIONS = new String("SWITCH_VIEWS_INSTRUCTIONS");
    public static final String SYNOPSIS_EMPTY_WARNING_MSG = new String("SYNOPSIS_EMPTY_WARNING_MSG");
    public static final String SYNOPSIS_TAB_NAME = new String("SYNOPSIS_TAB_NAME");
    public static final String SYSTEM_TRAY_NOTIFICATION_TITLE_BORDER = new String("SYSTEM_TRAY_NOTIFICATION_TITLE_BORDER");
    /**
     * TAB_ leads this name instead of ending it as _TAB_NAME, and TITLE_MY_ACCOUNT and
     * MY_ACCOUNT_TAB_MEMBERSHIP vary the pattern as well. A search on _TAB_NAME or _TITLE misses
     * them.
     */
    public static final String TAB_LOGON = new String("TAB_LOGON");
    public static final String TASK_BASIC_DIALOG_TITLE = new String("TASK_BASIC_DIALOG_TITLE");
    public static final String TASK_DEPENDENCIES_PREDECESSOR_RADIO_ACTION = new String("TASK_DEPENDENCIES_PREDECESSOR_RADIO_ACTION");
    public static final String TASK_DEPENDENCIES_SUCCESSOR_RADIO_ACTION = new String("TASK_DEPENDENCIES_SUCCESSOR_RADIO_ACTION");
    public static final String TASK_DIALOG_TITLE = new String("TASK_DIALOG_TITLE");
    public static final String TASK_DISPLAY_NAME_LOWER_CASE = new String("TASK_DISPLAY_NAME_LOWER_CASE");
    public static final String TASK_DURATION_LABEL_ACTION = new String("TASK_DURATION_LABEL_ACTION");
    public static final String TASK_ID_COLUMN_NAME = new String("TASK_ID_COLUMN_NAME");
    public static final String TASK_MILESTONE_CHECKBOX_ACTION = new String("TASK_MILESTONE_CHECKBOX_ACTION");
    public static final String TASK_NAME_LABEL_ACTION = new String("TASK_NAME_LABEL_ACTION");
    public static final String TASK_NAME_REQUIRED_WARNING_MSG = new String("TASK_NAME_REQUIRED_WARNING_MSG");
    public static final String TASK_NEEDS_ATTENTION_CHECKBOX_ACTION = new String("TASK_NEEDS_ATTENTION_CHECKBOX_ACTION");
    public static final String TASK_NOTES_LABEL_ACTION = new String("TASK_NOTES_LABEL_ACTION");
    public static final String TASK_NUMBER_VALUE_WARNING_MSG = new String("TASK_NUMBER_VALUE_WARNING_MSG");
    public static final String TASK_PERCENT_COMPLETE_LABEL_ACTION = new String("TASK_PERCENT_COMPLETE_LABEL_ACTION");
    public static final String TASK_PERCENT_COMPLETE_WARNING_MESSAGE = new String("TASK_PERCENT_COMPLETE_WARNING_MESSAGE");
    public static final String TASK_PRIORITY_LABEL_ACTION = new String("TASK_PRIORITY_LABEL_ACTION");
    public static final String TASK_PROJECT_PLAN_DATE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_DATE_LABEL_ACTION");
    public static final String TASK_PROJECT_PLAN_LAST_UPDATED_LABEL_ACTION = new String("TASK_PROJECT_PLAN_LAST_UPDATED_LABEL_ACTION");
    public static final String TASK_PROJECT_PLAN_REPLICATED_CHECKBOX_ACTION = new String("TASK_PROJECT_PLAN_REPLICATED_CHECKBOX_ACTION");
    public static final String TASK_PROJECT_PLAN_TASK_TYPE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_TASK_TYPE_LABEL_ACTION");
    public static final String TASK_PROJECT_PLAN_TYPE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_TYPE_LABEL_ACTION");
    public static final String TASK_PROJECT_PLAN_UNIQUE_ID_LABEL_ACTION = new String("TASK_PROJECT_PLAN_UNIQUE_ID_LABEL_ACTION");
    public static final String TASK_PROJECT_PLAN_WBS_CODE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_WBS_CODE_LABEL_ACTION");
    public static final String TASK_PROP_DURATION_WARNING_MSG = new String("TASK_PROP_DURATION_WARNING_MSG");
    public static final String TASK_RESOURCE_ADD_BUTTON_ACTION = new String("TASK_RESOURCE_ADD_BUTTON_ACTION");
    public static final String TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION = new String("TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION");
    public static final String TASK_RESOURCE_DIALOG_TITLE = new String("TASK_RESOURCE_DIALOG_TITLE");
    public static final String TASK_RESOURCE_REMOVE_BUTTON_ACTION = new String("TASK_RESOURCE_REMOVE_BUTTON_ACTION");
    public static final String TASK_RESPONSIBILITY_LABEL_ACTION = new String("TASK_RESPONSIBILITY_LABEL_ACTION");
    public static final String TASK_STATUS_LABEL_ACTION = new String("TASK_STATUS_LABEL_ACTION");
    public static final String TASK_SUBTASK_OF_LABEL_ACTION = new String("TASK_SUBTASK_OF_LABEL_ACTION");
    public static final String TASK_TAB_NAME = new String("TASK_TAB_NAME");
    public static final String TASK_TIME_ACTUAL_FINISH_LABEL_ACTION = new String("TASK_TIME_ACTUAL_FINISH_LABEL_ACTION");
    public static final String TASK_TIME_ACTUAL_START_LABEL_ACTION = new String("TASK_TIME_ACTUAL_START_LABEL_ACTION");
    public static final String TASK_TIME_ACTUAL_WORK_LABEL_ACTION = new String("TASK_TIME_ACTUAL_WORK_LABEL_ACTION");
    public static final String TASK_TIME_FINISH_LABEL_ACTION = new String("TASK_TIME_FINISH_LABEL_ACTION");
    public static final String TASK_TIME_START_LABEL_ACTION = new String("TASK_TIME_START_LABEL_ACTION");
    public static final String TASK_TIME_VARIANCE_FINISH_LABEL_ACTION = new String("TASK_TIME_VARIANCE_FINISH_LABEL_ACTION");
    public static final String TASK_TIME_VARIANCE_START_LABEL_ACTION = new String("TASK_TIME_VARIANCE_START_LABEL_ACTION");
    public static final String TASK_TIME_VARIANCE_WORK_LABEL_ACTION = new String("TASK_TIME_VARIANCE_WORK_LABEL_ACTION");
    public static final String TASK_TIME_WORK_LABELACTION = new String("TASK_TIME_WORK_LABELACTION");
    public static final String TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION = new String("TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION");
    public static final String TASK_WORK_ADD_BUTTON_ACTION = new String("TASK_WORK_ADD_BUTTON_ACTION");
    public static final String TASK_WORK_DELETE_BUTTON_ACTION = new String("TASK_WORK_DELETE_BUTTON_ACTION");
    public static final String TASK_WORK_EDIT_BUTTON_ACTION = new String("TASK_WORK_EDIT_BUTTON_ACTION");
    public static final String TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG = new String("TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG");
    public static final String TEST_COMMAND_TITLE_BORDER = new String("TEST_COMMAND_TITLE_BORDER");
    public static final String TEXT_ENUM_BOX_TEXT = new String("TEXT_ENUM_BOX_TEXT");
    public static final String THEN_BY_TITLE_BORDER = new String("THEN_BY_TITLE_BORDER");
    public static final String TIMESPAN_BOX_TEXT = new String("TIMESPAN_BOX_TEXT");
    public static final String TIMESPAN_ERROR_MSG = new String("TIMESPAN_ERROR_MSG");
    public static final String TIME_SERIES_CHART_CUMULATIVE_CHECK_ACTION = new String("TIME_SERIES_CHART_CUMULATIVE_CHECK_ACTION");
    public static final String TIME_SERIES_CHART_FROM_LABEL_ACTION = new String("TIME_SERIES_CHART_FROM_LABEL_ACTION");
    /**
     * By name these sort as DAILY, MONTHLY, WEEKLY, with the interval label key between them. That
     * order says nothing about interval length, and nothing here lists them in any other order.
     */
    public static final String TIME_SERIES_CHART_INTERVAL_DAILY = new String("TIME_SERIES_CHART_INTERVAL_DAILY");
    public static final String TIME_SERIES_CHART_INTERVAL_LABEL_ACTION = new String("TIME_SERIES_CHART_INTERVAL_LABEL_ACTION");
    public static final String TIME_SERIES_CHART_INTERVAL_MONTHLY = new String("TIME_SERIES_CHART_INTERVAL_MONTHLY");
    public static final String TIME_SERIES_CHART_INTERVAL_WEEKLY = new String("TIME_SERIES_CHART_INTERVAL_WEEKLY");
    public static final String TIME_SERIES_CHART_LIMIT_CHECK_ACTION = new String("TIME_SERIES_CHART_LIMIT_CHECK_ACTION");
    public static final String TIME_SERIES_CHART_NON_REP_CHECK_ACTION = new String("TIME_SERIES_CHART_NON_REP_CHECK_ACTION");
    public static final String TIME_SERIES_CHART_NOTE = new String("TIME_SERIES_CHART_NOTE");
    public static final String TIME_SERIES_CHART_SERIES_LABEL_ACTION = new String("TIME_SERIES_CHART_SERIES_LABEL_ACTION");
    public static final String TIME_SERIES_CHART_TITLE = new String("TIME_SERIES_CHART_TITLE");
    public static final String TIME_SERIES_CHART_TO_LABEL_ACTION = new String("TIME_SERIES_CHART_TO_LABEL_ACTION");
    public static final String TIME_TAB_NAME = new String("TIME_TAB_NAME");
    public static final String TITLE_MY_ACCOUNT = new String("TITLE_MY_ACCOUNT");
    public static final String TITLE_REQUIRED_WARNING_MSG = new String("TITLE_REQUIRED_WARNING_MSG");
    public static final String TOPIC_ATTACHMENTS_LABEL_ACTION = new String("TOPIC_ATTACHMENTS_LABEL_ACTION");
    public static final String TOPIC_CONTENT_LABEL_ACTION = new String("TOPIC_CONTENT_LABEL_ACTION");
    public static final String TOPIC_CREATED_BY_LABEL_ACTION = new String("TOPIC_CREATED_BY_LABEL_ACTION");
    public static final String TOPIC_CREATED_ON_LABEL_ACTION = new String("TOPIC_CREATED_ON_LABEL_ACTION");
    public static final String TOPIC_DISPLAY_NAME_LOWER_CASE = new String("TOPIC_DISPLAY_NAME_LOWER_CASE");
    public static final String TOPIC_MODIFIED_BY_LABEL_ACTION = new String("TOPIC_MODIFIED_BY_LABEL_ACTION");
    public static final String TOPIC_MODIFIED_ON_LABEL_ACTION = new String("TOPIC_MODIFIED_ON_LABEL_ACTION");
    public static final String TOPIC_NUMBER_DIALOG_TITLE = new String("TOPIC_NUMBER_DIALOG_TITLE");
    public static final String TOPIC_OPTIONS_ADD_BUTTON_ACTION = new String("TOPIC_OPTIONS_ADD_BUTTON_ACTION");
    public static final String TOPIC_OPTIONS_PRIORITY_LABEL_ACTION = new String("TOPIC_OPTIONS_PRIORITY_LABEL_ACTION");
    public static final String TOPIC_OPTIONS_REMOVE_BUTTON_ACTION = new String("TOPIC_OPTIONS_REMOVE_BUTTON_ACTION");
    public static final String TOPIC_OPTIONS_STATUS_LABEL_ACTION = new String("TOPIC_OPTIONS_STATUS_LABEL_ACTION");
    public static final String TOPIC_REVISION_DIALOG_TITLE = new String("TOPIC_REVISION_DIALOG_TITLE");
    public static final String TOPIC_TAB_NAME = new String("TOPIC_TAB_NAME");
    public static final String TOPIC_TITLE_LABEL_ACTION = new String("TOPIC_TITLE_LABEL_ACTION");
    public static final String TO_LOCATION_TITLE_BORDER = new String("TO_LOCATION_TITLE_BORDER");
    /**
     * TRACE_PROPERTIES_ and TRACE_PROPS_ are both used as prefixes here, as with the link keys. A
     * search on one misses the other.
     */
    public static final String TRACE_PROPERTIES_DIALOG_TITLE = new String("TRACE_PROPERTIES_DIALOG_TITLE");
    public static final String TRACE_PROPERTIES_READ_ONLY_DIALOG_TITLE = new String("TRACE_PROPERTIES_READ_ONLY_DIALOG_TITLE");
    public static final String TRACE_PROPS_COMMENT_LABEL_ACTION = new String("TRACE_PROPS_COMMENT_LABEL_ACTION");
    public static final String TRACE_PROPS_DESCRIPTION_LABEL_ACTION = new String("TRACE_PROPS_DESCRIPTION_LABEL_ACTION");
    public static final String TRACE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION = new String("TRACE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION");
    public static final String TRACE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION = new String("TRACE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION");
    public static final String TRACE_PROPS_DIALOG_VIEW_LABEL_ACTION = new String("TRACE_PROPS_DIALOG_VIEW_LABEL_ACTION");
    public static final String TRACE_PROPS_TYPE_LABEL_ACTION = new String("TRACE_PROPS_TYPE_LABEL_ACTION");
    public static final String TRACE_PROPS_URL_LABEL_ACTION = new String("TRACE_PROPS_URL_LABEL_ACTION");
    public static final String TRACE_SOURCE_TITLE_BORDER = new String("TRACE_SOURCE_TITLE_BORDER");
    public static final String TRACE_TARGET_TITLE_BORDER = new String("TRACE_TARGET_TITLE_BORDER");
    public static final String TRANSLATED_TEXT_LABEL = new String("TRANSLATED_TEXT_LABEL");
    public static final String TRANSLATE_BUTTON_ACTION = new String("TRANSLATE_BUTTON_ACTION");
    public static final String TRANSLATE_ENUM_TITLE = new String("TRANSLATE_ENUM_TITLE");
    public static final String TRANSLATION_COLUMN = new String("TRANSLATION_COLUMN");
    public static final String TRANSLATION_TITLE_BORDER = new String("TRANSLATION_TITLE_BORDER");
    public static final String TYPE_COMPONENT_IS_NOT_DISPLAYED = new String("TYPE_COMPONENT_IS_NOT_DISPLAYED");
    public static final String UNABLE_TO_OPEN_REPORT_EDITOR_ERROR_MSG = new String("UNABLE_TO_OPEN_REPORT_EDITOR_ERROR_MSG");
    public static final String UNABLE_TO_READ_FILE_ATTRIBUTES = new String("UNABLE_TO_READ_FILE_ATTRIBUTES");
    public static final String UNKNOWN_FOLDER_STRING = new String("UNKNOWN_FOLDER_STRING");
    public static final String UNKNOWN_QUERY_WARNING_MESSAGE = new String("UNKNOWN_QUERY_WARNING_MESSAGE");
    public static final String UNLICENSED_SERVER = new String("UNLICENSED_SERVER");
    public static final String URL_DISPLAY_TEMPLATE_LABEL = new String("URL_DISPLAY_TEMPLATE_LABEL");
    public static final String URL_OPTIONS_TITLE = new String("URL_OPTIONS_TITLE");
    public static final String USERID_ENUM_BOX_TEXT = new String("USERID_ENUM_BOX_TEXT");
    public static final String USER_COLUMN_NAME = new String("USER_COLUMN_NAME");
    public static final String USER_DEFINED_LOCALE_CHECKBOX = new String("USER_DEFINED_LOCALE_CHECKBOX");
    public static final String USER_LIST_ENUM_BOX_TEXT = new String("USER_LIST_ENUM_BOX_TEXT");
    public static final String USER_LIST_PICKER_ADD_BUTTON_ACTION = new String("USER_LIST_PICKER_ADD_BUTTON_ACTION");
    public static final String USER_LIST_PICKER_REMOVE_BUTTON_ACTION = new String("USER_LIST_PICKER_REMOVE_BUTTON_ACTION");
    public static final String USER_NAME_COLUMN_NAME = new String("USER_NAME_COLUMN_NAME");
    public static final String USER_NAME_LABEL = new String("USER_NAME_LABEL");
    public static final String USER_NAME_REQUIRED_WARNING_MSG = new String("USER_NAME_REQUIRED_WARNING_MSG");
    /**
     * USER_LIST_PICKER_ADD_BUTTON_ACTION and USER_PICKER_ADD_BUTTON_ACTION differ only by LIST_.
     * Each picker reads its own entry.
     */
    public static final String USER_PICKER_ADD_BUTTON_ACTION = new String("USER_PICKER_ADD_BUTTON_ACTION");
    public static final String USER_PICKER_ALL_LABEL_ACTION = new String("USER_PICKER_ALL_LABEL_ACTION");
    public static final String USER_PICKER_ASSIGNED_RESOURCES_LABEL_ACTION = new String("USER_PICKER_ASSIGNED_RESOURCES_LABEL_ACTION");
    public static final String USER_PICKER_AVAILABLE_USERS_LABEL_ACTION = new String("USER_PICKER_AVAILABLE_USERS_LABEL_ACTION");
    public static final String USER_PICKER_REMOVE_BUTTON_ACTION = new String("USER_PICKER_REMOVE_BUTTON_ACTION");
    public static final String USER_PICKER_RESPONSIBLE_LABEL_ACTION = new String("USER_PICKER_RESPONSIBLE_LABEL_ACTION");
    public static final String USER_PICKER_SELECTED_USERS_LABEL_ACTION = new String("USER_PICKER_SELECTED_USERS_LABEL_ACTION");
    public static final String USER_PICKER_TOPIC_RECIPIENTS_LABEL_ACTION = new String("USER_PICKER_TOPIC_RECIPIENTS_LABEL_ACTION");
    public static final String USE_ALTERNATE_APP_TITLE_BORDER = new String("USE_ALTERNATE_APP_TITLE_BORDER");
    public static final String VALUE_EMPTY_ERROR_MSG = new String("VALUE_EMPTY_ERROR_MSG");
    public static final String VARIANCE_TITLE_BORDER = new String("VARIANCE_TITLE_BORDER");
    public static final String VAULT_II_ARCHIVE_MSG = new String("VAULT_II_ARCHIVE_MSG");
    public static final String VAULT_II_LONG_ARCHIVE_MSG = new String("VAULT_II_LONG_ARCHIVE_MSG");
    public static final String VCM_DELETE_VIEW_AND_SESSION = new String("VCM_DELETE_VIEW_AND_SESSION");
    public static final String VCM_SESSION_WORKING_FOLDER_TITLE = new String("VCM_SESSION_WORKING_FOLDER_TITLE");
    public static final String VERIFY_NAME_PATH_MISMATCH_MSG = new String("VERIFY_NAME_PATH_MISMATCH_MSG");
    public static final String VIEW_BRANCH_ON_CHANGE_CHECKBOX_ACTION = new String("VIEW_BRANCH_ON_CHANGE_CHECKBOX_ACTION");
    public static final String VIEW_CONFIG_DATE = new String("VIEW_CONFIG_DATE");
    public static final String VIEW_CONFIG_TIME = new String("VIEW_CONFIG_TIME");
    public static final String VIEW_DETAIL_INSTRUCTIONS = new String("VIEW_DETAIL_INSTRUCTIONS");
    /**
     * The keys from here to the end follow VIEW_DETAIL_INSTRUCTIONS without continuing its
     * alphabetical run. ESTIMATED_POINTS_LABEL_ACTION is separate from
     * STORY_ESTIMATED_POINTS_JUST_NUMBER in the sorted block.
     */
    public static final String ESTIMATED_POINTS_LABEL_ACTION = new String("ESTIMATED_POINTS_LABEL_ACTION");
    public static final String SPONSOR_LABEL_ACTION = new String("SPONSOR_LABEL_ACTION");
    /**
     * These five SPRINT_PANEL_ keys end in _ERROR rather than _ERROR_MSG, so a search on
     * _ERROR_MSG misses them.
     */
    public static final String SPRINT_PANEL_END_DATE_BEFORE_TODAY_ERROR = new String("SPRINT_PANEL_END_DATE_BEFORE_TODAY_ERROR");
    public static final String SPRINT_PANEL_END_DATE_NOT_SET_ERROR = new String("SPRINT_PANEL_END_DATE_NOT_SET_ERROR");
    public static final String SPRINT_PANEL_NAME_EMPTY_ERROR = new String("SPRINT_PANEL_NAME_EMPTY_ERROR");
    public static final String SPRINT_PANEL_START_DATE_AFTER_END_DATE_ERROR = new String("SPRINT_PANEL_START_DATE_AFTER_END_DATE_ERROR");
    public static final String SPRINT_PANEL_START_DATE_NOT_SET_ERROR = new String("SPRINT_PANEL_START_DATE_NOT_SET_ERROR");
    /**
     * STORY_RISK_LABEL_ACTION and STORY_VALUE_LABEL_ACTION sit here, while
     * STORY_ESTIMATED_POINTS_JUST_NUMBER is in the sorted block, so the STORY_ keys are found by
     * name rather than by position.
     */
    public static final String STORY_RISK_LABEL_ACTION = new String("STORY_RISK_LABEL_ACTION");
    public static final String STORY_VALUE_LABEL_ACTION = new String("STORY_VALUE_LABEL_ACTION");
    /**
     * The fields are final and Strings are immutable, so no caller can change a key's text at run
     * time. Only editing an initializer here changes it.
     */
    public static final String TARGET_RELEASES_LABEL_ACTION = new String("TARGET_RELEASES_LABEL_ACTION");
}
