package com.borland.cylavan.impl.xml;

/**
 * Specialized exception generated during XML parsing.
 */
public final class XMLParseException
  extends XMLException
{
  /**
   * Returns the line number within the XML stream where this problem was
   * detected. Line numbers begin at one (1).
   * <p>
   * @return line number
   */
  public int getLineNumber()
  {
    return m_nLine;
  }

  /**
   * Returns the column number, or byte offset, within the line on which
   * this problem was detected. Offsets begin at zero (0).
   * <p>
   * @return number of bytes
   */
  public int getColumnNumber()
  {
    return m_nOffset;
  }

  /**
   * Constructor for XMLParseException.
   * <p>
   * @param  ex         the generating exception
   * @param  nLine      line on which problem occurred
   * @param  nOffset    offset within the line at which problem occurred
   */
  XMLParseException( Exception ex, int nLine, int nOffset )
  {
    super( ex );
    // Values are stored as given. When built from a SAXParseException, either may be -1 if the
    // parser had no position for the error.
    m_nLine   = nLine;
    m_nOffset = nOffset;
  }

  private int m_nLine   = 0;
  private int m_nOffset = 0;
};
