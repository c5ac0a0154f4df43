package com.caltalix.diff;

/**
 * This exception can be thrown by some of diff methods, hinting that something has gone wrong.
 */
public class DiffException extends java.lang.Exception {

  /**
   * Keep this value fixed. Changing it makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = -9059632600563557025L;
  
  /**
   * Internal unification utility. This returns wrapped unification object of type
   * {@link com.borland.cylavan.impl.diff.DiffException}.
   * 
   * @return wrapped object. This can be {@code null}.
   * @see #wrap(com.borland.cylavan.impl.diff.DiffException)
   */
  public com.borland.cylavan.impl.diff.DiffException unwrap() {
    // This is non-null for instances built by either constructor here.
    return m_wrap;
  }
  /** The wrapped implementation object. */
  protected com.borland.cylavan.impl.diff.DiffException m_wrap = null;

  private DiffException(com.borland.cylavan.impl.diff.DiffException value) {
    m_wrap = value;
  }

  /**
   * Returns a wrapper wrapping the given thing, or {@code null} if given
   * {@code null}.
   * 
   * @param value the wrapped thing to be wrapped in the new wrapper.
   * @return the new wrapper.
   * @see #unwrap()
   */
  public static DiffException wrap(com.borland.cylavan.impl.diff.DiffException value) {
    return value == null ? null : new DiffException(value);
  }

  
  /**
   * Constructor with message.
   * @param message message for the wrapped exception
   */
  public DiffException(String message) {
    // The message is stored only in the wrapped exception, not passed to the superclass. Read it
    // through unwrap().
    m_wrap = new com.borland.cylavan.impl.diff.DiffException(message);
  }

}
