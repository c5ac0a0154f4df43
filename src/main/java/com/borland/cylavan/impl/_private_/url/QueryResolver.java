/*
 * Resolves a query of an item type: the candidates are the type's queries, matched by exact name
 * or by ID.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Query;
import com.borland.cylavan.impl.Type;

class QueryResolver extends AbstractResolver
{
  public QueryResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a Type; the queries come straight from it, with no refresh.
    return ((Type)o).getQueries();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((Query)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((Query)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("QUERY_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("QUERY_ID_NOT_FOUND_MSG");
  }
}
