package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

/**
 * A <tr> element. Create rows through Table.addRow so the table's row count stays accurate.
 */
class Row extends Element
{
    public Row()
    {
        super("tr");
    }

    public Row(StyleRule rule)
    {
        super("tr", rule);
    }

    // Adds a child <td/> node
    public Cell addCell()
    {
        return (Cell)addChild(new Cell());
    }

    // Adds a child <td/> node
    public Cell addCell(StyleRule styleRule)
    {
        return (Cell)addChild(new Cell(styleRule));
    }

}
