/*
 * Gives the field a document that cuts inserted text at its first "\n", so pasting "a\nb" inserts
 * only "a". Both constructors shrink the preferred width to 10 and keep the height.
 */
package com.caltalix.cylavan.gui.utility;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field of no fixed length that keeps only the first line of inserted or pasted text. Like
 * LengthLimitField its preferred width is small, so the layout decides the width.
 */
public class SingleLineTextField extends JTextField
{
    private static final String EOL_STRING = "\n";

    public SingleLineTextField(String text)
    {
        super(text);
        // The height is read from the size the field computes for itself before the width is
        // replaced.
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    public SingleLineTextField()
    {
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    protected Document createDefaultModel()
    {
        return new SingleLineDocument();
    }

    private static class SingleLineDocument extends PlainDocument
    {
        public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException
        {
            if (text == null)
            {
                // A null insert changes nothing.
                return;
            }
            // Only "\n" is looked for, so a lone "\r" is kept. Text that starts with a newline
            // inserts an empty string.
            int eol = text.indexOf(EOL_STRING);
            if (eol != -1)
            {
                text = text.substring(0, eol);
            }
            super.insertString(offs, text, attrs);
        }
    }
}
