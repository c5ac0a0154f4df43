/*
 * Holds project command codes for read state and for new or unread items, each paired with a
 * String whose text is its identifier.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class NotifyCommands {
    public static final int PROJ_CMD_LIST_SET_READ = 1014;
    public static final String PROJ_CMD_LIST_SET_READ_NAME = "PROJ_CMD_LIST_SET_READ";
    /**
     * The codes jump here from 1014 to 1020, because 1015 to 1018 are taken by AttachmentCommands
     * and MailCommands.
     */
    public static final int PROJ_CMD_LIST_ANY_NEWITEMS = 1020;
    public static final String PROJ_CMD_LIST_ANY_NEWITEMS_NAME = "PROJ_CMD_LIST_ANY_NEWITEMS";
    public static final int PROJ_CMD_LIST_GET_NEWITEMS = 1021;
    public static final String PROJ_CMD_LIST_GET_NEWITEMS_NAME = "PROJ_CMD_LIST_GET_NEWITEMS";
    public static final int PROJ_CMD_NS_CHK_ITEMSTATUS = 1022;
    public static final String PROJ_CMD_NS_CHK_ITEMSTATUS_NAME = "PROJ_CMD_NS_CHK_ITEMSTATUS";
    public static final int PROJ_CMD_NS_GET_UNREADITEMS = 1023;
    public static final String PROJ_CMD_NS_GET_UNREADITEMS_NAME = "PROJ_CMD_NS_GET_UNREADITEMS";
}
