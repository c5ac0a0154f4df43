/*
 * Base for records that read and write their own fields through a Command; readGuts and writeGuts
 * are left to subclasses.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Base of WorkRecord: a record moves its own fields through a Command.
 */
public abstract class WorkRecordImpl {

    public abstract void readGuts(Command cmd) throws IOException;

    public abstract void writeGuts(Command cmd) throws IOException;
}
