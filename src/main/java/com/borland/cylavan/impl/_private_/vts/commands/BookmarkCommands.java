/*
 * Defines a single command code, 1001, with its identifier spelled out as a String.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class BookmarkCommands {
    public static final int PROJ_CMD_SET_BOOKMARK = 1001;
    public static final String PROJ_CMD_SET_BOOKMARK_NAME = "PROJ_CMD_SET_BOOKMARK";
}
