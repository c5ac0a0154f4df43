package com.borland.cylavan.gui.model;

import com.cylavan.Property;

/**
 * This class holds information about data being searched for.
 */
public class FindContext
{
    /**
     * Each field is independent of the others. Null text means any text, and null props means
     * every property of interest.
     */
    private String m_findText;
    private Property[] m_findProps;
    private boolean m_match;

    /**
     * Default Constructor.
     */
    public FindContext()
    {
        // By default the search matches any text in all properties of interest, ignoring case.
        m_findText = null;
        m_findProps = null;
        m_match = false;
    }

    /**
     * Set the text to search for (or match against).  A <code>null</code>
     * <code>text</code> argument indicates any text should do.
     * @param text The text to search for or <code>null</code> indicating
     * any text will do.
     */
    public void setFindText(String text)
    {
        m_findText = text;
    }

    /**
     * Return the text we are searching for.
     * @return The text we are searching for.
     */
    public String getFindText()
    {
        return m_findText;
    }

    /**
     * Specifies the set of properties to consult when searching.
     *
     * @param props A list of properties to be consulted or <code>null</code>
     * to indicate all properties of interest.
     */
    public void setFindProps(Property[] props)
    {
        // The array is stored as passed, so later changes the caller makes to it are seen here.
        m_findProps = props;
    }

    /**
     * Return the properties that we are searching for.
     * @return the set of properties to search for or <code>null</code> if all
     * properties should be searched.
     */
    public Property[] getFindProps()
    {
        return m_findProps;
    }

    /**
     * <p>Specifies whether this search is case sensitive or not.</p>
     *
     * @param match If <code>true</code> case should count when searching.
     */
    public void setMatchCase(boolean match)
    {
        // false, the default, means case is ignored when comparing.
        m_match = match;
    }

    /**
     * Return whether we are case sensitive or not.
     *
     * @return <code>true</code> if search comparisons should consider case.
     * Return <code>false</code> if search comparisons should ignore case.
     */
    public boolean getMatchCase()
    {
        return m_match;
    }
}
