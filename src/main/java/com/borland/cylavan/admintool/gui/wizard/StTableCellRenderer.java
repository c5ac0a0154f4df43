/*
 * Table cell renderer that paints each cell with a new JTextArea, so multi-line text from toString
 * keeps its line breaks; selected cells are shown white on blue.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * Supports rendering of multi-lined string for JTable.
 */
class StTableCellRenderer implements TableCellRenderer
{
  /**
   * Default text-field font, captured once per renderer and reused for every cell.
   */
  private Font m_font = new JTextField().getFont();
  private static final String EMPTY_STRING = "";

  /**
   * Constructs the StTableCellRenderer for rendering multi-lined strings
   * in JTable.
   */
  public StTableCellRenderer()
  {
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JTextArea label = new JTextArea();
    label.setFont(m_font);
    label.setText(value != null ? value.toString() : EMPTY_STRING);
    label.setEnabled(table.isEnabled());

    // Unselected cells keep the text area's default colours; focus is not shown.
    if (isSelected)
    {
      label.setForeground(Color.white);
      label.setBackground(Color.blue);
    }
    return label;
  }
}
