/*
 * Resolves a promotion state of a view from the states of the view's promotion model, by exact
 * name or by ID.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.View;

class PromotionStateResolver extends AbstractResolver
{
  public PromotionStateResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a View; a view without a promotion model would fail on the chained call.
    return ((View)o).getPromotionModel().getPromotionStates();
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((PromotionState)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((PromotionState)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("PROMOTION_STATE_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("PROMOTION_STATE_ID_NOT_FOUND_MSG");
  }

}
