/*
 * Caps a text component's content at m_maxLength characters by cutting each insert down to the
 * room that is left.
 */
package com.borland.cylavan.admintool.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that refuses text beyond a maximum length. A maximum of 0 or less means no limit.
 */
public class LengthControlDocument extends PlainDocument
{
	private int m_maxLength;

	public LengthControlDocument()
	{
		this(0);
	}

	public LengthControlDocument(int maxLength)
	{
		m_maxLength = maxLength;
	}

	/**
	 * Lowering the limit does not cut text the document already holds; it only limits later
	 * inserts.
	 */
	public void setMaxLength(int maxLength)
	{
		m_maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
			return;
		if (m_maxLength > 0)
		{
			// Example: with a limit of 10 and 8 characters held, pasting "abcde" inserts only
			// "ab"; with 10 held, nothing is inserted.
			int room = m_maxLength - getLength();
			if (room <= 0)
				return;
			if (str.length() > room)
				str = str.substring(0, room);
		}
		super.insertString(offset, str, a);
	}
}
