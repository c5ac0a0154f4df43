/*
 * Holds Trace objects and keeps a TraceIndex in step with them, so traces can be looked up by view
 * member, URL, direction and pin type. Every add, insert, set and remove override forwards the
 * affected traces to the index. When the collection is built for a view, a listener registered on
 * that view also feeds add, change and remove events into the index. Each lookup returns a new
 * empty read-only collection when the index finds nothing, so callers never get null back.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.TraceIndex;

import java.util.Collection;
import java.util.Iterator;

public class TraceCollection extends ViewMemberCollection
{

    /**
     * Set by init, or lazily by TraceIndexImpl.toLinkValue from the first member it links.
     */
    private View m_view = null;
    private ViewMemberUpdateListener m_listener = null;

    /**
     * Created by initTraces. The add and insert paths create it when it is still null.
     */
    protected TraceIndex tIndex;

    /**
     * View-bound form: init attaches the update listener and builds the index.
     */
    TraceCollection( View view )
    {
        super( view, view.getServer().typeForName( "Trace" ), Trace.class );
        init( view );
    }

    /**
     * Used for the empty results that lookups return when the index has no match.
     */
    TraceCollection( boolean isReadOnly )
    {
        this();
        setReadOnly( isReadOnly );
    }

    /**
     * initTraces builds the index from whatever the collection holds at this point.
     */
    public TraceCollection()
    {
        super( Trace.class );
        initTraces();
    }

    //----------------------------------------------------------------------

    public TraceCollection( TraceCollection that ) { this(); addAll(that); }
    public TraceCollection( Trace[] traces ) { this(); addAll( traces ); }
    public TraceCollection( Trace trace ) { this(); add( trace ); }


    //======================================================================
    // API
    //======================================================================

    public TraceCollection getTraces( ViewMember viewMember )
    {
        // A null result from the index is replaced by an empty read-only collection. Every lookup
        // below follows the same rule.
        TraceCollection result = tIndex.getTraces( viewMember );
        return result != null ? result : new TraceCollection( true );
    }

    //----------------------------------------------------------------------

    public TraceCollection getTracesFrom( ViewMember viewMember )
    {
        TraceCollection result = tIndex.getTracesFrom( viewMember );
        return result != null ? result : new TraceCollection( true );
    }

    //----------------------------------------------------------------------

    public TraceCollection getTracesTo( ViewMember viewMember )
    {
        TraceCollection result = tIndex.getTracesTo( viewMember );
        return result != null ? result : new TraceCollection( true );
    }

    //----------------------------------------------------------------------

    public TraceCollection getTraces( ViewMember viewMember,
                                      TraceDirection direction,
                                      TracePinType pinType )
    {
        TraceCollection result = tIndex.getTraces( viewMember, direction, pinType );
        return result != null ? result : new TraceCollection( true );
    }

    //----------------------------------------------------------------------

    public TraceCollection getTraces( LinkValue viewMember,
                                      TraceDirection direction,
                                      TracePinType pinType )
    {

        // The LinkValue is reduced to its URL, so this uses the same index lookup as the String
        // overload.
        TraceCollection result = tIndex.getTraces( viewMember.getURL(), direction, pinType );
        return result != null ? result : new TraceCollection( true );
    }
    //----------------------------------------------------------------------

    public TraceCollection getTraces( String url,
                                      TraceDirection direction,
                                      TracePinType pinType )
    {
        TraceCollection result = tIndex.getTraces( url, direction, pinType );
        return result != null ? result : new TraceCollection( true );
    }

    //======================================================================
    // Override mutation operations to keep the trace index consistent
    //======================================================================

    public boolean add( Object value )
    {
        // The index is told of the trace whatever super.add returns.
        boolean ret =  super.add( value );

        if( tIndex == null )
            tIndex = getTraceIndexInstance();
        tIndex.onTraceAdded( (Trace)value );

        return ret;
    }

    public boolean addAll( Collection values )
    {
        boolean ret = super.addAll( values );

        if( tIndex == null )
            tIndex = getTraceIndexInstance();
        // Each element of the argument is passed to the index, not just the ones the superclass
        // kept.
        for( Iterator it = values.iterator(); it.hasNext(); )
            tIndex.onTraceAdded( (Trace)it.next() );

        return ret;
    }

    public boolean addAll( Object[] values )
    {
        boolean ret = super.addAll( values );

        if( tIndex == null )
            tIndex = getTraceIndexInstance();
        for( int i = 0; i < values.length; ++i )
          tIndex.onTraceAdded( (Trace)values[i] );

        return ret;
    }

    public void clear()
    {
        if( tIndex == null ) return;
        tIndex.clear();
        super.clear();
    }

    public void set( int index, Object value )
    {
        // The old element is taken out of the index before it is replaced. The new one is then
        // read back by position and added.
        tIndex.onTraceRemoved( (Trace)get( index ) );
        super.set( index, value );
        if( tIndex == null )
            tIndex = getTraceIndexInstance();
        tIndex.onTraceAdded( (Trace)get( index ) );
    }

    public boolean remove( Object value )
    {
        // Removal is reflected in the index only when an index exists.
        boolean ret =  super.remove( value );
        if( tIndex == null )
           return ret;
        tIndex.onTraceRemoved( (Trace)value);
        return ret;
    }
    public boolean removeAll( Collection values )
    {
        boolean ret = super.removeAll( values );
        if( tIndex == null )
            return ret;
        for( Iterator it = values.iterator(); it.hasNext(); )
            tIndex.onTraceRemoved( (Trace)it.next() );
        return ret;
    }

    public void insert( int index, Object value )
    {
        // The inserted trace is read back at its position and added to the index.
        super.insert( index, value );
        if( tIndex == null )
            tIndex = getTraceIndexInstance();
        tIndex.onTraceAdded( (Trace)get( index ) );
    }

    //======================================================================
    // Internal API
    //======================================================================

    protected static int getComponentID( Server server )
    {
        // Asks the server for the component ID registered under ServerComponentInfo.TRACE.
        return server.getComponentID( ServerComponentInfo.TRACE );
    }

    private void init( View view )
    {
        // Runs only once per collection. A second call does nothing once a view is bound.
        if( m_view != null ) return;
        m_view = view;

        m_listener = getListener();
        // The listener is registered for the Trace type, so only trace events reach the index.
        m_view.addViewMemberUpdateListener( m_listener, getType() );

        // Initialize the trace indexes

        initTraces();
    }

    protected void initTraces()
    {
        // Replaces any existing index with a fresh one and feeds it every trace currently in the
        // collection.
        tIndex = getTraceIndexInstance();
        for( Iterator it = iterator(); it.hasNext();)
        {
            tIndex.onTraceAdded( (Trace)it.next() );
        }
    }

    protected TraceIndex getTraceIndexInstance()
    {
        // Protected factory, so a subclass can supply a different index.
        return new TraceIndexImpl();
    }


    private class TraceIndexImpl extends TraceIndex
    {
         /**
          * Ignores field and direction. When a view is bound, it populates the cache for the
          * Source and Target properties.
          */
         public void populate( String field, TraceDirection direction )
         {
            if( m_view == null ) return;
            getCache().populate( getProperties() );
        }

        public LinkValue toLinkValue( ViewMember viewMember )
        {
            // Adopts the member's view when none is set yet, and builds links relative to m_view.
            if( m_view == null )
                m_view = viewMember.getView();
            return LinkValue.getLinkTo( viewMember, m_view );
        }
    }

    private ViewMemberUpdateListener getListener()
    {
        return new ViewMemberUpdateListener()
        {
            // Maps view events onto the index: added to onTraceAdded, changed to onTraceChanged
            // with the old and new traces, and removed to onTraceRemoved.
            public void added( ViewMemberUpdateEvent event )
            {
                tIndex.onTraceAdded( (Trace)event.getNewViewMember() );
            }

            public void changed( ViewMemberUpdateEvent event )
            {
                    tIndex.onTraceChanged( (Trace)event.getOldViewMember(), (Trace)event.getNewViewMember() );
            }

            public void removed( ViewMemberUpdateEvent event )
            {
                tIndex.onTraceRemoved( (Trace)event.getOldViewMember() );
            }

        };
    }

    private Type getType()
    {
        // Returns null when the server does not support the Trace type, which getProperties turns
        // into an empty array.
        if( !m_view.getServer().isTypeSupported( "Trace" ) )
            return null;
        return m_view.getServer().typeForName( "Trace" );
    }

    private Property[] getProperties()
    {
        Type type = getType();
        if( type == null )
            return new Property[ 0 ];
        return new Property[] {
            type.propertyForName( "Source" ),
            type.propertyForName( "Target" )
        };
    }

}
