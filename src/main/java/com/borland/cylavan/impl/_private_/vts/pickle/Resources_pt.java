/*
 * Supplies Portuguese-locale text for pickle-package errors through getContents, kept separate
 * from the communication bundle of the same class name because each package has its own bundle
 * family.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.util.ListResourceBundle;

public class Resources_pt extends ListResourceBundle
{
    public Resources_pt()
    {
        super();
    }

    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Keys match the other locale variants; {0} in the _FMT entries takes the first caller
     * argument.
     */
    private static final Object[][] m_impl =
    {
        {"ALG_NOT_SUPPORTED_FMT","Esse algoritmo de criptografia n\u00e3o \u00e9 suportado: {0}."},
        {"CLASS_CAST_EXCEPTION_FMT","O valor n\u00e3o possui o tipo correto; esperado: {0}."},
        {"COMPARE_DIFFERENT_TYPES","Uma tentativa foi feita para comparar dois valores com tipos diferentes."},
        {"TYPE_NOT_SUPPORTED_FMT","Valores desse tipo n\u00e3o s\u00e3o suportados: {0}."}
    }; /* m_impl */
}
