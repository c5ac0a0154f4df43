/*
 * A plain interface with no state; exceptions are passed as Object, error and warn have exception
 * variants, and info takes a message only.
 */
package com.borland.sequoia;

/**
 * The basic logging calls: one message at the level debug, info, warn or error, with an optional
 * exception, and the check whether debug is enabled.
 */
public interface Logger
{
    public void debug(String message);
    public void debug(String message, Object exception);
    public boolean isDebugEnabled();
    public void error(String message);
    public void error(String message, Object exception);
    public void info(String message);
    public void warn(String message);
    public void warn(String message, Object exception);
}
