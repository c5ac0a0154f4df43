package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;

/**
 * Defines a scope of items for which to monitor changes.
 */
public interface ItemEventScope
{
	/**
	 * Tests whether an item event is within scope.
	 * @param folder the folder in which the item originated.
	 * @param item an item being tested.
	 * @return TRUE if the item is considered to be within scope.
	 */
	public boolean isMyEvent(Folder folder, Item item);

	/**
	 * Compares two event scopes for equality.
	 * @param otherScope the scope to compare.
	 * @return TRUE if the scopes are equal.
	 */
	public boolean isEqualTo(ItemEventScope otherScope);
}
