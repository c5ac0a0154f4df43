/*
 * Supplies Japanese-locale text for pickle-package errors through getContents, with the same keys
 * as the other locale variants so one lookup works in every language.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle
{
    public Resources_ja()
    {
        super();
    }

    protected Object[][] getContents()
    {
        return m_impl;
    }

    private static final Object[][] m_impl =
    {
        {"ALG_NOT_SUPPORTED_FMT","\u3053\u306e\u6697\u53f7\u5316\u30a2\u30eb\u30b4\u30ea\u30ba\u30e0\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093: {0}"},
        {"CLASS_CAST_EXCEPTION_FMT","\u5024\u306e\u30bf\u30a4\u30d7\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002\u60f3\u5b9a\u3057\u3066\u3044\u308b\u30bf\u30a4\u30d7\u306f {0} \u3067\u3059\u3002"},
        {"COMPARE_DIFFERENT_TYPES","\u7570\u306a\u308b\u30bf\u30a4\u30d7\u306e2\u3064\u306e\u5024\u3092\u6bd4\u8f03\u3057\u3088\u3046\u3068\u3057\u307e\u3057\u305f\u3002"},
        {"TYPE_NOT_SUPPORTED_FMT","\u3053\u306e\u30bf\u30a4\u30d7\u306e\u5024\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093: {0}"}
    }; /* m_impl */
}
