/*
 * Presents an implementation group as a public Group, delegating each query (id, name, members,
 * deletion state, copy) to the wrapped object and rethrowing runtime exceptions through
 * Server.wrap. Wrappers are obtained from Server.cloak, which is given the group's server wrapper,
 * the public and impl Class objects and the impl group; those Class objects are looked up once and
 * kept in static fields. The array form maps element by element through the single form.
 */
package com.caltalix.cylavan;

public class Group extends CacheRef {

	protected com.borland.cylavan.impl.Group m_wrap = null;
	
	protected Group(com.borland.cylavan.impl.Group wrap) {
		// CacheRef is given null; the wrapped group is kept in this class's own field instead.
		super(null);
		m_wrap = wrap;
	}
	
	public com.borland.cylavan.impl.Group unwrap() {
		return m_wrap;
	}
	
	/**
	 * A null array gives null; otherwise the result has the same length and a null element stays
	 * null, because the single wrap returns null for it, so {g1, null, g2} becomes {w1, null, w2}.
	 */
	static Group[] wrap(com.borland.cylavan.impl.Group[] wrap) {
		if (wrap == null) {
			return null;
		} else {
			Group[] group = new Group[wrap.length];
			for (int i = 0; i < wrap.length; i++) {
				group[i] = wrap(wrap[i]);
			}
			return group;
		}
	}

/**
 *  Wrapper
 *
 * 	@static
 */
	public static Group wrap(com.borland.cylavan.impl.Group wrap) {
		try {
			// Each Class field is loaded on its first use and reused afterwards. The result of
			// Server.cloak is cast to Group, so anything else there throws ClassCastException,
			// which is then routed through Server.wrap.
			return (wrap == null) ? null :
									(Group) Server.cloak(Server.wrap(wrap.getServer()),
														 (groupClass == null)
														 	? (groupClass = classForName("com.caltalix.cylavan.Group"))
														 	: groupClass,
														 (implGroupClass == null)
														 	? (implGroupClass = classForName("com.borland.cylavan.impl.Group"))
														 	: implGroupClass,
														 wrap);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public Group copy() {
		try {
			return wrap(unwrap().copy());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isEqualTo(Group obj) {
		try {
			// A null argument is forwarded as null rather than unwrapped, leaving that case to the
			// wrapped isEqualTo.
			return unwrap().isEqualTo((obj == null) ? null : obj.unwrap());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public Server getServer() {
		try {
			return Server.wrap(unwrap().getServer());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getID() {
		try {
			return unwrap().getID();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int[] fetchMemberUserIDs(boolean includeDeletedUs) {
		try {
			return unwrap().fetchMemberUserIDs(includeDeletedUs);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isMember(int userID) {
		try {
			return unwrap().isMember(userID);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getName() {
		try {
			return unwrap().getName();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isDeleted() {
		try {
			return unwrap().isDeleted();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String toString() {
		try {
			return unwrap().toString();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean equals(Object o) {
		try {

			if ( !(o instanceof Group) )
				return false;
			// Equality and hashCode both delegate to the wrapped group, so wrappers over equal
			// groups compare equal and hash alike.
			return this.unwrap().equals(((Group) o).unwrap());

		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int hashCode() {
		try {
			return unwrap().hashCode();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	* Wrapper support.
	*/
	static Class groupClass = null;
	static Class implGroupClass = null;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error that the
	 * RuntimeException catch in wrap does not intercept.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
