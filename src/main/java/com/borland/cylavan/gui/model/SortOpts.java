/*
 * Mutable holder for two sort flags, isText and isCase, which the constructor sets and setText and
 * setCase can change later.
 */
package com.borland.cylavan.gui.model;

public class SortOpts
{
    private boolean isText;
    private boolean isCase;

    public SortOpts(boolean text, boolean ca)
    {
        isText = text;
        isCase = ca;
    }

    public boolean getIsText()
    {
        return isText;
    }

    public boolean getIsCase()
    {
        return isCase;
    }

    public void setText(boolean text)
    {
        isText = text;
    }

    public void setCase(boolean ca)
    {
        isCase = ca;
    }
}
