/*
 * Item listener extended with a single notify callback for notification events.
 */
package com.borland.cylavan.impl;

public interface NotificationListener extends IItemListener
{
	public void notify(NotificationEvent evt);
}
