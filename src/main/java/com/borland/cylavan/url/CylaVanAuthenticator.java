package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.PasswordAuthentication;
import com.cylavan.ServerInfo;

/**
 * Obtains usernames and passwords for CylaVan servers.
 */

public interface CylaVanAuthenticator {
    /**
     * Requests a PasswordAuthentication for the specified server and realm.
     */
    public PasswordAuthentication requestPasswordAuthentication(ServerInfo serverInfo, String realm);
}
