/*
 * Escapes strings for XML element content or attribute values, with wrappers that return the
 * escaped text or write it to a buffer or Writer. All escaping passes through the single
 * per-character mapping in entity. isXML separately checks whether a file starts like an XML
 * document.
 */
package com.borland.cylavan.impl.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/**
 * XML helpers: escaping text for element content and attribute values, and telling an XML file
 * from another one by its first non-blank character.
 */
public class XMLUtils
{
    public XMLUtils()
    {
    }

    private static String entity(char c, boolean attribute)
    {
        switch (c)
        {
            case '&': return "&amp;";
            case '<': return "&lt;";
            case '>': return "&gt;";
            // Quote characters are left as they are in element content and escaped only inside
            // attribute values, where an unescaped quote could end the value.
            case '"': return attribute ? "&quot;" : null;
            case '\'': return attribute ? "&apos;" : null;
            default: return null;
        }
    }

    public static String escape(String str, boolean attribute)
    {
        // Null becomes empty text instead of an exception, so the writers below write nothing for
        // it.
        if (str == null)
            return "";
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            String e = entity(c, attribute);
            if (e != null)
                sb.append(e);
            else
                sb.append(c);
        }
        return sb.toString();
    }

    public static String escape(String str)
    {
        return escape(str, false);
    }

    public static void writeEscaped(String str, StringBuffer out)
    {
        out.append(escape(str, false));
    }

    public static void writeEscaped(String str, Writer strm) throws IOException
    {
        strm.write(escape(str, false));
    }

    public static void writeEscapedAttributeValue(String attributeVal, Writer strm) throws IOException
    {
        strm.write(escape(attributeVal, true));
    }

    /**
     * @return true if the first non-blank character of the file (after a UTF-8 byte-order mark)
     *         is '<'
     */
    public static boolean isXML(File file)
    {
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                int c = in.read();
                // If the first byte is 0xef but the following bytes are not the rest of a UTF-8
                // byte-order mark, those bytes are consumed and c stays 0xef, so the result is
                // false.
                if (c == 0xef && in.read() == 0xbb && in.read() == 0xbf)
                    c = in.read();
                // Only ASCII space, tab, CR and LF are skipped. An empty or all-blank file reaches
                // -1 and returns false.
                while (c == ' ' || c == '\t' || c == '\r' || c == '\n')
                    c = in.read();
                return c == '<';
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // Any read failure, including a missing file, is reported as not XML instead of being
            // thrown.
            return false;
        }
    }
}
