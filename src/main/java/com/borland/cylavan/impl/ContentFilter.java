/*
 * Maps a file and an output stream to another output stream, so that writes can be wrapped.
 */
package com.borland.cylavan.impl;

import java.io.OutputStream;

public interface ContentFilter {
  OutputStream getOutputStream(File file, OutputStream outputStream);
}
