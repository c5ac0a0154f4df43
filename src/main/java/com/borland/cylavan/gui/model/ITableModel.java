/*
 * Minimal table model: row and column counts, a column descriptor by index, and row objects.
 */
package com.borland.cylavan.gui.model;

public interface ITableModel
{
    int getRowCount();
    int getColumnCount();

    ITableColumn getTableColumn(int column);

    Object getRowObject(int rowIndex);
}
