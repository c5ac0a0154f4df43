/*
 * Keeps one ItemType_CacheManager per item class ID for a single view configuration, creates each
 * on demand, and routes MPX events for the view to them. It reaches the server-wide caches through
 * its parent View_CacheManager. Marking dirty and discarding both go out to every cache held.
 * Discarding also drops the whole table, so the next lookup that is allowed to create starts a new
 * one.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.ViewConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;

public class ViewConfiguration_CacheManager
{
  private View_CacheManager m_parent = null;
  private ViewConfiguration             m_config = null;

  /**
   * Keyed by Integer class ID. It stays null until the first cache is created, and is null again
   * after discardAll.
   */
  private Hashtable                     m_itemTypeCacheManagers = null;


  public ViewConfiguration_CacheManager( View_CacheManager parent, ViewConfiguration viewCfg)
  {
    m_parent = parent;
    m_config = viewCfg;
  }

  public synchronized void setAllDirty()
  {
    if(m_itemTypeCacheManagers != null)
    {
      for (Enumeration e = m_itemTypeCacheManagers.elements(); e.hasMoreElements(); )
      {
        ItemType_CacheManager c = (ItemType_CacheManager)e.nextElement();
        c.setAllDirty();
      }
    }
  }


  public synchronized void discardAll()
  {
    if(m_itemTypeCacheManagers != null)
    {
      for (Enumeration e = m_itemTypeCacheManagers.elements(); e.hasMoreElements(); )
      {
        ItemType_CacheManager c = (ItemType_CacheManager)e.nextElement();
        c.discardAll();
      }
      m_itemTypeCacheManagers = null;
    }
  }


  /**
   * Lookups by Type create a missing cache by default. Lookups by class ID alone only return an
   * existing one, unless the event-queue check forces creation.
   */
  public ItemType_CacheManager getItemTypeCacheManager( Type type )
  {
    return getItemTypeCacheManager( type, true );
  }

  public ItemType_CacheManager getItemTypeCacheManager( Type type, boolean create )
  {
    return getItemTypeCacheManager( type.getClassID(), create );
  }

  public ItemType_CacheManager getItemTypeCacheManager( int classID )
  {
    return getItemTypeCacheManager( classID, false );
  }

  public ItemType_CacheManager getItemTypeCacheManager( int classID, boolean create )
  {
    // Punt.  If there are any MPX event queues here then we want to force
    // a create -- because we're planning on turning on MPX subscriptions
    // and we need to listen to these events!
    if ( getEventQueues().length > 0 )
      create = true;

    // The table is read and filled under this object's lock, so two threads can't create separate
    // caches for the same class. The event-queue check above runs outside that lock.
    Integer k = new Integer(classID);
    ItemType_CacheManager cache = null;
    synchronized (this)
    {
      if (m_itemTypeCacheManagers != null)
        cache = (ItemType_CacheManager)m_itemTypeCacheManagers.get(k);

      if (cache == null && create)
      {
        // The new cache is built from the type data cached at the server level for this class ID.
        Type_Data typeData = (Type_Data)
          getServerCacheManager().getTypeCache().getCached(classID);

        cache = new ItemType_CacheManager( this, typeData );
        if (m_itemTypeCacheManagers  == null)
          m_itemTypeCacheManagers = new Hashtable();
        m_itemTypeCacheManagers.put( k, cache );
      }
    }

    return cache;
  }

  public ItemType_CacheManager getFolderCacheManager()
  {
    return getItemTypeCacheManager( getServerCacheManager().toClassID("Folder"), true );
  }


  public Server_CacheManager getServerCacheManager()
  {
    return getViewCacheManager().getServerCacheManager();
  }

  public View_CacheManager getViewCacheManager()
  {
    return m_parent;
  }

  public int getViewID()
  {
    return getViewCacheManager().getViewID();
  }

  public ViewConfiguration getViewConfiguration()
  {
    return m_config;
  }

  /**
   * A configuration that is not the tip is treated as read-only even when the view itself is
   * writable.
   */
  public boolean isReadOnly()
  {
    return getViewCacheManager().isReadOnly() || getViewConfiguration().isTip() == false;
  }

  public synchronized void handleMPXViewConfigEvent( MPXViewConfigEvent e )
  {
    // A Modify verb and any other verb both end in marking every cache dirty.
    if( e.getEventVerb().equals( "Modify" ) )
      OnViewConfigChanged( e );
    else
      setAllDirty();
  }

  private void OnViewConfigChanged( MPXViewConfigEvent e )
  {
    setAllDirty();
  }

  public void handleMPXClassEvent( MPXClassEvent e )
  {
    ItemType_CacheManager cacheMgr = getItemTypeCacheManager( e.getClassID() );
    if (cacheMgr != null)
      cacheMgr.handleMPXClassEvent( e );
  }

  public void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent e)
  {
    ItemType_CacheManager cacheMgr = getFolderCacheManager();
    if (cacheMgr != null)
      cacheMgr.handleMPXFolderHierarchyEvent(e);
  }

  private MPXEventQueue[] getEventQueues()
  {
    return m_parent.getServerCacheManager().getEventQueues();
  }

  public void handleMPXFolderContentEvent( MPXFolderContentEvent e )
  {
    ItemType_CacheManager cacheMgr;

    // A folder content event goes to the cache for the event's class and also to the folder cache,
    // which is created if missing.
    cacheMgr =  getItemTypeCacheManager( e.getClassID() );
    if (cacheMgr != null)
      cacheMgr.handleMPXFolderContentEvent( e );

    cacheMgr = getFolderCacheManager();
    if (cacheMgr != null)
      cacheMgr.handleMPXFolderContentEvent( e );
  }

  public void handleMPXObjectEvent( MPXObjectEvent e )
  {
    ItemType_CacheManager cacheMgr = getItemTypeCacheManager( e.getClassID() );
    if (cacheMgr != null)
      cacheMgr.handleMPXObjectEvent( e );
  }

  public void handleMPXItemEvent( MPXItemEvent e )
  {
    ItemType_CacheManager cacheMgr = getItemTypeCacheManager( e.getClassID() );
    if (cacheMgr != null)
      cacheMgr.handleMPXItemEvent( e );
  }
}
