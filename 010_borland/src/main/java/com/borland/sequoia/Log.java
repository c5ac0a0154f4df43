/*
 * Each added call takes a pattern, its arguments, then a trailing exception parameter typed
 * Object; info and warn take a single argument only.
 */
package com.borland.sequoia;

/**
 * A named logger, obtained from {@link LogFactory}. Adds to {@link Logger} the calls that format
 * their message from a pattern and one or two arguments.
 */
public interface Log extends Logger
{
    public void debug(String format, Object arg1, Object exception);
    public void debug(String format, Object arg1, Object arg2, Object exception);
    public void info(String format, Object arg1, Object exception);
    public void warn(String format, Object arg1, Object exception);
}
