/*
 * Wraps a DuplicateServerListEntryException from the impl package in a checked exception of this
 * package. The wrapped object is held in m_wrap, and equality, hashing and the message all
 * delegate to it.
 */
package com.caltalix.cylavan;

/**
 * Wraps the DuplicateServerListEntryException java object.
 */
public class DuplicateServerListEntryException extends Exception {
  /**
   * m_wrap is the wrapped borland DuplicateServerListEntryException java object.
   */
  protected com.borland.cylavan.impl.DuplicateServerListEntryException m_wrap = null;

  public com.borland.cylavan.impl.DuplicateServerListEntryException unwrap() {
    return m_wrap;
  }

  private DuplicateServerListEntryException(com.borland.cylavan.impl.DuplicateServerListEntryException disembodiedItemException) {
    m_wrap = disembodiedItemException;
  }

  /**
   * Returns null for a null argument. Otherwise each call builds a new wrapper, and two wrappers
   * of one impl object still compare equal through equals.
   */
  public static DuplicateServerListEntryException wrap(com.borland.cylavan.impl.DuplicateServerListEntryException disembodiedItemException) {
    return disembodiedItemException == null ? null : new DuplicateServerListEntryException(disembodiedItemException);
  }

  public DuplicateServerListEntryException(String p_s) {
    m_wrap = new com.borland.cylavan.impl.DuplicateServerListEntryException(p_s);
  }

  public boolean equals(Object p_other) {
    if (p_other instanceof DuplicateServerListEntryException) {
      return (this.unwrap()).equals(((DuplicateServerListEntryException) p_other).unwrap());
    }
    return false;
  }

  public int hashCode() {
    return this.unwrap().hashCode();
  }

  /**
   * Reads the message from m_wrap because the Throwable superclass is never given one.
   */
  public String getMessage() {
    return this.unwrap().getMessage();
  }
}
