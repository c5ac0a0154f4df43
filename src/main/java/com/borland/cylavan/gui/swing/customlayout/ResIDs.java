/*
 * Key constants shared by Res callers and the Resources table, each holding its own field name as
 * text. Resources uses these same fields as its keys, so a constant added here needs a matching
 * row there, or lookups through Res fail.
 */
package com.borland.cylavan.gui.swing.customlayout;

/**
 * String table identifiers
 */
public class ResIDs
{
    /**
     * New String gives an object distinct from the literal, but ResourceBundle matches keys with
     * equals, so lookups by an equal literal still find the entry.
     */
    public static final String CANCEL_BUTTON_ACTION = new String("CANCEL_BUTTON_ACTION");
    public static final String CUSTOM_USER_LIST_ADD_ACTION = new String("CUSTOM_USER_LIST_ADD_ACTION");
    public static final String CUSTOM_USER_LIST_ADD_USER_ACTION = new String("CUSTOM_USER_LIST_ADD_USER_ACTION");
    public static final String CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION = new String("CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION");
    public static final String CUSTOM_USER_LIST_REMOVE_ACTION = new String("CUSTOM_USER_LIST_REMOVE_ACTION");
    public static final String CUSTOM_USER_LIST_REMOVE_USER_ACTION = new String("CUSTOM_USER_LIST_REMOVE_USER_ACTION");
    public static final String CUSTOM_USER_LIST_SELECT_USERS_TITLE = new String("CUSTOM_USER_LIST_SELECT_USERS_TITLE");
    public static final String CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION = new String("CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION");
    public static final String CUSTOM_USER_LIST_USERS_LABEL_ACTION = new String("CUSTOM_USER_LIST_USERS_LABEL_ACTION");
    public static final String FILE_CHOOSER_OK_TEXT = new String("FILE_CHOOSER_OK_TEXT");
    public static final String FILE_CHOOSER_SELECT_TEXT = new String("FILE_CHOOSER_SELECT_TEXT");
    public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
}
