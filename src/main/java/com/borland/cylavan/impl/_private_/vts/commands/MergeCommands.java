/*
 * Numbers four merge service commands from 1 to 4, each with a String that holds its identifier.
 * ComponentSecurityCommands uses the same values, 1 to 4, for its first four codes.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class MergeCommands {
    public static final int SRVC_CMD_MERGE_RESOLVE = 1;
    public static final String SRVC_CMD_MERGE_RESOLVE_NAME = "SRVC_CMD_MERGE_RESOLVE";
    public static final int SRVC_CMD_MERGE_RECORD = 2;
    public static final String SRVC_CMD_MERGE_RECORD_NAME = "SRVC_CMD_MERGE_RECORD";
    public static final int SRVC_CMD_MERGE_DELETE = 3;
    public static final String SRVC_CMD_MERGE_DELETE_NAME = "SRVC_CMD_MERGE_DELETE";
    public static final int SRVC_CMD_MERGE_HISTORY = 4;
    public static final String SRVC_CMD_MERGE_HISTORY_NAME = "SRVC_CMD_MERGE_HISTORY";
}
