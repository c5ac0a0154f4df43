/*
 * Presents an implementation group account as a public, editable GroupAccount whose name,
 * description, parent, permission flags, sub-groups and user accounts all live in the wrapped
 * object. Reads and changes are forwarded one to one: related accounts come back as wrappers,
 * arguments are unwrapped before being passed on, and every runtime exception is rethrown through
 * Server.wrap. A caller can create an account with the public constructor, edit it through the
 * setters and then call update, or call remove; both declare IllegalStateException, and its
 * conditions are decided by the wrapped account. Wrappers for existing accounts come from
 * Server.cloak via the static wrap, which looks up and caches the public and impl Class objects on
 * first use.
 */
package com.caltalix.cylavan;

public class GroupAccount extends CacheRef {

	protected com.borland.cylavan.impl.GroupAccount m_wrap = null;
	
	protected GroupAccount(com.borland.cylavan.impl.GroupAccount wrap) {
		// CacheRef gets null; the wrapped account is kept in m_wrap.
		super(null);
		m_wrap = wrap;
	}
	
	public com.borland.cylavan.impl.GroupAccount unwrap() {
		return m_wrap;
	}
	
	/**
	 * Null input gives null; otherwise a same-length array is filled by the single wrap, so null
	 * entries stay null in place.
	 */
	static GroupAccount[] wrap(com.borland.cylavan.impl.GroupAccount[] wrap) {
		if (wrap == null) {
			return null;
		} else {
			GroupAccount[] group = new GroupAccount[wrap.length];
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
	public static GroupAccount wrap(com.borland.cylavan.impl.GroupAccount wrap) {
		try {
			// The Class fields are filled on first use and then reused. The cast throws
			// ClassCastException unless Server.cloak returns a GroupAccount, and since that is a
			// RuntimeException it too passes through Server.wrap.
			return (wrap == null) ? null :
									(GroupAccount) Server.cloak(Server.wrap(wrap.getServer()),
													   		(groupAccountClass == null)
													   			? (groupAccountClass = classForName("com.caltalix.cylavan.GroupAccount"))
													   			: groupAccountClass,
													   		(implGroupAccountClass == null)
													   			? (implGroupAccountClass = classForName("com.borland.cylavan.impl.GroupAccount"))
													   			: implGroupAccountClass,
													   		wrap);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public GroupAccount copy() {
		try {
			return wrap(unwrap().copy());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isNew() {
		try {
			return unwrap().isNew();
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

	public int getID() {
		try {
			return unwrap().getID();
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

	public void setName(String name) {
		try {
			unwrap().setName(name);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getFullName() {
		try {
			return unwrap().getFullName();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Equal to Integer.MIN_VALUE, the lowest int value.
	 */
	public static final int ID_ALL_USERS = -2147483648;

	public String getDescription() {
		try {
			return unwrap().getDescription();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void setDescription(String description) {
		try {
			unwrap().setDescription(description);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isRoot() {
		try {
			return unwrap().isRoot();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public GroupAccount getParent() {
		try {
			// The parent comes back through the static wrap, so a null parent in the wrapped
			// account gives null here.
			return wrap(unwrap().getParent());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void setParent(GroupAccount parent) {
		try {
			// A null parent is forwarded as null; otherwise the parent's wrapped account is passed
			// on.
			unwrap().setParent((parent == null) ? null : parent.unwrap());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getPermissionsFlags() {
		try {
			return unwrap().getPermissionsFlags();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean hasPermission(int permission) {
		try {
			// The permission value is forwarded unchanged; how it relates to the value from
			// getPermissionsFlags is decided by the wrapped account.
			return unwrap().hasPermission(permission);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void addPermission(int permission) {
		try {
			unwrap().addPermission(permission);
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void removePermission(int permission) {
		try {
			unwrap().removePermission(permission);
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

	/**
	 * The brackets after the parameter list are the older array-declarator syntax, making the
	 * return type GroupAccount[]; the result is converted element by element by the array wrap.
	 */
	public GroupAccount getSubGroupAccounts()[] {
		try {
			return GroupAccount.wrap(unwrap().getSubGroupAccounts());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public UserAccount getUserAccounts()[] {
		try {
			return UserAccount.wrap(unwrap().getUserAccounts());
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

	public GroupAccount(Server server) {
		super(null);
		try {
			// A null server is forwarded as null. The wrapper made here holds a new impl account
			// built directly, not one obtained through Server.cloak as the static wrap does.
			m_wrap = new com.borland.cylavan.impl.GroupAccount(server == null ? null : server.unwrap());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * IllegalStateException is itself a RuntimeException, so the catch below routes it through
	 * Server.wrap as well; remove behaves the same way.
	 */
	public void update() throws IllegalStateException {
		try {
			unwrap().update();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void remove() throws IllegalStateException {
		try {
			unwrap().remove();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean canRemove() {
		try {
			// The public name canRemove maps to the wrapped getCanRemove.
			return unwrap().getCanRemove();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isBuiltin() {
		try {
			return unwrap().isBuiltin();
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isEqualTo(GroupAccount obj) {
		try {
			return unwrap().isEqualTo((obj == null) ? null : obj.unwrap());
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean equals(Object o) {
		try {

			if ( !(o instanceof GroupAccount) )
				return false;
			// Equality and hashCode both delegate to the wrapped account, so they stay consistent
			// with each other.
			return this.unwrap().equals(((GroupAccount) o).unwrap());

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
	static Class groupAccountClass = null;
	static Class implGroupAccountClass = null;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, which the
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
