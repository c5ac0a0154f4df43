/*
 * Indexed read and write access to a sequence of Item objects.
 */
package com.caltalix.cylavan.gui;

import com.cylavan.Item;

/**
 * 
 *
 * ItemList.java
 */
public interface ItemList
{
	public int size();
	public Item getItem(int index);
	public void setItem(int index, Item item);
}
