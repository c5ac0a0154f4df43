/*
 * Static encoding helpers: a fixed UTF-8 charset, a process-wide local encoding name that falls
 * back to the JVM default while unset, and display and tooltip texts taken from an Encoding's
 * names.
 */
package com.borland.cylavan.gui.util;

import com.borland.cylavan.impl.util.Encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The client's encodings: UTF-8 for its own files, the local encoding for working files (the
 * platform's default until the workstation options name another), and the texts shown for an
 * encoding in the choosers.
 */
public class EncodingSupport
{
    /**
     * Null means no encoding has been chosen, and setting null restores the platform default. Both
     * accessors synchronize on the class, so readers see the latest value.
     */
    private static String s_localEncoding = null;

    private EncodingSupport()
    {
    }

    public static Charset getUTF8()
    {
        return StandardCharsets.UTF_8;
    }

    public static synchronized String getLocalEncoding()
    {
        return s_localEncoding != null ? s_localEncoding : Charset.defaultCharset().name();
    }

    public static synchronized void setLocalEncoding(String encoding)
    {
        s_localEncoding = encoding;
    }

    public static String getDisplayName(Encoding encoding)
    {
        return encoding.getName();
    }

    /**
     * All names the encoding is known by, comma separated.
     */
    public static String getToolTip(Encoding encoding)
    {
        return String.join(", ", encoding.getAllNames());
    }
}
