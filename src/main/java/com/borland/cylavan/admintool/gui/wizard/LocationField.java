/*
 * Edits a table cell's folder text through a document that copies the whole current text back
 * through setNewData after every insert or removal.
 */
package com.borland.cylavan.admintool.gui.wizard;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Cell editor for a data file's folder: every edit is written back to the table's model.
 */
class LocationField extends CellInputField
{
  private static final String EMPTY_STRING = "";

  private class LocationDocument extends PlainDocument
  {
    public void insertString(int offs, String str, AttributeSet attributes)
        throws BadLocationException
    {
      if (str == null)
      {
        return;
      }
      super.insertString(offs, str, attributes);
      // The full text is read after super has changed it, so setNewData always sees the result of
      // the edit.
      setNewData(getText(0, getLength()));
    }

    public void remove(int offs, int len) throws BadLocationException
    {
      super.remove(offs, len);
      setNewData(getText(0, getLength()));
    }
  }

  public LocationField(FileInputTable aTable, int column)
  {
    super(aTable, column);
  }

  protected Document createDefaultModel()
  {
    return new LocationDocument();
  }

  /**
   * Returns the empty string for the empty-content case.
   */
  protected String onEmptyContent()
  {
    return EMPTY_STRING;
  }
}
