package com.caltalix.cylavan.gui.utility;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LengthLimitField extends JTextField
{
	/**
	 * Maximum length of this field's text. This has a default value of 256.
	*/
	private int m_limit = 256;

	private static final String EOL_STRING = "\n";

	/**
	 * Constructs a text field using the specified text and column width (limit). If the limit
	 * is zero, the default limit of 256 is kept.
	 * @param text The text contents of the field.
	 * @param limit The maximum length allowed for the text in the field. This value must be > 0.
	 */
	public LengthLimitField( String text, int limit )
	{
		// Only zero is ignored here and the current limit is kept. Unlike LengthLimitArea, zero
		// never means unlimited.
		if ( limit != 0 )
			m_limit = limit;

		setText( text );
        // Only the preferred height is kept. Preferred width is fixed at 10, so the width comes
        // from the layout rather than from the text.
        setPreferredSize( new Dimension( 10, this.getPreferredSize().height));
	}
	
	/**
	 * Constructs a text field using the columm width (limit). If the limit
	 * is zero, the default limit of 256 is kept.
	 * @param limit The maximum length allowed for the text in the field. This value must be > 0.
	 */
	public LengthLimitField( int limit )
	{
		if ( limit != 0 )
			m_limit = limit;
		
        setPreferredSize( new Dimension( 10, this.getPreferredSize().height));
	}

	/**
	 * Creates a LengthLimitField with a length limit of 256. This is the same as
	 * calling LengthLimitField( 256 ).
	 */
	public LengthLimitField()
	{
        setPreferredSize( new Dimension( 10, this.getPreferredSize().height));
	}
	
	public void setLimit( int limit )
	{
		if ( limit != 0 )
			m_limit = limit;
	}

	protected Document createDefaultModel()
	{
		return new LengthLimitDocument();
	}
	
	private class LengthLimitDocument extends PlainDocument
	{
		public void insertString( int offs, String text, AttributeSet attrs ) throws BadLocationException
		{
			if ( text == null )
			{
				// Do nothing in this case.
				return;
			}
			int charsAvailable = m_limit - getLength();

			if ( charsAvailable > 0 )
			{
				if ( charsAvailable >= text.length() )
				{
					// The text is cut at the first newline, so a pasted multi-line string keeps
					// only its first line.
					if(text.indexOf(EOL_STRING) != -1) {
						text = text.substring(0,text.indexOf(EOL_STRING));
					}
					super.insertString( offs, text, attrs );
				}
				else
				{
					// Truncation happens before the newline cut. With 4 characters free,
					// "ab\ncdef" becomes "ab\nc" and then "ab".
					text = text.substring( 0, charsAvailable ); 
					if(text.indexOf(EOL_STRING) != -1) {
						text = text.substring(0,text.indexOf(EOL_STRING));
					}
					super.insertString( offs, text, attrs );
				}
			}
		}
	}
	
	
}
