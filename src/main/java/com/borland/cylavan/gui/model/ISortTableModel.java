/*
 * Table model that can sort by column and report each column's sort direction.
 */
package com.borland.cylavan.gui.model;

public interface ISortTableModel extends ITableModel
{
    void sort(int column);
    void sort(int column, boolean sort);

    int getSortDirection(int column);
}
