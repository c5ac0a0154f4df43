/*
 * Exposes an implementation foreign-password exception as a ServerException subtype, reading its
 * config path, project type, flags and message from the wrapped object held by the superclass. The
 * constructor is private, so outside code obtains instances through the static wrap factory, which
 * maps null to null.
 */
package com.caltalix.cylavan;

public class ForeignPasswordException extends ServerException {
	private ForeignPasswordException(com.borland.cylavan.impl.ForeignPasswordException f) {
		super(f);
	}

	com.borland.cylavan.impl.ForeignPasswordException unwrapFrgnPsswd() {
		// The superclass field holds the wrapped exception; the cast relies on it having been set
		// by the private constructor with the impl type.
		return (com.borland.cylavan.impl.ForeignPasswordException) m_wrap;
	}

	public static ForeignPasswordException wrap(com.borland.cylavan.impl.ForeignPasswordException f) {
		return (f == null) ? null : new ForeignPasswordException(f);
	}

	/**
	 * These methods have no catch, so runtime exceptions from the wrapped object reach the caller
	 * unchanged.
	 */
	public String getConfigPath() {
		return unwrapFrgnPsswd().getConfigPath();
	}

	public int getProjectType() {
		return unwrapFrgnPsswd().getProjectType();
	}

	public boolean isPVCS() {
		return unwrapFrgnPsswd().isPVCS();
	}

	public boolean isVSS() {
		return unwrapFrgnPsswd().isVSS();
	}

	public boolean equals(Object obj) {
		if (obj instanceof ForeignPasswordException) {
			return unwrap().equals(((ForeignPasswordException) obj).unwrap());
		}
		return false;
	}

	public int hashCode() {
		return unwrap().hashCode();
	}

	public String getMessage() {
		return unwrap().getMessage();
	}
}
