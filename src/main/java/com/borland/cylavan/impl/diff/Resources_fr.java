/*
 * Supplies French display strings for the diff code as a ListResourceBundle, which ResourceBundle
 * lookup picks for French locales by the _fr name suffix.
 */
package com.borland.cylavan.impl.diff;

public class Resources_fr extends java.util.ListResourceBundle
{
    /**
     * ListResourceBundle calls this the first time it needs a key and builds its lookup table from
     * the returned key/text pairs.
     */
    public java.lang.Object[][] getContents()
    {
        return m_impl;
    }

    private static final Object[][] m_impl =
    {
        {ResIDs.END_OF_FILE, "Fin de fichier"},
        {ResIDs.FIRST_DIFF, "Première différence"},
        {ResIDs.LAST_DIFF, "Dernière différence"},
        {ResIDs.NEXT_DIFF, "Différence suivante"},
        {ResIDs.PARAM_TYPE_REQUIRED_FMT, "Le paramètre doit être du type \"{0}\"."},
        {ResIDs.PREV_DIFF, "Différence précédente"},
        {ResIDs.SOURCE_FILE, "Fichier source"},
        {ResIDs.TARGET_FILE, "Fichier destination"},
        {ResIDs.TOO_MANY_DIFFS, "Trop de différences ont été trouvées."},
        {ResIDs.TOP_OF_FILE, "Début du fichier"},
    };
}
