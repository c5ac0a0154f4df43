/*
 * Password box capped at 127 characters: createDefaultModel supplies a document that inserts text
 * one character at a time and drops whatever would go past the cap. Both constructors keep the
 * default height but set a preferred width of 10.
 */
package com.caltalix.cylavan.gui.utility;

import java.awt.Dimension;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class Password127Field extends JPasswordField
{
    public Password127Field(String text)
    {
        // The superclass constructor installs the capped document before setting the text, so an
        // initial value longer than 127 characters is cut too.
        super(text);
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    public Password127Field()
    {
        setPreferredSize(new Dimension(10, getPreferredSize().height));
    }

    protected Document createDefaultModel()
    {
        return new Password127Document();
    }

    private static class Password127Document extends PlainDocument
    {
        private static final int MAX_LENGTH = 127;

        public void insertString(int offs, String text, AttributeSet attr) throws BadLocationException
        {
            if (text == null)
            {
                return;
            }

            char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; i++)
            {
                if (getLength() < MAX_LENGTH)
                {
                    super.insertString(offs, new String(new char[]
                            {
                                    chars[i]
                            }), attr);
                    offs++;
                }
            }
        }
    }
}
