package com.borland.sequoia;

/**
 * Defines an abstract logger mechanism for Sequoia internal and external clients.
 * <P>
 * Binds any Sequoia supported Logger implementations with the Sequoia API.
 * Getting which logger you're using is then transparent to your application because all you do is
 * has to obtain the appropriate Log object (and then call its appropriate methods).
 * <P>
 * One of the Sequoia implementation classes is <CODE>com.borland.sequoia.impl.LogAdapterImpl</CODE>
 * 
 */
public interface LogAdapter
{
    /**
     * Get the <CODE>Log</CODE> object used to send log output to the corresponding logger.
     * <P>
     * The name parameter can then be used as the name of a debug level property that the logging
     * system will to look for when trying to detect the effective debug level.
     * 
     * @param name the name of the logger
     * @return the <CODE>Log</CODE> object used for logging
     */
    public Log getLogger(String name);
}
