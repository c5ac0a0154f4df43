/*
 * Three fixed direction constants with integer IDs; fromID maps an ID back to its shared instance.
 */
package com.borland.cylavan.impl;

public final class TraceDirection
{
    private final int m_id;

    private TraceDirection( int id )
    {
        m_id = id;
    }

    //----------------------------------------------------------------------

    public int getID() { return m_id; }

    //----------------------------------------------------------------------

    public static final TraceDirection ANY      = new TraceDirection( 0 );
    public static final TraceDirection FROM     = new TraceDirection( 1 );
    public static final TraceDirection TO       = new TraceDirection( 2 );

    //----------------------------------------------------------------------

    public static TraceDirection fromID( int id )
    {
        // Compares the ID against each constant in turn. Any ID other than 0, 1 or 2 throws
        // IllegalArgumentException.
        if( id == ANY.getID() ) return ANY;
        if( id == FROM.getID() ) return FROM;
        if( id == TO.getID() ) return TO;
        throw new IllegalArgumentException();
    }
}
