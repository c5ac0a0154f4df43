/*
 * Wraps another icon, painting it unchanged and remembering where it was last drawn so isHit can
 * test a click against that rectangle; size is read once from the wrapped icon.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;

public class IconClickTarget implements Icon
{
	private Icon icon;
	private int width;
	private int height;
	private int x;
	private int y;

	public IconClickTarget(Icon icon)
	{
		this.icon = icon;
		this.width = icon.getIconWidth();
		this.height = icon.getIconHeight();
	}

	public boolean isHit(Point pt)
	{
		Rectangle r = new Rectangle(x, y, width, height);
		return r.contains(pt.x, pt.y);
	}

	public Icon getTarget()
	{
		return icon;
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Until the first paint, x and y stay 0, so isHit tests the area at the origin.
		this.x = x;
		this.y = y;
		icon.paintIcon(c, g, x, y);
	}
}
