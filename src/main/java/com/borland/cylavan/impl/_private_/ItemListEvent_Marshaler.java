package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderTreeEvent;
import com.borland.cylavan.impl.FolderTreeListener;
import com.borland.cylavan.impl.ItemListEvent;
import com.borland.cylavan.impl.ItemListListener;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewAdapter;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  This is a self contained event marshaler that provides typesafe marshaling
 * for events of interest to users of the Views API. A set of listeners are
 * maintained. Listeners can be added and removed in a 'scoped' listener
 * collection. Events are generated as a result of folder content changes (items
 * added, changed, or deleted).
 */
public class ItemListEvent_Marshaler
    extends MPXEventMarshalerImpl
    implements MPXFolderContentEvent_Marshaler, FolderTreeListener
{
    // Contractor parameters.
    private View m_view = null;
    /**
     * Only content events whose class ID equals this type's class ID are forwarded.
     */
    private Type m_type = null;

    // Marshaler references.
    private MPXFolderContentEvent_Source m_source = null;
    private FolderTreeEvent_Marshaler m_folders = null;

    // Listener collections.
    private Vector m_listeners = new Vector();

    /**
     * Create an ItemListEvent_Marshaler instance. A ViewConfig_Marshaler
     * instance maintains a list of 'Listeners'. The listeners are typesafe
     * using the <code>ItemEventScope</code> and <code>ItemListListener</code>.
     *
     * @param view The view used for all marshaling operations
     * @param t the Type for this marshaler
     */
    public ItemListEvent_Marshaler(View view, Type t)
    {
        super( view.getServer() );

        // Copy constructor parameters.
        m_view = view;
        m_type = t;

        // Initialize marshaler references.
        m_source = m_view.getViewConfigCacheManager().getFolderCacheManager();
        // Folder lookups for incoming events go through the folder tree marshaler.
        m_folders = m_view.getFolderTreeEventMarshaler();

        // Subscribe to view events.
        m_view.addViewListener( new ViewAdapter() {
            @Override
            public void viewDeleted( ViewEvent e )
            {
                // Deleting the view drops every subscription on this marshaler.
                removeAll();
            }
        } );
    }

    /**
     * Subscribe to item Change Notifications. When an ItemListListener
     * subscribes to a ItemEventMarshaler it will receive all Item
     * get/received/change events within the Item type configured for this
     * marshaler
     *
     * @param l the ItemListListener
     * @param scope the scope specification. If null is specified, the scope is
     * ignored and all item changes are sent to that listener.
     */
    public synchronized void addListener( ItemListListener l, ItemEventScope scope )
    {
        // Add this listener to the list.
        m_listeners.addElement( new MyListener( l, scope ) );

        // Start to listen and cache to return to clients.
        if ( m_listeners.size() == 1 )
        {
            // Upstream registration happens only when the first listener arrives.
            m_source.addMPXFolderContentEventMarshaler( this );
            m_folders.addListener( this, null );
            getEventQueue().start();
        }
    }

    /**
     * Un-subscribe from item Change Notifications that correspond to a previous
     * subscription. If the listener and scope equal and each were used to
     * register a particular change listener then that particular listener will
     * be removed
     *
     * @param l the ItemListListener
     * @param scope the scope specification.
     */
    public synchronized void removeListener( ItemListListener l, ItemEventScope scope )
    {
        // With no listeners the upstream registrations are already gone, so return before the
        // tear-down below could run a second time.
        if ( m_listeners.size() == 0 )
        {
            return;
        }
        Enumeration en = m_listeners.elements();
        while ( en.hasMoreElements() )
        {
            MyListener listener = (MyListener)en.nextElement();
            // A match needs the same listener instance, and either both scopes null or
            // scope.isEqualTo true. Only the first match is removed.
            if ( listener.m_listener == l
                 && ( scope == null ) == ( listener.m_scope == null )
                 && ( scope == null || scope.isEqualTo( listener.m_scope ) ) )
            {
                m_listeners.removeElement( listener );
                break;
            }
        }

        // Stop listening and clear the cache for this item Type.
        if ( m_listeners.size() == 0 )
        {
            // Reverses the registrations made when the first listener was added.
            getEventQueue().stop();
            m_source.removeMPXFolderContentEventMarshaler( this );
            m_folders.removeListener( this, null );
        }
    }

    /**
     * Unregister all of the listeners
     */
    private synchronized void removeAll()
    {
        if ( m_listeners.size() > 0 )
        {
            m_listeners.setSize( 0 );
            getEventQueue().stop();
            m_source.removeMPXFolderContentEventMarshaler( this );
            m_folders.removeListener( this, null );
        }
    }

    /**
     * Any item changed activity will result in changed events for its parent
     * folder. Find ItemListListeners who are interested in changes to the
     * parent folder (or its subtree if applicable) and notify them.
     * MPXFolderContentEvent handles both ItemTypes and FolderTypes.
     */
    public synchronized void handleMPXFolderContentEvent( MPXFolderContentEvent evt )
    {
        // Events are dropped while disconnected, when no one listens, or when they concern another
        // class. The same source also delivers folder-type content events.
        if ( m_view.getServer().isConnected() == false ||
             m_listeners.size() == 0
             || evt.getClassID() != m_type.getClassID() )
        {
            return;
        }

        // Extract target folder for this event (all folders are destroyed when
        // a server disconnects).
        Folder targetFolder = findFolder( evt.getFolderID() );

        // No parent folder for this item? This should be impossible if the
        // following assumptions are true:
        //    1. We require that all item flows are preceeded by a folder flow.
        //       So we're only known to the folder tree if we have an item in
        // it.
        // 2. The bulk of changed events are entire folder refreshes.
        // If we discover this case, then we are out of sync and the client's
        // initial folder flow is also out of sync. Discard the event.
        if ( targetFolder == null )
        {
            // The folder ID is not in the current tree, so the event cannot be attributed and is
            // dropped.
            return;
        }

        // Create the event.
        ItemListEvent le = targetFolder.getServer().newItemListEvent( targetFolder, m_type );

        // Tell all listeners.
        Enumeration en = m_listeners.elements();
        // One event object is shared by all matching listeners. Callbacks run with this
        // marshaler's monitor held.
        while ( en.hasMoreElements() )
        {
            MyListener listener = (MyListener)en.nextElement();
            if ( listener.isListener( le ) )
            {
                listener.m_listener.itemsChanged( le );
            }
        }
    }

    /**
     * The folder tree has been refreshed. Nothing is done here.
     */
    public synchronized void folderTreeChanged( FolderTreeEvent evt )
    {
        // Do nothing, itemListEvent is liberal in the events it sends
    }

    /**
     * Delegates to the folder tree marshaler, as does findFolder below.
     */
    public Folder getRootFolder()
    {
        return m_folders.getRootFolder();
    }

    public Folder findFolder( int folderID )
    {
        return m_folders.findFolder( folderID );
    }

    private class MyListener
    {
        public ItemListListener m_listener = null;
        public ItemEventScope m_scope = null;

        MyListener( ItemListListener listener, ItemEventScope scope )
        {
            m_listener = listener;
            m_scope = scope;
        }

        public boolean isListener( ItemListEvent e )
        {
            // A null scope matches every folder. Otherwise isMyEvent decides from the event's
            // folder alone.
            if ( m_scope == null || m_scope.isMyEvent( e.getFolder(), null ) )
            {
                return true;
            }
            return false;
        }
    }
}
