/*
 * Declares an abstract base whose subclasses must write their contents to a Command.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public abstract class HiveInfoImpl {
	protected abstract void writeGuts(Command out) throws IOException;
}
