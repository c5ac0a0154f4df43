package com.borland.cylavan.gui.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts only digits and, optionally, a leading minus sign.
 */

public class IntegerDocument extends PlainDocument
{
	private int MAX_LENGTH = 9;//default MAX_LENGTH;
	private boolean m_negativePossible = false;
	private JTextComponent m_textComp;
  
	/**
	 * We need the text component to check its current text in insertString().
	 *
	 * @param tc The JTextComponent underneath.
	 */
	public IntegerDocument(JTextComponent tc)
	{
		super();
		m_textComp = tc;
	}
  
	/**
	 * @param negativePossible true if negative values are allowed.
	 */
	public void setNegativePossible(boolean negativePossible)
	{
		m_negativePossible = negativePossible;
	}

	/**
	 * Override insertString
	 *
	 * @param offset   The offset for insertString
	 * @param s        The String to insert
	 * @param attth    AttributeSet is passed along
	 */
	public void insertString(int offset, String s, AttributeSet attth ) throws BadLocationException
	{
		// Null inserts are ignored without error.
		if (s == null)
		{
			return;
		}
		char[] ch = s.toCharArray();
		for(int i = 0; i < ch.length; i++)
		{
			int nMax_Length = 0;
			if(m_textComp.getText().indexOf('-') == -1)
			{
				MAX_LENGTH = 9;
			}
			else
			{
				MAX_LENGTH = 10;
			}
			// Room left is 9 characters, or 10 once the text holds a minus sign, so the sign never
			// costs a digit. Characters past the limit are dropped silently.
			nMax_Length = MAX_LENGTH - this.getLength();
			if (nMax_Length > 0)
			{
				// A minus is accepted only as the first character inserted at offset 0, only once,
				// and only when negatives are enabled.
				if (Character.isDigit(ch[i])
					|| (ch[i] == '-' && m_textComp.getText().indexOf('-') == -1 && m_negativePossible && offset == 0 && i == 0))
				{
					super.insertString( offset, new String(new char[] { ch[i] }), attth);
					// Only accepted characters advance the offset, so rejected ones leave no gap.
					offset++;
				}
			}
		}
	}
}
