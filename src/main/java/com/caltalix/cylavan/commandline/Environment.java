/*
 * Keeps one static server that setServer replaces and getPropertyNames reads, so all callers share
 * the server set last.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Server;

/**
 * The server of the running command, for code that needs its names without a command at hand.
 * Command2.connect sets it.
 */
class Environment
{
	private static Server server = null;

	private Environment() {}

	static void setServer(Server newServer)
	{
		server = newServer;
	}

	static PropertyNames getPropertyNames()
	{
		// setServer must run first, because server starts as null and this call would then throw a
		// NullPointerException.
		return server.getPropertyNames();
	}
}
