package com.caltalix.cylavan;

/**
 * EffectiveACE describes the effective access rights (capabilities) a user has on an object.
 */
public class EffectiveACE extends AclEntry {
  /**
   * Constructs an EffectiveACE wrapping the given implementation object.
   */
  protected EffectiveACE(com.borland.cylavan.impl.EffectiveACE entriesACE) {
    // unwrapFfctv casts the inherited m_wrap to the impl EffectiveACE, so that field must hold the
    // object passed here.
    super(entriesACE);
  }

  /**
   * Wraps the com.borland.cylavan.impl.EffectiveACE object in an com.caltalix.cylavan.EffectiveACE.
   */
  public static EffectiveACE wrap(com.borland.cylavan.impl.EffectiveACE entriesACE) {
    try {
      // Null maps to null. Runtime failures are rethrown through Server.wrap.
      return entriesACE == null ? null : new EffectiveACE(entriesACE);
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Wraps the com.borland.cylavan.impl.EffectiveACE[] in an com.caltalix.cylavan.EffectiveACE[].
   */
  static EffectiveACE[] wrap(com.borland.cylavan.impl.EffectiveACE[] entriesACE) {
    // A null array maps to null, and null elements stay null.
    if (entriesACE == null) {
      return null;
    }
    EffectiveACE[] rArray = new EffectiveACE[entriesACE.length];
    for (int i = 0; i < entriesACE.length; i++) {
      rArray[i] = wrap(entriesACE[i]);
    }
    return rArray;
  }

  /**
   * Unwraps the com.caltalix.cylavan.EffectiveACE[] into an com.borland.cylavan.impl.EffectiveACE[].
   */
  static com.borland.cylavan.impl.EffectiveACE[] unwrap(EffectiveACE[] entriesACE) {
    // There are no null checks here, so a null array or a null element throws
    // NullPointerException. Each element's inherited unwrap() result is cast to the impl
    // EffectiveACE.
    com.borland.cylavan.impl.EffectiveACE[] rArray = new com.borland.cylavan.impl.EffectiveACE[entriesACE.length];
    for (int i = 0; i < entriesACE.length; i++) {
      rArray[i] = (com.borland.cylavan.impl.EffectiveACE) entriesACE[i].unwrap();
    }
    return rArray;
  }

  /**
   * Low-level unwrapper for derived types.
   */
  com.borland.cylavan.impl.EffectiveACE unwrapFfctv() {
    // Returns the narrowed impl type, unlike the inherited unwrap. The cast throws
    // ClassCastException if m_wrap holds some other kind of entry.
    return (com.borland.cylavan.impl.EffectiveACE) m_wrap;
  }

  /**
   * Returns true if the object was derived using group privileges.
   */
  public boolean isFromGroupPrivileges() {
    // Each accessor below delegates to the impl entry and rethrows runtime failures through
    // Server.wrap.
    try {
      return unwrapFfctv().isFromGroupPrivileges();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns true if it is an implied ACE due to the ownership of the object.
   */
  public boolean isFromObjectOwnership() {
    try {
      return unwrapFfctv().isFromObjectOwnership();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns true if it is derived from the object's own ACL.
   */
  public boolean isFromObjectACL() {
    try {
      return unwrapFfctv().isFromObjectACL();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns true if this EffectiveACE is from the ACL of the object's container.
   */
  public boolean isFromContainerACL() {
    try {
      return unwrapFfctv().isFromContainerACL();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns true if this EffectiveACE is derived from a missing ACE.
   */
  public boolean isFromMissingACE() {
    try {
      return unwrapFfctv().isFromMissingACE();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns true if this EffectiveACE is derived from a missing ACL.
   */
  public boolean isFromMissingACL() {
    try {
      return unwrapFfctv().isFromMissingACL();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the Group if this Ace is a Group Ace.
   */
  public Group getGroup() {
    try {
      // The impl group is converted by Group.wrap. Whatever that returns for an entry without a
      // group is passed through.
      return Group.wrap(unwrapFfctv().getGroup());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the User if this Ace is a User Ace.
   */
  public User getUser() {
    try {
      return User.wrap(unwrapFfctv().getUser());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the name of the User or the Group for this AclEntry.
   */
  public String getUserOrGroupName() {
    try {
      return unwrapFfctv().getUserOrGroupName();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the object that this EffectiveACE is for.
   */
  public ISecurable getObject() {
    try {
      // The impl securable is converted to the public ISecurable through
      // _PrivateMethods_.wrapSecurable.
      return _PrivateMethods_.wrapSecurable(unwrapFfctv().getObject());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the container this EffectiveACE was obtained from, if any.
   */
  public ISecurableContainer getContainer() {
    try {
      // The container is converted the same way, through wrapSecurableContainer.
      return _PrivateMethods_.wrapSecurableContainer(unwrapFfctv().getContainer());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the Type of the object being referenced by this effective Acl item.
   */
  public Type getObjectType() {
    try {
      return Type.wrap(unwrapFfctv().getObjectType());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Return true if this Ace was explicitly set.
   */
  public boolean isExplicitACE() {
    try {
      return unwrapFfctv().isExplicitACE();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Return true if this Ace is from an effective ACL.
   */
  public boolean isImpliedACE() {
    try {
      return unwrapFfctv().isImpliedACE();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * A description of what access is granted to the object for this AclEntry.
   */
  public String getDescription() {
    try {
      return unwrapFfctv().getDescription();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * An AclEntry that is not an EffectiveACE is never equal here, even if it wraps an equal impl
   * object.
   */
  public boolean equals(Object other) {
    try {
      if (!(other instanceof EffectiveACE)) {
        return false;
      }
      return this.unwrap().equals(((EffectiveACE) other).unwrap());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  public int hashCode() {
    try {
      return this.unwrap().hashCode();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }
}
