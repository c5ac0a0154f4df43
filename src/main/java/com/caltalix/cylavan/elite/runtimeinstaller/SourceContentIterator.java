/*
 * Steps through SourceContent entries; both calls may throw IOException while the source is read.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

import java.io.IOException;

public interface SourceContentIterator {
  boolean hasNext() throws IOException;

  SourceContent next() throws IOException;
}
