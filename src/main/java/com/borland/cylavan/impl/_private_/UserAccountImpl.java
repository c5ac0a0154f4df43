/*
 * Cache-backed user account reference whose subclasses supply reading and writing from a Command
 * stream and setting the ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

public abstract class UserAccountImpl extends CacheRef
{
    public UserAccountImpl(Cacheable cacheable)
    {
        super(cacheable);
    }

    protected abstract void readGuts(Command cmd) throws java.io.IOException;

    protected abstract void writeGuts(Command cmd) throws java.io.IOException;

    protected abstract void setID(int id);
}
