package com.caltalix.diff;

public class LineIterator  {

  protected com.borland.cylavan.impl.diff.LineIterator m_wrap = null;

  public com.borland.cylavan.impl.diff.LineIterator unwrap() {
          return m_wrap;
  }


  private LineIterator(com.borland.cylavan.impl.diff.LineIterator i) {
          m_wrap = i;
  }

  /**
   * A null argument yields null rather than a wrapper around null.
   */
  public static LineIterator wrap(com.borland.cylavan.impl.diff.LineIterator i) {
          LineIterator o = null;
          if (i == null) {}
          else {
            o = new LineIterator(i);
          }
          return o;
  }

  /**
   * Creates an iterator over the contents of a single line of text.
   * @param line The sequence of characters for the line.
   * @param offset The offset of the line.
   * @param mask Column masks to apply.
   */
  public LineIterator(CharSequence line, int offset, ColumnMask[] mask) {
          // A null line or mask is passed on as null; offset is forwarded unchanged.
          m_wrap = new com.borland.cylavan.impl.diff.LineIterator((line==null)?(null):(_PrivateMethods_.unwrapCharSequence(line)), offset, (mask==null)?(null):(_PrivateMethods_.unwrapColumnMask(mask)));
  }

  /**
   * @return true if there is another character in the line.
   */
  public boolean hasNext() {
          return unwrap().hasNext();
  }

  /**
   * @return The next character in the line.
   */
  public char nextChar() {
          return unwrap().nextChar();
  }

  /**
   * @return The current index in the line.
   */
  public int index() {
          // Maps to getIndex on the wrapped iterator.
          return unwrap().getIndex();
  }
}
