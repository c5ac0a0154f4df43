/*
 * Gives static access to the ActionInfo of a set of history, label tree, file and item menu
 * actions, each getter looking up one Res key through Res.getActionInfo when called. The private
 * constructor stops instantiation, so the class serves only as a namespace of these lookups.
 */
package com.borland.cylavan.gui.model.action;

public class MenuNames {

    private MenuNames() {
    }
    /**
     * Each call does a fresh lookup; nothing is cached here, so callers get whatever Res returns
     * for the key at that moment.
     */
    public static ActionInfo getHistoryOpenContent() {
        return Res.getActionInfo(Res.HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION);
    }

    public static ActionInfo getHistoryViewContent() {
        return Res.getActionInfo(Res.HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION);
    }

    public static ActionInfo getHistoryCheckout() {
        return Res.getActionInfo(Res.HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION);
    }

    public static ActionInfo getLabelTreeExpandAll() {
        return Res.getActionInfo(Res.ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION);
    }

    public static ActionInfo getLabelTreeCollapseAll() {
        return Res.getActionInfo(Res.ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION);
    }

    public static ActionInfo getFileCheckout() {
        return Res.getActionInfo(Res.FILE_ACTION_CHECK_OUT_MENU_ACTION);
    }

    public static ActionInfo getFileCheckin() {
        return Res.getActionInfo(Res.FILE_ACTION_CHECK_IN_MENU_ACTION);
    }

    public static ActionInfo getFileOpen() {
        return Res.getActionInfo(Res.FILE_ACTION_OPEN_MENU_ACTION);
    }

    public static ActionInfo getFileEdit() {
        return Res.getActionInfo(Res.FILE_ACTION_EDIT_MENU_ACTION);
    }

    public static ActionInfo getFileAdd() {
        return Res.getActionInfo(Res.FILE_ACTION_ADD_FILES_MENU_ACTION);
    }

    public static ActionInfo getFileUpdateStatus() {
        return Res.getActionInfo(Res.FILE_ACTION_UPDATE_STATUS_MENU_ACTION);
    }

    /**
     * A single action key covers both locking and unlocking.
     */
    public static ActionInfo getItemLock() {
    		return Res.getActionInfo(Res.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION);
    }
    
    /**
     * The item-level expand and collapse actions use keys separate from the label tree ones above.
     */
    public static ActionInfo getExpandAll() {
        return Res.getActionInfo(Res.ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION);
    }
    
    public static ActionInfo getCollapseAll() {
        return Res.getActionInfo(Res.ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION);
    }
    
    /**
     * Flagging and read state each have a pair of keys: flag and remove flag, mark as read and
     * mark as unread.
     */
    public static ActionInfo getItemFlag() {
    		return Res.getActionInfo(Res.ITEM_ACTIONS_FLAG_MENU_ACTION);
    }

   public static ActionInfo getItemRemoveFlag() {
	   return Res.getActionInfo(Res.ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION);
   }
   
   public static ActionInfo getItemMarkRead() {
	   return Res.getActionInfo(Res.ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION);
   }

   public static ActionInfo getItemMarkUnRead() {
	   return Res.getActionInfo(Res.ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION);
   }
}
