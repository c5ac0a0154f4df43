/*
 * Fixed set of horizontal alignments: the private constructor limits the instances to LEADING and
 * TRAILING, so references can be compared directly.
 */
package com.borland.cylavan.gui.model;

public class HAlign
{
    public static final HAlign LEADING = new HAlign( "leading"); //$NON-NLS-1$
    public static final HAlign TRAILING = new HAlign( "trailing"); //$NON-NLS-1$

    private HAlign(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }

    private String m_name;
}
