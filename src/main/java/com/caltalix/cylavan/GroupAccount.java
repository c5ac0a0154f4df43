package com.caltalix.cylavan;

/**
 * The GroupAccount type provides the same functionality as
 * {@link com.borland.cylavan.impl.GroupAccount GroupAccount}, except that all
 * interface points and types have been modified by replacing all
 * {@link com.borland.cylavan.impl.Server Server} references by
 * {@link com.caltalix.cylavan.Server Server} references, all
 * {@link com.borland.cylavan.impl.GroupAccount GroupAccount} references by
 * {@link com.caltalix.cylavan.GroupAccount GroupAccount} references, and all
 * {@link com.borland.cylavan.impl.UserAccount UserAccount} references by
 * {@link com.caltalix.cylavan.UserAccount UserAccount} references.
 *
 */

public class GroupAccount extends CacheRef {
  /**
   * Equal to Integer.MIN_VALUE, the smallest int value.
   */
  public static final int ID_ALL_USERS = -2147483648;

  /**
   * Every public method delegates to this object. Both constructors set it, and unwrap() returns
   * the field itself.
   */
  protected com.borland.cylavan.impl.GroupAccount m_wrap = null;
  public com.borland.cylavan.impl.GroupAccount unwrap() {
    return m_wrap;
  }
  /**
   * The CacheRef part gets null; all account state is read through m_wrap.
   */
  protected GroupAccount(com.borland.cylavan.impl.GroupAccount gac) {
    super(null);
    m_wrap = gac;
  }
  /**
   * Both fields stay null until wrap first needs them. After that the stored class is reused.
   */
  static Class caltalixGroupAccountClass = null;
  static Class borlandGroupAccountClass = null;
  /**
   * Returns null for a null argument. Otherwise the impl account's server is wrapped and passed to
   * Server.cloak with the two class objects, and the result is cast to this type. Every method in
   * this file handles errors the same way: any RuntimeException goes through Server.wrap and is
   * rethrown.
   */
  public static GroupAccount wrap(com.borland.cylavan.impl.GroupAccount gac) {
    try {
      // Each assignment inside the conditional stores the loaded class. Once a field is set,
      // loadClass is no longer called for it.
      return (gac == null) ? null : (GroupAccount) Server.cloak(Server.wrap(gac.getServer()),
        (caltalixGroupAccountClass != null)   ? caltalixGroupAccountClass  : (caltalixGroupAccountClass  = loadClass("com.caltalix.cylavan.GroupAccount")),
        (borlandGroupAccountClass != null)    ? borlandGroupAccountClass   : (borlandGroupAccountClass   = loadClass("com.borland.cylavan.impl.GroupAccount")),
        gac);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }
  /**
   * A null array gives an empty array, never null, so callers can loop over the result without a
   * check. Null elements stay null.
   */
  static GroupAccount[] wrap(com.borland.cylavan.impl.GroupAccount[] gacArr) {
    if ( gacArr == null )
      return new GroupAccount[0];
    GroupAccount[] retval = new GroupAccount[gacArr.length];
    for ( int i = 0; i < gacArr.length; ++i ) {
      retval[i] = wrap(gacArr[i]);
    }
    return retval;
  }

  /**
   * Wraps whatever the impl copy returns, using the same null and cloak rules as wrap.
   */
  public GroupAccount copy() {
    try {
      return GroupAccount.wrap(unwrap().copy());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }
  /**
   * Constructor.
   *
   * @param s the CylaVan server for which the new group account object should
   * be created.
   */
  public GroupAccount(Server s) {
    // As in the wrapping constructor, CacheRef gets null here.
    super(null);
    try {
      // A null server is passed down as null rather than failing here.
      m_wrap = new com.borland.cylavan.impl.GroupAccount((s==null) ? null : s.unwrap());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }


  /**
   * Determines whether this account is new.<p>
   *
   * @return <code>true</code> if this account is new (as opposed to
   * existing); returns <code>false</code> otherwise.
   */
  public boolean isNew() {
    try {
      return unwrap().isNew();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   *
   * Determines whether this account is deleted.<p>
   *
   * @return <code>true</code> if this account is deleted, <code>false</code>
   * otherwise.
   */
  public boolean isDeleted() {
    try {
      return unwrap().isDeleted();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }


  /**
   * Gets the ID of this group account.<p>
   *
   * @return the ID of this group account.
   */
  public int getID() {
    try {
      return unwrap().getID();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the name of this group account.<p>
   *
   * @return the name of this group account.
   */
  public String getName() {
    try {
      return unwrap().getName();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets the name of this group account.<p>
   *
   * @param n the name for this group account.
   */
  public void setName(String n) {
    try {
      unwrap().setName(n);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the full name of this group account.<p>
   *
   * @return the full name of this group account.
   */
  public String getFullName() {
    try {
      return unwrap().getFullName();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the description the group account.<p>
   *
   * @return the description the group account.
   */
  public String getDescription() {
    try {
      return unwrap().getDescription();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets the description this group account.<p>
   *
   * @param description the description for this group account.
   */
  public void setDescription(String description) {
    try {
      unwrap().setDescription(description);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether this group account is the root group account.<p>
   *
   * @return <code>true</code> if this account is the root group account,
   * <code>false</code> otherwise.
   *
   */
  public boolean isRoot() {
    try {
      return unwrap().isRoot();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the parent group account for this group account.<p>
   *
   * @return the parent group account for this group account.
   */
  public GroupAccount getParent() {
    try {
      // A null parent from the wrapped account comes back as null.
      return GroupAccount.wrap(unwrap().getParent());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets the parent group account for this group account.<p>
   *
   * @param a the parent group account for this group account.
   */
  public void setParent(GroupAccount a) {
    try {
      // A null argument is forwarded as null.
      unwrap().setParent((a == null) ? null : a.unwrap());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets a bitmask containing the permissions for this group account.<p>
   *
   * @return a bitmask containing the permissions for this group account.
   */
  public int getPermissionsFlags() {
    try {
      return unwrap().getPermissionsFlags();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the permissions flags contain the specified permission.<p>
   *
   * @param permission the permission to check for.
   * @return <code>true</code> if the permissions flags contain the permission;
   * <code>false</code> otherwise.
   */
  public boolean hasPermission(int permission) {
    try {
      return unwrap().hasPermission(permission);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Adds the specified permission to the permissions flags.<p>
   *
   * @param permission the permission to apply.
   */
  public void addPermission(int permission) {
    try {
      unwrap().addPermission(permission);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Removes the specified permission from the permissions flags.<p>
   *
   * @param permission the permission to remove.
   */
  public void removePermission(int permission) {
    try {
      unwrap().removePermission(permission);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the server for this group account.<p>
   *
   * @return the server for this group account.
   */
  public Server getServer() {
    try {
      return Server.wrap(unwrap().getServer());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets a list of sub-group accounts for this group account.<p>
   *
   * @return a list of sub-group accounts for this group account.
   */
  public GroupAccount[] getSubGroupAccounts() {
    try {
      // A null array from the wrapped account becomes an empty array, never null.
      return GroupAccount.wrap(unwrap().getSubGroupAccounts());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets a list of user accounts for this group account.<p>
   *
   * @return a list of user accounts for this group account.
   */
  public UserAccount[] getUserAccounts() {
    try {
      return UserAccount.wrap(unwrap().getUserAccounts());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the specified user is a member of this group account.<p>
   *
   * @param userID the ID of the user to check for membership.
   * @return <code>true</code> if the user is a member of this account;
   * <code>false</code> otherwise.
   */
  public boolean isMember(int userID) {
    try {
      return unwrap().isMember(userID);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Updates this group account.<p>
   *
   * @throws IllegalStateException if the update cannot be performed.
   */
  public void update() throws IllegalStateException {
    try {
      unwrap().update();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Removes this group account.<p>
   *
   * @throws IllegalStateException if the removal cannot be performed.
   */
  public void remove() throws IllegalStateException {
    try {
      unwrap().remove();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether this group account can be removed.<p>
   *
   * @return <code>true</code> if this group account can be removed.
   */
  public boolean canRemove() {
    try {
      // Maps to the impl accessor getCanRemove.
      return unwrap().getCanRemove();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether this group account is a built-in group.<p>
   *
   * @return <code>true</code> if this group account is a built-in group;
   * <code>false</code> otherwise.
   */
  public boolean isBuiltin() {
    try {
      return unwrap().isBuiltin();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the specified group account is equivalent to this
   * group.<p>
   *
   * @param gac the group account to compare to this group account.
   * @return <code>true</code> if the specified group account is equivalent to
   * this group account; <code>false</code> otherwise.
   */
  public boolean isEqualTo(GroupAccount gac) {
    try {
      // A null argument is forwarded as null to the wrapped comparison.
      return unwrap().isEqualTo((gac == null) ? null : gac.unwrap());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the specified object is a group account equal to this
   * group.<p>
   *
   * @param o the group account to check.
   * @return <code>true</code> if the specified group account is equal to
   * this group account; <code>false</code> otherwise.
   */
  public boolean equals(Object o) {
    try {
      // Also returns false for null, since instanceof is false for null.
      if ( !(o instanceof GroupAccount) )
        return false;
      // The wrapped objects decide equality, and hashCode delegates the same way. Equal wrappers
      // therefore hash alike as long as the impl class keeps that contract.
      return (unwrap().equals(((GroupAccount)o).unwrap()));
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets a hashcode for this group account.<p>
   *
   * @return An int hash code for this group account.
   */
  public int hashCode() {
    try {
      return unwrap().hashCode();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError. Because that is an Error,
   * it skips the RuntimeException handler in wrap and is not passed through Server.wrap.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException cnfx) {
      throw new NoClassDefFoundError(cnfx.getMessage());
    }
  }
}
