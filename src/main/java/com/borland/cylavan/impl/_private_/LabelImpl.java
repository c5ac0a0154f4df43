package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Implement a Label object.
 *
 */

public abstract class LabelImpl extends CacheRef {
  /**
   * Wraps the given Cacheable; subclasses define how their data is written to and read from a
   * Command.
   */
  public LabelImpl(Cacheable cacheable) {
    super(cacheable);
  }

  /** Writes the object's data to the command */
  protected abstract void writeGuts(Command cmd) throws IOException;

  /** Reads the object's data from the command */
  protected abstract void readGuts(Command cmd) throws IOException;

}
