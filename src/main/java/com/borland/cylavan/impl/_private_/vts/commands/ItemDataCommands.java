/*
 * Defines item command codes, mostly in the 2000s with one at 5001, plus small option values for
 * the update command. Each int has a String constant whose text is its identifier, so a name and
 * its string must change together. The constants are grouped by topic rather than sorted, so check
 * all the values before choosing a new code.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ItemDataCommands {
    public static final int PROJ_CMD_GET_FOLDER_ITEMS = 2001;
    public static final String PROJ_CMD_GET_FOLDER_ITEMS_NAME = "PROJ_CMD_GET_FOLDER_ITEMS";
    /**
     * It is declared beside the folder items command, but its value, 2008, comes after the delete
     * tree command's 2007.
     */
    public static final int PROJ_CMD_GET_FOLDER_DELETED_ITEMS = 2008;
    public static final String PROJ_CMD_GET_FOLDER_DELETED_ITEMS_NAME = "PROJ_CMD_GET_FOLDER_DELETED_ITEMS";
    public static final int PROJ_CMD_REFRESH_ITEMS = 2002;
    public static final String PROJ_CMD_REFRESH_ITEMS_NAME = "PROJ_CMD_REFRESH_ITEMS";
    public static final int PROJ_CMD_GET_ITEM = 2003;
    public static final String PROJ_CMD_GET_ITEM_NAME = "PROJ_CMD_GET_ITEM";
    public static final int PROJ_CMD_UPDATE_ITEM = 2004;
    public static final String PROJ_CMD_UPDATE_ITEM_NAME = "PROJ_CMD_UPDATE_ITEM";
    /**
     * The flags value and the unknown parameter value are both 0, so a 0 alone cannot show which
     * of the two was meant. The property update parameter is 1.
     */
    public static final int PROJ_CMD_UPDATE_FLAGS_NONE = 0;
    public static final String PROJ_CMD_UPDATE_FLAGS_NONE_NAME = "PROJ_CMD_UPDATE_FLAGS_NONE";
    public static final int PROJ_CMD_UPDATE_PARAM_UNKNOWN = 0;
    public static final String PROJ_CMD_UPDATE_PARAM_UNKNOWN_NAME = "PROJ_CMD_UPDATE_PARAM_UNKNOWN";
    public static final int PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE = 1;
    public static final String PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE_NAME = "PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE";
    public static final int PROJ_CMD_DELETE_ITEM = 2005;
    public static final String PROJ_CMD_DELETE_ITEM_NAME = "PROJ_CMD_DELETE_ITEM";
    public static final int PROJ_CMD_SET_ITEM_LOCK = 2006;
    public static final String PROJ_CMD_SET_ITEM_LOCK_NAME = "PROJ_CMD_SET_ITEM_LOCK";
    public static final int PROJ_CMD_DELETE_TREE_ITEM = 2007;
    public static final String PROJ_CMD_DELETE_TREE_ITEM_NAME = "PROJ_CMD_DELETE_TREE_ITEM";
    public static final int PROJ_CMD_GET_ITEM_HISTORY = 2010;
    public static final String PROJ_CMD_GET_ITEM_HISTORY_NAME = "PROJ_CMD_GET_ITEM_HISTORY";
    /**
     * Move and share codes come in pairs, plain then tree: 2020 and 2021 are the move codes, and
     * 2022 and 2023 are the share codes.
     */
    public static final int PROJ_CMD_MOVE_ITEMS = 2020;
    public static final String PROJ_CMD_MOVE_ITEMS_NAME = "PROJ_CMD_MOVE_ITEMS";
    public static final int PROJ_CMD_MOVE_TREE_ITEMS = 2021;
    public static final String PROJ_CMD_MOVE_TREE_ITEMS_NAME = "PROJ_CMD_MOVE_TREE_ITEMS";
    public static final int PROJ_CMD_SHARE_ITEMS = 2022;
    public static final String PROJ_CMD_SHARE_ITEMS_NAME = "PROJ_CMD_SHARE_ITEMS";
    public static final int PROJ_CMD_SHARE_TREE_ITEMS = 2023;
    public static final String PROJ_CMD_SHARE_TREE_ITEMS_NAME = "PROJ_CMD_SHARE_TREE_ITEMS";
    /**
     * Codes 2030 and 2031 follow the move and share block after a gap.
     */
    public static final int PROJ_CMD_GET_COMMON_ANCESTOR_ITEM = 2030;
    public static final String PROJ_CMD_GET_COMMON_ANCESTOR_ITEM_NAME = "PROJ_CMD_GET_COMMON_ANCESTOR_ITEM";
    public static final int PROJ_CMD_UPDATE_REVISION_COMMENT = 2031;
    public static final String PROJ_CMD_UPDATE_REVISION_COMMENT_NAME = "PROJ_CMD_UPDATE_REVISION_COMMENT";
    /**
     * This is the only code here outside the 2000 range.
     */
    public static final int PROJ_CMD_GET_ITEMS_VERSIONS = 5001;
    public static final String PROJ_CMD_GET_ITEMS_VERSIONS_NAME = "PROJ_CMD_GET_ITEMS_VERSIONS";
}
