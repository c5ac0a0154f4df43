/*
 * Declares the string keys for the menu resource bundle, each holding text equal to its own field
 * name. Res extends this class, so callers can write Res.VIEW_MENU. They pass the key to
 * Res.getObject, which loads the com.caltalix.cylavan.gui.menus.Resources bundle and looks the key
 * up by equals.
 */
package com.caltalix.cylavan.gui.menus;

/**
 * To use the resource bundles, the entries in it must be accessed via
 * an id string.  Each string must be unique.  The approach used here
 * is to provide a unique id for each string that grep can search.  In
 * this fashion, string resources can be found and modified across files.
 *
 */
public class ResIDs
{
    /**
     * Ids are kept in alphabetical order of their text, grouped by the prefix before the first
     * underscore, so a new id goes at its sorted place; the two CPREPLAY ids come first.
     */
    public static final String CPREPLAY_SELECT_IN_VIEW_ACTION =
        new String("CPREPLAY_SELECT_IN_VIEW_ACTION");
    public static final String CPREPLAY_TO_VIEW_ACTION = new String("CPREPLAY_TO_VIEW_ACTION");
    /**
     * Each id is only a key: ResourceBundle throws MissingResourceException from Res.getObject
     * when the bundle has no entry for it, so adding a field here without the matching bundle
     * entry fails at the first lookup, not at build time.
     */
    public static final String HELP_ABOUT_ACTION = new String("HELP_ABOUT_ACTION");
    public static final String HELP_MENU = new String("HELP_MENU");
    public static final String HELP_TOPICS_ACTION = new String("HELP_TOPICS_ACTION");
    /**
     * Sorted under O, between the HELP and PROJECT groups, although it shares neither prefix.
     */
    public static final String OPENING_SESSION_FOR_LOCKS =
        new String("OPENING_SESSION_FOR_LOCKS");
    /**
     * Two fields with equal text would name the same bundle entry, since lookup compares by
     * equals; copying the field name into the string keeps every text unique as long as field
     * names differ.
     */
    public static final String PROJECT_ACCESS_RIGHTS_ACTION =
        new String("PROJECT_ACCESS_RIGHTS_ACTION");
    public static final String PROJECT_CLOSE_ACTION = new String("PROJECT_CLOSE_ACTION");
    public static final String PROJECT_CONNECTION_PROPERTIES_MENU_ACTION =
        new String("PROJECT_CONNECTION_PROPERTIES_MENU_ACTION");
    public static final String PROJECT_DELETE_ACTION = new String("PROJECT_DELETE_ACTION");
    public static final String PROJECT_EXIT_ACTION = new String("PROJECT_EXIT_ACTION");
    public static final String PROJECT_LOG_OFF_ACTION = new String("PROJECT_LOG_OFF_ACTION");
    /**
     * Ends in MENU rather than ACTION; whatever getter reads it must match the type stored under
     * it, because Res.getString, getActionInfo and getIcon each cast the result and throw
     * ClassCastException on a mismatch.
     */
    public static final String PROJECT_MENU = new String("PROJECT_MENU");
    public static final String PROJECT_NEW_ACTION = new String("PROJECT_NEW_ACTION");
    public static final String PROJECT_OPEN_ACTION = new String("PROJECT_OPEN_ACTION");
    public static final String PROJECT_OPEN_SHORTCUT_ACTION =
        new String("PROJECT_OPEN_SHORTCUT_ACTION");
    public static final String PROJECT_PROPERTIES_ACTION =
        new String("PROJECT_PROPERTIES_ACTION");
    public static final String PROJECT_RECENT_PROJECT_MENU =
        new String("PROJECT_RECENT_PROJECT_MENU");
    public static final String PROJECT_SAVE_SHORTCUT_AS_ACTION =
        new String("PROJECT_SAVE_SHORTCUT_AS_ACTION");
    /**
     * The text of each string repeats the field name exactly, so a search for the name finds both
     * this declaration and every use, whether written through ResIDs or Res.
     */
    public static final String TOOLS_CONVERT_TO_NATIVE_ACTION =
        new String("TOOLS_CONVERT_TO_NATIVE_ACTION");
    public static final String TOOLS_MENU = new String("TOOLS_MENU");
    public static final String TOOLS_MENU_FILE_ANNOTATION =
        new String("TOOLS_MENU_FILE_ANNOTATION");
    public static final String TOOLS_MENU_FILE_COMPARE = new String("TOOLS_MENU_FILE_COMPARE");
    public static final String TOOLS_MY_ACCOUNT_ACTION = new String("TOOLS_MY_ACCOUNT_ACTION");
    public static final String TOOLS_PERSONAL_OPTIONS_ACTION =
        new String("TOOLS_PERSONAL_OPTIONS_ACTION");
    public static final String TOOLS_SERVER_ADMIN_ACTION =
        new String("TOOLS_SERVER_ADMIN_ACTION");
    /**
     * The TYPE_MENU ids share a prefix ending in MENU and are sorted among themselves by the word
     * after it.
     */
    public static final String TYPE_MENU_AUDIT = new String("TYPE_MENU_AUDIT");
    public static final String TYPE_MENU_CHANGEREQUEST = new String("TYPE_MENU_CHANGEREQUEST");
    public static final String TYPE_MENU_FILE = new String("TYPE_MENU_FILE");
    public static final String TYPE_MENU_FOLDER = new String("TYPE_MENU_FOLDER");
    public static final String TYPE_MENU_REQUIREMENT = new String("TYPE_MENU_REQUIREMENT");
    public static final String TYPE_MENU_TASK = new String("TYPE_MENU_TASK");
    public static final String TYPE_MENU_TOPIC = new String("TYPE_MENU_TOPIC");

