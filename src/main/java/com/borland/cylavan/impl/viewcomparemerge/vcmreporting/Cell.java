/*
 * A table cell (td) element, optionally carrying a style's class attribute.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class Cell extends Element
{
    public Cell()
    {
        super("td"); //$NON-NLS-1$
    }

    public Cell (StyleRule style)
    {
        super("td", style); //$NON-NLS-1$
    }
}
