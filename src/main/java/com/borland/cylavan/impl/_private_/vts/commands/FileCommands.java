/*
 * Defines file command codes in the 10100 range and two notify codes starting at 10001, each with
 * a String constant that holds its identifier text. The constants are not declared in numeric
 * order, so reading the list from top to bottom does not show the values in sequence. Check every
 * number before adding a new code.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class FileCommands {
    public static final int FILE_CMD_CHECKOUT = 10104;
    public static final String FILE_CMD_CHECKOUT_NAME = "FILE_CMD_CHECKOUT";
    /**
     * Resync takes 10121 and archive conversion takes 10122; FILE_CMD_ARCHIVE_CONVERSION, declared
     * further down, takes the next value, 10123.
     */
    public static final int FILE_CMD_RESYNC_FILE = 10121;
    public static final String FILE_CMD_RESYNC_FILE_NAME = "FILE_CMD_RESYNC_FILE";
    public static final int FILE_CMD_CONVERT_ARCHIVE = 10122;
    public static final String FILE_CMD_CONVERT_ARCHIVE_NAME = "FILE_CMD_CONVERT_ARCHIVE";
    /**
     * Codes 10130 to 10133 form one run of archive and project setup commands, and 10134 to 10137
     * form a second, parallel run. Each run ends in a finish-project command.
     */
    public static final int FILE_CMD_READ_PVCS_ARCHIVES = 10130;
    public static final String FILE_CMD_READ_PVCS_ARCHIVES_NAME = "FILE_CMD_READ_PVCS_ARCHIVES";
    public static final int FILE_CMD_ADD_PVCS_ARCHIVES = 10131;
    public static final String FILE_CMD_ADD_PVCS_ARCHIVES_NAME = "FILE_CMD_ADD_PVCS_ARCHIVES";
    public static final int FILE_CMD_ADD_PVCS_BRANCHES = 10132;
    public static final String FILE_CMD_ADD_PVCS_BRANCHES_NAME = "FILE_CMD_ADD_PVCS_BRANCHES";
    public static final int FILE_CMD_FINISH_NEW_PVCS_PROJECT = 10133;
    public static final String FILE_CMD_FINISH_NEW_PVCS_PROJECT_NAME = "FILE_CMD_FINISH_NEW_PVCS_PROJECT";
    public static final int FILE_CMD_GET_NUMBER_VSS_ARCHIVES = 10134;
    public static final String FILE_CMD_GET_NUMBER_VSS_ARCHIVES_NAME = "FILE_CMD_GET_NUMBER_VSS_ARCHIVES";
    public static final int FILE_CMD_READ_VSS_ARCHIVES = 10135;
    public static final String FILE_CMD_READ_VSS_ARCHIVES_NAME = "FILE_CMD_READ_VSS_ARCHIVES";
    public static final int FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER = 10136;
    public static final String FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER_NAME = "FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER";
    public static final int FILE_CMD_FINISH_NEW_VSS_PROJECT = 10137;
    public static final String FILE_CMD_FINISH_NEW_VSS_PROJECT_NAME = "FILE_CMD_FINISH_NEW_VSS_PROJECT";
    /**
     * Codes 10138 to 10142 come after the two finish-project codes, but no constant here uses
     * 10140.
     */
    public static final int FILE_CMD_REFRESH_FOREIGN_FOLDER = 10138;
    public static final String FILE_CMD_REFRESH_FOREIGN_FOLDER_NAME = "FILE_CMD_REFRESH_FOREIGN_FOLDER";
    public static final int FILE_CMD_START_GO_NATIVE = 10139;
    public static final String FILE_CMD_START_GO_NATIVE_NAME = "FILE_CMD_START_GO_NATIVE";
    public static final int FILE_CMD_GET_PROJECT_TYPE = 10141;
    public static final String FILE_CMD_GET_PROJECT_TYPE_NAME = "FILE_CMD_GET_PROJECT_TYPE";
    public static final int FILE_CMD_SET_FOREIGN_PROJECT_PW = 10142;
    public static final String FILE_CMD_SET_FOREIGN_PROJECT_PW_NAME = "FILE_CMD_SET_FOREIGN_PROJECT_PW";
    /**
     * Its value sits between FILE_CMD_CONVERT_ARCHIVE (10122) and the 10130 run, not after 10142
     * where it is declared.
     */
    public static final int FILE_CMD_ARCHIVE_CONVERSION = 10123;
    public static final String FILE_CMD_ARCHIVE_CONVERSION_NAME = "FILE_CMD_ARCHIVE_CONVERSION";
    /**
     * The notify codes start at the base value, 10001, and the next one is base plus one, 10002.
     * Both are below every command code in this class.
     */
    public static final int FILE_NOTIFY_BASE = 10001;
    public static final String FILE_NOTIFY_BASE_NAME = "FILE_NOTIFY_BASE";
    public static final int FILE_NOTIFY_START_STOP_GO_NATIVE_II = 10002;
    public static final String FILE_NOTIFY_START_STOP_GO_NATIVE_II_NAME = "FILE_NOTIFY_START_STOP_GO_NATIVE_II";
    /**
     * The sync and path codes 10111, 10112, 10117 and 10119 fall between checkout (10104) and
     * resync (10121).
     */
    public static final int FILE_CMD_GET_SYNC_INFO = 10111;
    public static final String FILE_CMD_GET_SYNC_INFO_NAME = "FILE_CMD_GET_SYNC_INFO";
    public static final int FILE_CMD_DELETE_SYNC_INFO = 10112;
    public static final String FILE_CMD_DELETE_SYNC_INFO_NAME = "FILE_CMD_DELETE_SYNC_INFO";
    public static final int FILE_CMD_GET_PATH_IDS = 10117;
    public static final String FILE_CMD_GET_PATH_IDS_NAME = "FILE_CMD_GET_PATH_IDS";
    public static final int FILE_CMD_SYNC_UPDATE_ALL_INFO = 10119;
    public static final String FILE_CMD_SYNC_UPDATE_ALL_INFO_NAME = "FILE_CMD_SYNC_UPDATE_ALL_INFO";
}
