/*
 * Provides the French texts of this package's messages, which ResourceBundle.getBundle selects for
 * a French locale through the _fr suffix.
 */
package com.borland.cylavan.impl._private_.util;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle {
    /**
     * Hands ListResourceBundle the key/text rows, which it reads when the bundle is first queried.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * Under MessageFormat a lone apostrophe opens a quoted section, so UNABLE_TO_FIND_WRAP_FMT
     * writes l''implémentation to print one apostrophe while keeping {0} substituted.
     */
    final static private Object[][] m_impl = {
        { "BUFFER_SIZE_LT_4", "La taille du tampon doit être au moins égale à quatre octets." },
        { "MILLISECONDS_OUT_OF_OLE_RANGE", "Impossible de convertir la valeur spécifiée de milli-secondes en un temps OLE, car la valeur résultante serait hors limite." },
        { "MILLISECONDS_OUT_OF_TICKS_RANGE", "Impossible de convertir la valeur spécifiée de milli-secondes en tops d'horloge, car la valeur résultante serait hors limite." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "La bibliothèque native \"{0}.dll\" est introuvable. Veuillez vérifier que le SDK CylaVan est correctement installé." },
        { "OLE_DATE_OUT_OF_RANGE", "La valeur spécifiée est un temps OLE incorrect, car elle est hors limites." },
        { "TICKS_OUT_OF_OLE_RANGE", "Impossible de convertir la valeur spécifiée de tops d'horloge en temps OLE, car la valeur résultante serait hors limite." },
        { "TICKS_OUT_OF_RANGE", "La valeur spécifiée est hors limite en tant que nombre de tops d'horloge." },
        { "UNABLE_TO_FIND_WRAP_FMT", "Impossible de trouver l''implémentation COM Win32 de la classe java : {0}." },
    };
}
