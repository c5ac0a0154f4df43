/*
 * Supplies German display strings for the diff code as a ListResourceBundle, which ResourceBundle
 * lookup picks for German locales by the _de name suffix.
 */
package com.borland.cylavan.impl.diff;

public class Resources_de extends java.util.ListResourceBundle
{
    public java.lang.Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Each row pairs a ResIDs key with its text. Keys missing here fall back to the parent bundle,
     * and row order does not matter.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.END_OF_FILE, "Dateiende"},
        {ResIDs.FIRST_DIFF, "Erster Unterschied"},
        {ResIDs.LAST_DIFF, "Letzter Unterschied"},
        {ResIDs.NEXT_DIFF, "Nächster Unterschied"},
        {ResIDs.PARAM_TYPE_REQUIRED_FMT, "Parameter muss vom Typ \"{0}\" sein."},
        {ResIDs.PREV_DIFF, "Vorheriger Unterschied"},
        {ResIDs.SOURCE_FILE, "Quelldatei"},
        {ResIDs.TARGET_FILE, "Zieldatei"},
        {ResIDs.TOO_MANY_DIFFS, "Es wurden zu viele Unterschiede gefunden."},
        {ResIDs.TOP_OF_FILE, "Dateianfang"},
    };
}
