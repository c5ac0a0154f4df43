/*
 * Supplies Portuguese texts for this package's messages, which ResourceBundle.getBundle returns
 * for a Portuguese locale via the _pt class suffix.
 */
package com.borland.cylavan.impl._private_.util;

import java.util.ListResourceBundle;

public class Resources_pt extends ListResourceBundle {
    /**
     * Called by ListResourceBundle to fill its lookup table, which is built on the first key
     * request rather than on each lookup.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * Callers must ask for these keys exactly as spelled, case included, and the trailing comma
     * after the last row is legal Java that adds no row.
     */
    final static private Object[][] m_impl = {
        { "BUFFER_SIZE_LT_4", "O tamanho do Buffer deve ser no mínimo quatro bytes." },
        { "MILLISECONDS_OUT_OF_OLE_RANGE", "Não é possível converter o valor especificado de milisegundos para tempo OLE, porque o valor resultante estaria fora de alcance." },
        { "MILLISECONDS_OUT_OF_TICKS_RANGE", "Não é possível converter o valor especificado de milisegundos para ticks, porque o valor resultante estaria fora de alcance." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "A biblioteca nativa \"{0}.dll\" não foi encontrada. Por favor verifique se o Cylavan SDK está propriamente instalado." },
        { "OLE_DATE_OUT_OF_RANGE", "O valor especificado é um tempo OLE inválido, porque está fora de alcance." },
        { "TICKS_OUT_OF_OLE_RANGE", "Não é possível converter o valor especificado de ticks para um tempo OLE, porque o valor resultante estaria fora de alcance." },
        { "TICKS_OUT_OF_RANGE", "O valor especificado é um número de ticks inválido, porque está fora de alcance." },
        { "UNABLE_TO_FIND_WRAP_FMT", "Não é possível encontrar a implementação Win32 COM da classe java: {0}." },
    };
}
