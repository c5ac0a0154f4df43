/*
 * Resolves a property of an item type: the candidates are the type's properties, matched by exact,
 * case-sensitive name or by ID.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Type;

class PropertyResolver extends AbstractResolver
{
  public PropertyResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a Type; any other parent fails this cast.
    return ((Type)o).getProperties();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((Property)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((Property)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("PROPERTY_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("PROPERTY_ID_NOT_FOUND_MSG");
  }

}
