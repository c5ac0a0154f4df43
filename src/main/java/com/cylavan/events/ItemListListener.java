package com.cylavan.events;

/**
 * An event listener interface that handles item list change notifications.
 */
public interface ItemListListener extends IItemListener
{
	/**
	 * Handles the condition caused when the previously specified
	 * Item list has changed.
	 * @param e The <code>ItemListEvent</code> that fired the method invocation.
	 */
	public void itemsChanged(ItemListEvent e);

}
