/*
 * Operation that also reports an on/off state for a source.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;

public abstract class ToggleOperation extends Operation
{
	public abstract boolean isToggleOn(Object source, ErrorHandler handler);
}
