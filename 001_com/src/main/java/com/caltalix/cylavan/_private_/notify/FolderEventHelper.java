package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.FolderUpdateEvent;
import com.caltalix.cylavan.FolderUpdateListener;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ServerException;

import java.util.Enumeration;
import java.util.Vector;

/************************************************************
* FolderEventHelper - dispatches folder update events to the
* registered listeners whose scope matches the event.
*************************************************************/
public class FolderEventHelper implements FolderUpdateListener
{
  /**
   * Internal listeners come first in registration order, then external ones in registration order.
   * Only add and remove methods lock this object; the fire methods walk the Vector without that
   * lock.
   */
  private Vector m_listeners = new Vector();

  /************************************************************************
   * addListener
   *
   * RETURNS:  true if ok to activate listener now;  
   *           false if previously done.
   ***********************************************************************/
  public synchronized boolean addListener(FolderUpdateListener listener, FolderEventScope who)
  {
    // Callers of this overload are treated as external.
    return addListener(listener, who, false);
  }


  /************************************************************************
   * addListener
   *
   * PARAMETERS:
   *   bInternal:  true if an internal STAR caller;  
   *               else can be an external caller
   * RETURNS:  true if ok to activate listener now;  
   *           false if previously done.
   ***********************************************************************/
  public synchronized boolean addListener(FolderUpdateListener listener, FolderEventScope who, boolean bInternal)
  {
    // There is no duplicate check, so registering the same listener and scope twice delivers each
    // event twice.
    MyListener obj = new MyListener(listener, who, bInternal);

    // Internal (STAR SDK) calls are kept seperate from external ones.

    if (!bInternal)
      m_listeners.addElement(obj);

    // Else we have a STAR SDK caller.  
    // Insert after the existing internal listeners, so that they are activated BEFORE any external one; 
    // this trick ensures that notifying an external listener can not interfere with 
    // internal listener state, especially since an external may close the Server,
    // which would in turn shut down server support in the STAR SDK.

    else
    {
      // For example, with [I1, I2, E1], adding internal I3 gives [I1, I2, I3, E1].
      int i = 0;
      int nCnt = m_listeners.size();
      while ((i<nCnt) && (((MyListener) m_listeners.elementAt(i)).isInternal()))
        i++;

      m_listeners.insertElementAt(obj, i);
    }

    // This is true only when the list goes from empty to one entry, so activation happens once.
    return (m_listeners.size() == 1);
  }


  /************************************************************************
   * removeListener
   *
   * RETURNS:  true if ok to deactivate listener now;  
   *           false otherwise.
   ***********************************************************************/
  public synchronized boolean removeListener(FolderUpdateListener listener, FolderEventScope who)
  {
    if (m_listeners.size() == 0)
      return false;

    for (Enumeration e=m_listeners.elements(); e.hasMoreElements() ;)
    {
      MyListener obj = (MyListener) e.nextElement();
      if (obj.m_listener != listener)
        continue;

   	// A null scope only matches a registration with a null scope, and a non-null scope only
   	// matches a non-null one. The listener itself is compared by identity.
   	boolean bNull1 = (who == null);
   	boolean bNull2 = (obj.m_scope == null);
      if (bNull1 != bNull2)
        continue;

      if ((who == null) || who.isEqualTo(obj.m_scope))
		{
       // Only the first match is removed. The break is needed because the Vector is modified while
       // its enumeration is still in use.
       m_listeners.removeElement(obj);
       break;
		}
    }

    // This is false when nothing matched and other listeners remain, and also when the list was
    // already empty.
    return (m_listeners.size() == 0);
  }


  /************************************************************************
   * removeAll
   *
   * RETURNS:  true if ok to deactivate listener now;  
   *           false otherwise.
   ***********************************************************************/
  public synchronized boolean removeAll()
  {
    if (m_listeners.size() > 0)
    {
      m_listeners.setSize(0);
      return true;
    }
    return false;
  }


  public void onFolderAdded(Folder folder)
  {
    // A folder above version 1 has earlier revisions. It is replayed as an add of the oldest
    // revision followed by one change per later revision. For example, history [v3, v2, v1] fires
    // added(v1), changed(v1→v2), changed(v2→v3). A ServerException leaves hf null and falls back
    // to a single add.
    if (folder.getViewVersion() > 1)
    {
        // History may be null!
      Item[] hf = null;
      try {
        hf = folder.getHistory();
      } catch (ServerException e) { }

      if (hf != null)
      {
        // The oldest history element is the "add".  Later, fire prop changes for later ones:
        int nIndex = hf.length - 1;
        Folder fldrNew = (Folder) hf[nIndex];
        fireFolderAdded(new FolderUpdateEvent(null, fldrNew));
        nIndex--;

        while (nIndex >= 0)
        {
          Folder fldrOld = fldrNew;
          fldrNew = (Folder) hf[nIndex];
          fireFolderChanged(new FolderUpdateEvent(fldrOld, fldrNew));
          nIndex--;  
        }

        return;
      }     
    }

    // This runs for version 1 or when no history is available.
    fireFolderAdded(new FolderUpdateEvent(null, folder));
  }


