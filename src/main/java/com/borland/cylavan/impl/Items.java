package com.borland.cylavan.impl;

/**
 * A common view of an indexed collection of items.
 */
public interface Items
{
    public int size();
	/**
	 * Paired with size, this lets callers walk any item collection by index.
	 */
	public Item getAt(int i);
}
