/*
 * Pairs display text with an integer code; toString returns the text, so any list that renders
 * items by toString shows it.
 */
package com.borland.cylavan.gui.model;

public class ListItem
{
    private String m_text;
    private int m_code;

    private ListItem()
    {
    }

    public ListItem(String text, int code)
    {
        m_text = text;
        m_code = code;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text;
    }

    public int getCode()
    {
        return m_code;
    }

    public String toString()
    {
        return m_text;
    }

    /**
     * Items are equal only when both codes match and both texts match, with two null texts
     * counting as equal; hashCode uses the code alone, so equal items share a hash.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj instanceof ListItem)
        {
            ListItem li = (ListItem)obj;
            return this.m_code == li.m_code
                && (this.m_text == null ? li.m_text == null : this.m_text.equals(li.m_text));
        }
        return false;
    }

    public int hashCode()
    {
        return m_code;
    }
}
