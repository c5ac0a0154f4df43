package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

import java.util.Hashtable;

/**
 * Thin facade: every accessor delegates to the wrapped implementation exception held in m_wrap, so
 * this class adds no error state of its own.
 */
public class ServerException extends RuntimeException {


	private static final long serialVersionUID = -1980382747021029312L;

	/**
	 * Get underlying com.borland.cylavan.impl.ServerException instance.
	 * @exclude from public view
	 */
	public com.borland.cylavan.impl.ServerException unwrap() {
		return m_wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerException instance.
	 * @exclude from public view
	 */
	protected ServerException(com.borland.cylavan.impl.ServerException wrap) {
		m_wrap = wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerException instance.
	 * @exclude from public view
	 */
	public static ServerException wrap(com.borland.cylavan.impl.ServerException wrap) {
		// A null argument yields null, not an empty wrapper, so callers must check before throwing
		// the result.
		return (wrap == null) ? null : new ServerException(wrap);
	}

	public String getClassName() {
		return unwrap().getClassName();
	}

	public String getErrorSource() {
		return unwrap().getErrorSource();
	}

	public String getErrorMessage() {
		return unwrap().getErrorMessage();
	}

	public String getNonLocalizedMessage() {
		return unwrap().getNonLocalizedMessage();
	}

	public int getErrorCode() {
		return unwrap().getErrorCode();
	}

	public boolean isLogged() {
		return unwrap().isLogged();
	}

	public OLEDate getTimeLogged() {
		return OLEDate.wrap(unwrap().getTimeLogged());
	}

	public int getLogEntry() {
		return unwrap().getLogEntry();
	}

	public String[] getAuxKeys() {
		return unwrap().getAuxKeys();
	}

	public Object getAuxData(String key) {
		return _PrivateMethods_.wrap(unwrap().getAuxData(key));
	}

	public String getMessage() {
		return unwrap().getMessage();
	}

	public String toString() {
		return unwrap().toString();
	}

	public void setErrorMessage(String message) {
		unwrap().setErrorMessage(message);
	}

	public static ServerException forError(
		Server server,
		String source,
		String message,
		int recordID,
		String className,
		boolean logged,
		double timeLogged,
		int logEntryID,
		Hashtable auxData) {
		// server must be non-null: server.unwrap() is called before the implementation exception
		// is built.
		return ServerException.wrap(
			com.borland.cylavan.impl.ServerException.forError(
				server.unwrap(),
				source,
				message,
				recordID,
				className,
				logged,
				timeLogged,
				logEntryID,
				auxData));
	}

	/**
	 * Leaves m_wrap null; every accessor goes through unwrap() and would throw
	 * NullPointerException until a subclass assigns it.
	 */
	protected ServerException() {
		super();
	}

	/**
	 * Implements comparison (identity) of exceptions.
	 * @return true if two wrapped objects are truly identical.
	 */
	public boolean equals(Object other) {
		// Equality and hashCode both defer to the wrapped object, so two wrappers around equal
		// implementations compare equal; keep the two in step.
		if (other instanceof ServerException)
			return unwrap().equals(((ServerException) other).unwrap());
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

	protected com.borland.cylavan.impl.ServerException m_wrap = null;
}
