package com.smartsockets;

/*
 * Stand-in for the SmartSockets message bus client (not served by any registry). Only the members
 * that the two SSMBImpl classes (com.cylavan and the older layer) and the client's
 * CacheAgentFinder call. No RTserver (message broker) is ever reachable from here:
 * TipcSrv.create reports that, and the SDK then works without MPX events, as it does when no
 * broker is configured. Messages and message types are plain data objects.
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message: a type, a destination subject, a sequence of fields read in order with next*, and
 * named fields.
 */
public class TipcMsg
{
    private final TipcMt m_type;
    private String m_dest = "";
    private final List m_fields = new ArrayList();
    private int m_next = 0;
    /**
     * Nothing in this stub ever fills this map, so existsNamed always gives false and every
     * getNamed* call throws TipcNotFoundException, unlike SmartSockets, where named fields are
     * added to a message and read back by name.
     */
    private final Map m_named = new HashMap();

    TipcMsg(TipcMt type)
    {
        m_type = type;
    }

    public TipcMt getType()
    {
        return m_type;
    }

    public String getDest()
    {
        return m_dest;
    }

    public void setDest(String dest) throws TipcException
    {
        m_dest = dest;
    }

    public void appendStr(String value) throws TipcException
    {
        m_fields.add(value);
    }

    private Object next(Class type) throws TipcException
    {
        if (m_next >= m_fields.size())
            throw new TipcNotFoundException("no more fields");
        Object value = m_fields.get(m_next);
        if (!type.isInstance(value))
            throw new TipcException(4, "field " + m_next + " is not a " + type.getName());
        m_next++;
        return value;
    }

    public String nextStr() throws TipcException
    {
        return (String) next(String.class);
    }

    public String[] nextStrArray() throws TipcException
    {
        return (String[]) next(String[].class);
    }

    public byte[] nextBinary() throws TipcException
    {
        return (byte[]) next(byte[].class);
    }

    public boolean existsNamed(String name) throws TipcException
    {
        return m_named.containsKey(name);
    }

    private Object named(String name, Class type) throws TipcException
    {
        Object value = m_named.get(name);
        if (value == null)
            throw new TipcNotFoundException(name);
        if (!type.isInstance(value))
            throw new TipcException(4, "field " + name + " is not a " + type.getName());
        return value;
    }

    public String getNamedStr(String name) throws TipcException
    {
        return (String) named(name, String.class);
    }

    public int getNamedInt4(String name) throws TipcException
    {
        return ((Integer) named(name, Integer.class)).intValue();
    }

    public boolean getNamedBool(String name) throws TipcException
    {
        return ((Boolean) named(name, Boolean.class)).booleanValue();
    }

    public char getNamedChar(String name) throws TipcException
    {
        return ((Character) named(name, Character.class)).charValue();
    }
}
