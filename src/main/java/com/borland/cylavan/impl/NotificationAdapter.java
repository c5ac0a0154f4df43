/*
 * Implements notify as an empty method for subclasses to override.
 */
package com.borland.cylavan.impl;

public abstract class NotificationAdapter implements NotificationListener
{
	public void notify(NotificationEvent event)
	{
	}
}
