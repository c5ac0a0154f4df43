package com.caltalix.cylavan;

import java.io.IOException;

/**
 * Utility class to supply the standard locations of key configuration files.
 */
@SuppressWarnings("deprecation")
public class ConfigFiles {
    /**
     * Return a local file pointing at the effective [client] "ServerList=" setting.
     *
     * @throws IOException If the server list file could not be obtained
     * @return Local ServerList file
     */
    public static java.io.File getServerList() throws IOException {
        // Delegates with no Server.wrap step, so runtime exceptions from the implementation reach
        // the caller unchanged.
        return com.borland.cylavan.impl.ConfigFiles.getServerList();
    }
    /**
     * Return a local file pointing at the effective cylavan.ini file.
     *
     * @throws IOException If the cylavan.ini file could not be obtained
     * @return Local cylavan.ini file
     */
    public static java.io.File getCylaVanINI() throws IOException {
        return com.borland.cylavan.impl.ConfigFiles.getCylaVanINI();
    }

    /**
     * Return the "default" Central Status directory.
     *
     * @throws IOException If the default central status directory could not be obtained
     * @return The default Central Status directory
     */
    public static java.io.File getDefaultCentralStatusDirectory() throws IOException {
        // The File returned is whatever the implementation supplies; nothing is cached in this
        // class.
        return com.borland.cylavan.impl.ConfigFiles.getDefaultCentralStatusDirectory();
    }

    /**
     * Return a local file pointing at the ConnectionManager.ini.
     *
     * @return The ConnectionManager.ini file
     */
    public static java.io.File getConnectionManagerINI() {
        // Unlike the other locators this declares no IOException.
        return com.borland.cylavan.impl.ConfigFiles.getConnectionManagerINI();
    }

    /**
     * Return the non-Windows configuration file.
     *
     * @throws IOException If the file could not be obtained
     * @return The non-Windows configuration file
     */
    public static java.io.File getNonWindowsConfig() throws IOException {
        return com.borland.cylavan.impl.ConfigFiles.getNonWindowsConfig();
    }

    /**
     * Private because the class has only static methods and is not meant to be instantiated.
     */
    private ConfigFiles() {
    }
}
