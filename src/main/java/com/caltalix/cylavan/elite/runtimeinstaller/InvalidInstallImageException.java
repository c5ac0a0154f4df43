/*
 * Checked exception whose message is the given reason.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

public class InvalidInstallImageException extends Exception
{
    public InvalidInstallImageException(final String reason)
    {
        super(reason);
    }
}
