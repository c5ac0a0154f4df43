/*
 * Resolves a label of a view: the candidates are the view's labels, matched by exact name or by
 * ID.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.View;

class LabelResolver extends AbstractResolver
{
  public LabelResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a View; the labels come straight from it, with no refresh.
    return ((View)o).getLabels();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((Label)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((Label)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("LABEL_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("LABEL_ID_NOT_FOUND_MSG");
  }
}
