/*
 * Declares callbacks, each taking an argument array, for running main and handling remote
 * requests.
 */
package com.borland.cylavan.gui.util;

public interface SingleInstanceApp
{
    void executeRemoteRequest(final String [] args);
    void runMain(final String [] args);
    boolean allowedToRunRemotely(final String[] args);
    void showRemoteError(final String message, final String [] args);
}
