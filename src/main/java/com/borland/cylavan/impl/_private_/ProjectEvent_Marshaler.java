package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.ProjectEvent;
import com.borland.cylavan.impl.ProjectListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.TypeListener;

import java.util.Enumeration;
import java.util.Vector;

public class ProjectEvent_Marshaler extends MPXEventMarshalerImpl implements MPXProjectEvent_Marshaler, TypeListener{

  private Server m_server = null;
  private Project_CacheRefCollection m_projects = null;
  private TypeEvent_Marshaler m_types = null;
  private MPXProjectEvent_Source m_source = null;

  /**
   * m_ID -1 means all projects, and isListener then accepts any ID.
   */
  private class MyListener{
    public ProjectListener m_listener = null;
    public int m_ID = -1;
    MyListener(ProjectListener pl, Project p){
      super();
      m_listener = pl;
      if(p != null){
        m_ID = p.getID();
      }
    }
    public boolean isListener(int ID){
      return m_ID == -1 || m_ID == ID;
    }
  }

  private Vector m_listeners = new Vector();

  public ProjectEvent_Marshaler(Server server){
    super(server);
    m_server = server;
    m_source = this.m_server.getServerCacheManager().getProjectCache(this.m_server);
    m_projects = new Project_CacheRefCollection(m_server);
    m_types = m_server.getTypeEventMarshaler();
  }//constructor

  /**
  * Adds a listener for project events.
  * @param l the listener.
  * @param p the project to listen to.
  *  - null to listen to all projects..
  */
  public synchronized void addListener(ProjectListener l, Project p){
    m_listeners.addElement(new MyListener(l, p));
    // The first listener registers with the source, starts the queue and loads the projects;
    // removing the last one undoes this.
    if(m_listeners.size() == 1){

      m_source.addMPXProjectEventMarshaler(this);
      getEventQueue().start();
      m_projects.refreshProjects();
    }
  }//addListener()


  /**
  * Removes a single listener only. If one has not been set
  * then it does not do anything.
  * @param pl the listener.
  * @param p the project that had been listened to.
  * - null for a listener of all projects.
  */
  public synchronized void removeListener(ProjectListener pl, Project p){
    // An empty list returns early, so the queue is not stopped twice.
    if(m_listeners.size() == 0){
      return;
    }

    int ID = -1;
    if(p != null){
      ID = p.getID();
    }

    MyListener ml;

    // remove the first matching listener
    for(Enumeration listenerEnum = m_listeners.elements(); listenerEnum.hasMoreElements();){
      ml = (MyListener)listenerEnum.nextElement();
      // Matches by listener identity and the same project ID; null matches only listeners added
      // with null. Only one entry is removed, so a listener added twice needs two removals.
      if(ml.m_listener == pl && ml.m_ID == ID){
        m_listeners.removeElement(ml);
        break;
      }
    }
    if(m_listeners.size() == 0){
      getEventQueue().stop();
      m_source.removeMPXProjectEventMarshaler(this);
    }
  }


  /**
  * Type events are not used.
  */
  public void typeChanged(TypeEvent e){
  }//typeChanged()


  public synchronized void handleMPXProjectEvent(MPXObjectEvent project_event, TypedResource_Data projectData){
    // Events are dropped while disconnected or when nobody listens.
    if(!m_server.isConnected() || m_listeners.size() <= 0){
      return;
    }
    int objectID = project_event.getObjectID();
    boolean lis = false;

    // Checked before refreshing, so events nobody listens to cost no project reload.
    for(Enumeration listenerEnum = m_listeners.elements(); listenerEnum.hasMoreElements();){
      if(((MyListener)listenerEnum.nextElement()).isListener(objectID)){
        lis = true;
        break;
      }
    }
    if(!lis){
      return;
    }

    Project modelProject = null;

    // On delete, keep the project found before the refresh in case
    // the refresh no longer has it.
    Project deletedProject = null;
    String eventVerb = project_event.getEventVerb();
    if(eventVerb.equals("Delete")){
      // Looked up before the refresh, which may no longer contain the deleted project.
      deletedProject = findProject(m_projects, objectID);

      m_projects.refreshProjects();

      modelProject = findProject(m_projects, objectID);
      if(modelProject == null){
        modelProject = deletedProject;
      }
    }else{
      // refresh the projects to find the one the event is for.
      m_projects.refreshProjects();
      modelProject = findProject(m_projects, objectID);
    }


    // if no project was found then this is not an object this
    // open connection cares about.
    if(modelProject == null){
      return;
    }

    // The event carries a project built from projectData; modelProject only decides whether the
    // event is delivered.
    Project p = m_server.newProject(m_server, projectData);
    if(eventVerb.equals("Delete")){
      p.markDeleted(true, false);
    }

    ProjectEvent pe = m_server.newProjectEvent(p);

    ProjectListener pl = null;
    MyListener ml = null;

    for(Enumeration listenerEnum = m_listeners.elements(); listenerEnum.hasMoreElements();){
      ml = (MyListener)listenerEnum.nextElement();

      if(ml.isListener(objectID)){
        pl = ml.m_listener;
        // Verbs other than New, Modify and Delete reach no listener.
        if(eventVerb.equals("New")){
          pl.projectAdded(pe);
        }else if(eventVerb.equals("Modify")){
          pl.projectChanged(pe);
        }else if(eventVerb.equals("Delete")){
          pl.projectDeleted(pe);
        }
      }
    }
  }//handleMPXProjectEvent()

  /**
  * Helper function
  */
  private Project findProject(Project_CacheRefCollection projects, int ID){
    Project p = null;

    for(Enumeration projectEnum = projects.getRefs().elements(); projectEnum.hasMoreElements();){
      p = (Project)projectEnum.nextElement();
      if(p.getID() == ID){
        return p;
      }
    }
    return null;
  }//findProject()

}
