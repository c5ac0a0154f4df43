/*
 * Holds project command codes for filters (1030 to 1034) and for queries (1035 to 1039). Both sets
 * follow the same add, modify, get, get-list and delete order, and 1040 and 1041 fetch the class
 * id of each. Each int has a String constant that spells its identifier.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class FilterQueryCommands {
    public static final int PROJ_CMD_FILTER_ADD = 1030;
    public static final String PROJ_CMD_FILTER_ADD_NAME = "PROJ_CMD_FILTER_ADD";
    public static final int PROJ_CMD_FILTER_MODIFY = 1031;
    public static final String PROJ_CMD_FILTER_MODIFY_NAME = "PROJ_CMD_FILTER_MODIFY";
    public static final int PROJ_CMD_FILTER_GET = 1032;
    public static final String PROJ_CMD_FILTER_GET_NAME = "PROJ_CMD_FILTER_GET";
    public static final int PROJ_CMD_FILTER_GET_LIST = 1033;
    public static final String PROJ_CMD_FILTER_GET_LIST_NAME = "PROJ_CMD_FILTER_GET_LIST";
    public static final int PROJ_CMD_FILTER_DELETE = 1034;
    public static final String PROJ_CMD_FILTER_DELETE_NAME = "PROJ_CMD_FILTER_DELETE";
    /**
     * Each query code is the matching filter code plus five: filter add 1030 becomes query add
     * 1035, and filter delete 1034 becomes query delete 1039.
     */
    public static final int PROJ_CMD_QUERY_ADD = 1035;
    public static final String PROJ_CMD_QUERY_ADD_NAME = "PROJ_CMD_QUERY_ADD";
    public static final int PROJ_CMD_QUERY_MODIFY = 1036;
    public static final String PROJ_CMD_QUERY_MODIFY_NAME = "PROJ_CMD_QUERY_MODIFY";
    public static final int PROJ_CMD_QUERY_GET = 1037;
    public static final String PROJ_CMD_QUERY_GET_NAME = "PROJ_CMD_QUERY_GET";
    public static final int PROJ_CMD_QUERY_GET_LIST = 1038;
    public static final String PROJ_CMD_QUERY_GET_LIST_NAME = "PROJ_CMD_QUERY_GET_LIST";
    public static final int PROJ_CMD_QUERY_DELETE = 1039;
    public static final String PROJ_CMD_QUERY_DELETE_NAME = "PROJ_CMD_QUERY_DELETE";
    /**
     * These two names drop the CMD part of the prefix. Their name strings drop it too, since each
     * string copies its identifier exactly.
     */
    public static final int PROJ_GET_FILTER_CLASS_ID = 1040;
    public static final String PROJ_GET_FILTER_CLASS_ID_NAME = "PROJ_GET_FILTER_CLASS_ID";
    public static final int PROJ_GET_QUERY_CLASS_ID = 1041;
    public static final String PROJ_GET_QUERY_CLASS_ID_NAME = "PROJ_GET_QUERY_CLASS_ID";
}
