/*
 * Contract for producing a Server from credentials and server information.
 */
package com.borland.cylavan.url;

import com.cylavan.Server;
import com.cylavan.ServerInfo;

/**
 * A ServerFactory.
 *
 */

public interface ServerFactory {
  public Server getServer(String username, char[] password, ServerInfo info);
}
