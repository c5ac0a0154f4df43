/*
 * Passes a linked list of changes through an ordered array of handlers and returns the possibly
 * new head. Each change is offered to every handler along with its predecessor; a non-null result
 * stands in for the change, while null unlinks it and the next change is handled in its place.
 */
package com.borland.dspspb.diff.engine.rangediff.organizers;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.util.Vector;

public class DiffChangeOrganizer
{
  public DiffChange organize(DiffChange changeList)
  {
    // With no handlers the list is returned untouched.
    if (ArrayHelper.isEmpty(myHandlers)) return changeList;

    DiffChange staticLink = changeList;

    DiffChange link = changeList;
    DiffChange prevLink = null;

    while (link != null)
    {
      boolean dropped = false;
      for (int i=0; i<myHandlers.length && !dropped; i++)
      {
        DiffChange handlingResult = myHandlers[i].handle(prevLink, link);
        if (handlingResult != null) // no changes
        {
          link = handlingResult;
        }
        else // changes
        {
          // A null result unlinks the current change. The following change has not been handled
          // yet: it is handled next, from the first handler, with the same prevLink.
          link = link.link;
          // Example: with a merger, A (replacement at 10) then B (at 13) then C: B folds into A,
          // A.link becomes C, and C is handled with A as predecessor.
          if (prevLink != null) prevLink.link = link;
          dropped = true;
        }
      } // for array of handlers
      // While no change has been kept yet, the head follows the current change, so dropping
      // leading changes moves the head forward.
      if (prevLink == null) staticLink = link;
      if (dropped) continue;
      prevLink = link;
      if (link != null) link = link.link;
    }
    return staticLink;
  }

  public void addHandler(DiffChangeHandler handler, boolean asFirst)
  {
    myHandlers = (DiffChangeHandler[]) ArrayHelper.add(myHandlers, handler,
                                                        asFirst ? 0 : myHandlers.length);
  }

  public void removeHandler(DiffChangeHandler handler)
  {
    myHandlers = (DiffChangeHandler[]) ArrayHelper.remove(myHandlers, handler);
  }

  public DiffChangeHandler getHandler(Class clazz)
  {
    return (DiffChangeHandler) ArrayHelper.findItem(myHandlers, clazz);
  }
  
  public DiffChangeHandler[] getHandlers(Class clazz)
  {
    Vector result = new Vector();
    for (int ix=0; ix != -1; )
    {
      ix = ArrayHelper.findItemIndex(myHandlers, ix, clazz);
      if (ix != -1)
      {
        result.add(myHandlers[ix]);
        ix++;
      }
    }
    return (DiffChangeHandler[]) result.toArray(new DiffChangeHandler[0]);
  }

  private DiffChangeHandler[] myHandlers = new DiffChangeHandler[0];
}
