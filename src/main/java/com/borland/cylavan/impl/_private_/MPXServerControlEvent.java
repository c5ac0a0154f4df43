/*
 * Event telling whether the server started up or shut down, or carrying a transmitter status code.
 * The parsing constructor reads the ServerControl text from the event data and maps it to a
 * function code. The int constructor takes the code directly. toString turns the code back into
 * its name.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;

public class MPXServerControlEvent extends MPXEvent
{
    MPXServerControlEvent(Server server, String sEventData)
        throws MPXException
    {
        super(server, sEventData);
        m_controlFunction = 0;
        // Only ServerStartup (1) and ServerShutdown (2) are recognised here, and any other text
        // leaves UNKNOWN (0). TRANSMITTER_ONLINE and TRANSMITTER_OFFLINE therefore come only from
        // the int constructor.
        String s = getRequiredString(server, m_eventData, "ServerControl");
        if (s.equals("ServerStartup"))
            m_controlFunction = 1;
        else
        if (s.equals("ServerShutdown"))
            m_controlFunction = 2;
        else
            m_controlFunction = 0;
        dump();
    }

    MPXServerControlEvent(int nFunction)
    {
        super("ServerControl", "", "");
        m_controlFunction = 0;
        m_controlFunction = nFunction;
        dump();
    }

    public int getControlFunction()
    {
        return m_controlFunction;
    }

    public String toString()
    {
        return (new StringBuffer()).append(super.toString()).append(" (").append(controlFunctionToString(getControlFunction())).append(")").toString();
    }

    /**
     * A code outside the four named ones prints as, for example, "nFunction=7".
     */
    private static String controlFunctionToString(int i)
    {
        if (i == 1)
            return "ServerStartup";
        if (i == 2)
            return "ServerShutdown";
        if (i == 11)
            return "TransmitterOnline";
        if (i == 12)
            return "TransmitterOffline";
        else
            return (new StringBuffer()).append("nFunction=").append(i).toString();
    }

    private int m_controlFunction;
    public static final int UNKNOWN = 0;
    public static final int SERVER_STARTUP = 1;
    public static final int SERVER_SHUTDOWN = 2;
    public static final int TRANSMITTER_ONLINE = 11;
    public static final int TRANSMITTER_OFFLINE = 12;
}
