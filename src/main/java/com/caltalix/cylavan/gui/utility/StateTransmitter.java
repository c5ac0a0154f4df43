package com.caltalix.cylavan.gui.utility;

/**
 * This is a notification interface sent from the Command to its
 * corresponding menu or button subclass, asking it to refresh
 * the state of itself and/or its children if any.
 */

public interface StateTransmitter
{
	/**
	 * Enable or disable this menu/button, and send the new enabled
	 * state down to any children for which this is necessary, such
	 * as nested menu objects.
	 */
	public void setChildrenEnabled(boolean enabled);
}
