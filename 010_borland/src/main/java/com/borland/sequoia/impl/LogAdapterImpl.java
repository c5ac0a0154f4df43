package com.borland.sequoia.impl;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogAdapter;

import java.util.Hashtable;

/**
 * Sequoia default implementation of the <CODE>LogAdapter</CODE> interface.
 * <P>
 * This class creates and caches a <CODE>SimpleLog</CODE> for each logger name.
 * 
 */
public class LogAdapterImpl implements LogAdapter
{
    /** Map of the different Log objects. */
    private Hashtable m_map = new Hashtable();
    
	/**
     * Get the <CODE>Log</CODE> object used to send log output to the corresponding logger.
     * <P>
     * The name parameter can then be used as the name of a debug level property that the logging
     * system will to look for when trying to detect the effective debug level.
     * 
     * @param name the name of the logger
     * @return the Log object used for logging
	 */
	public Log getLogger(String name)
	{
        // One SimpleLog is kept per name, so its level is worked out once on the first request and
        // later property changes do not affect it. Hashtable rejects a null name with
        // NullPointerException.
        Log log = (Log)m_map.get(name);
        
        if (log == null)
        {
            log = new SimpleLog(name);
            m_map.put(name, log);
        }

        return log;
	}
}
