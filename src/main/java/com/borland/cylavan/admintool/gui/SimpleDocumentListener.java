/*
 * Adapts DocumentListener so that subclasses override one method; the event is passed on
 * unchanged, so its type still tells inserts, removals and attribute changes apart.
 */
package com.borland.cylavan.admintool.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that reports every insert, remove and attribute change as one textChanged.
 */
public abstract class SimpleDocumentListener implements DocumentListener
{
	public abstract void textChanged(DocumentEvent e);

	public void insertUpdate(DocumentEvent e)
	{
		textChanged(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		textChanged(e);
	}

	public void changedUpdate(DocumentEvent e)
	{
		textChanged(e);
	}
}
