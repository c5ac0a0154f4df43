package com.caltalix.cylavan;

/**
 * The HistoryKeyword type provides the same functionality as
 * {@link com.borland.cylavan.impl.HistoryKeyword HistoryKeyword}, except that all
 * <code>com.borland.cylavan.impl.HistoryKeyword</code> references have been
 * replaced by <code>com.caltalix.cylavan.HistoryKeyword</code> references.
 *
 */

public class HistoryKeyword extends SimpleKeyword {
  /**
   * Sets no m_wrap of its own. The typed accessor below casts whatever the superclass leaves
   * there.
   */
  protected HistoryKeyword() {}
  protected HistoryKeyword(com.borland.cylavan.impl.HistoryKeyword wrap) {
    super(wrap);
  }
  /**
   * Casts the inherited m_wrap. If it holds another keyword type, this throws ClassCastException,
   * which callers pass through FileBasedStatusManager.wrap.
   */
  com.borland.cylavan.impl.HistoryKeyword unwrapHstryKywrd() {
    return (com.borland.cylavan.impl.HistoryKeyword)m_wrap;
  }
  /**
   * Errors in this class go through FileBasedStatusManager.wrap, not Server.wrap as in the group
   * classes. A null argument gives null.
   */
  public static HistoryKeyword wrap(com.borland.cylavan.impl.HistoryKeyword hKeywd) {
    try {
      return (hKeywd==null) ? null : new HistoryKeyword(hKeywd);
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Constructor.
   *
   * @param line the history line for this keyword.
   */
  public HistoryKeyword(HistoryLine line) {
    try {
      // The result of line.unwrap() is cast to the impl HistoryLine. A null line is forwarded as
      // null.
      m_wrap = new com.borland.cylavan.impl.HistoryKeyword((line==null) ? null
          : (com.borland.cylavan.impl.HistoryLine)line.unwrap());
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Determines whether the history keyword is multiline.<p>
   *
   * @return <code>true</code> if the keyword is multiline.
   */
  public boolean multiLine() {
    try {
      return unwrapHstryKywrd().getIsMultiLine();
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Expands the history entries of the keyword.<p>
   *
   * @param line the current line.
   * @param entries the history entries.
   * @param style the display style flag.
   * @return the expanded line.
   */
  public String expand(String line, String entries, boolean style) {
    try {
      return unwrapHstryKywrd().expand(line, entries, style);
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Determines whether or not the string contains this keyword at the given offset.<p>
   *
   * @param matchString the string to check.
   * @param offset the text offset.
   * @param matchlength receives the length of the match.
   * @return <code>true</code> if the string contains the keyword; <code>false</code> otherwise.
   */
  public boolean matches(String matchString, int offset, int[] matchlength) {
    try {
      return unwrapHstryKywrd().matches(matchString, offset, matchlength);
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Returns a string that contains an XML representation of the keyword.<p>
   *
   * @return an XML representation of the keyword.
   */
  public String toXMLString() {
    try {
      return unwrapHstryKywrd().getXMLString();
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Determines whether or not the object is the same.<p>
   *
   * @return <code>true</code> if the object is the same; <code>false</code>
   * otherwise.
   */
  public boolean equals(Object obj) {
    try {
      if ( !(obj instanceof HistoryKeyword) )
        return false;
      // Compares through the inherited unwrap(), not the typed accessor, so no cast happens here.
      return unwrap().equals(((HistoryKeyword)obj).unwrap());
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

  /**
   * Returns the hash code of the HistoryKeyword.<p>
   *
   * @return the hash code of the HistoryKeyword.
   */
  public int hashCode() {
    try {
      return unwrap().hashCode();
    }
    catch(RuntimeException cause) {
      throw FileBasedStatusManager.wrap(cause);
    }
  }

}
