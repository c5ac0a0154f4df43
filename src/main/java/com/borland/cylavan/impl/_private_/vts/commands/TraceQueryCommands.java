/*
 * Trace query command code 6000, its name string, and one update parameter value.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class TraceQueryCommands
{
	public static final int		TRACE_CMD_QUERY             = 6000;
	public static final String	TRACE_CMD_QUERY_NAME        = "PROJ_CMD_QUERY_LINK_VALUES";
	// Update parameters

	public static final int		TRACE_CMD_UPDATE_PARAM      = 1;
}
