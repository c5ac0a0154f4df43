/*
 * The toolbar bundle's contents, found by Res through this class's fully qualified name, as a
 * table of key-value rows keyed by ResIDs constants. ListResourceBundle builds its own lookup
 * table from these rows on first access.
 */
package com.caltalix.cylavan.gui.toolbars;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
   /**
    * The same static array is returned on each call, so callers must not change its rows.
    */
   public Object[][] getContents()
   {
      return m_impl;
   }

   /**
    * Each row is {key, value}. Title keys hold display Strings, while action keys hold an
    * ActionInfo built from a short label and a longer descriptive text, for example "History
    * viewer" and "Show History viewer".
    */
   private static final Object[][] m_impl =
   {
      { ResIDs.CHANGE_PERSPECTIVE_ACTION, new ActionInfo( "Change Perspective", "Show Change Perspective" ) },
      { ResIDs.CHANGE_TITLE, "Change" },
      { ResIDs.CHANGE_VIEWER_ACTION, new ActionInfo( "Change viewer", "Show Change viewer" ) },
      { ResIDs.CHANGED_ITEM_TITLE, "Changed Items" },
      { ResIDs.CHANGED_ITEM_VIEWER_ACTION, new ActionInfo( "Changed Items viewer", "Show Changed Items viewer" ) },
      { ResIDs.CONTENT_PERSPECTIVE_ACTION, new ActionInfo( "Content Perspective", "Show Content Perspective" ) },
      { ResIDs.DETAIL_VIEWER_ACTION, new ActionInfo( "Detail viewer", "Show Detail viewer" ) },
      { ResIDs.HISTORY_VIEWER_ACTION, new ActionInfo( "History viewer", "Show History viewer" ) },
      { ResIDs.LABEL_VIEWER_ACTION, new ActionInfo( "Label viewer", "Show Label viewer" ) },
      { ResIDs.LINK_VIEWER_ACTION, new ActionInfo( "Link viewer", "Show Link viewer" ) },
      { ResIDs.NEW_PROJECT_ACTION, new ActionInfo( "New Project", "New Project" ) },
      { ResIDs.OPEN_PROJECT_ACTION, new ActionInfo( "Open Project", "Open Project" ) },
      { ResIDs.REPLAY_TITLE, "Replay" },
      { ResIDs.REPLAY_VIEWER_ACTION, new ActionInfo( "Replay viewer", "Show Replay viewer" ) },
      { ResIDs.SAVE_ACTION, new ActionInfo( "Save", "Save shortcut as" ) }
   };
}
