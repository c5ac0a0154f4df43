/*
 * MPX status callbacks for enabled, disabled, offline, online and exception, each receiving an
 * MPXStatusEvent.
 */
package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * One callback per MPX status change. MPXStatusAdapter gives no-op defaults.
 */
public interface MPXStatusListener extends EventListener
{
	public void enabled(MPXStatusEvent evt);

	public void disabled(MPXStatusEvent evt);

	public void offline(MPXStatusEvent evt);

	public void online(MPXStatusEvent evt);

	public void exception(MPXStatusEvent evt);
}
