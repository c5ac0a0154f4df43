package com.borland.cylavan.gui.model;

import com.cylavan.Server;
import com.cylavan.ServerInfo;

/**
 * The ShortcutContext interface abstracts the services that are required by Shortcuts.
 */
public interface ShortcutContext
{
    /**
     * Retrieve the Server connected to by the supplied ServerInfo.
     *
     * @param serverInfo The server to retrieve.
     * @return The supplied Server.
     */
    Server getServer(ServerInfo serverInfo);

    MultipleOpenMgr getMultipleOpenMgr();

    /**
     * Reports whether the context belongs to a workspace shortcut, which the container state does
     * not carry.
     */
    boolean isWorkspaceShortcut();
}
