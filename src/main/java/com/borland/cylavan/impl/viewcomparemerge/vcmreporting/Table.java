/*
 * Builds a <table> element, adding <tr> rows and keeping a count of the rows added.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class Table extends Element
{
    /**
     * Raised by each addRow overload before the row is attached; getNumRows reports it.
     */
    int m_nRows = 0;

    Table()
    {
        super("table");
    }

    Table(StyleRule styleRule)
    {
        super("table", styleRule);
    }

    // Adds a child <tr/> node
    public Row addRow()
    {
        m_nRows++;
        return (Row)addChild(new Row());
    }

    // Adds a child <tr/> node
    public Row addRow(StyleRule styleRule)
    {
        m_nRows++;
        return (Row)addChild(new Row(styleRule));
    }

    public int getNumRows()
    {
        return m_nRows;
    }

}
