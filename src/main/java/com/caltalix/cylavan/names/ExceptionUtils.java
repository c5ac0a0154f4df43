package com.caltalix.cylavan.names;

/**
 * ExceptionUtils -- utility functions for working with exception messages.
 */

public class ExceptionUtils {
    /**
     * Get the locale-specific exception message for the given server
     * message text.
     */
    public static String getServerExceptionMessage(String mesageText, int localeID)
    {
        // Message text and locale ID are passed unchanged to the implementation class.
        return com.borland.cylavan.impl._private_.names.ExceptionUtils.getServerExceptionMessage(mesageText, localeID);
    }
}
