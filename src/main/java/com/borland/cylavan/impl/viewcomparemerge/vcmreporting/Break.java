/*
 * A br element; m_bNoCloseTag keeps writeHTML from emitting a closing tag.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class Break extends Element
{
    public Break()
    {
        super("br"); //$NON-NLS-1$
        m_bNoCloseTag = true;
    }

    public String toString()
    {
        return "<br>"; //$NON-NLS-1$
    }
}
