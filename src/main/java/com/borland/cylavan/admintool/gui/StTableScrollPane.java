/*
 * Adds setViewPortView, which only forwards to JScrollPane.setViewportView to set the scrolled
 * component.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane for the admin tool's tables; the table is put in it after construction.
 */
public class StTableScrollPane extends JScrollPane
{
	public void setViewPortView(Component view)
	{
		setViewportView(view);
	}
}
