package com.caltalix.diff;

/**
 * The entry point for generating edit sequences on two sequences of objects whose
 * difference is defined by a comparator.
 */
public class CylaVanDiff implements Differ {

  protected com.borland.cylavan.impl.diff.CylaVanDiff m_wrap = null;

  public com.borland.cylavan.impl.diff.CylaVanDiff unwrap() {
          return m_wrap;
  }


  private CylaVanDiff(com.borland.cylavan.impl.diff.CylaVanDiff i) {
          m_wrap = i;
  }

  /**
   * A null argument yields null rather than a wrapper around null.
   */
  public static CylaVanDiff wrap(com.borland.cylavan.impl.diff.CylaVanDiff i) {
          CylaVanDiff o = null;
          if (i == null) {}
          else {
            o = new CylaVanDiff(i);
          }
          return o;
  }

  /*
   * Public constructor.
   */
  public CylaVanDiff() {
    m_wrap = new com.borland.cylavan.impl.diff.CylaVanDiff();
  }

  /*
   * Compute an edit sequence between two sequences.
   * @param sequenceA One of the sequences to compare.
   * @param sequenceB Other of the sequences to compare.
   * @param compare The comparator used for comparison; may be null.
   * @return The resulting edit list.
   */
  public EditList diff(Sequence sequenceA, Sequence sequenceB, DiffCompare compare) throws DiffException {
    // The wrapped DiffException is rethrown as this package's DiffException, so callers only see
    // this package's type; other exceptions pass through unchanged.
    try {
    // Null sequences or comparator are passed on as null; the resulting edit list is wrapped
    // before it is returned.
    return EditList.wrap(unwrap().diff((sequenceA==null)?(null):(_PrivateMethods_.unwrapSequence(sequenceA)), (sequenceB==null)?(null):(_PrivateMethods_.unwrapSequence(sequenceB)), (compare==null)?(null):(_PrivateMethods_.unwrapDiffCompare(compare))));
    }
    catch (com.borland.cylavan.impl.diff.DiffException e) {
      throw DiffException.wrap(e);
    }
  }
}
