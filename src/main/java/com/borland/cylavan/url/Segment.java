package com.borland.cylavan.url;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.UTF8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An segment of a CylaVan URL. This is assumed to be UTF-8
 * encoded already.
 * 
 */

class Segment {
  /**
   * Construct a Segment for a String (such as the parameters).
   */
  public Segment(String raw) throws MalformedURLException {
    m_source = raw;
    m_segment = "";
    m_rawsegment = "";
    // The first ';' part is the segment and the rest are name=value parameters. For "a%20b;x=1;y"
    // the segment is "a b" and only x=1 is kept, because y has no '='. A null raw throws
    // NullPointerException in tokenize.
    String[] parts = tokenize(raw, ';');
    // tmp is reused for every parameter. split overwrites both slots on each call, so no value
    // carries over between parameters.
    String tmp[] = new String[2];
    if (parts.length > 0) {
      m_rawsegment = parts[0];
      m_segment = decode(m_rawsegment);

      // Build request parameters parts[i] = param=value
      // where param is the parmaeter name and value is the
      // parameter value.
      for (int i = 1; i < parts.length; i++) {
        split(tmp, parts[i], '=');
        if (tmp[1] != null) {
          // Splitting happens before decoding, so an escaped %3D or %3B stays as data inside a
          // name or value.
          m_params.put(decode(tmp[0]), decode(tmp[1]));
        }
      }
    }
  }

  /**
   * Get the source (undecoded raw) search criteria.
   */
  public String toString() {
    return m_source;
  }

  /**
   * Get the source (undecoded raw) search criteria.
   */
  public String getSource() {
    return m_source;
  }

  /**
   * Get the decoded segment.
   */
  public String getSegment() {
    return m_segment;
  }

  /**
   * Get the raw undecoded segmented.
   */
  public String getRawSegment() {
    return m_rawsegment;
  }

  /**
   * Get an enumeration of the parameter names.
   */
  public Enumeration getParameterNames() {
    return m_params.keys();
  }

  /**
   * Get a parameter by name. The name is the decoded name and the result
   * is the decoded value
   */
  public String getParameter(String name) {
    return (String)m_params.get(name);
  }

  /**
   * Check for the existence of a parameter.
   */
  public boolean hasParameter(String name) {
    return getParameter(name) != null;
  }

  /**
   * Splits a string into two tokens around the first occurence of delim.
   * It's ok to get this wrong, so no argument checking.
   * Unlike Sun's stringtokenizer this really does give the string
   * back-to-back unlike their implementation that returns "".
   *
   * @param result an array of two strings that are populated on
   *        return with the two tokens.
   * @param str the string to split.
   * @param delim the separator-token (one character).
   */
  static void split(String[] result, String str, char delim) {
    // Only the first delimiter splits, so "a=b=c" gives "a" and "b=c". With no delimiter the right
    // side is null.
    int index = str.indexOf(delim);
    String left = null, right = null;

    if (index < 0) {
      left = str;
      right = null;
    } else {
      left = str.substring(0, index);
      right = str.substring(index + 1);
    }
    result[0] = left;
    result[1] = right;
  }

  /**
   * Tokenize a string into an array of tokens split by the delimeter token.
   * Unlike Sun's stringtokenizer this really does give the string
   * back-to-back unlike their implementation that returns "".
   * NOT UTF-8 aware!
   */
  public static String[] tokenize(String src, char delim) {
    return splitImpl(src, delim, false);
  }

  /**
   * Split a hierarchy of values
   */
  public static String[] splitHierarchy(String src, char delim) {
    return splitImpl(src, delim, true);
  }

  /**
   * Do the dirty work of splitting.
   */
  private static String[] splitImpl(String src, char delim, boolean hier) {
    Vector v = new Vector();
    final int len = src.length();
    // With hier false, token never starts null, so adjacent delimiters give empty tokens: "a;;b"
    // gives {"a","","b"}, and "" gives {""}. With hier true, a leading delimiter adds no empty
    // token: "/a/b/" gives {"a","b"}.
    StringBuffer token = hier ? null : new StringBuffer();
    for (int i = 0; i < len; i++) {
      char ch = src.charAt(i);
      if (ch != delim) {
        if (token == null) {
          token = new StringBuffer();
        }
        token.append(ch);
      } else {
        if (token != null) {
          v.addElement(token.toString());
        }
        // Strip "/" (i.e. delim) at end
        token = (hier && i == len - 1) ? null : new StringBuffer();
      }
    } // for
    if (token != null) {
      v.addElement(token.toString());
    }

    String[] result = new String[v.size()];
    v.copyInto(result);
    return result;
  }

