/*
 * German ListResourceBundle for the sort package, holding a two-argument group label pattern and a
 * one-argument invalid-property-type message.
 */
package com.borland.cylavan.gui.model.sort;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    private static final Object[][] m_impl =
    {
        {ResIDs.GROUP_NAME, "{0}: {1}"},
        {ResIDs.INVALID_PROPERTY_TYPE, "Ungültiger Eigenschaftstyp: {0}"}
    };



}
