/*
 * Holds a CSS selector and its declaration text so that report elements can refer to a rule by its
 * class name.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class StyleRule
{
    private String m_selector = null;
    private String m_styleValue = null;

    StyleRule(String selector, String styleValue)
    {
        m_selector = selector;
        m_styleValue = styleValue;
    }

    public String getClassName()
    {
        // For "td.added" the period is at index 2, giving "added"; a selector with no period is
        // returned whole.
        int periodIndex = m_selector.indexOf(".");
        if (periodIndex == -1)
            return m_selector;
        else
            return m_selector.substring(periodIndex+1);
    }

    // Return this StyleRule as a String
    public String toString()
    {
        return m_styleValue;
    }
}
