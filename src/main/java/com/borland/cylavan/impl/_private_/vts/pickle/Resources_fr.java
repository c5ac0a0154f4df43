/*
 * Supplies French-locale text for pickle-package errors through getContents, keyed identically to
 * the other locale variants.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
    public Resources_fr()
    {
        super();
    }

    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * In the ALG_NOT_SUPPORTED_FMT pattern the apostrophe is doubled because MessageFormat treats
     * a single quote as a quoting character. The doubled quote prints as one apostrophe, while {0}
     * is still substituted.
     */
    private static final Object[][] m_impl =
    {
        {"ALG_NOT_SUPPORTED_FMT","Cet algorithme de chiffrement n''est pas pris en charge : {0}."},
        {"CLASS_CAST_EXCEPTION_FMT","La valeur ne possède pas le type correct ; type attendu : {0}."},
        {"COMPARE_DIFFERENT_TYPES","Une tentative pour comparer deux valeurs de types différents a été faite."},
        {"TYPE_NOT_SUPPORTED_FMT","Les valeurs de ce type ne sont pas prises en charge : {0}."}
    }; /* m_impl */
}
