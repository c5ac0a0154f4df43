package com.caltalix.cylavan;

/**
  * The LogKeyword, HistoryKeyword, and NoKeywords classes are derived from this
  * class.  These keywords define the method and collection of objects used in log
  * files and activity files.
  * <P>
  * This class exists primarily as the common ancestor of the keyword classes 
  * described in the subclasses; it is extremately rare that you would want to 
  * instance or subclass a SimpleKeyword.  To specify the structure and
  * keywords used for your log and activity files, then, use the subclasses.
  */
public class SimpleKeyword implements Keyword {
	/**
	 * Leaves m_wrap null for subclasses to assign; any accessor reached before that throws
	 * NullPointerException.
	 */
	protected SimpleKeyword() {
	}

	/**
	 * Get underlying com.borland.cylavan.impl.SimpleKeyword instance.
	 * @exclude from public view
	 */
	public com.borland.cylavan.impl.SimpleKeyword unwrap() {
		return m_wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.SimpleKeyword instance.
	 * @exclude from public view
	 */
	protected SimpleKeyword(com.borland.cylavan.impl.SimpleKeyword wrap) {
		m_wrap = wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.SimpleKeyword instance,
	 * choosing the matching subclass wrapper.
	 * @exclude from public view
	 */
	public static SimpleKeyword wrap(com.borland.cylavan.impl.SimpleKeyword wrap) {
		try {
			// The subclass checks come before the base fallback so the wrapper type matches the
			// implementation type. A null argument fails every instanceof test and reaches the
			// null check below.
			if (wrap instanceof com.borland.cylavan.impl.HistoryKeyword)
				return HistoryKeyword.wrap((com.borland.cylavan.impl.HistoryKeyword) wrap);
			if (wrap instanceof com.borland.cylavan.impl.LogKeyword)
				return LogKeyword.wrap((com.borland.cylavan.impl.LogKeyword) wrap);
			if (wrap instanceof com.borland.cylavan.impl.NoKeywords)
				return NoKeywords.wrap((com.borland.cylavan.impl.NoKeywords) wrap);
			// Only an implementation object of none of the three subclass types gets a plain
			// SimpleKeyword wrapper.
			return (wrap == null) ? null : new SimpleKeyword(wrap);
		}
		catch (RuntimeException e) {
			// Keyword failures are converted by FileBasedStatusManager.wrap, not Server.wrap as in
			// the server classes.
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * Instantiate a SimpleKeyword with the given name and expansion text.
	  * This is the base class from which <code>LogKeyword</code> and
	  * <code>HistoryKeyword</code> are derived.
	  * 
	  * @param name unique name for this expression
	  * @param expression the expression to use
	  */
	public SimpleKeyword(String name, String expression) {
		try {
			this.m_wrap = new com.borland.cylavan.impl.SimpleKeyword(name, expression);
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * @return the keyword's name
	  */
	public String getName() {
		try {
			return unwrap().getName();
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * @return the keyword value
	  */
	public String getValue() {
		try {
			return unwrap().getValue();
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * @return true if expansion should stop at this keyword
	  */
	public boolean stopExpanding() {
		try {
			// The public name stopExpanding maps to the implementation's getStopExpanding, just as
			// multiLine maps to getIsMultiLine.
			return unwrap().getStopExpanding();
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * @return true if this keyword is a multi-line keyword
	  */
	public boolean multiLine() {
		try {
			return unwrap().getIsMultiLine();
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * If the text starting at <startIndex> matches this keyword, return true.
	  */
	public boolean matches(String text, int startIndex, int[] captureGroups) {
		try {
			// text, startIndex and captureGroups are passed through unchanged; no bounds checking
			// happens in this wrapper.
			return unwrap().matches(text, startIndex, captureGroups);
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * Expand the keyword found in input text.
	  * 
	  * <P><i>Note: CylaVan uses this method internally; it is not normally
	  * useful for you to directly call it.</i>
	  * 
	  * @param inputText the text being parsed for the expression
	  * @param fieldId the field identifier
	  * @param expandOnlyNested whether to expand only nested keywords
	  * @return the expanded text
	  */
	public String expand(String inputText, String fieldId, boolean expandOnlyNested) {
		try {
			return unwrap().expand(inputText, fieldId, expandOnlyNested);
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * Represent this keyword given the name/expression construction parameters
	  * used to create it in a way that is modelled after an XML element's description.
	  */
	public String toXMLString() {
		try {
			return unwrap().getXMLString();
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	  * @return true if the wrapped keywords are equal
	  * @exclude from public view
	  */
	public boolean equals(Object other) {
		try {
			if (!(other instanceof SimpleKeyword))
				return false;
			// Matches any SimpleKeyword subclass wrapper, because equality is decided by the
			// wrapped implementation objects.
			return unwrap().equals(((SimpleKeyword) other).unwrap());
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	 * @exclude from public view
	 */
	public int hashCode() {
		try {
			return unwrap().hashCode();
		}
		catch (RuntimeException e) {
			throw FileBasedStatusManager.wrap(e);
		}
	}

	/**
	 * Assigned by the constructors that take an implementation object or a name and expression;
	 * the no-argument constructor leaves it null.
	 */
	protected com.borland.cylavan.impl.SimpleKeyword m_wrap = null;

}
