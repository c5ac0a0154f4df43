/*
 * Turns MPX view events for one project into calls on registered ViewListeners. The first listener
 * registers this marshaler with the server's view cache, starts the event queue and refreshes the
 * project's view list. Removing the last listener, or deleting the project, stops the queue and
 * unregisters the marshaler. Each event is checked against the project ID and the listeners'
 * views, rebuilt into a View from the event data, and dispatched by its verb.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.ProjectAdapter;
import com.borland.cylavan.impl.ProjectEvent;
import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.TypeListener;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl.ViewListener;

import java.util.Enumeration;
import java.util.Vector;

public class ViewEvent_Marshaler extends MPXEventMarshalerImpl
                                 implements MPXViewEvent_Marshaler,
                                            TypeListener
{
  private Project  m_project = null;
  private MPXViewEvent_Source m_source = null;
  private View_CacheRefCollection m_views = null;
  private TypeEvent_Marshaler m_types = null;
  private Vector           m_listeners = new Vector();
  /**
   * Name of the event value that carries the owning project's ID.
   */
  private String m_PROJECTID = null;


  public ViewEvent_Marshaler(Project project)
  {
    super( project.getServer() );

    m_project = project;
    m_source = m_project.getServer().getServerCacheManager().getViewCache(
                                              m_project.getServer() );

    m_views = new View_CacheRefCollection( m_project );

    m_types = m_project.getServer().getTypeEventMarshaler();
    m_PROJECTID = "ProjectID";

    m_project.addProjectListener( new ProjectAdapter()
    {
      public void projectDeleted( ProjectEvent pe )
      {
        removeAll();
      }
    });
  }


  public synchronized void addListener(ViewListener l, View v)
  {
    // A null view is stored as ID -1, which matches events for every view.
    m_listeners.addElement( new MyListener(l, v) );
    if (m_listeners.size() == 1)
    {
      m_source.addMPXViewEventMarshaler(this);
      getEventQueue().start();
      m_views.refreshViews();
    }
  }


  public synchronized void removeListener(ViewListener l, View v)
  {
    if (m_listeners.size() == 0)
      return;

    // A null view maps to -1, so it finds a listener that was added with a null view. Only the
    // first entry matching both the listener and the view is removed.
    int iView = (v != null) ? v.getID() : -1;
    for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
    {
      MyListener ml = (MyListener)e.nextElement();
      if (ml.m_listener == l)
        if (ml.m_ID == iView)
        {
          m_listeners.removeElement(ml);
          break;
        }
    }

    if (m_listeners.size() == 0)
    {
      getEventQueue().stop();
      m_source.removeMPXViewEventMarshaler(this);
    }
  }

  private synchronized void removeAll()
  {
    if (m_listeners.size() == 0)
      return;
    m_listeners.setSize(0);
    getEventQueue().stop();
    m_source.removeMPXViewEventMarshaler(this);
  }

  public void typeChanged(TypeEvent te){ }

  public synchronized void handleMPXViewEvent(MPXObjectEvent e, TypedResource_Data data)
  {
    if( false == m_project.getServer().isConnected() )
      return;

    if( m_listeners.size() == 0 )
      return;

    int projectID = -1;
    // An event without an Integer project value keeps -1 and is dropped below, unless the
    // project's own ID is -1.
    Object extensionValue = e.getValue( m_PROJECTID );
    if( extensionValue != null && extensionValue instanceof Integer )
    {
      projectID = ((Integer)extensionValue).intValue();
    }

    if( projectID != this.m_project.getID() )
      return;

    int eventViewID = e.getObjectID();
    boolean ok = false;
    for (Enumeration lists = m_listeners.elements(); lists.hasMoreElements(); )
    {
      MyListener ml = (MyListener)lists.nextElement();
      if (ml.isListener(eventViewID))
      {
        ok = true;
        break;
      }
    }
    if (!ok)
      return;

    String evt = e.getEventVerb();
    // A delete skips the refresh, so the lookup below still sees the view list as it was cached
    // before the event.
    if ( !evt.equals("Delete") ) // Must refresh views?
      m_views.refreshViews();

    // A view not found in the list is not reported. A found view only serves as this check; the
    // listeners get a new View built from the event's data.
    View view = findView(m_views, eventViewID);
    if (view == null)
    {
      return;
    }
    else
    {
      // Reconstitute the view to the way it was in the event
      view = m_project.getServer().newView(m_project.getServer(), m_project,
                                                                  data);
      if ( evt.equals("Delete") )
        view.markDeleted(true,false);
    }
    ViewEvent viewEvent = view.getServer().newViewEvent(view);

    Enumeration lists = m_listeners.elements();
    while (lists.hasMoreElements())
    {
      MyListener ml = (MyListener)lists.nextElement();
      if (!ml.isListener(eventViewID))
        continue;

      ViewListener l = ml.m_listener;
      // Verbs other than New, Modify and Delete reach no listener.
      if ( evt.equals("New") )         l.viewAdded(viewEvent);
      else if ( evt.equals("Modify") ) l.viewChanged(viewEvent);
      else if ( evt.equals("Delete") )     l.viewDeleted(viewEvent);
    }
  }

  private View findView(View_CacheRefCollection views, int iViewID)
  {
    for (Enumeration e = views.getRefs().elements(); e.hasMoreElements(); )
    {
      View v = (View)e.nextElement();
      if (v.getID() == iViewID)
        return v;
    }
    return null;
  }


  private class MyListener
  {
    public ViewListener m_listener = null;
    public int              m_ID   = -1;

    MyListener(ViewListener l, View v)
    {
      m_listener = l;
      if (v != null)
        m_ID = v.getID();
    }

    public boolean isListener(int iViewID)
    {
      return m_ID== -1 || m_ID == iViewID;
    }
  }
}
