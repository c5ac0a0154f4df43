/*
 * Holds command codes 1160 to 1165 for class and field information, plus four selector values from
 * 0x0 to 0x3 that sit beside the refresh command. Every int constant has a String partner whose
 * text equals the constant's identifier, so renaming one means editing the other to match.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ClassInfoCommands {
    public static final int PROJ_CMD_REFRESH_CLASS_INFO = 1160;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_NAME = "PROJ_CMD_REFRESH_CLASS_INFO";
    /**
     * The selector values count up by one rather than doubling: 0x2 is not 0x0 | 0x1, which gives
     * 0x1, so these values cannot be OR-ed together as bit flags.
     */
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK = 0x0;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK";
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_CLIENT = 0x1;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_CLIENT_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_CLIENT";
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_AND_CLIENT = 0x2;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_AND_CLIENT_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_AND_CLIENT";
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_ALL = 0x3;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_ALL_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_ALL";
    /**
     * The command numbering resumes here at 1161, one past the refresh command.
     */
    public static final int PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO = 1161;
    public static final String PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_NAME = "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO";
    public static final int PROJ_CMD_MODIFY_FIELD_CLASS_INFO = 1162;
    public static final String PROJ_CMD_MODIFY_FIELD_CLASS_INFO_NAME = "PROJ_CMD_MODIFY_FIELD_CLASS_INFO";
    public static final int PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX = 1163;
    public static final String PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX_NAME = "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX";
    public static final int PROJ_CMD_CONVERT_FIELD_TYPE = 1164;
    public static final String PROJ_CMD_CONVERT_FIELD_TYPE_NAME = "PROJ_CMD_CONVERT_FIELD_TYPE";
    public static final int PROJ_CMD_GET_FIELD_TYPE_LIMITS = 1165;
    public static final String PROJ_CMD_GET_FIELD_TYPE_LIMITS_NAME = "PROJ_CMD_GET_FIELD_TYPE_LIMITS";
}
