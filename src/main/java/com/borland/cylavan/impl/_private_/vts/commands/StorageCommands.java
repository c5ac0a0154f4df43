/*
 * Holds the storage service's vault command codes 1-3, each with a String twin naming it. These
 * numbers repeat the profile codes 1-3, so a code identifies a command only together with its
 * service.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class StorageCommands {


    public static final int SRVR_CMD_VAULT_PUT = 1;
    public static final String SRVR_CMD_VAULT_PUT_NAME = "SRVR_CMD_VAULT_PUT";
    public static final int SRVR_CMD_VAULT_GET = 2;
    public static final String SRVR_CMD_VAULT_GET_NAME = "SRVR_CMD_VAULT_GET";
    public static final int SRVR_CMD_VAULT_ARCHIVES_EXIST = 3;
    public static final String SRVR_CMD_VAULT_ARCHIVES_EXIST_NAME = "SRVR_CMD_VAULT_ARCHIVES_EXIST";
}
