package com.caltalix.diff;

public class IntralineSequence implements Sequence {

  protected com.borland.cylavan.impl.diff.IntralineSequence m_wrap = null;

  public com.borland.cylavan.impl.diff.IntralineSequence unwrap() {
          return m_wrap;
  }


  private IntralineSequence(com.borland.cylavan.impl.diff.IntralineSequence i) {
          m_wrap = i;
  }

  /**
   * A null argument yields null rather than a wrapper around null.
   */
  public static IntralineSequence wrap(com.borland.cylavan.impl.diff.IntralineSequence i) {
          IntralineSequence o = null;
          if (i == null) {}
          else {
            o = new IntralineSequence(i);
          }
          return o;
  }

  /**
   * Creates a sequence derived from the contents of a character sequence.
   * @param s The character sequence to derive the sequence from.
   */
  public IntralineSequence(CharSequence s) {
          // A null argument is passed on as null; otherwise it is converted before the wrapped
          // sequence is built.
          m_wrap = new com.borland.cylavan.impl.diff.IntralineSequence((s==null)?(null):(_PrivateMethods_.unwrapCharSequence(s)));
  }

  public IntralineSequence(CharSequence s, boolean checkCache) {
          m_wrap = new com.borland.cylavan.impl.diff.IntralineSequence((s==null)?(null):(_PrivateMethods_.unwrapCharSequence(s)), checkCache);
  }

  /**
   * Method from the "List" interface.
   */
  public boolean add(Object o) {
          return unwrap().add(o);
  }

  /**
   * Gets the element at the given index in the sequence.
   * @param lineNumber The index desired, base 0.
   * @return The element at that index.
   */
  public Object get(int lineNumber) {
          return unwrap().get(lineNumber);
  }

  /**
   * @return The number of elements in the sequence.
   */
  public int size() {
          // The wrapped class names this getSize, not size.
          return unwrap().getSize();
  }

  private static DiffCompare m_diffCompareSingleton = null;

  /**
   * Gets a shared DiffCompare instance, created on first use.
   */
  static public DiffCompare getDiffCompare() {
          if (m_diffCompareSingleton == null) {
            Object dc = null;
                  com.borland.cylavan.impl.diff.DiffCompare ept =
                          com.borland.cylavan.impl.diff.IntralineSequence.getDiffCompare();
                  // Built once around the wrapped class's own comparator and then returned to
                  // every caller.
                  m_diffCompareSingleton = new IntralineDiffCompare(ept);
          }
          return m_diffCompareSingleton;
  }
}
