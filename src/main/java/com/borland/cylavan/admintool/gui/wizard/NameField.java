/*
 * Table-cell text field whose document refuses any edit that would make the cell's text non-unique
 * in its column, as judged by the table model. Each accepted insert or remove passes the full new
 * text to setNewData. Empty content maps to the empty string.
 */
package com.borland.cylavan.admintool.gui.wizard;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class NameField extends CellInputField
{
  private static final String EMPTY_STRING = "";

  private class NameDocument extends PlainDocument
  {
    public void insertString(int offs, String str, AttributeSet attributes)
        throws BadLocationException
    {
      if (str == null)
      {
        return;
      }
      // The candidate text is built before the edit is applied: inserting "c" at offset 1 into
      // "ab" checks "acb". A refused edit is dropped without any message.
      if (!m_model.isUniqueValue(m_table.getCurrentSelectedRow(), m_column,
                                 (new StringBuffer(getText(0, getLength())))
                                 .insert(offs, str).toString()))
      {
        return;
      }

      super.insertString(offs, str, attributes);
      setNewData(getText(0, getLength()));
    }

    public void remove(int offs, int len) throws BadLocationException
    {
      // Deleting one character at offset 1 from "abc" produces the candidate "ac", which is
      // checked before anything is removed.
      StringBuffer newStr = new StringBuffer(getText(0, getLength())).
          delete(offs, offs + len);

      if (!m_model.isUniqueValue(m_table.getSelectedRow(), m_column,
                                 newStr.toString()))
      {
        return;
      }

      super.remove(offs, len);
      setNewData(getText(0, getLength()));
    }

  }

  public NameField(FileInputTable aTable, int column)
  {
    super(aTable, column);
  }

  protected Document createDefaultModel()
  {
    return new NameDocument();
  }

  /**
   * An empty cell yields the empty string.
   */
  protected String onEmptyContent()
  {
    return EMPTY_STRING;
  }

}
