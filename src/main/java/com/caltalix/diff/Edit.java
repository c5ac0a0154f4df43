package com.caltalix.diff;

/** Class to hold a single diff edit. */
public class Edit {

  /**
	 * Internal unification utility. This returns the underlying Diff object used
	 * within this facade and can be useful in library development; although it is
	 * not a general mechanism to use underlying CylaVan objects directly.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 * @see #wrap(com.borland.cylavan.impl.diff.Edit)
	 */
	public com.borland.cylavan.impl.diff.Edit unwrap() {
		return m_wrap; // This may be null.
	}

	/** The wrapped implementation object. */
	protected com.borland.cylavan.impl.diff.Edit m_wrap = null;

	/**
	 * Constructor.
	 */
	private Edit(com.borland.cylavan.impl.diff.Edit value) {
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
	public static Edit wrap(com.borland.cylavan.impl.diff.Edit value) {
		return value == null ? null : new Edit(value);
	}
	
  /**
	 * Wraps every element of the given array.
	 * 
	 * @param values the values set to wrap.
	 * @return a new array of wrapped values; empty if given {@code null}.
	 * @see #unwrap()
	 */
	static Edit[] wrap(com.borland.cylavan.impl.diff.Edit[] values) {
		// Null yields an empty array rather than null, so callers can iterate the result directly.
		// Null elements stay null in the result.
		if (values == null)
			return new Edit[] {};
		Edit[] wrapped = new Edit[values.length];
		for (int c=0; c<values.length; c++) {
			wrapped[c] = wrap( values[c] );
		}
		return wrapped;
	}

  /** Constructor. */
  public Edit(int kind, int startX, int endX, int startY, int endY) {
    // The arguments pass in this order to the implementation. Note that the end positions come
    // between the two start positions.
    m_wrap = new com.borland.cylavan.impl.diff.Edit(kind, startX, endX, startY, endY);
  }
  
  /** Prints out a summary of the changes to String. 
   * @see com.borland.cylavan.impl.diff.Edit#toString()
   */
  public String toString() {
    // The text is produced entirely by the implementation edit.
    return unwrap().toString();
  }

  /**
   * getAction() returns these codes. EditListWriter.write handles only INSERT, DELETE and REPLACE.
   * It reports UNCHANGED or any other value through Assert.internalError.
   */
  public static final int UNCHANGED = 0;
  public static final int INSERT = 1;
  public static final int DELETE = 2;
  public static final int REPLACE = 3;
  
  public int getAction() {
    return unwrap().getAction();
  }
  
  /** Returns starting position for the source list. */
  public int startSource() {
    return unwrap().getStartSource();
  }
  /** Returns ending position for the source list. */
  public int endSource() {
    return unwrap().getEndSource();
  }

  /** Returns starting position for the target list. */
  public int startTarget() {
    return unwrap().getStartTarget();
  }

  /** Returns ending position for the target list. */
  public int endTarget() {
    return unwrap().getEndTarget();
  }

  /** Returns line changes for the source file. */
  public int getSourceChanges() {
    return unwrap().getSourceChanges();
  }
  /** Returns line changes for the target file. */
  public int getTargetChanges() {
    return unwrap().getTargetChanges();
  }
  /**
   * Returns the number of source changes.
   * 
   * @see #getSourceChanges()
   */
  public int getNumSourceChanges() {
    return unwrap().getNumSourceChanges();
  }
  /**
   * Returns the number of target changes.
   * 
   * @see #getTargetChanges()
   */
  public int getNumTargetChanges() {
    return unwrap().getNumTargetChanges();
  }
  
}
