package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;

public interface IGroupTableModel extends ISortTableModel
{
    /**
     * MUST handle group rows and non-group rows.
     * @param row
     * @param column
     */
    public IconInfo getPropertyIcon(Object row, int column);

    /**
     * Group rows can be expanded or collapsed; getPropertyIcon must handle both kinds of row.
     */
    public boolean isGroup(Object row);
    public boolean isExpanded(Object row);
    public void expandCollapse(Object row);
}
