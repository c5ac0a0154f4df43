/*
 * An HTML a element whose href attribute is set at construction; the style variant also sets its
 * class.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class Anchor extends Element
{
    public Anchor (String href)
    {
        super("a"); //$NON-NLS-1$
        addAttribute("href", href); //$NON-NLS-1$
    }

    public Anchor (String href, StyleRule style)
    {
        super("a", style); //$NON-NLS-1$
        addAttribute("href", href); //$NON-NLS-1$
    }
}
