/*
 * Declares how a view configuration is written to a Command, read from a Command and saved to a
 * Writer; subclasses supply all three.
 */
package com.cylavan;



import java.io.IOException;
import java.io.Writer;

/**
 * Subclasses write and read a view configuration over a command and save it to a writer.
 */
public abstract class ViewConfigurationImpl
{
  protected abstract void writeGuts( Command command ) throws IOException;
  protected abstract void readGuts( Command command ) throws IOException;

  protected abstract void saveTo( Writer streamCfg );
}
