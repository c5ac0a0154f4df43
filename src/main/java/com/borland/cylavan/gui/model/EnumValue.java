/*
 * Immutable pairing of an integer code with its display text; toString returns the text, so the
 * object can be shown directly in lists.
 */
package com.borland.cylavan.gui.model;

public class EnumValue
{
    private int m_code;
    private String m_display;

    public EnumValue(final int code, final String display)
    {
        m_code = code;
        m_display = display;
    }

    public int getCode()
    {
        return m_code;
    }

    public String getDisplay()
    {
        return m_display;
    }

    public String toString()
    {
        return getDisplay();
    }
}
