/*
 * A paragraph (p) element, optionally carrying a style's class attribute.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class Paragraph extends Element
{
    Paragraph()
    {
        super("p");
    }

    Paragraph(StyleRule style)
    {
        super("p", style);
    }
}
