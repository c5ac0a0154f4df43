package com.borland.dspspb.merger.action;

import java.awt.Point;

/**
 * Interface for components that determine the current
 * popup menu context when a context menu pops up.
 */
public interface ContextProvider {
	String getContextId();
	/**
	 * Supplies the popup location when the menu is opened from the keyboard and there is no mouse
	 * point.
	 */
	Point getContextLocation();
}
