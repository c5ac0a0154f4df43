/*
 * French ListResourceBundle for the sort package; both patterns put a space before the colon,
 * following French punctuation, around the numbered placeholders.
 */
package com.borland.cylavan.gui.model.sort;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    private static final Object[][] m_impl =
    {
        {ResIDs.GROUP_NAME, "{0} : {1}"},
        {ResIDs.INVALID_PROPERTY_TYPE, "Type de propriété incorrect : {0}"}
    };



}
