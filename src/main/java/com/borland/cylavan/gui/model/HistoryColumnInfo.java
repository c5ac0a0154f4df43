/*
 * Holds a history column's name and width, both set at construction, as exchanged through
 * IHistoryColumnManager.
 */
package com.borland.cylavan.gui.model;

public class HistoryColumnInfo
{
    public HistoryColumnInfo(String name, int width)
    {
        m_name = name;
        m_width = width;
    }

    public String getColumnName()
    {
        return m_name;
    }
    public int getWidth()
    {
        return m_width;
    }

    private String m_name;
    private int m_width=0;
}
