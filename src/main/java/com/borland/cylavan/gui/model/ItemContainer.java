/*
 * Contract for a component holding items of one Type: it reports and changes selection, returns
 * all items, and is notified when items are added, removed or need refreshing.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Type;

public interface ItemContainer {
    public void selectAll();
    public boolean getAllowsMultiSelect();
    public IViewMembers getSelectedItems();
    public IViewMembers getAllItems();
    public void refreshProperties(IViewMembers items);
    public void itemsRemoved(IViewMembers items);
    public void itemsAdded(IViewMembers items);
    public void selectItems(IViewMembers items);
    public void setSelectedItems(IViewMembers items);
    public Type getItemType();
    public boolean isInitialized();
}
