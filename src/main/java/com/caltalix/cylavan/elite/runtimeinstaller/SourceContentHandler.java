/*
 * Gives a source's entries by iteration or by path, and closes the source when done.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

import java.io.IOException;

public interface SourceContentHandler {
  SourceContentIterator iterator() throws IOException;

  SourceContent getSourceContent( String path ) throws IOException;

  void close() throws IOException;
}
