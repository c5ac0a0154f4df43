package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.CommandException;
import com.borland.cylavan.impl.ConnectionException;
import com.borland.cylavan.impl.NetMonitor;

import java.io.IOException;

/**
 * Base class for server functionality which has to be overridden by users of any
 * networking code.
 */
public abstract class ServerBaseToo
{
    //prevent class instantiation
    protected ServerBaseToo()
    {
    }

    /**
     * Subclasses decide how a low-level I/O failure is reported: as a connection error or as a
     * command error.
     */
    protected abstract ConnectionException newConnectionException(IOException cause);
    protected abstract CommandException newCommandException(IOException cause);
    protected abstract NetMonitor newNetMonitor();
}
