/*
 * Presents an ITableModel to Swing tables as an AbstractTableModel, passing counts, headers and
 * cells straight through to the wrapped model. A null model reads as a table with no rows or
 * columns, and a column index for which the model returns no column yields an empty header and
 * empty cells.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.ITableModel;

import javax.swing.table.AbstractTableModel;

public class TableModelAdapter extends AbstractTableModel
{
    private static final String EMPTY = "";
    private ITableModel m_model = null;
   
    public TableModelAdapter(ITableModel model)
    {
        m_model = model;
    }

    public int getColumnCount()
    {
        return m_model == null ? 0 : m_model.getColumnCount();
    }

    public String getColumnName(int col)
    {
        if (m_model == null)
        {
            return EMPTY;
        }
        ITableColumn column = m_model.getTableColumn(col);
        return column == null ? EMPTY : column.getColumnDisplayName();
    }

    public int getRowCount()
    {
        return m_model == null ? 0 : m_model.getRowCount();
    }

    public Object getValueAt(int row, int col)
    {
        if (m_model == null)
        {
            return EMPTY;
        }
        ITableColumn column = m_model.getTableColumn(col);
        if (column == null)
        {
            return EMPTY;
        }

        // Each cell is the column's display rendering of the model's object for that row.
        return column.getDisplayValue(m_model.getRowObject(row));
    }
}
