/*
 * Holds three consecutive command codes, 1015 to 1017, for adding, getting and removing an
 * attachment, each paired with a String whose text spells its constant's identifier.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class AttachmentCommands {
    public static final int PROJ_CMD_LIST_ADD_ATTACHMENT = 1015;
    public static final String PROJ_CMD_LIST_ADD_ATTACHMENT_NAME = "PROJ_CMD_LIST_ADD_ATTACHMENT";
    public static final int PROJ_CMD_LIST_GET_ATTACHMENT = 1016;
    public static final String PROJ_CMD_LIST_GET_ATTACHMENT_NAME = "PROJ_CMD_LIST_GET_ATTACHMENT";
    public static final int PROJ_CMD_LIST_REMOVE_ATTACHMENT = 1017;
    public static final String PROJ_CMD_LIST_REMOVE_ATTACHMENT_NAME = "PROJ_CMD_LIST_REMOVE_ATTACHMENT";
}