    /**
     * The VCM ids begin after the blank line; the VCM_ITEM entries sort before VCM_SAVE, which
     * sorts before the VCM_SESSION entries because SA precedes SE.
     */
    public static final String VCM_ITEM_COMPARE_NO_DIFF = new String("VCM_ITEM_COMPARE_NO_DIFF");
    public static final String VCM_ITEM_COMPARE_PROPERTIES =
        new String("VCM_ITEM_COMPARE_PROPERTIES");
    public static final String VCM_ITEM_MENU = new String("VCM_ITEM_MENU");
    public static final String VCM_ITEM_MERGE_CONTENT = new String("VCM_ITEM_MERGE_CONTENT");
    public static final String VCM_ITEM_NEXT_CHANGED = new String("VCM_ITEM_NEXT_CHANGED");
    public static final String VCM_ITEM_NEXT_LOCKED = new String("VCM_ITEM_NEXT_LOCKED");
    public static final String VCM_ITEM_NEXT_UNRESOLVED =
        new String("VCM_ITEM_NEXT_UNRESOLVED");
    public static final String VCM_ITEM_PREVIOUS_CHANGED =
        new String("VCM_ITEM_PREVIOUS_CHANGED");
    public static final String VCM_ITEM_PREVIOUS_LOCKED = new String("VCM_ITEM_PREVIOUS_LOCKED");
    public static final String VCM_ITEM_PREVIOUS_UNRESOLVED =
        new String("VCM_ITEM_PREVIOUS_UNRESOLVED");
    public static final String VCM_ITEM_PROPERTIES = new String("VCM_ITEM_PROPERTIES");
    public static final String VCM_SAVE = new String("VCM_SAVE");
    /**
     * Res.formatKey passes the bundle text of an id to MessageFormat.format with the caller's
     * array; any {n} slot in that text with no matching argument is left in the output as written,
     * so the array must cover every index used.
     */
    public static final String VCM_SESSION_CLOSE = new String("VCM_SESSION_CLOSE");
    public static final String VCM_SESSION_COMMIT = new String("VCM_SESSION_COMMIT");
    public static final String VCM_SESSION_COMMIT_CHANGES =
        new String("VCM_SESSION_COMMIT_CHANGES");
    public static final String VCM_SESSION_COMPARE = new String("VCM_SESSION_COMPARE");
    public static final String VCM_SESSION_CP_COPY_URL =
        new String("VCM_SESSION_CP_COPY_URL");
    public static final String VCM_SESSION_CP_SELECT = new String("VCM_SESSION_CP_SELECT");
    public static final String VCM_SESSION_DELETE = new String("VCM_SESSION_DELETE");
    public static final String VCM_SESSION_DETAILED_DIFFERENCES =
        new String("VCM_SESSION_DETAILED_DIFFERENCES");
    public static final String VCM_SESSION_DIFFERENCES =
        new String("VCM_SESSION_DIFFERENCES");
    public static final String VCM_SESSION_EXPORT = new String("VCM_SESSION_EXPORT");
    public static final String VCM_SESSION_MENU = new String("VCM_SESSION_MENU");
    public static final String VCM_SESSION_MERGE = new String("VCM_SESSION_MERGE");
    public static final String VCM_SESSION_PROPERTIES =
        new String("VCM_SESSION_PROPERTIES");
    public static final String VCM_SESSION_REPORTS = new String("VCM_SESSION_REPORTS");
    public static final String VCM_SESSION_RESTART = new String("VCM_SESSION_RESTART");
    public static final String VCM_SESSION_SAVE = new String("VCM_SESSION_SAVE");
    public static final String VCM_SESSION_SAVE_AS = new String("VCM_SESSION_SAVE_AS");
    public static final String VCM_SESSION_SUMMARY = new String("VCM_SESSION_SUMMARY");
    public static final String VCM_SESSION_TEST = new String("VCM_SESSION_TEST");
    public static final String VCM_SESSION_UPDATE = new String("VCM_SESSION_UPDATE");
    public static final String VCM_SESSION_WORKING_FOLDER =
        new String("VCM_SESSION_WORKING_FOLDER");
    /**
     * Because the values come from new String, these fields are not constant expressions: they
     * cannot be switch case labels or annotation values, and each is a distinct object from the
     * literal with the same text, so only equals, not ==, matches them.
     */
    public static final String VIEW_ACCESS_RIGHTS_ACTION =
        new String("VIEW_ACCESS_RIGHTS_ACTION");
    public static final String VIEW_COMPARE_MERGE_ACTION =
        new String("VIEW_COMPARE_MERGE_ACTION");
    public static final String VIEW_COMPARE_MERGE_ACTIVE_PI_ACTION =
        new String("VIEW_COMPARE_MERGE_ACTIVE_PI_ACTION");
    public static final String VIEW_COMPARE_MERGE_ITEMS_ACTION =
        new String("VIEW_COMPARE_MERGE_ITEMS_ACTION");
    public static final String VIEW_DELETE_ACTION = new String("VIEW_DELETE_ACTION");
    public static final String VIEW_LABELS_ACTION = new String("VIEW_LABELS_ACTION");
    public static final String VIEW_MANAGER_ACTION = new String("VIEW_MANAGER_ACTION");
    public static final String VIEW_MENU = new String("VIEW_MENU");
    public static final String VIEW_NEW_ACTION = new String("VIEW_NEW_ACTION");
    public static final String VIEW_PROMOTION_ACTION = new String("VIEW_PROMOTION_ACTION");
    public static final String VIEW_PROPERTIES_ACTION = new String("VIEW_PROPERTIES_ACTION");
    public static final String VIEW_SELECT_CONFIGURATION_ACTION =
        new String("VIEW_SELECT_CONFIGURATION_ACTION");
    public static final String VIEW_SELECT_VIEW_ACTION = new String("VIEW_SELECT_VIEW_ACTION");
    /**
     * WINDOW ids close the list; WINDOW_MENU sorts after WINDOW_FOREIGN_REFRESH_ACTION and before
     * WINDOW_MENU_DISPLAY_ADVANCED_ACTION, since a name sorts before a longer one that starts with
     * it.
     */
    public static final String WINDOW_ARRANGE_ICONS_ACTION =
        new String("WINDOW_ARRANGE_ICONS_ACTION");
    public static final String WINDOW_CASCADE_ACTION = new String("WINDOW_CASCADE_ACTION");
    public static final String WINDOW_COMPONENT_REFRESH_ACTION =
        new String("WINDOW_COMPONENT_REFRESH_ACTION");
    public static final String WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION =
        new String("WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION");
    public static final String WINDOW_FOREIGN_REFRESH_ACTION =
        new String("WINDOW_FOREIGN_REFRESH_ACTION");
    public static final String WINDOW_MENU = new String("WINDOW_MENU");
    public static final String WINDOW_MENU_DISPLAY_ADVANCED_ACTION =
        new String("WINDOW_MENU_DISPLAY_ADVANCED_ACTION");
    public static final String WINDOW_REFRESH_ACTION = new String("WINDOW_REFRESH_ACTION");
    public static final String WINDOW_TILE_HORIZONTALLY_ACTION =
        new String("WINDOW_TILE_HORIZONTALLY_ACTION");
    public static final String WINDOW_TILE_VERTICALLY_ACTION =
        new String("WINDOW_TILE_VERTICALLY_ACTION");
}
