package com.borland.cylavan.url;

import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Looks up addresses corresponding to a namespace vendor ID. Returns null if it can't be found.
 * 
 */
public interface ServerFinder {
  /**
   * @return address or null
   */
  public String[] lookup(GUID namespaceID) throws IOException;
}
