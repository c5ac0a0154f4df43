package com.caltalix.diff;

/**
 * A CharSequence implementation over a String.
 *
 */
public class StringCharSequence implements CharSequence
        {

  protected com.borland.cylavan.impl.diff.StringCharSequence m_wrap = null;

  public com.borland.cylavan.impl.diff.StringCharSequence unwrap() {
          return m_wrap;
  }


  private StringCharSequence(com.borland.cylavan.impl.diff.StringCharSequence i) {
          m_wrap = i;
  }

  public static StringCharSequence wrap(com.borland.cylavan.impl.diff.StringCharSequence i) {
          StringCharSequence o = null;
          if (i == null) {}
          else {
            o = new StringCharSequence(i);
          }
          return o;
  }

  /**
   * Creates an instance of a string character sequence.
   * @param thisString The source string.
   */
  public StringCharSequence(String thisString) {
          // The string is passed on as given, null included; unlike the other wrappers there is no
          // null check here.
          m_wrap = new com.borland.cylavan.impl.diff.StringCharSequence(thisString);
  }

  /**
   * Implements the CharSequence interface.
   */
  public char charAt(int index) {
          // Maps directly to charAt on the wrapped sequence.
          return unwrap().charAt(index);
  }

  /**
   * Implements the CharSequence interface.
   */
  public int length() {
          // Maps to getLength on the wrapped sequence.
          return unwrap().getLength();
  }
}
