package com.borland.sequoia;

/**
 * The basic logging calls: one message at one of the levels trace, debug, info, warn, error and
 * fatal, with an optional exception, and the checks whether a level is enabled.
 */
public interface Logger
{
    public void debug(String message);
    public void debug(String message, Object exception);
    public boolean isDebugEnabled();
    public void error(String message);
    public void error(String message, Object exception);
    public boolean isErrorEnabled();
    public void fatal(String message);
    public void fatal(String message, Object exception);
    public boolean isFatalEnabled();
    public void info(String message);
    public void info(String message, Object exception);
    public boolean isInfoEnabled();
    public void trace(String message);
    public void trace(String message, Object exception);
    public boolean isTraceEnabled();
    public void warn(String message);
    public void warn(String message, Object exception);
    public boolean isWarnEnabled();
}
