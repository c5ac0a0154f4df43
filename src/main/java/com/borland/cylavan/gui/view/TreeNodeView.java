/*
 * Contract that maps a tree node's user object to its label, its bold flag and its kind.
 */
package com.borland.cylavan.gui.view;

public interface TreeNodeView
{
	public String getText(Object userObject);

	public boolean isBold(Object userObject);

	public Object getNodeType(Object userObject);
}
