package com.caltalix.diff;

/** List of edits found by the diff algorithm. */
public class EditList {

  /**
	 * Internal unification utility. This returns the underlying Diff object used
	 * within this facade and can be useful in library development; although it is
	 * not a general mechanism to use underlying CylaVan objects directly.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 * @see #wrap(com.borland.cylavan.impl.diff.EditList)
	 */
	public com.borland.cylavan.impl.diff.EditList unwrap() {
		return m_wrap; // This may be null.
	}

	/** The wrapped implementation object. */
	protected com.borland.cylavan.impl.diff.EditList m_wrap = null;

	/**
	 * Constructor.
	 */
	private EditList(com.borland.cylavan.impl.diff.EditList value) {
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
	public static EditList wrap(com.borland.cylavan.impl.diff.EditList value) {
		return value == null ? null : new EditList(value);
	}

  /** Constructor. Creates an empty list. */
  public EditList() {
    m_wrap = new com.borland.cylavan.impl.diff.EditList();
  }
  
  /** Adds new edit into the internal list. */
  public void addChange( Edit data ) {
    // A null edit is passed to the implementation as null.
    unwrap().addChange(data == null ? null
        : data.unwrap()
        );
  }
  
  /** Returns list of edits. */
  public Edit[] getChanges() {
    // Each call builds a new array and new Edit wrappers. Results from separate calls are
    // therefore not identical objects. A null list from the implementation becomes an empty array.
    return Edit.wrap( unwrap().getChanges() );
  }
  
  /** Returns how many edits there are. */
  public int length() {
    // The count comes from the implementation list, not from a wrapper array.
    return unwrap().getLength();
  }
}
