package com.smartsockets;

/*
 * Stand-in for the SmartSockets message bus client (not served by any registry). Only the members
 * that the two SSMBImpl classes (com.cylavan and the older layer) and the client's
 * CacheAgentFinder call. No RTserver (message broker) is ever reachable from here:
 * TipcSrv.create reports that, and the SDK then works without MPX events, as it does when no
 * broker is configured. Messages and message types are plain data objects.
 */

import java.util.HashMap;
import java.util.Map;

/**
 * Factory of connections, message types and messages.
 */
public final class TipcSvc
{
    private static final Map s_types = new HashMap();

    private TipcSvc()
    {
    }

    public static TipcSrv createSrv()
    {
        return new TipcSrv();
    }

    public static synchronized TipcMt lookupMt(int num)
    {
        return (TipcMt) s_types.get(Integer.valueOf(num));
    }

    /**
     * The name and grammar are ignored and only the number is kept, unlike SmartSockets, where a
     * message type carries both.
     */
    public static synchronized TipcMt createMt(String name, int num, String grammar) throws TipcException
    {
        if (s_types.containsKey(Integer.valueOf(num)))
            throw new TipcException(5, "message type " + num + " exists");
        TipcMt mt = new TipcMt(num);
        s_types.put(Integer.valueOf(num), mt);
        return mt;
    }

    public static TipcMsg createMsg(TipcMt type) throws TipcException
    {
        if (type == null)
            throw new TipcException(4, "no message type");
        return new TipcMsg(type);
    }
}
