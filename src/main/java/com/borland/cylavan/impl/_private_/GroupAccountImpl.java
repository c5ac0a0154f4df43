/*
 * Abstract CacheRef base for group accounts whose subclasses read and write their fields through a
 * Command and accept an assigned ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public abstract class GroupAccountImpl extends CacheRef {

  public GroupAccountImpl(Cacheable data) {
    super(data);
  }

  protected abstract void readGuts(Command c) throws IOException;
  protected abstract void writeGuts(Command c) throws IOException;
  protected abstract void setID(int id);

}
