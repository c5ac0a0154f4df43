/*
 * A password field whose document model limits insertion to offsets below 127. Both constructors
 * keep the default preferred height but set the preferred width to 10 pixels.
 */
package com.borland.cylavan.admintool.logon;

import java.awt.Dimension;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class Password127Field 
    extends JPasswordField
{
    public Password127Field(String text) {
        super(text);
        setPreferredSize(new Dimension(10,getPreferredSize().height));
    }

    public Password127Field() {
        setPreferredSize(new Dimension(10,getPreferredSize().height));
    }

    protected Document createDefaultModel()
    {
        return new Password127Document();
    }

    static private class Password127Document 
        extends PlainDocument
    {
        private final static int MAX_LENGTH = 127;

        public void insertString(int offs,
                                 String str,
                                 AttributeSet a) 
            throws BadLocationException
        {
            // A null string inserts nothing and raises no error.
            if (str == null) {
                return;
            }
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Inserts one character at a time and skips any character whose offset has reached
                // 127. For example, pasting 5 characters at the end of a 125-character password
                // inserts two characters, at offsets 125 and 126, and drops the other three.
                if (offs < MAX_LENGTH) {
                    super.insertString(offs, 
                                       new String(new char[]{chars[i]}),
                                       a);
                    offs++;
                }
            }
        }
    }
}
