/*
 * Single-callback item listener that receives each NotificationEvent through notify.
 */
package com.caltalix.cylavan;

/**
 * Notification callbacks, registered like other item listeners.
 */
public interface NotificationListener extends IItemListener
{
	public void notify(NotificationEvent evt);
}
