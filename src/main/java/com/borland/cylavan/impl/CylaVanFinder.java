/*
 * Resolves a CylaVan URL string to a logged-on Server, then a Project, View and Folder, each open
 * method calling the one before it and parsing the same string again with CylaVanURL. openServer
 * builds connection info from an explicit port, or else looks the host up by name in the default
 * server list, then logs on with the URL's user and password. Later steps match names ignoring
 * case and take the first match. When such a step finds nothing it disconnects the server and
 * returns null, while failures inside openServer throw. The find helpers walk an existing folder
 * tree and do no connection handling.
 */
package com.borland.cylavan.impl;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Static helpers that resolve a CylaVan URL in order: server, project, view, then folder. When a
 * later step finds nothing, it disconnects the server it logged on to and returns null.
 */
public final class CylaVanFinder {
    private CylaVanFinder() {

    }

    /**
     * Returns a server that is already logged on; throws SDKRuntimeException when the port text is
     * not an integer or the host name is not in the server list.
     */
    public static Server openServer(String urlString) {
        CylaVanURL url = new CylaVanURL(urlString);
        Server retVal = null;
        String portString = url.getPort();

        // A port in the URL means the host is contacted directly, with the connection type taken
        // from the URL protocol; for example "cylavan:host:49201" gives port 49201 and type 6. An
        // empty port, as parsed from "host:", fails parseInt here.
        if (portString != null) {
            int port = 0;

            try {
                port = Integer.parseInt(portString);
            } catch (NumberFormatException e) {
                throw new SDKRuntimeException(Res.formatKey(Res.INVALID_PORT_FMT, new Object[] {
                        portString }), e);
            }

            ServerInfo info = new ServerInfo();

            info.setHost(url.getHostName());
            info.setPort(port);
            info.setEncryption(EncryptionAlgorithm.NULL);
            info.setCompression(false);
            info.setConnectionType(url.getProtocol());

            retVal = new Server(info);
        } else {
            // Without a port, the host part is treated as a server name to look up in the default
            // server list.
            String serverName = url.getHostName();
            ServerInfo info = null;

            try {
                ServerList list = new ServerList();
                list.loadFrom(ServerList.getDefaultFile());
                info = list.find(serverName);
            } catch (IOException e) {
                // an unreadable server list is reported as an unknown server below
            }
          if (info == null) {
            throw new SDKRuntimeException(Res.formatKey(Res.INVALID_SERVER_NAME_FMT, new Object[] {
            	serverName }));
          }
          retVal = new Server(info);
          
        }
        // Both branches log on here, passing user and password as parsed; they are null when the
        // URL omits them.
        retVal.logOn(url.getUserName(), url.getPassword());
        return retVal;
    }

    /**
     * Returns null, after disconnecting, when no project matches; a URL without a project part
     * gives a null name, which equalsIgnoreCase never matches.
     */
    public static Project openProject(String urlString) {
        Server server = openServer(urlString);
        CylaVanURL url = new CylaVanURL(urlString);
        Project result = null;
        Project[] projects = server.getProjects();

        for (int i = 0; i < projects.length; ++i) {
            Project project = projects[i];

            if (project.getName().equalsIgnoreCase(url.getProjectName())) {
                result = project;
                break;
            }
        }
        if (result == null) {
            server.disconnect();
        }
        return result;
    }

    /**
     * The first path token names the view, and with no path the project's default view is used.
     * When alternatePath is not null it is set on the root folder of the view found.
     */
    public static View openViewWithOverride(String urlString, String alternatePath) {
        Project project = openProject(urlString);

        if (project == null)
        return null;

        CylaVanURL parser = new CylaVanURL(urlString);
        StringTokenizer tokens = parser.getFolders();
        View result = null;

        if (tokens.hasMoreTokens()) {
            String viewName = tokens.nextToken();
            View[] views = project.getViews();

            for (int j = 0; j < views.length; ++j) {
                View view = views[j];

                if (view.getName().equalsIgnoreCase(viewName)) {
                    result = view;
                    break;
                }
            }
        } else {
            result = project.getDefaultView();
        }
        // The server is reached through the project, since no view will be returned to hold it.
        if (result == null) {
            Server server = project.getServer();

            server.disconnect();
        } else {
            if (alternatePath != null) {
                Folder f = result.getRootFolder();

                f.setAlternatePathFragment(alternatePath);
            }
        }
        return result;
    }

    public static View openView(String urlString) {
        return openViewWithOverride(urlString, null);
    }

    /**
     * openViewWithOverride already used the first path token as the view name, so it is skipped
     * here and the rest is walked from the view's root; for "cylavan:host/Proj/View/src/main" the
     * tokens src and main are followed. With no folder tokens the root folder itself is returned.
     */
    public static Folder openFolderWithOverride(String urlString, String alternatePath) {
        View view = openViewWithOverride(urlString, alternatePath);

        if (view == null) return null;

        CylaVanURL parser = new CylaVanURL(urlString);
        StringTokenizer tokens = parser.getFolders();
        // skip the view name
        if (tokens.hasMoreTokens()) {
            tokens.nextToken();
        }
        Folder result = find(view.getRootFolder(), tokens);

        if (result == null) {
            Server server = view.getServer();

            server.disconnect();
        }
        return result;
    }

    public static Folder openFolder(String urlString) {
        return openFolderWithOverride(urlString, null);
    }

    /**
     * Splits on both slash kinds; empty segments, as in "a//b", give no token, and an empty path
     * returns start.
     */
    public static Folder findFolder(Folder start, String path) {
        StringTokenizer tokens = new StringTokenizer(path, "/\\");

        return find(start, tokens);
    }

    /**
     * Returns the first subfolder whose name matches ignoring case, or null.
     */
    public static Folder findSubFolder(Folder parent, String name) {
        Folder[] folders = parent.getSubFolders();

        for (int j = 0; j < folders.length; ++j) {
            if (name.equalsIgnoreCase(folders[j].getName())) {
                return folders[j];
            }
        }
        return null;
    }

    /**
     * Loads the folder's File items with only the Name property before scanning them. When
     * caseSensitive is false both names are lower-cased before comparing; returns the first match
     * or null.
     */
    public static File findFile(Folder folder, String name, boolean caseSensitive) {
        File result = null;
        Type fileType = folder.getView().getServer().typeForName("File");
        Property nameProperty = fileType.propertyForName("Name");

        folder.populate(fileType, new Property[] {
            nameProperty }, 0);

        Item[] items = folder.getItems(fileType);
        String comp = name;

        if (!caseSensitive) {
            comp = comp.toLowerCase();
        }
        for (int i = 0; i < items.length; ++i) {
            File current = (File) items[i];
            String currentName = current.getName();

            if (!caseSensitive) {
                currentName = currentName.toLowerCase();
            }
            if (currentName.equals(comp)) {
                result = current;
                break;
            }
        }
        return result;
    }

    /**
     * Consumes one token per level and descends only into the first case-insensitive match, so a
     * later sibling with the same name is never tried; returns null as soon as a token has no
     * match.
     */
    private static Folder find(Folder node, StringTokenizer path) {
        if (path.hasMoreElements()) {
            String name = path.nextToken();
            Folder[] subs = node.getSubFolders();

            for (int i = 0; i < subs.length; ++i) {
                Folder sub = subs[i];

                if (sub.getName().equalsIgnoreCase(name)) {
                    return find(sub, path);
                }
            }
            return null;
        } else {
            return node;
        }
    }
}