  /**
   * The FolderUpdateListener entry points forward the event as given, without history replay.
   */
  public void folderAdded(FolderUpdateEvent event)
  {
    fireFolderAdded(event);
  }


  private void fireFolderAdded(FolderUpdateEvent event)
  {
    for (Enumeration e=((Vector) m_listeners.clone()).elements(); e.hasMoreElements() ;)
    {
      MyListener obj = (MyListener) e.nextElement();
      if (obj.isListener(event))
        obj.m_listener.folderAdded(event);
    }
  }


  public void onFolderChanged(Folder oldFolder, Folder newFolder)
  {
    // Figure out projected version number:

    int oldVers = oldFolder.getViewVersion();
    int newVers = newFolder.getViewVersion();
    // Equal versions fire nothing.
    if (newVers == oldVers)
      return;

    // Walk the folder history:

    if (newVers > oldVers+1)
    {
        // History may be null!
      Item[] hf = null;
      // This is reached only when versions were skipped. For example, old 2 and new 5 with history
      // v5..v1 fires v2→v3, v3→v4 and v4→v5.
      try {
        hf = newFolder.getHistory();
      } catch (ServerException e) { }

      if (hf != null)
      {
        // Fire a prop change event for each change that we detect from the oldFolder:

        int nThen = hf.length -1;
        Folder fldrRecent = (Folder) hf[nThen];
        for (int i=nThen; i>=0; i--)
        {
          Folder fldrThen = (Folder) hf[i];
          int nThenVers = fldrThen.getViewVersion();
          if (nThenVers > oldVers)
            fireFolderChanged(new FolderUpdateEvent(fldrRecent, fldrThen));
          // Stopping at newVers keeps history newer than newFolder from being reported.
          if (nThenVers >= newVers)
            break;
          fldrRecent = fldrThen;
        }

        return;
      }
    }

    // Otherwise just report what changed at the top folder:

    fireFolderChanged(new FolderUpdateEvent(oldFolder, newFolder));
  }


  public void folderChanged(FolderUpdateEvent event)
  {
    fireFolderChanged(event);
  }


  private void fireFolderChanged(FolderUpdateEvent event)
  {
    for (Enumeration e=((Vector) m_listeners.clone()).elements(); e.hasMoreElements() ;)
    {
      MyListener obj = (MyListener) e.nextElement();
      if (obj.isListener(event))
        obj.m_listener.folderChanged(event);
    }
  }


  /**
   * Listeners always receive the change events before the move event.
   */
  public void onFolderMoved(Folder folderOld, Folder folderNew)
  {
      // Make sure all listeners hear that the folder changed too:

    onFolderChanged(folderOld, folderNew);

      // Notify all listeners that ARE hearing updates on this folder:

    fireFolderMoved(new FolderUpdateEvent(folderOld, folderNew));
  }


  public void folderMoved(FolderUpdateEvent event)
  {
    fireFolderMoved(event);
  }


  private void fireFolderMoved(FolderUpdateEvent event)
  {
    for (Enumeration e=((Vector) m_listeners.clone()).elements(); e.hasMoreElements() ;)
    {
      MyListener obj = (MyListener) e.nextElement();
      if (obj.isListener(event))
        obj.m_listener.folderMoved(event);
    }
  }


  /**
   * Recursion is depth-first, so every descendant's removal is fired before its parent's.
   */
  public void onFolderRemoved(Folder folder)
  {
    // Subfolders are reported as removed before their parent.

    Folder[] asub = folder.getSubFolders();
    for (int i=0; i<asub.length; i++)
    {
      Folder fldr = asub[i];
      onFolderRemoved(fldr);
    }

    fireFolderRemoved(new FolderUpdateEvent(folder, null));
  }


  public void folderRemoved(FolderUpdateEvent event)
  {
    fireFolderRemoved(event);
  }


  private void fireFolderRemoved(FolderUpdateEvent event)
  {
    for (Enumeration e=((Vector) m_listeners.clone()).elements(); e.hasMoreElements() ;)
    {
      MyListener obj = (MyListener) e.nextElement();
      if (obj.isListener(event))
        obj.m_listener.folderRemoved(event);
    }
  }


  //****************
  // CLASS MyListener
  //****************

  private class MyListener
  {
    public FolderUpdateListener m_listener = null;
    public FolderEventScope m_scope = null;
    public boolean m_bInternal = false;

    MyListener(FolderUpdateListener listener, FolderEventScope who, boolean bInternal)
    {
      m_listener = listener;
      m_scope = who;
      m_bInternal = bInternal;
    }

    public boolean isListener(FolderUpdateEvent event)
    {
      // A null scope receives every event. Otherwise either side may match, so remove events,
      // whose new folder is null, match through the old folder.
      if (m_scope == null)
        return true;

      if ((event.getNewFolder() != null) && (m_scope.isMyEvent(event.getNewFolder())))
        return true;

      if ((event.getOldFolder() != null) && (m_scope.isMyEvent(event.getOldFolder())))
        return true;

      return false;
    }


    public boolean isInternal()
    {
      return m_bInternal; 
    }

  }

}
