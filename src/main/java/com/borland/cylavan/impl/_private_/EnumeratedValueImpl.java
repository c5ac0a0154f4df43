/*
 * Declares the hooks an enumerated-value implementation must provide: a TranslationCache, writing
 * an EnumeratedValue into a Command and reading one back for a given version, and a stored indent
 * level with its getter and setter. Reading and writing may throw IOException.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.TranslationCache;

import java.io.IOException;

abstract public class EnumeratedValueImpl
{
  protected abstract TranslationCache getTranslationCache();

  protected abstract void writeGuts( Command cmd, EnumeratedValue toWrite )
    throws IOException;

  protected abstract void readGuts( Command command, int version )
    throws IOException;

  protected abstract void setIndentLevel( int indentLevel );

  protected abstract int getIndentLevel();

}
