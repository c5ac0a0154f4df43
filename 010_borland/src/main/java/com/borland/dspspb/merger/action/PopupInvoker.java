/*
 * Source of popup requests that asks registered observers to show a menu for a component, a point
 * and a context string.
 */
package com.borland.dspspb.merger.action;

import java.awt.Component;
import java.awt.Point;

public interface PopupInvoker {
	public interface Observer {
		void showPopupMenu(Component c, Point p, String context);
	}

	void addObserver(Observer observer);

	void removeObserver(Observer observer);

	void dispose();
}
