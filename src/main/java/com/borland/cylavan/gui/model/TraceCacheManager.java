package com.borland.cylavan.gui.model;

import com.cylavan.TraceCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.util.HashMap;

/**
 * Manages TraceCollections to make sure that there is only one for each view.
 *
 */
public class TraceCacheManager
{

    /**
     * Map of ViewKey to TraceCollection.
     */
    private static HashMap m_viewToTraceCollection = new HashMap();

    /**
     * Never instantiated; all access goes through the static methods.
     */
    private TraceCacheManager()
    {
    }

    /**
     * After removal, the next getTraceCollection call fetches a fresh collection from the view.
     */
    public static void clearCache( View view )
    {
      m_viewToTraceCollection.remove( new ViewKey(view) );
    }

    public static TraceCollection getCollection( ViewMember item )
    {
        return getTraceCollection( item.getView() );
    }

    public static TraceCollection getTraceCollection( View view )
    {
      // Keys compare views by identity, so two distinct View objects never share a cached
      // collection.
      ViewKey key = new ViewKey( view );
      TraceCollection collection =
            (TraceCollection)m_viewToTraceCollection.get(key);

        if(collection == null)
        {
            // A collection is fetched and populated only on the first request for a view. Later
            // calls return the cached instance.
            collection = view.getTraces();
            m_viewToTraceCollection.put( key, collection );
            collection.getCache().populate();
        }
        return collection;
    }

    /**
     * ViewKey is used by the hashtable to look up views.
     */
    private static class ViewKey
    {
      private View m_view;
      public ViewKey( View view )
      {
        m_view = view;
      }
      public boolean equals( Object other )
      {
        if( other == null || !( other instanceof ViewKey ) )
          return false;

          View otherView = ((ViewKey)other).getView();
        return otherView == m_view;
      }
      // Consistent with the identity comparison in equals
      public int hashCode()
      {
        // Must stay identity-based to agree with the == comparison in equals.
        return System.identityHashCode( m_view );
      }
      public View getView()
      {
          return m_view;
      }
    }

}
