/*
 * Supplies the default-locale text for menus and menu actions as a Java ListResourceBundle.
 * getContents hands ResourceBundle the static key/value table, which it loads into a lookup map so
 * callers can fetch entries by the string constants in ResIDs. Most values are ActionInfo objects
 * built from a label and a second string, but two are plain message strings. A caller must
 * therefore cast according to the key it asks for, and a mismatched cast fails with
 * ClassCastException. The table is built once when the class initializes and is shared by every
 * lookup.
 */
package com.caltalix.cylavan.gui.menus;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its fully qualified name as the base bundle. A
 * class of the same name with a locale suffix such as _fr in this package can supply translated
 * entries, and any keys it lacks fall back to this one through the parent chain.
 */
public class Resources extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this when it builds its lookup table, not on every getObject. Each
    * pair is put into a map keyed by its first element, so a later duplicate key replaces an
    * earlier one. A null key or value makes loading fail with NullPointerException.
    */
   public Object[][] getContents()
   {
      // The same array instance is returned on every call, so callers and ResourceBundle see the
      // same shared ActionInfo objects rather than fresh ones.
      return m_impl;
   }

   /**
    * Each row is {key, value}, and keys must be Strings. Rows are sorted by key name only for
    * reading; lookup is hashed, so order has no effect. In each label an '&' precedes one letter,
    * and related labels put it on different letters, e.g. "Find Next &Changed" against "Find
    * Previous C&hanged". The second ActionInfo argument is empty everywhere except
    * HELP_ABOUT_ACTION, which passes "About CylaVan". Several keys share the same label text, such
    * as "&Properties..." for project, item, session and view, because entries are told apart by
    * key, not by text.
    */
   private static final Object[][] m_impl = {
      { ResIDs.CPREPLAY_SELECT_IN_VIEW_ACTION, new ActionInfo("Select in View", "") },
      { ResIDs.CPREPLAY_TO_VIEW_ACTION, new ActionInfo("Replay to View...", "") },
      { ResIDs.HELP_ABOUT_ACTION, new ActionInfo("&About", "About CylaVan") },
      { ResIDs.HELP_MENU, new ActionInfo("&Help", "") },
      { ResIDs.HELP_TOPICS_ACTION, new ActionInfo("&Help Topics", "") },
      { ResIDs.OPENING_SESSION_FOR_LOCKS, "Opening session to check for locks" },
      { ResIDs.PROJECT_ACCESS_RIGHTS_ACTION, new ActionInfo("Access Ri&ghts...", "") },
      { ResIDs.PROJECT_CLOSE_ACTION, new ActionInfo("&Close", "") },
      { ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION, new ActionInfo("Co&nnection Properties...", "") },
      { ResIDs.PROJECT_DELETE_ACTION, new ActionInfo("&Delete", "") },
      { ResIDs.PROJECT_EXIT_ACTION, new ActionInfo("E&xit", "") },
      { ResIDs.PROJECT_LOG_OFF_ACTION, new ActionInfo("&Log Off", "") },
      { ResIDs.PROJECT_MENU, new ActionInfo("&Project", "") },
      { ResIDs.PROJECT_NEW_ACTION, new ActionInfo("Ne&w...", "") },
      { ResIDs.PROJECT_OPEN_ACTION, new ActionInfo("&Open...", "") },
      { ResIDs.PROJECT_OPEN_SHORTCUT_ACTION, new ActionInfo("Open S&hortcut", "") },
      { ResIDs.PROJECT_PROPERTIES_ACTION, new ActionInfo("&Properties...", "") },
      { ResIDs.PROJECT_RECENT_PROJECT_MENU, new ActionInfo("&Recent Projects", "") },
      { ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION, new ActionInfo("S&ave Shortcut As...", "") },
      { ResIDs.TOOLS_CONVERT_TO_NATIVE_ACTION, new ActionInfo("Convert To &Native Format...", "") },
      { ResIDs.TOOLS_MENU, new ActionInfo("&Tools", "") },
      { ResIDs.TOOLS_MENU_FILE_ANNOTATION, new ActionInfo("File &Annotation", "") },
      { ResIDs.TOOLS_MENU_FILE_COMPARE, new ActionInfo("&Compare", "") },
      { ResIDs.TOOLS_MY_ACCOUNT_ACTION, new ActionInfo("&My Account...", "") },
      { ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION, new ActionInfo("&Personal Options...", "") },
      { ResIDs.TOOLS_SERVER_ADMIN_ACTION, new ActionInfo("Server &Administration...", "") },
      { ResIDs.TYPE_MENU_AUDIT, new ActionInfo("&Audit", "") },
      { ResIDs.TYPE_MENU_CHANGEREQUEST, new ActionInfo("&Change Request", "") },
      { ResIDs.TYPE_MENU_FILE, new ActionInfo("F&ile", "") },
      { ResIDs.TYPE_MENU_FOLDER, new ActionInfo("F&older", "") },
      { ResIDs.TYPE_MENU_REQUIREMENT, new ActionInfo("&Requirement", "") },
      { ResIDs.TYPE_MENU_TASK, new ActionInfo("T&ask", "") },
      { ResIDs.TYPE_MENU_TOPIC, new ActionInfo("T&opic", "") },
      { ResIDs.VCM_ITEM_COMPARE_NO_DIFF, "There are no differences for the selected item. Would you like to view the item properties?" },
      { ResIDs.VCM_ITEM_COMPARE_PROPERTIES, new ActionInfo("&Compare Properties...", "") },
      { ResIDs.VCM_ITEM_MENU, new ActionInfo("&Difference", "") },
      { ResIDs.VCM_ITEM_MERGE_CONTENT, new ActionInfo("&Merge File Contents", "") },
      { ResIDs.VCM_ITEM_NEXT_CHANGED, new ActionInfo("Find Next &Changed", "") },
      { ResIDs.VCM_ITEM_NEXT_LOCKED, new ActionInfo("Find Next &Locked", "") },
      { ResIDs.VCM_ITEM_NEXT_UNRESOLVED, new ActionInfo("Find Next &Unresolved", "") },
      { ResIDs.VCM_ITEM_PREVIOUS_CHANGED, new ActionInfo("Find Previous C&hanged", "") },
      { ResIDs.VCM_ITEM_PREVIOUS_LOCKED, new ActionInfo("Find Previous L&ocked", "") },
      { ResIDs.VCM_ITEM_PREVIOUS_UNRESOLVED, new ActionInfo("Find Pre&vious Unresolved", "") },
      { ResIDs.VCM_ITEM_PROPERTIES, new ActionInfo("&Properties...", "") },
      { ResIDs.VCM_SAVE, new ActionInfo("&Save", "") },
      { ResIDs.VCM_SESSION_CLOSE, new ActionInfo("C&lose", "") },
      { ResIDs.VCM_SESSION_COMMIT, new ActionInfo("&Commit Changes...", "") },
      { ResIDs.VCM_SESSION_COMMIT_CHANGES, new ActionInfo("&Commit Changes", "") },
      { ResIDs.VCM_SESSION_COMPARE, new ActionInfo("C&ompare Perspective", "") },
      { ResIDs.VCM_SESSION_CP_COPY_URL, new ActionInfo("Copy Change Package &URL to Clipboard", "") },
      { ResIDs.VCM_SESSION_CP_SELECT, new ActionInfo("Select Change Package in &View", "") },
      { ResIDs.VCM_SESSION_DELETE, new ActionInfo("&Delete...", "")},
      { ResIDs.VCM_SESSION_DETAILED_DIFFERENCES, new ActionInfo("D&etailed Difference...", "") },
      { ResIDs.VCM_SESSION_DIFFERENCES, new ActionInfo("&Difference...", "") },
      { ResIDs.VCM_SESSION_EXPORT, new ActionInfo("E&xport...", "") },
      { ResIDs.VCM_SESSION_MENU, new ActionInfo("&VCM Session", "") },
      { ResIDs.VCM_SESSION_MERGE, new ActionInfo("&Merge Perspective", "") },
      { ResIDs.VCM_SESSION_PROPERTIES, new ActionInfo("&Properties...", "") },
      { ResIDs.VCM_SESSION_REPORTS, new ActionInfo("&Reports", "") },
      { ResIDs.VCM_SESSION_RESTART, new ActionInfo("R&estart Session", "") },
      { ResIDs.VCM_SESSION_SAVE, new ActionInfo("&Save...", "") },
      { ResIDs.VCM_SESSION_SAVE_AS, new ActionInfo("S&ave to Local...", "") },
      { ResIDs.VCM_SESSION_SUMMARY, new ActionInfo("&Summary...", "") },
      { ResIDs.VCM_SESSION_TEST, new ActionInfo("&Test Perspective", "") },
      { ResIDs.VCM_SESSION_UPDATE, new ActionInfo("&Update...", "") },
      { ResIDs.VCM_SESSION_WORKING_FOLDER, new ActionInfo("&Working Folder...", "") },
      { ResIDs.VIEW_ACCESS_RIGHTS_ACTION, new ActionInfo("Access Ri&ghts...", "") },
      { ResIDs.VIEW_COMPARE_MERGE_ACTION, new ActionInfo("&Compare/Merge", "") },
      { ResIDs.VIEW_COMPARE_MERGE_ACTIVE_PI_ACTION, new ActionInfo("Compare/Merge &Active Process Item", "") },
      { ResIDs.VIEW_COMPARE_MERGE_ITEMS_ACTION, new ActionInfo("&View Compare/Merge...", "") },
      { ResIDs.VIEW_DELETE_ACTION, new ActionInfo("&Delete", "") },
      { ResIDs.VIEW_LABELS_ACTION, new ActionInfo("La&bels...", "") },
      { ResIDs.VIEW_MANAGER_ACTION, new ActionInfo("View &Manager", "") },
      { ResIDs.VIEW_MENU, new ActionInfo("&View", "") },
      { ResIDs.VIEW_NEW_ACTION, new ActionInfo("Ne&w...", "") },
      { ResIDs.VIEW_PROMOTION_ACTION, new ActionInfo("P&romotion...", "") },
      { ResIDs.VIEW_PROPERTIES_ACTION, new ActionInfo("&Properties...", "") },
      { ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionInfo("Select C&onfiguration...", "") },
      { ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionInfo("&Select View...", "") },
      { ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionInfo("&Arrange Icons", "") },
      { ResIDs.WINDOW_CASCADE_ACTION, new ActionInfo("&Cascade", "") },
      { ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionInfo("&Component Refresh", "") },
      { ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionInfo("Co&mponent Refresh/Collapse", "") },
      { ResIDs.WINDOW_FOREIGN_REFRESH_ACTION, new ActionInfo("F&oreign Refresh", "") },
      { ResIDs.WINDOW_MENU, new ActionInfo("&Window", "") },
      { ResIDs.WINDOW_MENU_DISPLAY_ADVANCED_ACTION, new ActionInfo("&Show Advanced Menus", "") },
      { ResIDs.WINDOW_REFRESH_ACTION, new ActionInfo("R&efresh", "") },
      { ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionInfo("Tile &Horizontally", "") },
      { ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionInfo("Tile &Vertically", "") }
   };
}
