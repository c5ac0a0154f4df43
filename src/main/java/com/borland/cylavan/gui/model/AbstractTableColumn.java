package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;

/**
 * An <CODE>AbstractTableColumn</CODE> provides a partial implementation of the ITableColumn inteface.
 * Clients interested in implementing a ITableColumn should extend this class and provide concrete
 * implemenations rather than implementing ITableColumn directly.
 */
public abstract class AbstractTableColumn implements ITableColumn {
    /**
     * Returns the column header immediately above this column in display.
     *
     * @return String the name of this column, for display
     */
    public abstract String getColumnDisplayName();

    /**
     * Returns the display value for this column for a given row element.
     * This value should represent a <B>textual</B> version of the object
     * for display to the user.
     *
     * @param rowElement the object which represents a row in the table
     * @return String the textual representation of the row/column contents
     */
    public abstract String getDisplayValue(Object rowElement);

    /**
     * Returns the horizontal alignment used for this column when it is displayed.
     * All columns, when they are displayed, contain left justfied, right justified, or
     * centered cell contents. This method reports the horizontal alignment, which MUST
     * be an HAlign.LEADING, HAlign.TRAILING, or HAlign.CENTER, information which will be used
     * to control the positioning of the cell contents in the table presentation.
     *
     * @return HAlign HAlign.LEADING, HAlign.TRAILING, or HAlign.CENTER.
     */
    public HAlign getHorizontalAlignment() {
        // By default every cell is leading-aligned. Override this to return HAlign.TRAILING or
        // HAlign.CENTER.
        return HAlign.LEADING;
    }

    /**
     * Returns an image for the provided row element to be placed in to this column.
     *
     * @param rowElement the object which represents a row in the table
     * @return IconInfo the icon for this column of the given row element
     */
    public IconInfo getIcon(Object rowElement) {
        // By default every row returns null. Override this to supply a per-row icon.
        return null;
    }

    /**
     * Returns a boolean value for the provided row element determining if the contents
     * of the cell corresponding to this column are rendered in bold face text.
     *
     * @param rowElement the object which represents a row in the table
     * @return boolean true to render the cell contents in bold
     */
    public boolean isBold(Object rowElement) {
        // By default no cell is bold. Override this to choose bold text for each row.
        return false;
    }

}
