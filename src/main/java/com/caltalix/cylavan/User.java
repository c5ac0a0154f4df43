package com.caltalix.cylavan;

/** 
 * A CylaVan User wraps a com.borland.cylavan.impl.User.
 * Equality and hashing delegate to the wrapped object.
 */
public class User extends CacheRef {
	/**
	 * Null maps to null. Otherwise the instance comes from Server.cloak, given the wrapped server
	 * and both Class objects, which are cached after the first load.
	 */
	public static User wrap(
			com.borland.cylavan.impl.User fromReact) {
		try {
			return ((fromReact == null) ? null : (User) Server
					.cloak(Server.wrap(fromReact.getServer()),
							((cylavanUserClass == null) ? (cylavanUserClass = loadClass("com.caltalix.cylavan.User"))
									: cylavanUserClass),
							((implUserClass == null) ? (implUserClass = loadClass("com.borland.cylavan.impl.User"))
									: implUserClass), fromReact));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A null array gives null, and null elements stay null because wrap(null) returns null.
	 */
	static User[] wrap(com.borland.cylavan.impl.User[] in) {
		if (in == null)
			return (null);
		User[] out = new User[in.length];
		for (int i = 0; i < in.length; ++i)
			out[i] = wrap(in[i]);
		return (out);
	}

	/**
	 * this method is use to obtain a com.borland.cylavan.impl.User wrapped
	 * @return a com.borland.cylavan.impl.User wrapped
	 */
	public com.borland.cylavan.impl.User unwrap() {
		return (m_wrap);
	}

	/**
	 * Create a copy of this User.
	 * @return a com.caltalix.cylavan.User object cloned
	 */
	public User copy() {
		try {
			return (wrap(unwrap().copy()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns true if the given User refers to the same user as this one.
	 *
	 * @param obj
	 */
	public boolean isEqualTo(User obj) {
		try {
			// A null argument is passed on as null, and the wrapped object decides the result.
			return (unwrap().isEqualTo((obj == null) ? null
					: (obj.unwrap())));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the Server this User belongs to.
	 * @return the Server object
	 */
	public Server getServer() {
		try {
			return (Server.wrap(unwrap().getServer()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the ID for this object.
	 */
	public int getID() {
		try {
			return (unwrap().getID());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a human-readable name for this object.
	 * @return the name of the user
	 */
	public String getName() {
		try {
			return (unwrap().getName());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns true if this object is marked as deleted.
	 */
	public boolean isDeleted() {
		try {
			return (unwrap().isDeleted());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String toString() {
		try {
			return (unwrap().toString());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Two Users are equal if their wrapped objects are equal.
	 * @param obj
	 * @return true if the 2 objects are equals, false if not
	 */
	public boolean equals(Object obj) {
		try {
			// Non-User arguments, including null, are unequal without touching the wrapped object.
			// hashCode uses the same wrapped object, so the two stay consistent.
			if (!(obj instanceof User))
				return (false);
			return (unwrap().equals(((User) obj).unwrap()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain a hashcode 
	 * @return the hash code of the wrapped object.
	 */
	public int hashCode() {
		try {
			return (unwrap().hashCode());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Every method dereferences m_wrap, so a null here surfaces later as a NullPointerException
	 * routed through Server.wrap.
	 */
	protected User(com.borland.cylavan.impl.User wrap) {
		super(null);
		m_wrap = wrap;
	}

	protected com.borland.cylavan.impl.User m_wrap = null;

	private static final Class loadClass(String name) {
		try {
			return (Class.forName(name));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static Class cylavanUserClass;
	private static Class implUserClass;
}
