/*
 * Supplies German-locale text for pickle-package errors, handed to ResourceBundle lookup through
 * getContents; the _FMT entries are MessageFormat patterns where {0} is replaced by the first
 * caller argument.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
    public Resources_de()
    {
        super();
    }

    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Keys must stay identical to the other locale variants so the same lookup resolves here.
     */
    private static final Object[][] m_impl =
    {
        {"ALG_NOT_SUPPORTED_FMT","Dieser Verschl\u00fcsselungsalgorithmus wird nicht unterst\u00fctzt: {0}."},
        {"CLASS_CAST_EXCEPTION_FMT","Der Wert hat nicht den korrekten Typ; erwartet wurde: {0}."},
        {"COMPARE_DIFFERENT_TYPES","Es wurde versucht, zwei Werte unterschiedlichen Typs miteinander zu vergleichen."},
        {"TYPE_NOT_SUPPORTED_FMT","Werte des folgenden Typs werden nicht unterst\u00fctzt: {0}."}
    }; /* m_impl */
}
