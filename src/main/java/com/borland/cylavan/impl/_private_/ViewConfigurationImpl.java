/*
 * Abstract view configuration whose subclasses write and read their contents over a Command and
 * save them to a Writer.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;
import java.io.Writer;

public abstract class ViewConfigurationImpl
{
  protected abstract void writeGuts( Command command ) throws IOException;
  protected abstract void readGuts( Command command ) throws IOException;

  protected abstract void saveTo( Writer streamCfg );
}
