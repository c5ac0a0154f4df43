/*
 * Declares a handler that reports an error or a plain message, returns the ErrorHandlerOption
 * chosen from those offered, and reports a count of accumulated errors.
 */
package com.borland.cylavan.admintool.logon;

public interface ErrorHandler {

    /**
     * Message-type codes from 0 to 4, passed as the messageType argument of both handler methods.
     */
    public final static int WARNING = 0;
    public final static int ERROR = 1;
    public final static int INFORMATION = 2;
    public final static int QUESTION = 3;
    public final static int PLAIN = 4;

    public ErrorHandlerOption handleError(String message, String explanation, Throwable throwable, Object context,
                                               ErrorHandlerOption[] options, int defaultOption, int messageType, int flags);

    public ErrorHandlerOption handleMessage(String message, Object context, ErrorHandlerOption[] options,
                                                 int defaultOption, int messageType, int flags);

    public int getAccumulatedErrorCount();

}
