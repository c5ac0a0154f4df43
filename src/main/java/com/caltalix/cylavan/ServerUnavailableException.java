package com.caltalix.cylavan;

/** This server-related exception is triggered when a server is unavailable.
  */
public class ServerUnavailableException extends ServerException {
	private static final long serialVersionUID = -5195987637752611737L;

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerUnavailableException instance.
	 * @exclude from public view
	 */
	protected ServerUnavailableException(com.borland.cylavan.impl.ServerUnavailableException wrap) {
		// Stores the implementation exception in the inherited m_wrap, so all ServerException
		// accessors work on it.
		super(wrap);
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerUnavailableException instance.
	 * @exclude from public view
	 */
	public static ServerUnavailableException wrap(com.borland.cylavan.impl.ServerUnavailableException wrap) {
		// Null maps to null. Use this method rather than ServerException.wrap so the wrapper keeps
		// the unavailable subtype.
		return (wrap == null) ? null : new ServerUnavailableException(wrap);
	}

	/**
	 * Implements comparison (identity) of exceptions.
	 * @return true if two wrapped objects are truly identical.
	 */
	public boolean equals(Object other) {
		// Narrower than ServerException.equals: only another ServerUnavailableException can
		// compare equal to this one.
		if (other instanceof ServerUnavailableException)
			return unwrap().equals(((ServerUnavailableException) other).unwrap());
		return false;
	}

	/**
	 * Returns a hash code value for the object.
	 * @return A hash code value for this object.
	 * @see #equals
	 * @see java.util.Hashtable
	 */
	public int hashCode() {
		return unwrap().hashCode();
	}

	public String getMessage() {
		return unwrap().getMessage();
	}

}
