/*
 * Holds the texts that ResourceBundle.getBundle returns for a Spanish locale, keyed by the same
 * names as the other locale bundles in this package.
 */
package com.borland.cylavan.impl._private_.util;

import java.util.ListResourceBundle;

public class Resources_es extends ListResourceBundle {
    /**
     * Returns the static array itself rather than a copy, so every instance hands out the same
     * rows.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * In NATIVE_LIBRARY_NOT_FOUND_FMT, {0} is a MessageFormat argument placed before the fixed
     * .dll suffix, so an argument of foo prints "foo.dll".
     */
    final static private Object[][] m_impl = {
        { "BUFFER_SIZE_LT_4", "Buffer size must be at least four bytes." },
        { "MILLISECONDS_OUT_OF_OLE_RANGE", "Cannot convert the specified value from milliseconds to an OLE time, because the resulting value would be out of range." },
        { "MILLISECONDS_OUT_OF_TICKS_RANGE", "Cannot convert the specified value from milliseconds to ticks, because the resulting value would be out of range." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "La biblioteca nativa \"{0}.dll\" no pudo ser hallada. Verifique que el SDK de CylaVan está instalado adecuadamente." },
        { "OLE_DATE_OUT_OF_RANGE", "The specified value is an invalid OLE time, because it is out of range." },
        { "TICKS_OUT_OF_OLE_RANGE", "Cannot convert the specified value from ticks to an OLE time, because the resulting value would be out of range." },
        { "TICKS_OUT_OF_RANGE", "The specified value is an invalid number of ticks, because it is out of range." },
        { "UNABLE_TO_FIND_WRAP_FMT", "Imposible hallar la implementación Win32 COM de la clase java: {0}." },
    };
}
