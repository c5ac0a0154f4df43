/*
 * Draws item-link table cells as a label holding the value's text and an icon chosen by the cell's
 * column for the row's object. Selected cells take the table's selection colours; other cells use
 * colours set on the renderer, or the table's own colours.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.ItemLinksTableModel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ItemLinkCellRenderer extends JLabel implements TableCellRenderer, Serializable
{
  private static final String EMPTY_STRING = "";
  private ItemLinksTableModel m_model;
  private Color m_unselectedForeground; // null if no foreground set
  private Color m_unselectedBackGround; // null if no background set
  
  public ItemLinkCellRenderer(ItemLinksTableModel model)
  {
    super();
    m_model = model;
    setOpaque(true);
  }
  
  public void setForeground(Color c)
  {
    // The colour is also kept as the unselected fallback; rendering calls super directly so
    // per-cell colours never overwrite it.
    super.setForeground(c);
    m_unselectedForeground = c;
  }
  
  public void setBackground(Color c)
  {
    super.setBackground(c);
    m_unselectedBackGround = c;
  }
  
  public void updateUI() 
  {
    super.updateUI();
    // After a look-and-feel change the fallbacks are cleared, so unselected cells follow the
    // table's colours.
    setForeground(null);
    setBackground(null);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column)    
  {
    Icon icon = null;
    String text = EMPTY_STRING;
    if (value != null)
    {
      text = value.toString();      
      // The view column is converted to the model index, so the right column's icon is used after
      // columns are reordered.
      ITableColumn cinfo = m_model.getTableColumn(table.convertColumnIndexToModel( column ));
      icon = IconCache.getIcon( cinfo.getIcon( m_model.getRowObject( row ) ) );
    } // if

    if (isSelected == true) 
    {
      super.setBackground(table.getSelectionBackground());
      super.setForeground(table.getSelectionForeground());
    } // if
    else
    {
      super.setForeground(m_unselectedForeground != null ? m_unselectedForeground : table.getForeground());
      super.setBackground(m_unselectedBackGround != null ? m_unselectedBackGround : table.getBackground());
    } // else
    setIcon(icon);
    // toString may return null, which is shown as empty text.
    setText( text == null ? EMPTY_STRING : text );
    return this;
  }
}
