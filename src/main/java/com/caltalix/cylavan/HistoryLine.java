package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * The HistoryLine type provides the same functionality as
 * {@link com.borland.cylavan.impl.HistoryLine HistoryLine}, except that all
 * <code>com.borland.cylavan.impl.HistoryLine</code> references have been
 * replaced by <code>com.caltalix.cylavan.HistoryLine</code> references, and all
 * <code>com.borland.cylavan.impl.LogLine LogLine</code>s by
 * <code>com.caltalix.cylavan.LogLine LogLine</code>s.
 *
 */

public class HistoryLine extends LogLine {
  /**
   * Sets the inherited m_wrap directly; the public constructor builds its own impl line.
   */
  private HistoryLine(com.borland.cylavan.impl.HistoryLine line) {
    m_wrap = line;
  }
  public static HistoryLine wrap(com.borland.cylavan.impl.HistoryLine line) {
    try {
      return (line==null) ? null : new HistoryLine(line);
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }
  /**
   * No null guard: a null array or element throws NullPointerException. Each element's wrapped
   * object is cast to the impl HistoryLine.
   */
  static com.borland.cylavan.impl.HistoryLine[] unwrap(HistoryLine[] hlArr) {
    com.borland.cylavan.impl.HistoryLine[] retval = new com.borland.cylavan.impl.HistoryLine[hlArr.length];
    for ( int i = 0; i < hlArr.length; ++i ) {
      retval[i] = (com.borland.cylavan.impl.HistoryLine)hlArr[i].unwrap();
    }
    return retval;
  }

  /**
   * Constructor.
   *
   * @param version - Version number the line refers to.
   * @param viewName - Name of view.
   * @param dotNotation - Dot notation path name.
   * @param dt - Date and time as an OLEDate object.
   * @param author - Author user name.
   * @param comment - Comment as a singular string that may have embedded endofline
   * characters.
   */
  public HistoryLine(int version, String viewName, String dotNotation, OLEDate dt, String author, String comment) {
    try {
      // The impl line starts empty and each field is set in turn. A null dt is stored as null.
      m_wrap = new com.borland.cylavan.impl.HistoryLine();
      m_wrap.setVersion(version);
      m_wrap.setViewName(viewName);
      m_wrap.setDotNotation(dotNotation);
      m_wrap.setDateTime((dt==null)?null:dt.unwrap());
      m_wrap.setAuthor(author);
      m_wrap.setComment(comment);
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Formats this history line using the given strings.<p>
   */
  public String format(String prefix, String terminator) {
    // Neither this method nor toXMLString has a try block, so runtime exceptions reach the caller
    // without FileBasedStatusManager.wrap.
    return ((com.borland.cylavan.impl.HistoryLine)unwrap()).format(prefix, terminator);
  }

  /**
   * Returns a string that contains an XML representation of the history line.<p>
   *
   * @return an XML representation of the history line.
   */
  public String toXMLString() {
    return unwrap().getXMLString();
  }

  /**
   * Returns false for null or other types. Otherwise the wrapped lines decide, as hashCode also
   * delegates.
   */
  public boolean equals(Object o) {
    try {
      if ( !(o instanceof HistoryLine) )
        return false;
      return unwrap().equals(((HistoryLine)o).unwrap());
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }
  public int hashCode() {
    try {
      return unwrap().hashCode();
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

}
