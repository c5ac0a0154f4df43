package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.UnsupportedEncodingException;

/**
 * Implements a basic keyword that can be expanded. The keyword name and value are set at construction.
 * 
 */
public class SimpleKeyword implements Keyword {
  private String m_name;
  private String m_value = "";

  public SimpleKeyword(String name, String value) {
    m_name = name;
    m_value = value;
  }

  public String getName() {
    return m_name;
  }

  public String getValue() {
    return m_value;
  }

  public boolean getStopExpanding() {
    return false;
  }

  public boolean getIsMultiLine() {
    return false;
  }

  /**
   * Determines if this keyword instance matches the extracted keyword string. Matches against the keyword name.
   */
  public boolean matches(String extracted, int beginning, int[] end) {
    // beginning is the index of the opening '$'. The name must start right after it and be
    // followed by '$' or ':'.
    String name = getName();
    int len = extracted.length() - beginning;
    int nameLen = name.length();
    // At least the '$', the name and one more character are needed. For "$Author$" at 0 with
    // "Author": len 8, nameLen + 2 = 8, so it passes.
    if (nameLen + 2 > len)
      return false; // couldn't possibly match
    if (!extracted.regionMatches(beginning + 1, name, 0, nameLen))
      return false;
    int c = beginning + nameLen + 1;
    // For "$Author$", c = 7 and end[0] is set to 7.
    if (extracted.charAt(c) == '$') {
      end[0] = c;
      return true;
    }
    if (extracted.charAt(c) == ':') {
      // find the closing $ of the keyword.
      int dollar = extracted.indexOf('$', c);
      end[0] = dollar;
      if (dollar == -1)
        return getIsMultiLine(); // ok if this is a multi-line keyword.
      else
        return true;
    }
    return false;
  }

  /**
   * Returns the keyword name, followed by ": " and the value if isKnown is set, and the closing '$'.
   */
  public String expand(String theValue, String theFormat, boolean isKnown) {
    // The capacity covers the name, the value, ": " and '$'.
    StringBuffer out = new StringBuffer(m_name.length() + m_value.length() + 3);

    // for keywords not yet expanded, just return the name
    out.append(m_name);
    if (isKnown) {
      String val = m_value;
      out.append(": ");
      out.append(val);
    }
    out.append('$');

    return out.toString();
  }

  /**
   * Decodes the bytes of the string in the platform's default encoding as ISO-8859-1.
   */
  protected static String encodeForPlatform(String val, int n) {
    try {
      // getBytes() encodes in the platform default charset. ISO-8859-1 then maps each byte to one
      // char, so the length equals the encoded byte count.
      return new String(val.getBytes(), "8859_1");
    } catch (UnsupportedEncodingException ex) {
      Assert.internalError("SimpleKeyword.encodeForPlatform()");
      return null;
    }
  }

  public String getXMLString() {
    StringBuffer sbStr = new StringBuffer();

    sbStr.append("<keyword ");
    sbStr.append("name=\"");
    // The name and value are escaped because they are written inside double-quoted XML attributes.
    XMLUtils.writeEscaped(getName(), sbStr);
    sbStr.append("\"");
    sbStr.append(" value=\"");
    XMLUtils.writeEscaped(getValue(), sbStr);
    sbStr.append("\"");
    sbStr.append("/>");

    return sbStr.toString();
  }

}
