/*
 * Supplies Japanese display strings for the diff code as a ListResourceBundle, which
 * ResourceBundle lookup picks for Japanese locales by the _ja name suffix.
 */
package com.borland.cylavan.impl.diff;

public class Resources_ja extends java.util.ListResourceBundle
{
    public java.lang.Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * The text sits in plain Java string literals, so this file must be compiled with a source
     * encoding that matches how it is stored.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.END_OF_FILE, "ファイルの終わり"},
        {ResIDs.FIRST_DIFF, "最初の差分"},
        {ResIDs.LAST_DIFF, "最後の差分"},
        {ResIDs.NEXT_DIFF, "次の差分"},
        {ResIDs.PARAM_TYPE_REQUIRED_FMT, "パラメータのタイプは \"{0}\" でなければなりません。"},
        {ResIDs.PREV_DIFF, "前の差分"},
        {ResIDs.SOURCE_FILE, "ソース ファイル"},
        {ResIDs.TARGET_FILE, "ターゲット ファイル"},
        {ResIDs.TOO_MANY_DIFFS, "差分が多すぎます。"},
        {ResIDs.TOP_OF_FILE, "ファイルの先頭"},
    };
}
