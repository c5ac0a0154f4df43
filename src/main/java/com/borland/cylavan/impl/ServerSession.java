package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.GUID;

/**
 * A session with a CylaVan server.
 */
public interface ServerSession {
  /**
   * Returns the ID of this session
   */
  GUID getID();

  /**
   * Returns the ID of the user of this session.
   */
  int getUserID();
}
