package com.caltalix.diff;

/**
 * A CharSequence implementation which restricts itself to
 * a particular subset of another character sequence.
 *
 */
public class SharedCharSequence implements CharSequence
        {

  protected com.borland.cylavan.impl.diff.SharedCharSequence m_wrap = null;

  public com.borland.cylavan.impl.diff.SharedCharSequence unwrap() {
          return m_wrap;
  }


  private SharedCharSequence(com.borland.cylavan.impl.diff.SharedCharSequence i) {
          m_wrap = i;
  }

  /**
   * A null argument yields null rather than a wrapper around null.
   */
  public static SharedCharSequence wrap(com.borland.cylavan.impl.diff.SharedCharSequence i) {
          SharedCharSequence o = null;
          if (i == null) {}
          else {
            o = new SharedCharSequence(i);
          }
          return o;
  }

  /**
   * Creates an instance of a subsequence.
   * @param base The shared CharSequence.
   * @param start The starting offset of the subsequence.
   * @param end The ending offset of the subsequence.
   */
  public SharedCharSequence(CharSequence base, int start, int end) {
          // A null base is passed on as null; start and end are forwarded unchanged, with any
          // range checking left to the wrapped class.
          m_wrap = new com.borland.cylavan.impl.diff.SharedCharSequence((base==null)?(null):(_PrivateMethods_.unwrapCharSequence(base)), start, end);
  }

  /**
   * Implements the CharSequence interface.
   */
  public char charAt(int index) {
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
