/*
 * Opens an editor window for items or supplies an editor for one item.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ViewMember;

public interface ItemEditorFactory {
   boolean editInWindow(Object component, IViewMembers list, int
      firstItemIndex, boolean forceReadOnly);

   IItemEditor getEditor(ViewMember item);
}
