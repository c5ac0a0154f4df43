/*
 * Supplies Spanish display strings for the diff code as a ListResourceBundle, which ResourceBundle
 * lookup picks for Spanish locales by the _es name suffix.
 */
package com.borland.cylavan.impl.diff;

public class Resources_es extends java.util.ListResourceBundle
{
    public java.lang.Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * The {0} in the type message is a MessageFormat-style argument slot. The array is built once,
     * at class initialization, and getContents hands it out.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.END_OF_FILE, "Fin de archivo"},
        {ResIDs.FIRST_DIFF, "Primera diferencia"},
        {ResIDs.LAST_DIFF, "Última diferencia"},
        {ResIDs.NEXT_DIFF, "Siguiente diferencia"},
        {ResIDs.PARAM_TYPE_REQUIRED_FMT, "El parámetro debe tener el tipo \"{0}\"."},
        {ResIDs.PREV_DIFF, "Diferencia anterior"},
        {ResIDs.SOURCE_FILE, "Archivo fuente"},
        {ResIDs.TARGET_FILE, "Archivo destino"},
        {ResIDs.TOO_MANY_DIFFS, "Se encontraron demasiadas diferencias"},
        {ResIDs.TOP_OF_FILE, "Principio del archivo"},
    };
}
