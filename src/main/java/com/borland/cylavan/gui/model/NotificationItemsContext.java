/*
 * Operations on per-component lists of notification items, each list keyed by a component GUID.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Item;
import com.borland.cylavan.impl.util.GUID;

public interface NotificationItemsContext
{
	public Item[] getAllItems(GUID component);
	public void removeAllItems(GUID component);
	public void removeItem(GUID component, Item item);
	public void refreshItems(GUID component);
}
