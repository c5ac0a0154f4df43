package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;

/**
 * A table column that supplies its header, the display value, alignment, icon and
 * font weight for a given row.
 */
public interface ITableColumn
{
    /**
     * Per-row rendering data plus the header text.
     */
    String    getDisplayValue(Object row);
    String    getColumnDisplayName();
    HAlign    getHorizontalAlignment();
    IconInfo  getIcon(Object row);
    boolean   isBold(Object row);

}
