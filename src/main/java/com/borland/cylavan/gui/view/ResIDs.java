/*
 * Defines the resource-bundle keys that Res resolves, and Res extends this class so they can be
 * used as Res.KEY. Each constant's value equals its own name, which must match a key in the
 * Resources bundle, or the lookup fails. Pattern keys are filled by MessageFormat, so a bundle
 * entry has to use the token positions its callers pass.
 */
package com.borland.cylavan.gui.view;

/**
 * Resource key description.
 */
public class ResIDs
{

    // string and icon resources
    public static final String BRANCH_REVISION_DISPLAY_STRING = new String("BRANCH_REVISION_DISPLAY_STRING");
    public static final String CHANGEPACKAGE_DIALOG_TITLE = new String("CHANGEPACKAGE_DIALOG_TITLE");
    public static final String COMPLETE_CP_DIALOG_TITLE = new String("COMPLETE_CP_DIALOG_TITLE");
    /**
     * Three tokens: the basic title, the item's dot notation, and the read-only or locked-by text,
     * which is empty for an unlocked, editable item.
     */
    public static final String COMPLETE_ITEM_DIALOG_TITLE = new String("COMPLETE_ITEM_DIALOG_TITLE");
    public static final String CR_BASIC_DIALOG_TITLE = new String("CR_BASIC_DIALOG_TITLE");
    public static final String CR_REVISION_DIALOG_TITLE = new String("CR_REVISION_DIALOG_TITLE");
    public static final String CUSTOM_TREE_ITEM_DISPLAY = new String("CUSTOM_TREE_ITEM_DISPLAY");
    public static final String FILE_DIALOG_TITLE = new String("FILE_DIALOG_TITLE");
    public static final String FILE_REVISION_DIALOG_TITLE = new String("FILE_REVISION_DIALOG_TITLE");
    public static final String FOLDER_DIALOG_TITLE = new String("FOLDER_DIALOG_TITLE");
    public static final String FOLDER_ICON_TOOLTIP_HIDDEN = new String("FOLDER_ICON_TOOLTIP_HIDDEN");
    public static final String FOLDER_ICON_TOOLTIP_MISSING = new String("FOLDER_ICON_TOOLTIP_MISSING");
    public static final String FOLDER_ICON_TOOLTIP_NEW = new String("FOLDER_ICON_TOOLTIP_NEW");
    public static final String FOLDER_ICON_TOOLTIP_PATH_OVERRIDDEN = new String("FOLDER_ICON_TOOLTIP_PATH_OVERRIDDEN");
    public static final String FOLDER_PROPS_ITEM_NAME = new String("FOLDER_PROPS_ITEM_NAME");
    public static final String FOLDER_RENAME_COMMENT = new String("FOLDER_RENAME_COMMENT");
    /**
     * Two tokens: the type's display name and the item's display value for the type's primary
     * descriptor.
     */
    public static final String ITEM_DIALOG_TITLE = new String("ITEM_DIALOG_TITLE");
    /**
     * One token: the reference text built by ReferenceTreeView.
     */
    public static final String ITEM_REFERENCE_DELETED = new String("ITEM_REFERENCE_DELETED");
    /**
     * Two tokens: the read-only text, which may be empty, and the locker's name.
     */
    public static final String LOCKED_BY_STRING = new String("LOCKED_BY_STRING");
    public static final String NEW_CHANGEPACKAGE_DIALOG_TITLE = new String("NEW_CHANGEPACKAGE_DIALOG_TITLE");
    public static final String NEW_CR_DIALOG_TITLE = new String("NEW_CR_DIALOG_TITLE");
    /**
     * One token: the basic title; used for new items that are Folders.
     */
    public static final String NEW_FILE_DIALOG_TITLE = new String("NEW_FILE_DIALOG_TITLE");
    /**
     * One token: the type's display name.
     */
    public static final String NEW_ITEM_DIALOG_TITLE = new String("NEW_ITEM_DIALOG_TITLE");
    public static final String NEW_REQUIREMENT_DIALOG_TITLE = new String("NEW_REQUIREMENT_DIALOG_TITLE");
    public static final String NEW_TASK_DIALOG_TITLE = new String("NEW_TASK_DIALOG_TITLE");
    public static final String NEW_TOPIC_DIALOG_TITLE = new String("NEW_TOPIC_DIALOG_TITLE");
    public static final String NONREADONLY_REQUIREMENT_DIALOG_TITLE = new String("NONREADONLY_REQUIREMENT_DIALOG_TITLE");
    /**
     * Plain text put in place of a user name when a task has no responsible user.
     */
    public static final String NOT_ASSIGNED_TASK_ITEM_DISPLAY = new String("NOT_ASSIGNED_TASK_ITEM_DISPLAY");
    /**
     * Plain labels for query operator nodes.
     */
    public static final String QUERY_BOOLEAN_AND = new String("QUERY_BOOLEAN_AND");
    public static final String QUERY_BOOLEAN_NOT = new String("QUERY_BOOLEAN_NOT");
    public static final String QUERY_BOOLEAN_OR = new String("QUERY_BOOLEAN_OR");
    /**
     * Plain text appended to titles of items that cannot be edited.
     */
    public static final String READ_ONLY_STRING = new String("READ_ONLY_STRING");
    public static final String REQUIREMENT_DIALOG_TITLE = new String("REQUIREMENT_DIALOG_TITLE");
    /**
     * Four tokens: requirement number, name, creator's name and creation time.
     */
    public static final String REQUIREMENT_TREE_ITEM_DISPLAY = new String("REQUIREMENT_TREE_ITEM_DISPLAY");
    public static final String REVISION_LABEL_DISPLAY_STRING = new String("REVISION_LABEL_DISPLAY_STRING");
    public static final String REVISION_LABEL_NAME_DISPLAY_STRING = new String("REVISION_LABEL_NAME_DISPLAY_STRING");
    public static final String TASK_BASIC_DIALOG_TITLE = new String("TASK_BASIC_DIALOG_TITLE");
    public static final String TASK_DIALOG_TITLE = new String("TASK_DIALOG_TITLE");
    /**
     * Four tokens: task number, name, responsible user's name or the not-assigned text, and
     * creation time.
     */
    public static final String TASK_ITEM_DISPLAY = new String("TASK_ITEM_DISPLAY");
    public static final String TOPIC_NUMBER_DIALOG_TITLE = new String("TOPIC_NUMBER_DIALOG_TITLE");
    public static final String TOPIC_REVISION_DIALOG_TITLE = new String("TOPIC_REVISION_DIALOG_TITLE");
    /**
     * Four tokens: topic number, title, creator's name and creation time.
     */
    public static final String TOPIC_TREE_ITEM_DISPLAY = new String("TOPIC_TREE_ITEM_DISPLAY");
    public static final String VIEW_LABEL_NAME_DISPLAY_STRING = new String("VIEW_LABEL_NAME_DISPLAY_STRING");

    // Keys that the code and the Resources tables use.
    public static final String FOLDER_PROPS_DIALOG_TITLE = new String("FOLDER_PROPS_DIALOG_TITLE");
}
