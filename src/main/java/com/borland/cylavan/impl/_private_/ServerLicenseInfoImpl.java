package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

/**
 * Contains information about the License status of a Source Server.
 */
public abstract class ServerLicenseInfoImpl {
/**
 * Subclasses read their state from the given Command.
 */
protected abstract void readGuts(Command r) throws java.io.IOException;
}