  /**
   * Decode a UTF-8 encoded byte stream where-
   * %FF is the hex rep of a byte.
   * <p>
   * @param raw The UTF-8 encoding
   * @throws MalformedURLException on data with invalid format
   */
  public static String decode(String raw) throws MalformedURLException {

    if (raw == null) {
      return null;
    }
    final ByteArrayOutputStream bout = new ByteArrayOutputStream();
    final int len = raw.length();

    for (int i = 0; i < len; i++) {
      char c = raw.charAt(i);

      // Only the character at the loop position is checked here. The two escape digits are checked
      // by digit instead.
      validateURIChar(c);

      if (c == '%') {
        // A '%' needs two more characters after it. "ab%4" has '%' at index 2 with length 4, so it
        // throws.
        if (i >= (len - 2))
          throw new MalformedURLException(Res.getString(Res.INVALID_ESCAPE_SEQUENCE_ERROR));
        i++;
        int d1 = digit(raw.charAt(i));
        i++;
        int d2 = digit(raw.charAt(i));

        if ((d1 == -1) || (d2 == -1)) {
          throw new MalformedURLException(Res.getString(Res.INVALID_ESCAPE_SEQUENCE_ERROR));
        }
        // Two hex digits form one byte, so %C3 gives 12*16+3 = 195.
        bout.write((byte)((16 * d1 + d2) & 0xff));
      } else if (c == '+') {
        // '+' decodes to a space, as appendEncode writes it, so a literal plus must arrive as %2B.
        bout.write((byte)(' '));
      } else {
        // validURIChar only lets through characters up to '~', so writing the low byte loses
        // nothing.
        bout.write((byte)(c & 0xff));
      }
    }
    try {
      bout.flush();
    } catch (IOException ioe) {
      throw new NestedException(ioe);
    }
    byte[] data = bout.toByteArray();

    try {
      // Bytes are turned into text only at the end, so one character may span several %XX groups,
      // as %C3%A9 does for é.
      return new String(data, UTF8_NAME);
    } catch (UnsupportedEncodingException use) {
      throw new NestedException(use);
    }
  }

  private static int digit(char ch) {
    char c = Character.toUpperCase(ch);
    if (c >= '0' && c <= '9') {
      return c - '0';
    }
    if (c >= 'A' && c <= 'F') {
      return 10 + (c - 'A');
    }
    return -1;
  }

  public static String hexName(char ch) {
    // Pads to four hex digits, so a space gives U+0020. The digits stay lower case, so DEL gives
    // U+007f.
    String str = (Integer.toHexString(ch)).toString();
    StringBuffer b = new StringBuffer();
    b.append("U+");
    for (int i = 0; i < (4 - str.length()); i++) {
      b.append("0");
    }
    b.append(str);
    return b.toString();
  }

  /**
   * Encode a string into the allowed URI printable format. Handles the special case
   * of ' ' too.
   */
  public static String encode(String unicode) {
    if (unicode == null) {
      return null;
    }

    StringBuffer b = new StringBuffer();
    appendEncode(unicode, b);
    return b.toString();
  }

  /**
   * Encode a string into the allowed URI printable format. Handles the special case
   * of ' ' too.
   */
  public static void appendEncode(String unicode, StringBuffer b) {
    if (unicode == null) {
      return;
    }
    byte[] data = null;

    // Escaping works on UTF-8 bytes, so é (U+00E9) becomes %C3%A9.
    data = UTF8.StringToUtf8(unicode);

    char ch;
    for (int i = 0; i < data.length; i++) {
      byte by = data[i];
      ch = (char)(by & 0xff);
      if (!needsEscaping(by)) {
        b.append((char)(by & 0xff));
      } else if (ch == ' ') {
        b.append('+');
      } else {
        appendHex(by, b);
      }
    }
  }

  private static void appendHex(byte b, StringBuffer buff) {
    buff.append('%');
    // Masking keeps negative bytes positive: byte -61 becomes 195, which prints as C3.
    String str = Integer.toHexString(b & 0xff).toUpperCase();
    // toHexString drops leading zeros, so byte 10 would print as "A". The pad makes it %0A.
    if (str.length() == 1) {
      buff.append('0'); // leading zero
    }
    buff.append(str);
  }

  private final static String UTF8_NAME = Encoding.UTF_8.getPlatformName();
  private final static String MARK = "-_.!~*'()";

  /**
   * URI percent encoding
   */
  private static boolean needsEscaping(byte b) {
    // Only ASCII letters, digits and MARK pass unescaped. Every UTF-8 byte above 127 is escaped.
    char ch = (char)(b & 0xff);

    if (ch >= '0' && ch <= '9') {
      return false;
    }
    if (ch >= 'a' && ch <= 'z') {
      return false;
    }
    if (ch >= 'A' && ch <= 'Z') {
      return false;
    }
    if (MARK.indexOf(ch) != -1) { // mark chars
      return false;
    }

    return true;
  }

  /**
   * Rejects controls, space, everything above '~', and the characters ` " < > { | } [ \ ] ^. '%',
   * '+', ';' and '=' pass, so escapes and separators survive decode.
   */
  private static boolean validURIChar(char ch) {
    // Filter out letters and digits (we'll *assume* they are good).
    // This check is biased by ASCII...
    if (ch <= ' ') { // ASCII control chars and space
      return false;
    }
    if (ch == '~') { // highest character we allow outside of unicode chars
      return true; //  (the default is allow).
    }
    if (ch >= '{') { // All character above must be unicode
      return false;
    }
    if (ch == '`') {
      return false;
    }
    if (ch == '\"') {
      return false;
    }
    if (ch == '<') {
      return false;
    }
    if (ch == '>') {
      return false;
    }
    if (ch >= '[' && ch <= '^') { // the characters [ \ ] ^
      return false;
    }

    return true;
  }

  private static void validateURIChar(char ch) throws MalformedURLException {
    if (!validURIChar(ch)) {
      throw new MalformedURLException(Res.formatKey(Res.INVALID_URI_CHARACTER_ERROR, new Object[] { hexName(ch)}));
    }
  }

  private Hashtable m_params = new Hashtable();
  private String    m_rawsegment = null;
  private String    m_segment = null;
  private String    m_source = null;
}
