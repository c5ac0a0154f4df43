package com.smartsockets;

/*
 * Stand-in for the SmartSockets message bus client (not served by any registry). Only the members
 * that com.cylavan.SSMBImpl calls. No RTserver (message broker) is ever reachable from here:
 * TipcSrv.create reports that, and the SDK then works without MPX events, as it does when no
 * broker is configured. Messages and message types are plain data objects.
 */

/**
 * A message type: its name, number and field grammar.
 */
public class TipcMt
{
    private final String m_name;
    private final int m_num;
    private final String m_grammar;

    TipcMt(String name, int num, String grammar)
    {
        m_name = name;
        m_num = num;
        m_grammar = grammar;
    }

    public String getName()
    {
        return m_name;
    }

    public int getNum()
    {
        return m_num;
    }

    public String getGrammar()
    {
        return m_grammar;
    }
}
