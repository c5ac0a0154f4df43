/*
 * Defines the profile service's command codes as int constants, each followed by a String constant
 * holding that constant's own identifier. Profile commands take 1-3 and profile-type commands take
 * 10-13. Java inlines compile-time constants like these into the classes that read them, so those
 * classes must be recompiled if a value changes.
 */
package com.borland.cylavan.impl._private_.vts.commands;

/**
 * <p/>
 * Profile service commands constants
 */
public final class ProfileCommands
{
    public static final int SRVC_CMD_PROFILE_GET = 1;
    public static final String SRVC_CMD_PROFILE_GET_NAME = "SRVC_CMD_PROFILE_GET";
    public static final int SRVC_CMD_PROFILE_SET = 2;
    public static final String SRVC_CMD_PROFILE_SET_NAME = "SRVC_CMD_PROFILE_SET";
    public static final int SRVC_CMD_PROFILE_DELETE = 3;
    public static final String SRVC_CMD_PROFILE_DELETE_NAME = "SRVC_CMD_PROFILE_DELETE";

    /**
     * Profile-type codes start at 10, apart from the profile codes; get-list (10) comes before
     * get, set and delete (11-13).
     */
    public static final int SRVC_CMD_PROFILE_TYPE_GET_LIST = 10;
    public static final String SRVC_CMD_PROFILE_TYPE_GET_LIST_NAME = "SRVC_CMD_PROFILE_TYPE_GET_LIST";
    public static final int SRVC_CMD_PROFILE_TYPE_GET = 11;
    public static final String SRVC_CMD_PROFILE_TYPE_GET_NAME = "SRVC_CMD_PROFILE_TYPE_GET";
    public static final int SRVC_CMD_PROFILE_TYPE_SET = 12;
    public static final String SRVC_CMD_PROFILE_TYPE_SET_NAME = "SRVC_CMD_PROFILE_TYPE_SET";
    public static final int SRVC_CMD_PROFILE_TYPE_DELETE = 13;
    public static final String SRVC_CMD_PROFILE_TYPE_DELETE_NAME = "SRVC_CMD_PROFILE_TYPE_DELETE";
}
