/*
 * Limits a text field to digits by filtering every insert in its document; removals are not
 * filtered, so deleting text works normally.
 */
package com.borland.cylavan.admintool.gui.wizard;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts digits only; any other typed or pasted character is dropped.
 */
public class NumericTextField extends JTextField
{
  public NumericTextField(String text, int columns)
  {
    super(text, columns);
  }

  protected Document createDefaultModel()
  {
    return new PlainDocument()
    {
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        if (str == null)
          return;
        // Characters are filtered, not the whole insert rejected: pasting "12a3" inserts "123".
        // Character.isDigit also accepts digits from other scripts.
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < str.length(); i++)
          if (Character.isDigit(str.charAt(i)))
            digits.append(str.charAt(i));
        super.insertString(offs, digits.toString(), a);
      }
    };
  }
}
