/*
 * Prints debug messages to standard output, gated by a flag read once when the class loads.
 */
package com.borland.cylavan.url;

class Debug
{
    private static boolean m_debug = false;
    static
    {
        // Only the property's presence is tested, so any value, even -Dcylavan.url.debug=false,
        // turns debug output on.
        m_debug = System.getProperty("cylavan.url.debug") != null;
    }

    /* Returns true if debug was activated with the jvm extra
     * argument: -Dstarteam.url.debug=true
     */
    public static boolean isDebugEnabled()
    {
        return m_debug;
    }

    public static void debug(Object message)
    {
        if (m_debug) System.out.println("DEBUG: " + message);
    }
    
    
    public static void debug(Object message, Throwable t)
    {
        if (m_debug)
        {
            System.out.println("DEBUG: " + message);
            t.printStackTrace(System.out);
        }
    }
}
