package com.borland.cylavan.impl;

/**
 * A class that adapts the <code>ItemListListener</code> interface
 * to permit easy implementation of <code>ItemListListener</code>s.
 * <p>The methods in this class are empty;
 * this class used as the base class for implementing <code>ItemListListener</code>s.
 * @see ItemListListener
 */
public abstract class ItemListAdapter implements ItemListListener
{

	/**
	 * The class is abstract but declares no abstract methods, so it is used only through
	 * subclasses that override itemsChanged as needed.
	 */
	public ItemListAdapter() { }

	/**
	 * Handles the condition caused when the item list has changed.
	 * @param e The <code>ItemListEvent</code> that fired the method invocation.
	 */
	public void itemsChanged(ItemListEvent e) { }

}
