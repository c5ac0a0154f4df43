/*
 * Numbers ten service commands from 1 to 10 for reading and writing access control lists at
 * component, level and object scope, and for checking or testing access. Each code has a String
 * constant holding its identifier text. MergeCommands reuses the numbers 1 to 4, so a bare number
 * does not tell which group it came from.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ComponentSecurityCommands {
    /**
     * Get and set alternate: each odd code, 1, 3 or 5, reads a list, and the even code after it
     * writes the same list.
     */
    public static final int SRVC_CMD_GET_COMPONENT_ACL = 1;
    public static final String SRVC_CMD_GET_COMPONENT_ACL_NAME = "SRVC_CMD_GET_COMPONENT_ACL";
    public static final int SRVC_CMD_SET_COMPONENT_ACL = 2;
    public static final String SRVC_CMD_SET_COMPONENT_ACL_NAME = "SRVC_CMD_SET_COMPONENT_ACL";
    public static final int SRVC_CMD_GET_COMPONENT_LEVEL_ACL = 3;
    public static final String SRVC_CMD_GET_COMPONENT_LEVEL_ACL_NAME = "SRVC_CMD_GET_COMPONENT_LEVEL_ACL";
    public static final int SRVC_CMD_SET_COMPONENT_LEVEL_ACL = 4;
    public static final String SRVC_CMD_SET_COMPONENT_LEVEL_ACL_NAME = "SRVC_CMD_SET_COMPONENT_LEVEL_ACL";
    public static final int SRVC_CMD_GET_COMPONENT_OBJECT_ACL = 5;
    public static final String SRVC_CMD_GET_COMPONENT_OBJECT_ACL_NAME = "SRVC_CMD_GET_COMPONENT_OBJECT_ACL";
    public static final int SRVC_CMD_SET_COMPONENT_OBJECT_ACL = 6;
    public static final String SRVC_CMD_SET_COMPONENT_OBJECT_ACL_NAME = "SRVC_CMD_SET_COMPONENT_OBJECT_ACL";
    /**
     * Codes 7 to 10 form check and test pairs, object scope first and level scope second.
     */
    public static final int SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK = 7;
    public static final String SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK_NAME = "SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK";
    public static final int SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST = 8;
    public static final String SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST_NAME = "SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST";
    public static final int SRVC_CMD_COMPONENT_LEVEL_ACCESS_CHECK = 9;
    public static final String SRVC_CMD_COMPONENT_LEVEL_ACCESS_CHECK_NAME = "SRVC_CMD_COMPONENT_LEVEL_ACCESS_CHECK";
    public static final int SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST = 10;
    public static final String SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST_NAME = "SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST";
}
