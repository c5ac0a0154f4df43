/*
 * Key constants for the toolbar bundle. Each value spells its own field name, and Resources pairs
 * each key with a title String or an ActionInfo.
 */
package com.caltalix.cylavan.gui.toolbars;

/**
 * keeping track of all the resource IDs here
 */
public class ResIDs
{
   /**
    * new String makes each key a distinct object, but bundle lookup compares keys with equals, so
    * a literal with the same text still finds the entry.
    */
   public static final String CHANGE_PERSPECTIVE_ACTION = new String("CHANGE_PERSPECTIVE_ACTION");
   /**
    * The three _TITLE keys map to plain Strings, fetched with Res.getString; every _ACTION key
    * maps to an ActionInfo, fetched with Res.getActionInfo.
    */
   public static final String CHANGE_TITLE              = new String("CHANGE_TITLE");
   public static final String CHANGE_VIEWER_ACTION      = new String("CHANGE_VIEWER_ACTION");
   public static final String CHANGED_ITEM_TITLE        = new String("CHANGED_ITEM_TITLE");
   public static final String CHANGED_ITEM_VIEWER_ACTION = new String("CHANGED_ITEM_VIEWER_ACTION");
   public static final String CONTENT_PERSPECTIVE_ACTION = new String("CONTENT_PERSPECTIVE_ACTION");
   public static final String DETAIL_VIEWER_ACTION      = new String("DETAIL_VIEWER_ACTION");
   public static final String HISTORY_VIEWER_ACTION     = new String("HISTORY_VIEWER_ACTION");
   public static final String LABEL_VIEWER_ACTION       = new String("LABEL_VIEWER_ACTION");
   public static final String LINK_VIEWER_ACTION        = new String("LINK_VIEWER_ACTION");
   public static final String NEW_PROJECT_ACTION        = new String("NEW_PROJECT_ACTION");
   public static final String OPEN_PROJECT_ACTION       = new String("OPEN_PROJECT_ACTION");
   public static final String REPLAY_TITLE              = new String("REPLAY_TITLE");
   public static final String REPLAY_VIEWER_ACTION      = new String("REPLAY_VIEWER_ACTION");
   /**
    * A key added here also needs a row in Resources, or looking it up throws
    * MissingResourceException.
    */
   public static final String SAVE_ACTION               = new String("SAVE_ACTION");
}
