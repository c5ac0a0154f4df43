/*
 * Abstract hooks through which a subclass writes and reads its configuration through a Command.
 * Either hook may throw IOException.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public abstract class ServerConfigurationImpl {
	protected abstract void writeGuts( Command trans )
			throws IOException;

	protected abstract void readGuts( Command trans )
			throws IOException;
}
