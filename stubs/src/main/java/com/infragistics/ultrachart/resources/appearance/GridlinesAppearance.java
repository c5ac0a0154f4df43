/*
 * Stand-in for the chart library com.infragistics.ultrachart, which no registry serves: whether
 * the major grid lines of an axis are drawn.
 */
package com.infragistics.ultrachart.resources.appearance;

public class GridlinesAppearance
{
    private boolean m_visible = true;

    public boolean getVisible()
    {
        return m_visible;
    }

    public void setVisible(boolean visible)
    {
        m_visible = visible;
    }
}
