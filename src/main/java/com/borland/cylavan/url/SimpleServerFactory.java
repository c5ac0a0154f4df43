package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

/**
 * A SimpleServerFactory.
 * 
 * 
 */

public class SimpleServerFactory implements ServerFactory {
  /**
   * Locate and possibly create a server connection.
   */
  public Server getServer(String username, char[] password, ServerInfo info) {
    // The username and password are not used here, so the server is built from info alone.
    return ServerConnectionsModel.newServer(info);
  }
}
