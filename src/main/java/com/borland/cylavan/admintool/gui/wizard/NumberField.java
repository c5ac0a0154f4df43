/*
 * Table-cell text field that accepts only digits, inserted one at a time, and only at offsets
 * below MAX_LENGTH. Accepted changes and every removal pass the full text to setNewData. Empty
 * content maps to "0".
 */
package com.borland.cylavan.admintool.gui.wizard;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class NumberField extends CellInputField
{
  private class NumberDocument extends PlainDocument
  {
    /**
     * Limits the offset at which a digit may be inserted, not the total length of the text.
     */
    private static final int MAX_LENGTH = 6;

    public void remove(int offs, int len) throws BadLocationException
    {
      // Removals are not checked, and the new text is always pushed.
      super.remove(offs, len);
      setNewData(getText(0, getLength()));
    }

    public void insertString(int offs, String str, AttributeSet attributes)
        throws BadLocationException
    {
      if (null == str)
      {
        return;
      }
      boolean bChanged = false;
      char[] chars = str.toCharArray();
      // Trace: offs 4 with "1a23" inserts '1' at offset 4 and '2' at offset 5, skips 'a', and
      // rejects '3' because offs has reached 6.
      for (int i = 0; i < chars.length; ++i)
      {
        if (Character.isDigit(chars[i]) && (offs < MAX_LENGTH))
        {
          super.insertString(offs,
                             (new String( (new char[]
                                           {chars[i]}))), attributes);
          ++offs;
          bChanged = true;
        }
      }

      // Text with no accepted digit, such as a pasted word, triggers no update.
      if (bChanged)
      {
        setNewData(getText(0, getLength()));
      }
    }
  }

  public NumberField(FileInputTable aTable, int column)
  {
    super(aTable, column);
  }

  protected Document createDefaultModel()
  {
    return new NumberDocument();
  }

  protected String onEmptyContent()
  {
    // An empty cell yields "0".
    return "0";
  }
}
