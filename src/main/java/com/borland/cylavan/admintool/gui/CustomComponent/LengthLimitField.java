/*
 * A single-line text field whose document caps the total text at a character limit and cuts every
 * inserted string at its first newline. The limit is 256 unless a nonzero limit is given. The
 * check lives entirely in the document returned by createDefaultModel, so every insertion into the
 * field's document passes through it.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LengthLimitField extends JTextField
{
    private static final String EOL_STRING = "\n";
    /**
     * Passing zero to a constructor or to setLimit leaves the current value unchanged.
     */
    private int m_limit = 256;

    // constructor with a length limit
    public LengthLimitField(String text, int limit)
    {
        super();
        if (limit != 0)
        {
            m_limit = limit;
        }
        setText(text);
        // The small preferred width lets the surrounding layout decide how wide the field is.
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    // constructor with a length limit
    public LengthLimitField(int limit)
    {
        super();
        if (limit != 0)
        {
            m_limit = limit;
        }
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    // default constructor
    public LengthLimitField()
    {
        super();
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    /**
     * A new limit affects only later inserts. Existing text longer than the limit is not trimmed.
     */
    public void setLimit(int limit)
    {
        if (limit != 0)
        {
            m_limit = limit;
        }
    }

    // override createDefaultModel to return our document
    protected Document createDefaultModel()
    {
        return new LengthLimitDocument();
    }

    // our Document class:
    // This does all the enforcement
    private class LengthLimitDocument extends PlainDocument
    {
        // insert a string into the document
        public void insertString(int offs, String str, AttributeSet attributes)
                throws BadLocationException
        {
            if (str == null)
            {
                return;
            }

            // (m_limit - getLength()) = (number of chars remaining)
            int charsAvailable = (m_limit - getLength());
            // When the field is full, the insert is dropped silently.
            if (charsAvailable > 0)
            {
                if (charsAvailable >= str.length())
                {
                    // not an overflow
                    // trim up to an eol character
                    if (str.indexOf(EOL_STRING) != -1)
                    {
                        str = str.substring(0, str.indexOf(EOL_STRING));
                    }
                    super.insertString(offs, str, attributes);
                }
                else
                {
                    // overflow
                    str = str.substring(0, charsAvailable);
                    if (str.indexOf(EOL_STRING) != -1)
                    {
                        str = str.substring(0, str.indexOf(EOL_STRING));
                    }
                    super.insertString(offs, str, attributes);
                }
            }
        }
    }
}
