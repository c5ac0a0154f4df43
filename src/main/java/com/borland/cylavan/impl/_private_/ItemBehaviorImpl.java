/*
 * Declares what an item implementation must supply: writing and reading its contents through a
 * Command, and accepting branch-on-change and view-configuration settings.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public abstract class ItemBehaviorImpl
{
    // package - not intended for public use.
    protected abstract void writeGuts(Command cmd) throws IOException;
    protected abstract void readGuts(Command cmd) throws IOException;

    protected abstract void setBranchOnChange(boolean value);
    protected abstract void setConfig(ViewConfiguration value);
}
