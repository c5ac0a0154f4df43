/*
 * Resolves a filter of an item type: the candidates are the type's filters, matched by exact name
 * or by ID.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Filter;
import com.borland.cylavan.impl.Type;

class FilterResolver extends AbstractResolver
{
  public FilterResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a Type; the filters come straight from it, with no refresh.
    return ((Type)o).getFilters();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((Filter)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
    return ((Filter)obj).getID();
  }

  public String nameNotFoundMessage()
  {
    return Res.getString("FILTER_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
    return Res.getString("FILTER_ID_NOT_FOUND_MSG");
  }

}
