/*
 * Supplies a view and its related views, and is told whether processing an item succeeded.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.View;

public interface IViewContext
{
    public View getView();

    public View[] getRelatedViews();

    public void notifyProcessItemChanged(boolean success);
}
