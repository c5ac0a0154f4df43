/*
 * Narrows CVSelectOp's enablement: exactly one change must be selected, and the link on the
 * container's selected side must resolve to an item. That item must be in the same view object as
 * the container's item; performAction is inherited unchanged.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.cylavan.Change;
import com.cylavan.LinkValue;
import com.cylavan.ViewMember;

// Enabled only when the linked item lies in the same view as the container's item.
public class CVSelectOpDotNet extends CVSelectOp
{
   public boolean isEnabled(Object source, ErrorHandler h)
   {
      if (source instanceof IChangeContainer)
      {
         IChangeContainer cc = (IChangeContainer)source;
         if (cc.getSelectedChanges().length != 1)
            return false;

         Change change = cc.getFirstSelectedChange();
         if (change == null)
            return false;

         LinkValue lv = null;
         if (cc.isSourceSelected())
         {
            lv = change.getSourceLink();
         }
         else if (cc.isTargetSelected())
         {
            lv = change.getTargetLink();
         }
         // When neither side is selected, lv stays null and the method returns false.
         if (lv != null)
         {
            ViewMember item = lv.toCylaVanItem();
            if (item == null)
               return false;
            // Views are compared by reference with ==, so two distinct objects for one view count
            // as different.
            return (item.getView() == cc.getItem().getView());
         }
      }
      return false;
   }
}
