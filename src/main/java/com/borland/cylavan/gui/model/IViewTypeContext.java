/*
 * Lets a view switch between list (0) and tree (1) presentations and ask which one is available or
 * showing.
 */
package com.borland.cylavan.gui.model;

public interface IViewTypeContext
{
    public final int LIST_VIEW      = 0;
    public final int TREE_VIEW      = 1;

    public boolean canShowViewType(int type);

    public void showViewType(int type);
    public boolean isShowingViewType(int type);
}
