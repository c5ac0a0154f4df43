/*
 * Supplies Spanish-locale text for pickle-package errors through getContents. Entries whose keys
 * end in _FMT are MessageFormat patterns, with {0} filled from the first argument the caller
 * supplies.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.util.ListResourceBundle;

public class Resources_es extends ListResourceBundle
{
    public Resources_es()
    {
        super();
    }

    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Keys mirror the other locale variants of this bundle.
     */
    private static final Object[][] m_impl =
    {
        {"ALG_NOT_SUPPORTED_FMT","No se admite este algoritmo de cifrado: {0}."},
        {"CLASS_CAST_EXCEPTION_FMT","El valor no tiene el tipo correcto; se esperaba: {0}."},
        {"COMPARE_DIFFERENT_TYPES","Se intentó comparar dos valores con tipos diferentes."},
        {"TYPE_NOT_SUPPORTED_FMT","Los valores de este tipo no se admiten: {0}."}
    }; /* m_impl */
}
