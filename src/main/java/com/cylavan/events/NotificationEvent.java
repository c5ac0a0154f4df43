/*
 * Wraps one Item as its EventObject source for NotificationListener.notify; toString reuses
 * ItemEvent's formatter with the name NotificationEvent.
 */
package com.cylavan.events;

import com.cylavan.Item;

import java.util.EventObject;

public final class NotificationEvent extends EventObject
{

	NotificationEvent(Item item)
	{
		// The source is always the Item passed in.
		super(item);
	}



	public Item getItem()
	{
		return (Item)getSource();
	}

	public String toString()
	{
		return ItemEvent.toString("NotificationEvent", getItem());
	}
}
