/*
 * Display whose visible history columns can be read, picked from all possible ones, and replaced.
 */
package com.borland.cylavan.gui.model;

public interface IHistoryColumnsDisplay
{
    IHistoryColumn[] getShowingColumns();
    IHistoryColumn[] getAllPossibleColumns();
    void showColumns(IHistoryColumn[] columns);
}
