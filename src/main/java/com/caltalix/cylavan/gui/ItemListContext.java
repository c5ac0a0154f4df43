/*
 * getViewContext reaches the enclosing window, while the other getters describe only this one
 * list. refreshItems takes the items to reload, and a registered ItemSelectionListener is called
 * on each selection change until it is removed.
 */
package com.caltalix.cylavan.gui;

import com.caltalix.cylavan.Filter;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.QueryInfo;
import com.caltalix.cylavan.Type;

/**
 * What an item list (one component tab of a view) offers to custom tools: its view context, type,
 * scope, selected and shown items, filter, query and folder, refreshing items and listening to
 * its selection.
 */
public interface ItemListContext
{
    public ViewContext getViewContext();

    public Type getType();

    public boolean isFullScope();

    public Items getSelectedItems();

    public Items getAllItems();

    public Filter getCurrentFilter();

    public QueryInfo getCurrentQuery();

    public Folder getCurrentFolder();

    public void refreshItems(Items list);

    public void addItemSelectionListener(ItemSelectionListener l);

    public void removeItemSelectionListener(ItemSelectionListener l);
}
