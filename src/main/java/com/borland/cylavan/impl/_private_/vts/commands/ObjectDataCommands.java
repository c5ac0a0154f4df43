/*
 * Numbers four object commands in a row, from 3001 to 3004, in refresh, get, update and delete
 * order, each paired with a String that spells its identifier.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ObjectDataCommands {
    public static final int PROJ_CMD_REFRESH_OBJECTS = 3001;
    public static final String PROJ_CMD_REFRESH_OBJECTS_NAME = "PROJ_CMD_REFRESH_OBJECTS";
    public static final int PROJ_CMD_GET_OBJECT = 3002;
    public static final String PROJ_CMD_GET_OBJECT_NAME = "PROJ_CMD_GET_OBJECT";
    public static final int PROJ_CMD_UPDATE_OBJECT = 3003;
    public static final String PROJ_CMD_UPDATE_OBJECT_NAME = "PROJ_CMD_UPDATE_OBJECT";
    public static final int PROJ_CMD_DELETE_OBJECT = 3004;
    public static final String PROJ_CMD_DELETE_OBJECT_NAME = "PROJ_CMD_DELETE_OBJECT";
}
