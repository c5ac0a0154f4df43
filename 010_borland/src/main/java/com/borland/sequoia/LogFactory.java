package com.borland.sequoia;

import com.borland.sequoia.impl.LogAdapterImpl;

/**
 * A factory used to manage creation and retrieval of <CODE>com.borland.sequoia.Log</CODE> objects.
 * 
 */
public class LogFactory
{
    /**
     * Created once when the class loads and shared by every caller; each getLogger call here
     * delegates to it.
     */
    protected static LogAdapter m_adapter = new LogAdapterImpl();

    /**
     * Get the <CODE>Log</CODE> object used to send log output to the corresponding logger.
     * <P>
     * The name parameter can then be used as the name of a debug level property that the logging
     * system will to look for when trying to detect the effective debug level.
     * 
     * @param name the name of the logger
     * @return the Log object used for logging
     */
    public static Log getLogger(String name)
    {
        return m_adapter.getLogger(name);
    }

    /**
     * Get the <CODE>Log</CODE> object used to send log output to the corresponding logger.
     * <P>
     * Equivalent to <CODE>getLogger(classObj.getName())</CODE>.
     * <P>
     * The name parameter can then be used as the name of a debug level property that the logging
     * system will to look for when trying to detect the effective debug level.
     * 
     * @param classObj the logger class object (one of the encompassing classes)
     * @return the Log object used for logging
     */
    public static Log getLogger(Class classObj)
    {
        // A null class throws NullPointerException here, before the adapter is reached.
        return m_adapter.getLogger(classObj.getName());
    }
}
