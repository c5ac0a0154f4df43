/*
 * Exposes a sort and group setting for one property (property ID, sort and group flags, ascending
 * order, case sensitivity, text-value and date-only options) by holding an implementation
 * GroupSortInfo in m_wrap and forwarding its accessors to it. Static wrap and unwrap convert
 * single objects and arrays between the public and implementation types. Each public method except
 * unwrap catches any RuntimeException from the implementation and throws what Server.wrap returns
 * for it. All state lives in the wrapped object, so equals, hashCode and toString defer to it.
 */
package com.caltalix.cylavan;

public class GroupSortInfo
{
    /**
     * Every constructor shown assigns this, and the static wrap never passes null to the private
     * one, so it is non-null once an instance exists.
     */
    protected com.borland.cylavan.impl.GroupSortInfo m_wrap = null;

    /** Returns the CylaVan API wrapped by this class. */
    public com.borland.cylavan.impl.GroupSortInfo unwrap()
    {
        return m_wrap;
    }

    private GroupSortInfo( com.borland.cylavan.impl.GroupSortInfo w )
    {
        m_wrap = w;
    }

    /**
     * A null array maps to null, and each element goes through wrap, so null entries stay null and
     * the length is kept: {a, null} becomes {A, null}, where A wraps a.
     */
    static GroupSortInfo[] wrap( com.borland.cylavan.impl.GroupSortInfo[] w )
    {
        if ( w == null )
            return null;
        GroupSortInfo[] u = new GroupSortInfo[w.length];
        for( int i = 0; i < w.length; ++i )
            u[i] = wrap( w[i] );
        return u;
    }

    /**
     * Needs a non-null array with no null entries: a null array fails at u.length and a null entry
     * fails at u[i].unwrap(), each with a NullPointerException that is not passed through
     * Server.wrap because no try surrounds it.
     */
    static com.borland.cylavan.impl.GroupSortInfo[] unwrap( GroupSortInfo[] u )
    {
        com.borland.cylavan.impl.GroupSortInfo[] w
            = new com.borland.cylavan.impl.GroupSortInfo[u.length];
        for( int i = 0; i < u.length; ++i )
            w[i] = u[i].unwrap();
        return w;
    }

    static public GroupSortInfo wrap( com.borland.cylavan.impl.GroupSortInfo w )
    {
        try
        {
        // Null input yields null rather than an instance with an empty m_wrap.
        return w == null ? null : new GroupSortInfo( w );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public GroupSortInfo( boolean sort, int propertyID, boolean group )
    {
        try
        {
        m_wrap = new com.borland.cylavan.impl.GroupSortInfo( sort, propertyID,
            group );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean isSort()
    {
        try
        {
        return unwrap().isSort();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean isGroup()
    {
        try
        {
        return unwrap().isGroup();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public int getPropertyID()
    {
        try
        {
        return unwrap().getPropertyID();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Setters change the implementation object itself, so two instances made by wrap from the same
     * object both see the change.
     */
    public void setPropertyID( int propertyID )
    {
        try
        {
        unwrap().setPropertyID( propertyID );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean isAscending()
    {
        try
        {
        return unwrap().isAscending();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public void setAscending( boolean ascending )
    {
        try
        {
        unwrap().setAscending( ascending );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean isCaseSensitive()
    {
        try
        {
        return unwrap().isCaseSensitive();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public void setCaseSensitive( boolean caseSensitive )
    {
        try
        {
        unwrap().setCaseSensitive( caseSensitive );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean isByTextValue()

    {
        try
        {
        return unwrap().isByTextValue();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public void setByTextValue( boolean byTextValue )
    {
        try
        {
        unwrap().setByTextValue( byTextValue );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean isByDateOnly()
    {
        try
        {
        return unwrap().isByDateOnly();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public void setByDateOnly( boolean byDateOnly )
    {
        try
        {
        unwrap().setByDateOnly( byDateOnly );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public String toString()
    {
        try

        {
        return unwrap().toString();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public String toDebugString()
    {
        try
        {
        // Delegates to getDebugString, a separate call from the one toString uses.
        return unwrap().getDebugString();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public boolean equals( Object other )
    {
        try
        {
        // The instanceof test also returns false for null; otherwise two distinct instances are
        // equal when their wrapped objects are, which keeps equals consistent with the delegated
        // hashCode below.
        if( !(other instanceof GroupSortInfo) )
            return false;
        return unwrap().equals(
            ((GroupSortInfo)other).unwrap() );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public int hashCode()
    {
        try
        {
        return unwrap().hashCode();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
}
