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
        String as[] = tokenize(src, ';');
        String as1[] = new String[2];
        if(as.length > 0)
        {
            m_rawsegment = as[0];
            m_segment = decode(m_rawsegment);
            for(int i = 1; i < as.length; i++)
            {
                split(as1, as[i], '=');
                // A parameter without '=' is ignored, while "a=" is kept with an empty value.
                if(as1[1] != null)
                    m_params.put(decode(as1[0]), decode(as1[1]));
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
     * @param s Parameter name
     * @return Parameter value, null if not found
     */
    public String getParameter(String s)
    {
        return (String)m_params.get(s);
    }

    /**
     * Check if the given parameter name is present on this segment.
     *
     * @param s Name of parameter to check
     * @return True if named parameter is present
     */
    public boolean hasParameter(String s)
    {
        return getParameter(s) != null;
    }

    /**
     * Split a string into two parts at the given character.  This method
     * returns an array containing the substring before the given character
     * in element [0] and the substring after the split point in element [1].
     *
     * @param as String array to use for split results
     * @param s String to split
     * @param c Splitting delimiter
     */
    static void split(String as[], String s, char c)
    {
        // Only the first delimiter splits, so "a=b=c" gives ["a", "b=c"].
        int i = s.indexOf(c);
        String s1 = null;
        String s2 = null;
        String s3;
        String s4;
        if(i < 0)
        {
            s3 = s;
            s4 = null;
        } else
        {
            s3 = s.substring(0, i);
            s4 = s.substring(i + 1);
        }
        as[0] = s3;
        as[1] = s4;
    }

    /**
     * Tokenize a string into substrings based upon a given delimiter.
     * @param s String to split
     * @param c Splitting delimiter
     * @return String array of tokens
     */
    public static String[] tokenize(String s, char c)
    {
        return splitImpl(s, c, false);
    }

    /**
     * Split a folder hierarchy URL into separate segments.
     *
     * @param s String to split at each segment
     * @param c Splitting character
     * @return String array of hierarchy segments
     */
    public static String[] splitHierarchy(String s, char c)
    {
        return splitImpl(s, c, true);
    }

    /**
     * Split string implementation method.
     *
     * @param s String to split
     * @param c Splitting delimiter
     * @param isHierarchy Is hierarchy processing active?
     * @return String array of tokens or hierarchy segments
     */
    private static String[] splitImpl(String s, char c, boolean isHierarchy)
    {
        // tokenize keeps every empty token: "a;;b" gives ["a","","b"], "" gives [""], and "a;"
        // gives ["a",""]. splitHierarchy drops one leading and one trailing delimiter but keeps
        // inner empties: "/a//b/" gives ["a","","b"], and "/" or "" gives an empty array.
        Vector vector = new Vector();
        int i = s.length();
        StringBuffer stringbuffer = isHierarchy ? null : new StringBuffer();
        for(int j = 0; j < i; j++)
        {
            char c1 = s.charAt(j);
            if(c1 == c)
            {
                if(stringbuffer != null)
                    vector.addElement(stringbuffer.toString());
                // In hierarchy mode, a delimiter in the last position opens no empty final
                // segment.
                stringbuffer = isHierarchy && j == i - 1 ? null : new StringBuffer();
            } else
            {
                if(stringbuffer == null)
                    stringbuffer = new StringBuffer();
                stringbuffer.append(c1);
            }
        }

        if(stringbuffer != null)
            vector.addElement(stringbuffer.toString());
        String[] as = new String[vector.size()];
        vector.copyInto(as);
        return as;
    }

    /**
     * Decode a URL-escaped string whose bytes are in UTF-8 encoding.
     * @param s String to decode
     * @return Decoded string
     * @throws MalformedURLException Thrown if an invalid escape sequence or URI character is found
     */
    public static String decode(String s)
        throws MalformedURLException
    {
        if(s == null)
            return null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        int i = s.length();
        for(int j = 0; j < i; j++)
        {
            char c = s.charAt(j);
            // Each raw character is checked before decoding, so any character outside the allowed
            // set must arrive percent-encoded.
            validateURIChar(c);
            if(c == '%')
            {
                // A '%' needs two more characters, so "%4" at the end of the string throws.
                if(j >= i - 2)
                    throw new MalformedURLException(Res.getString("INVALID_ESCAPE_SEQUENCE_ERROR"));
                int k = digit(s.charAt(++j));
                int l = digit(s.charAt(++j));
                if(k == -1 || l == -1)
                    throw new MalformedURLException(Res.getString("INVALID_ESCAPE_SEQUENCE_ERROR"));
                // For example, "%C3%A9" gives bytes 0xC3 0xA9, which UTF-8 decodes to "é".
                bytearrayoutputstream.write((byte)((k << 4) + l & 0xff));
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
        byte[] abyte0 = bytearrayoutputstream.toByteArray();
        try
        {
            // Malformed UTF-8 byte sequences are replaced by the String constructor, not rejected.
            return new String(abyte0, UTF8_NAME);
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
        String s = Integer.toHexString(c);
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("U+");
        for(int i = 0; i < 4 - s.length(); i++)
            stringbuffer.append("0");

        stringbuffer.append(s);
        return stringbuffer.toString();
    }

    /**
     * Encode a string into UTF-8 format.
     *
     * @param s String to encode
     * @return UTF-8 encoded string
     */
    public static String encode(String s)
    {
        if(s == null)
            return null;
        StringBuffer stringbuffer = new StringBuffer();
        appendEncode(s, stringbuffer);
        return stringbuffer.toString();
    }

    /**
     * Encode a string into UTF-8 format and append to given StringBuffer.
     *
     * @param s String to encode
     * @param stringbuffer StringBuffer to append to
     */
    public static void appendEncode(String s, StringBuffer stringbuffer)
    {
        if(s == null)
            return;
        // Letters, digits and MARK characters pass through, a space becomes '+', and every other
        // byte becomes %XX. For example, "a b/é" gives "a+b%2F%C3%A9", which decode() reverses.
        byte abyte0[] = UTF8.StringToUtf8(s);
        for(int i = 0; i < abyte0.length; i++)
        {
            byte byte0 = abyte0[i];
            // Bytes are signed, so & 0xff maps 0xC3 to 195. Non-ASCII bytes therefore fall outside
            // the letter ranges and are escaped.
            char c = (char)(byte0 & 0xff);
            if(!needsEscaping(byte0))
            {
                stringbuffer.append((char)(byte0 & 0xff));
                continue;
            }
            if(c == ' ')
                stringbuffer.append('+');
            else
                appendHex(byte0, stringbuffer);
        }

    }

    /**
     * Append the hexadecimal representation of the given byte to a StringBuffer.
     *
     * @param byte0 Byte value to append
     * @param stringbuffer StringBuffer to append to
     */
    private static void appendHex(byte byte0, StringBuffer stringbuffer)
    {
        stringbuffer.append('%');
        // A single hex digit is padded, so 0x0A gives "%0A".
        String s = Integer.toHexString(byte0 & 0xff).toUpperCase();
        if(s.length() == 1)
            stringbuffer.append('0');
        stringbuffer.append(s);
    }

    /**
     * Check to see if the given character must be encoded.
     *
     * @param byte0 Character to check
     * @return True if character must be encoded
     */
    private static boolean needsEscaping(byte byte0)
    {
        char c = (char)(byte0 & 0xff);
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
            Object aobj[] = new Object[1];
            aobj[0] = hexName(c);
            throw new MalformedURLException(Res.formatKey("INVALID_URI_CHARACTER_ERROR", aobj));
        } else
        {
            return;
        }
    }

}
