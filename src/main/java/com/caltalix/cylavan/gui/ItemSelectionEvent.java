/*
 * An event carrying a source and an adjusting flag; listeners read the flag through
 * getValueIsAdjusting.
 */
package com.caltalix.cylavan.gui;

import java.util.EventObject;

/**
 * Item selection event carrying a "valueIsAdjusting" flag, which normally
 * means that the selection is "being visually updated".
 */
public class ItemSelectionEvent extends EventObject
{
	/**
	 * Whether or not the selection is "adjusting".
	 */
	private boolean m_adjusting;
	/**
	 * Creates a new event with the given source, whose valueIsAdjusting
	 * property is the given boolean.
	 * @param source The object posting the event.
	 * @param isAdjusting Whether or not the valueIsAdjusting property is on.
	 */
	public ItemSelectionEvent(Object source, boolean isAdjusting)
	{
		super(source);
		// The flag is fixed at construction and has no setter.
		m_adjusting = isAdjusting;
	}
	public boolean getValueIsAdjusting()
	{
		return m_adjusting;
	}
}
