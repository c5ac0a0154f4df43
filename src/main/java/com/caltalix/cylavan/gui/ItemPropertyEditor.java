/*
 * A panel that keeps an item and a property; init builds nothing, and getValue always returns
 * null.
 */
package com.caltalix.cylavan.gui;

import com.cylavan.Item;
import com.cylavan.Property;

import javax.swing.JPanel;

public class ItemPropertyEditor extends JPanel
{
	private Item m_item = null;
	private Property m_prop = null;
	
	public ItemPropertyEditor(Item item, Property prop)
	{
		m_item = item;
		m_prop = prop;
		init();
	}
	
	public Object getValue()
	{
		return null;
	}
	
	private void init()
	{
		
	}
}
