/*
 * Loads and stores a column layout, as HistoryColumnInfo name-width pairs, for a given item.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ViewMember;

public interface IHistoryColumnManager
{
    HistoryColumnInfo[] getColumns(ViewMember item);
    void saveColumns(ViewMember item, HistoryColumnInfo[] columns);
}
