package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.UTF8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Segment represents a single segment within a CylaVan URL.  A segment can
 * consists of a resource type, resource name, and resource ID.  For example,
 * "Project", "QA Project", and 55 (to identify CylaVan URL's) and
 * "Project", "Requirements Project", and 97 in Reqs URLs.
 */
class Segment
{
    /**
     * Keys and values are stored decoded. A repeated parameter name keeps its last value.
     */
    private Hashtable m_params;
    private String m_rawsegment;
    private String m_segment;
    private String m_source;
    private static final String UTF8_NAME = Encoding.UTF_8.getPlatformName();

    private static final String MARK = "-_.!~*'()";

    /**
     * Create a segment by parsing the given string.  If no components of
     * a segment (name or ID) are specified, the empty string is chosen.  For
     * example, a CylaVan URL could be "cylavan://server.example:49201///".  In
     * this case, segments 1-4 (project, type, view, and folder) are specified
     * as empty strings.
     *
     * Any parameters for the segments begin with a ";" character and any
     * valid URI content can be contained within them.  Parameter names and
     * values are encoded using UTF-8 encoding.
     *
     * @param src Source string to parse
     * @throws MalformedURLException Thrown if the segment or a parameter cannot be decoded
     */
    public Segment(String src) throws MalformedURLException
    {
        m_params = new Hashtable();
        m_rawsegment = null;
        m_segment = null;
        m_source = null;
        m_source = src;
        // Defaulting to "" means getSegment() and getRawSegment() never return null.
        m_segment = "";
        m_rawsegment = "";
        // For example, "Project%20A;id=55;x" gives the segment "Project A" and the parameter
        // id="55". "x" is dropped.
        String tokens[] = tokenize(src, ';');
        String nameValue[] = new String[2];
        if(tokens.length > 0)
        {
            m_rawsegment = tokens[0];
            m_segment = decode(m_rawsegment);
            for(int i = 1; i < tokens.length; i++)
            {
                split(nameValue, tokens[i], '=');
                // A parameter without '=' is ignored, while "a=" is kept with an empty value.
                if(nameValue[1] != null)
                    m_params.put(decode(nameValue[0]), decode(nameValue[1]));
            }

        }
    }

    /**
     * Obtain the original source for this segment.
     *
     * @return Original segment source
     */
    public String toString()
    {
        return m_source;
    }

    /**
     * Obtain the original source of this segment.
     *
     * @return Original segment source.
     */
    public String getSource()
    {
        return m_source;
    }

    /**
     * Obtain the segment name.
     *
     * @return Segment name as contained in original source.
     */
    public String getSegment()
    {
        return m_segment;
    }

    /**
     * Obtain the raw (not Unicode decoded) segment.
     *
     * @return The raw segment before any decoding has been performed.
     */
    public String getRawSegment()
    {
        return m_rawsegment;
    }

    /**
     * Obtain a list of parameter names specified on this
     * segment.
     *
     * @return The parameter names.
     */
    public Enumeration getParameterNames()
    {
        return m_params.keys();
    }

    /**
     * Obtain the value of the specified parameter name,
     * or null if the parameter is not present.
     *
     * @param name Parameter name
     * @return Parameter value, null if not found
     */
    public String getParameter(String name)
    {
        return (String)m_params.get(name);
    }

    /**
     * Check if the given parameter name is present on this segment.
     *
     * @param name Name of parameter to check
     * @return True if named parameter is present
     */
    public boolean hasParameter(String name)
    {
        return getParameter(name) != null;
    }

    /**
     * Split a string into two parts at the given character.  This method
     * returns an array containing the substring before the given character
     * in element [0] and the substring after the split point in element [1].
     *
     * @param parts String array to use for split results
     * @param text String to split
     * @param c Splitting delimiter
     */
    static void split(String parts[], String text, char c)
    {
        // Only the first delimiter splits, so "a=b=c" gives ["a", "b=c"].
        int pos = text.indexOf(c);
        String s1 = null;
        String s2 = null;
        String before;
        String after;
        if(pos < 0)
        {
            before = text;
            after = null;
        } else
        {
            before = text.substring(0, pos);
            after = text.substring(pos + 1);
        }
        parts[0] = before;
        parts[1] = after;
    }

    /**
     * Tokenize a string into substrings based upon a given delimiter.
     * @param text String to split
     * @param c Splitting delimiter
     * @return String array of tokens
     */
    public static String[] tokenize(String text, char c)
    {
        return splitImpl(text, c, false);
    }

    /**
     * Split a folder hierarchy URL into separate segments.
     *
     * @param text String to split at each segment
     * @param c Splitting character
     * @return String array of hierarchy segments
     */
    public static String[] splitHierarchy(String text, char c)
    {
        return splitImpl(text, c, true);
    }

    /**
     * Split string implementation method.
     *
     * @param text String to split
     * @param c Splitting delimiter
     * @param isHierarchy Is hierarchy processing active?
     * @return String array of tokens or hierarchy segments
     */
    private static String[] splitImpl(String text, char c, boolean isHierarchy)
    {
        // tokenize keeps every empty token: "a;;b" gives ["a","","b"], "" gives [""], and "a;"
        // gives ["a",""]. splitHierarchy drops one leading and one trailing delimiter but keeps
        // inner empties: "/a//b/" gives ["a","","b"], and "/" or "" gives an empty array.
        Vector vector = new Vector();
        int length = text.length();
        StringBuffer stringbuffer = isHierarchy ? null : new StringBuffer();
        for(int j = 0; j < length; j++)
        {
            char ch = text.charAt(j);
            if(ch == c)
            {
                if(stringbuffer != null)
                    vector.addElement(stringbuffer.toString());
                // In hierarchy mode, a delimiter in the last position opens no empty final
                // segment.
                stringbuffer = isHierarchy && j == length - 1 ? null : new StringBuffer();
            } else
            {
                if(stringbuffer == null)
                    stringbuffer = new StringBuffer();
                stringbuffer.append(ch);
            }
        }

        if(stringbuffer != null)
            vector.addElement(stringbuffer.toString());
        String[] tokens = new String[vector.size()];
        vector.copyInto(tokens);
        return tokens;
    }

    /**
     * Decode a URL-escaped string whose bytes are in UTF-8 encoding.
     * @param text String to decode
     * @return Decoded string
     * @throws MalformedURLException Thrown if an invalid escape sequence or URI character is found
     */
    public static String decode(String text)
        throws MalformedURLException
    {
        if(text == null)
            return null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        int length = text.length();
        for(int j = 0; j < length; j++)
        {
            char c = text.charAt(j);
            // Each raw character is checked before decoding, so any character outside the allowed
            // set must arrive percent-encoded.
            validateURIChar(c);
            if(c == '%')
            {
                // A '%' needs two more characters, so "%4" at the end of the string throws.
                if(j >= length - 2)
                    throw new MalformedURLException(Res.getString("INVALID_ESCAPE_SEQUENCE_ERROR"));
                int high = digit(text.charAt(++j));
                int low = digit(text.charAt(++j));
                if(high == -1 || low == -1)
                    throw new MalformedURLException(Res.getString("INVALID_ESCAPE_SEQUENCE_ERROR"));
                // For example, "%C3%A9" gives bytes 0xC3 0xA9, which UTF-8 decodes to "é".
                bytearrayoutputstream.write((byte)((high << 4) + low & 0xff));
            } else
            if(c == '+')
                bytearrayoutputstream.write(32);
            else
                bytearrayoutputstream.write((byte)(c & 0xff));
        }

        try
        {
            bytearrayoutputstream.flush();
        } catch(IOException ioexception)
        {
            throw new SDKRuntimeException(ioexception);
        }
        byte[] bytes = bytearrayoutputstream.toByteArray();
        try
        {
            // Malformed UTF-8 byte sequences are replaced by the String constructor, not rejected.
            return new String(bytes, UTF8_NAME);
        } catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            throw new SDKRuntimeException(unsupportedencodingexception);
        }
    }

    /**
     * Obtain the hexadecimal digit value for a character.
     *
     * @param c Character to convert
     * @return Digit value, or -1 if not a hexadecimal digit
     */
    private static int digit(char c)
    {
        // Hex digits are accepted in either case: 'a' and 'A' both give 10.
        char c1 = Character.toUpperCase(c);
        if(c1 >= '0' && c1 <= '9')
            return c1 - 48;
        if(c1 >= 'A' && c1 <= 'F')
            return 10 + (c1 - 65);
        else
            return -1;
    }

    /**
     * Return a hexadecimal string value for the given character.
     *
     * @param c Char to convert
     * @return Hexadecimal string with "U+" prefix
     */
    public static String hexName(char c)
    {
        // The output is padded to at least four digits, and toHexString gives lower-case hex: '\t'
        // gives "U+0009", and 0x7f gives "U+007f".
        String hex = Integer.toHexString(c);
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("U+");
        for(int i = 0; i < 4 - hex.length(); i++)
            stringbuffer.append("0");

        stringbuffer.append(hex);
        return stringbuffer.toString();
    }

    /**
     * Encode a string into UTF-8 format.
     *
     * @param text String to encode
     * @return UTF-8 encoded string
     */
    public static String encode(String text)
    {
        if(text == null)
            return null;
        StringBuffer stringbuffer = new StringBuffer();
        appendEncode(text, stringbuffer);
        return stringbuffer.toString();
    }

    /**
     * Encode a string into UTF-8 format and append to given StringBuffer.
     *
     * @param text String to encode
     * @param stringbuffer StringBuffer to append to
     */
    public static void appendEncode(String text, StringBuffer stringbuffer)
    {
        if(text == null)
            return;
        // Letters, digits and MARK characters pass through, a space becomes '+', and every other
        // byte becomes %XX. For example, "a b/é" gives "a+b%2F%C3%A9", which decode() reverses.
        byte bytes[] = UTF8.StringToUtf8(text);
        for(int i = 0; i < bytes.length; i++)
        {
            byte value = bytes[i];
            // Bytes are signed, so & 0xff maps 0xC3 to 195. Non-ASCII bytes therefore fall outside
            // the letter ranges and are escaped.
            char c = (char)(value & 0xff);
            if(!needsEscaping(value))
            {
                stringbuffer.append((char)(value & 0xff));
                continue;
            }
            if(c == ' ')
                stringbuffer.append('+');
            else
                appendHex(value, stringbuffer);
        }

    }

    /**
     * Append the hexadecimal representation of the given byte to a StringBuffer.
     *
     * @param value Byte value to append
     * @param stringbuffer StringBuffer to append to
     */
    private static void appendHex(byte value, StringBuffer stringbuffer)
    {
        stringbuffer.append('%');
        // A single hex digit is padded, so 0x0A gives "%0A".
        String hex = Integer.toHexString(value & 0xff).toUpperCase();
        if(hex.length() == 1)
            stringbuffer.append('0');
        stringbuffer.append(hex);
    }

    /**
     * Check to see if the given character must be encoded.
     *
     * @param value Character to check
     * @return True if character must be encoded
     */
    private static boolean needsEscaping(byte value)
    {
        char c = (char)(value & 0xff);
        if(c >= '0' && c <= '9')
            return false;
        if(c >= 'a' && c <= 'z')
            return false;
        if(c >= 'A' && c <= 'Z')
            return false;
        if(MARK.indexOf(c) != -1)
            return false;
        return true;
    }

    /**
     * Check to see if the given character is a valid URI character.
     *
     * @param c Character to check
     * @return True if a valid URI character
     */
    private static boolean validURIChar(char c)
    {
        // Allowed characters are space through 'z' plus '~', except '"', '`' and '[' through '^'.
        // '%' and '+' pass so decode() can process them.
        if(c < ' ')
            return false;
        if(c == '~')
            return true;
        if(c >= '{')
            return false;
        if(c == '`')
            return false;
        if(c == '"')
            return false;
        return c < '[' || c > '^';
    }

    /**
     * Validate that the given character is a valid URI character.
     *
     * @param c Character to validate
     * @throws MalformedURLException Thrown if not a valid URI character
     */
    private static void validateURIChar(char c)
        throws MalformedURLException
    {
        if(!validURIChar(c))
        {
            // The message names the character in code point form, for example "U+0009".
            Object args[] = new Object[1];
            args[0] = hexName(c);
            throw new MalformedURLException(Res.formatKey("INVALID_URI_CHARACTER_ERROR", args));
        } else
        {
            return;
        }
    }

}
