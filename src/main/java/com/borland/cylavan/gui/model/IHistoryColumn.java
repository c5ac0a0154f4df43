/*
 * Table column for history views that adds an ID, an advanced flag and an adjustable width.
 */
package com.borland.cylavan.gui.model;

public interface IHistoryColumn extends ITableColumn
{
    String getColumnID();
    boolean isAdvanced();
    int getWidth();
    void setWidth(int w);
}
