package com.caltalix.diff;

/**
 * The DiffCompare used for Intraline Diffs.
 *
 */
class IntralineDiffCompare implements DiffCompare
        {

  /**
   * Every comparison call is forwarded to the wrapped object given here.
   */
  IntralineDiffCompare (com.borland.cylavan.impl.diff.DiffCompare o) {
              m_wrap = o;
  }

  /**
   * Set only by the constructor; if it is null, hashObject and equalObjects throw
   * NullPointerException.
   */
  protected com.borland.cylavan.impl.diff.DiffCompare m_wrap = null;

  public com.borland.cylavan.impl.diff.DiffCompare unwrap() {
          return m_wrap;
  }



        /**
         * Compute a hash value for an object.
         * @param o The object to hash.
         * @return The object's hash value.
         */
        public int hashObject(Object o) {
                return unwrap().hashObject(o);
        }

        /**
         * Compare two objects and return true if they are equal.
         * @param o One of the objects to compare.
         * @param other Other of the objects to compare.
         * @return true if the objects are equal.
         */
        public boolean equalObjects(Object o, Object other) {
                return unwrap().equalObjects(o,other);
        }


}
