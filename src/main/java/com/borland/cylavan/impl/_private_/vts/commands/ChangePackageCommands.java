/*
 * Command codes for change package requests, each paired with a string holding the same name, plus
 * the int values used as update parameters for these commands. It declares constants only and has
 * no behaviour.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ChangePackageCommands
{
	public static final int		CHANGE_PACKAGE_CMD_GET_CHANGES          = 10402;
	public static final String	CHANGE_PACKAGE_CMD_GET_CHANGES_NAME     = "CHANGE_PACKAGE_CMD_GET_CHANGES";

	public static final int		CHANGE_PACKAGE_CMD_ADD_CHANGES          = 10403;
	public static final String	CHANGE_PACKAGE_CMD_ADD_CHANGES_NAME     = "CHANGE_PACKAGE_CMD_ADD_CHANGES";

	public static final int		CHANGE_PACKAGE_CMD_QUERY_CHANGES        = 10404;
	public static final String	CHANGE_PACKAGE_CMD_QUERY_CHANGES_NAME   = "CHANGE_PACKAGE_CMD_QUERY_CHANGES";

	public static final int		CHANGE_PACKAGE_CMD_HAS_CHANGES          = 10405;
	public static final String	CHANGE_PACKAGE_CMD_HAS_CHANGES_NAME     = "CHANGE_PACKAGE_CMD_HAS_CHANGES";
	// Update parameters

	public static final int		CHANGE_PACKAGE_CMD_UPDATE_PARAM_COMMIT  = 102;
	/**
	 * ADD, UPDATE and DELETE take the consecutive values 0 to 2, while COMMIT is kept apart at
	 * 102, so all four values stay distinct.
	 */
	public static final int		CHANGE_PACKAGE_CMD_UPDATE_PARAM_ADD     = 0;
	public static final int		CHANGE_PACKAGE_CMD_UPDATE_PARAM_UPDATE  = 1;
	public static final int		CHANGE_PACKAGE_CMD_UPDATE_PARAM_DELETE  = 2;
}
