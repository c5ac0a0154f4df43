package com.smartsockets;

/*
 * Stand-in for the SmartSockets message bus client (not served by any registry). Only the members
 * that the two SSMBImpl classes (com.cylavan and the older layer) and the client's
 * CacheAgentFinder call. No RTserver (message broker) is ever reachable from here:
 * TipcSrv.create reports that, and the SDK then works without MPX events, as it does when no
 * broker is configured. Messages and message types are plain data objects.
 */

public class TipcException extends Exception
{
    private final int m_errNum;

    public TipcException(int errNum, String message)
    {
        super(message);
        m_errNum = errNum;
    }

    public int getErrNum()
    {
        return m_errNum;
    }
}
