/*
 * Defines the callback through which model code reports errors and messages to the user interface
 * and gets back the option the user chose. The int constants are the messageType values passed to
 * handleError and handleMessage. The options array lists the choices offered, and the returned
 * ErrorHandlerOption is the one picked. The remaining methods cover error counting, option
 * registration and server connection state.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Server;

public interface ErrorHandler
{
    public static final int WARNING = 0;
    public static final int ERROR = 1;
    public static final int INFORMATION = 2;
    public static final int QUESTION = 3;
    public static final int PLAIN = 4;

    //Error information
    public ErrorHandlerOption handleError(final String title, final String message, final Throwable error,
                                          final Object source, final ErrorHandlerOption[] options, final int defaultOption,
                                          final int order, final int messageType);

    //Possibly a yes/no question or other message
    public ErrorHandlerOption handleMessage(final String title, final Object message, final ErrorHandlerOption[] options,
                                            final int defaultOption, final int order, final int messageType);

    public int getAccumulatedErrorCount();

    public void addOption(String key, boolean[] results);

    public void markFramesDisconnected(final Server server, final boolean showBugerNotFoundPanel);
    
    public boolean checkServerNeedsRefresh(Throwable t);
}
