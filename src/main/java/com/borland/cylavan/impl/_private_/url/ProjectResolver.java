/*
 * Resolves a project on a server. The projects are first loaded through the application by name or
 * by ID, and the server's project list is then searched. Each ProjectResolver registers the shared
 * ViewResolver under "view", which makes it the default nested resolver for a null scheme.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;

class ProjectResolver extends AbstractResolver
{
  /**
   * One ViewResolver shared by all ProjectResolver instances and registered in each constructor.
   */
  private static Resolver VIEW_RESOLVER = new ViewResolver();
  
  public ProjectResolver()
  {
    super();
    register("View".toLowerCase(), VIEW_RESOLVER);
  }
  
  public Object[] getChoices(Object parentObject, Application app, String objectName, int objectID)
  {
    // Auto-refresh is switched on and the project is resolved through the application before the
    // list is read, so the requested project is present in getProjects.
    app.getResolveOptions().setAutoRefreshProjectsEnabled(true);
    if (objectName != null)
    {
      app.resolveProject((Server)parentObject, objectName);
    }
    else
    {
      app.resolveProject((Server)parentObject, objectID);
    }
    return ((Server)parentObject).getProjects();
  }
  
  public boolean sameName(Object obj, Segment name)
  {
    return ((Project)obj).getName().equals(name.getSegment());
  }
  
  public int getID(Object obj)
  {
    return ((Project)obj).getID();
  }
    
  public String nameNotFoundMessage()
  {
    return Res.getString("PROJECT_NOT_FOUND_MSG");
  }
  
  public String idNotFoundMessage()
  {
    return Res.getString("PROJECT_ID_NOT_FOUND_MSG");
  }
}
