package com.caltalix.cylavan.elite.runtimeinstaller;

import java.io.IOException;
import java.io.InputStream;

/**
 * One file or directory entry of an installation source.
 */
public interface SourceContent {
  String getName();

  // No path separator at front, compatible with TreePath constructor
  String getPath();

  String getPathSeparator();

  boolean isDirectory();

  InputStream getContents() throws IOException;
}
