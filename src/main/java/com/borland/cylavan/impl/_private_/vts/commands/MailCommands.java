/*
 * Defines one command code, 1018, and the String that spells its identifier.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class MailCommands {
    public static final int PROJ_CMD_MAIL_LIST_ITEMS = 1018;
    public static final String PROJ_CMD_MAIL_LIST_ITEMS_NAME = "PROJ_CMD_MAIL_LIST_ITEMS";
}
