/*
 * Resolves a server group by its plain name or by its ID. It shares the group-account message
 * keys, so both resolvers report misses the same way.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Group;
import com.borland.cylavan.impl.Server;

class GroupResolver extends AbstractResolver
{
  public GroupResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a Server; the candidates are its groups.
    return ((Server)o).getGroups();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((Group)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((Group)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("GROUP_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("GROUP_ID_NOT_FOUND_MSG");
  }

}
