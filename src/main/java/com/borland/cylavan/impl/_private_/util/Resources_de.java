/*
 * Supplies the German texts for this package's messages, which ResourceBundle.getBundle selects
 * for a German locale because the class name ends in _de.
 */
package com.borland.cylavan.impl._private_.util;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle {
    /**
     * ListResourceBundle calls this on the first lookup and builds its key table from the returned
     * rows, and a null key or value makes that loading throw NullPointerException.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * Each row pairs a key with its German text, and a key left out here is looked up in the
     * parent bundle, if there is one.
     */
    final static private Object[][] m_impl = {
        { "BUFFER_SIZE_LT_4", "Die Puffergröße muss mindestens 4 Byte betragen." },
        { "MILLISECONDS_OUT_OF_OLE_RANGE", "Der angegebene Wert kann nicht von Millisekunden in eine OLE-Zeit konvertiert werden, da der konvertierte Wert außerhalb des gültigen Bereichs liegen würde." },
        { "MILLISECONDS_OUT_OF_TICKS_RANGE", "Der angegebene Wert kann nicht von Millisekunden in Ticks konvertiert werden, da der konvertierte Wert außerhalb des gültigen Bereichs liegen würde." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "Die native Bibliothek \"{0}.dll\" wurde nicht gefunden. Überprüfen Sie, ob das CylaVan SDK ordnungsgemäß installiert wurde." },
        { "OLE_DATE_OUT_OF_RANGE", "Der angegeben Wert ist eine ungültige OLE-Zeit, da er außerhalb des gültigen Bereichs liegt." },
        { "TICKS_OUT_OF_OLE_RANGE", "Der angegebene Wert kann nicht von Ticks in eine OLE-Zeit konvertiert werden, da der konvertierte Wert außerhalb des gültigen Bereichs liegen würde." },
        { "TICKS_OUT_OF_RANGE", "Der angegeben Wert ist eine ungültige Anzahl Ticks, da er außerhalb des gültigen Bereichs liegt." },
        { "UNABLE_TO_FIND_WRAP_FMT", "Win32 COM-Implementierung nicht gefunden für Java-Klasse: {0}." },
    };
}
