/*
 * Resolves a change package below a view. The candidates are the view's change packages, matched
 * by name against the segment text or by ID, and the change-package messages are used when none
 * matches.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.ChangePackage;
import com.borland.cylavan.impl.View;

class ChangePackageResolver extends AbstractResolver
{
  public ChangePackageResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a View; any other parent fails this cast with ClassCastException.
    return ((View)o).getChangePackages().toArray();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((ChangePackage)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((ChangePackage)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("CHANGE_PACKAGE_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("CHANGE_PACKAGE_ID_NOT_FOUND_MSG");
  }

}
