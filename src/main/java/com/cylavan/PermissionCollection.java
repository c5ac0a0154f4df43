/*
 * Holds Permission objects and converts between such a collection and an integer bit mask of
 * permission IDs. contains counts a Permission as present when any member has the same ID or any
 * member is ALL_PERMISSIONS, and otherwise defers to the superclass. The instance getPermissions
 * ORs every member's ID into a mask and caches it in m_permissions; the add and removeElementAt
 * overrides reset that cache, so the next call rebuilds it. The static getPermissions goes the
 * other way: it walks a fixed series of masks and adds one Permission for each fully present mask,
 * using the target's runtime type to choose among names that share bits.
 */
package com.cylavan;

/**
 * A type-safe collection of Permissions.
 **/
public final class PermissionCollection extends CylaVanCollection {
  /**
   * Cached OR of all member IDs, kept until the next add or removal. Integer.MIN_VALUE is the "not
   * yet computed" marker that getPermissions() tests for.
   */
  private int m_permissions = Integer.MIN_VALUE;

  /**
   * Create a new, empty PermissionsCollection.
   **/
  public PermissionCollection() {
    // Every constructor reaches this one, so the superclass is always given Permission.class
    // before any element is added.
    super(Permission.class);
  }

  /**
   * Create a new PermissionCollection from elements in an existing one.
   * @param other a reference to the PermissionCollection whose elements will be used to create this one.
   **/
  public PermissionCollection(PermissionCollection other) {
    // The call to this() must come first so the element type is set before other's elements are
    // copied in.
    this();
    this.addAll(other);
  }

  /**
   * Create a new PermissionCollection from an existing Permission.
   * @param permission a reference to the Permission which will be used to create this collection.
   **/
  public PermissionCollection(Permission permission) {
    this();
    // replace is false, so the permission is added as a new element rather than replacing one.
    this.add(permission, false);
  }

  /**
   * Create a new PermissionCollection from elements in an existing array.
   * @param permissions a reference to the array whose elements will be used to create this collection.
   **/
  public PermissionCollection(Permission[] permissions) {
    this();
    addAll(permissions);
  }

  @Override
  public boolean contains(Object object) {
    if (object instanceof Permission) {
      // The loop runs over an array snapshot of the members rather than over the collection
      // itself.
      Permission[] activePermissions = (Permission[]) toArray(new Permission[0]);
      // Returns on the first member that either shares the argument's ID or equals
      // ALL_PERMISSIONS. A collection that holds ALL_PERMISSIONS therefore reports true for any
      // Permission argument, including one it does not hold by ID.
      for (int i = 0; i < activePermissions.length; ++i) {
        // Match on the permission ID.
        if (activePermissions[i].getID() == ((Permission) object).getID())
          return true;
          // ALL_PERMISSIONS contains every permission.
        else if (activePermissions[i].equals(Permission.ALL_PERMISSIONS))
          return true;
      }
    }
    // Non-Permission arguments and unmatched Permissions both fall through to the superclass's own
    // membership test.
    return super.contains(object);
  }

  /**
   * Builds the combined mask on first use. For example, members with IDs 0x1 and 0x4 give 0x5,
   * which then stays cached until the contents change. An empty collection yields 0, which is
   * cached like any other value.
   */
  int getPermissions() {
    if (m_permissions == Integer.MIN_VALUE) {
      Object[] elements = toArray();
      int inheritedPermissions = 0;
      for (int i = 0; i < elements.length; i++)
        inheritedPermissions |= ((Permission) elements[i]).getID();
      m_permissions = inheritedPermissions;
    }
    return m_permissions;
  }

  @Override
  protected boolean add(Object anObject, boolean replace) {
    // The cache is cleared before delegating, so it is reset even when the superclass declines the
    // add. The constructors route single additions here, so they never leave a stale mask.
    m_permissions = Integer.MIN_VALUE;
    return super.add(anObject, replace);
  }

  @Override
  protected Object removeElementAt(int index) {
    // Removal changes which bits are present, so the cached mask is discarded and rebuilt on the
    // next getPermissions() call.
    m_permissions = Integer.MIN_VALUE;
    return super.removeElementAt(index);
  }

  /**
   * Expands currentPermissions into a new collection, testing masks in a fixed order and clearing
   * each matched mask's bits so later tests only see what remains. Because ALL_PERMISSIONS is
   * tested first, its bits are consumed before any single-bit test. For masks that share bits, a
   * null target yields a plain new Permission built from the ID. A Server, View, Type or
   * PromotionState target selects a named constant instead, and the first matching instanceof
   * wins.
   */
  static PermissionCollection getPermissions(int currentPermissions, Object target) {
    int activePermissions = currentPermissions;
    PermissionCollection activePermissionsCollection = new PermissionCollection();

    // Each matched permission's bits are cleared so later checks only see the remaining bits.
    if ((activePermissions & Permission.ALL_PERMISSIONS.getID()) == Permission.ALL_PERMISSIONS.getID()) {
      // With replace false, each matched permission is added as a new element.
      activePermissionsCollection.add(Permission.ALL_PERMISSIONS, false);
      // x & (x ^ m) clears exactly the bits of m from x. For example, x = 0b1011 and m = 0b0011
      // give x ^ m = 0b1000, and ANDing that with x leaves 0b1000.
      activePermissions &= (activePermissions ^ Permission.ALL_PERMISSIONS.getID());
    }

    // This mask and the next have one meaning only, so they are added without looking at target.
    if ((activePermissions & Permission.SERVER_VIEW_COMMAND_STATS.getID()) == Permission.SERVER_VIEW_COMMAND_STATS.getID()) {
      activePermissionsCollection.add(Permission.SERVER_VIEW_COMMAND_STATS, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_VIEW_COMMAND_STATS.getID());
    }

    if ((activePermissions & Permission.SERVER_ADD_COLLABORATION_USER.getID()) == Permission.SERVER_ADD_COLLABORATION_USER.getID()) {
      activePermissionsCollection.add(Permission.SERVER_ADD_COLLABORATION_USER, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_ADD_COLLABORATION_USER.getID());
    }

    // SERVER_VIEW_SECURITY_LOG = VIEW_OVERRIDE_DEFAULT_TYPES;
    if ((activePermissions & Permission.SERVER_VIEW_SECURITY_LOG.getID()) == Permission.SERVER_VIEW_SECURITY_LOG.getID()) {
      // With no target, none of the names sharing these bits can be picked, so a fresh Permission
      // carrying only the ID is added. A Server target gets the server name, and any other target
      // gets the view name.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_VIEW_SECURITY_LOG.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_VIEW_SECURITY_LOG, false);
      else
        activePermissionsCollection.add(Permission.VIEW_OVERRIDE_DEFAULT_TYPES, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_VIEW_SECURITY_LOG.getID());
    }

    // SERVER_ADMIN_USER_ACCOUNTS = ITEM_DETACH_FROM_REVISION_LABEL;
    if ((activePermissions & Permission.SERVER_ADMIN_USER_ACCOUNTS.getID()) == Permission.SERVER_ADMIN_USER_ACCOUNTS.getID()) {
      // Same three-way choice as above: no target gives a raw ID, a Server gives the server name,
      // and anything else gives the item label name.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_ADMIN_USER_ACCOUNTS.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_ADMIN_USER_ACCOUNTS, false);
      else
        activePermissionsCollection.add(Permission.ITEM_DETACH_FROM_REVISION_LABEL, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_ADMIN_USER_ACCOUNTS.getID());
    }

    // SERVER_ADMIN_REMOTELY = ITEM_ADD_TO_REVISION_LABEL;
    if ((activePermissions & Permission.SERVER_ADMIN_REMOTELY.getID()) == Permission.SERVER_ADMIN_REMOTELY.getID()) {
      // Follows the same null, Server or other pattern, with the item label constant as the
      // fallback.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_ADMIN_REMOTELY.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_ADMIN_REMOTELY, false);
      else
        activePermissionsCollection.add(Permission.ITEM_ADD_TO_REVISION_LABEL, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_ADMIN_REMOTELY.getID());
    }

    // SERVER_MODIFY_SYSTEM_POLICY = VIEW_MODIFY_PROMOTION_STATUS;
    if ((activePermissions & Permission.SERVER_MODIFY_SYSTEM_POLICY.getID()) == Permission.SERVER_MODIFY_SYSTEM_POLICY.getID()) {
      // Follows the same null, Server or other pattern, with the promotion-status constant as the
      // fallback.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_MODIFY_SYSTEM_POLICY.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_MODIFY_SYSTEM_POLICY, false);
      else
        activePermissionsCollection.add(Permission.VIEW_MODIFY_PROMOTION_STATUS, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_MODIFY_SYSTEM_POLICY.getID());
    }

    // SERVER_VIEW_SYSTEM_POLICY = VIEW_DEFINE_PROMOTION_MODEL;
    if ((activePermissions & Permission.SERVER_VIEW_SYSTEM_POLICY.getID()) == Permission.SERVER_VIEW_SYSTEM_POLICY.getID()) {
      // Follows the same null, Server or other pattern, with the promotion-model constant as the
      // fallback.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_VIEW_SYSTEM_POLICY.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_VIEW_SYSTEM_POLICY, false);
      else
        activePermissionsCollection.add(Permission.VIEW_DEFINE_PROMOTION_MODEL, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_VIEW_SYSTEM_POLICY.getID());
    }

    // No target test here: these bits always map to SERVER_MODIFY_CONFIGURATION.
    if ((activePermissions & Permission.SERVER_MODIFY_CONFIGURATION.getID()) == Permission.SERVER_MODIFY_CONFIGURATION.getID()) {
      activePermissionsCollection.add(Permission.SERVER_MODIFY_CONFIGURATION, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_MODIFY_CONFIGURATION.getID());
    }

    // SERVER_VIEW_CONFIGURATION = COMPONENT_CREATE_QUERIES;
    if ((activePermissions & Permission.SERVER_VIEW_CONFIGURATION.getID()) == Permission.SERVER_VIEW_CONFIGURATION.getID()) {
      // Four outcomes. No target gives a raw ID, a Server gives the configuration name, a Type
      // gives COMPONENT_CREATE_QUERIES, and any other target gives VIEW_DELETE_VIEW_LABEL.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_VIEW_CONFIGURATION.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_VIEW_CONFIGURATION, false);
      else if (target instanceof Type)
        activePermissionsCollection.add(Permission.COMPONENT_CREATE_QUERIES, false);
      else
        activePermissionsCollection.add(Permission.VIEW_DELETE_VIEW_LABEL, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_VIEW_CONFIGURATION.getID());
    }

    if ((activePermissions & Permission.COMPONENT_CREATE_FILTERS.getID()) == Permission.COMPONENT_CREATE_FILTERS.getID()) {
      // Bits are cleared only when target is a Type. For any other target, including null, nothing
      // is added and the bits stay in activePermissions for the tests that follow.
      if (target instanceof Type) {
        activePermissionsCollection.add(Permission.COMPONENT_CREATE_FILTERS, false);
        activePermissions &= (activePermissions ^ Permission.COMPONENT_CREATE_FILTERS.getID());
      }
    }

    if ((activePermissions & Permission.SERVER_VIEW_DIAGNOSTICS.getID()) == Permission.SERVER_VIEW_DIAGNOSTICS.getID()) {
      // A View target maps to VIEW_EDIT_VIEW_LABEL, and any non-Server, non-View target falls back
      // to FILE_CHECKOUT.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_VIEW_DIAGNOSTICS.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_VIEW_DIAGNOSTICS, false);
      else if (target instanceof View)
        activePermissionsCollection.add(Permission.VIEW_EDIT_VIEW_LABEL, false);
      else
        activePermissionsCollection.add(Permission.FILE_CHECKOUT, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_VIEW_DIAGNOSTICS.getID());
    }

    if ((activePermissions & Permission.SERVER_VIEW_LOG.getID()) == Permission.SERVER_VIEW_LOG.getID()) {
      // Mirrors the diagnostics case: a View gets VIEW_CREATE_VIEW_LABEL and any other non-Server
      // target gets FILE_CHECKIN.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_VIEW_LOG.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_VIEW_LOG, false);
      else if (target instanceof View)
        activePermissionsCollection.add(Permission.VIEW_CREATE_VIEW_LABEL, false);
      else
        activePermissionsCollection.add(Permission.FILE_CHECKIN, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_VIEW_LOG.getID());
    }

    // SERVER_REPLICATION_RIGHTS = ITEM_DELETE_LINKS;
    if ((activePermissions & Permission.SERVER_REPLICATION_RIGHTS.getID()) == Permission.SERVER_REPLICATION_RIGHTS.getID()) {
      // Follows the null, Server or other pattern, with ITEM_DELETE_LINKS as the fallback.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_REPLICATION_RIGHTS.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_REPLICATION_RIGHTS, false);
      else
        activePermissionsCollection.add(Permission.ITEM_DELETE_LINKS, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_REPLICATION_RIGHTS.getID());
    }

    // VIEW_DELETE_REVISION_LABEL = ITEM_MODIFY_LINKS;
    if ((activePermissions & Permission.VIEW_DELETE_REVISION_LABEL.getID()) == Permission.VIEW_DELETE_REVISION_LABEL.getID()) {
      // Unlike the neighbouring cases, this one tests for a View rather than a Server. Any other
      // non-null target gets ITEM_MODIFY_LINKS.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.VIEW_DELETE_REVISION_LABEL.getID()), false);
      else if (target instanceof View)
        activePermissionsCollection.add(Permission.VIEW_DELETE_REVISION_LABEL, false);
      else
        activePermissionsCollection.add(Permission.ITEM_MODIFY_LINKS, false);
      activePermissions &= (activePermissions ^ Permission.VIEW_DELETE_REVISION_LABEL.getID());
    }

    // SERVER_ADMINISTER_COMPONENT_RIGHTS = ITEM_CREATE_LINKS;
    if ((activePermissions & Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS.getID()) == Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS.getID()) {
      // This case has the most branches: Server, View and PromotionState each pick their own name,
      // and any other non-null target gets ITEM_CREATE_LINKS.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS, false);
      else if (target instanceof View)
        activePermissionsCollection.add(Permission.VIEW_EDIT_REVISION_LABEL, false);
      else if (target instanceof PromotionState)
        activePermissionsCollection.add(Permission.PROMOTION_STATE_MODIFY_STATUS, false);
      else
        activePermissionsCollection.add(Permission.ITEM_CREATE_LINKS, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS.getID());
    }

    // SERVER_CREATE_PROJECT = ITEM_DETACH_FROM_VIEW_LABEL;
    if ((activePermissions & Permission.SERVER_CREATE_PROJECT.getID()) == Permission.SERVER_CREATE_PROJECT.getID()) {
      // A View target gets VIEW_CREATE_REVISION_LABEL, and any other non-Server target gets
      // ITEM_DETACH_FROM_VIEW_LABEL.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_CREATE_PROJECT.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_CREATE_PROJECT, false);
      else if (target instanceof View)
        activePermissionsCollection.add(Permission.VIEW_CREATE_REVISION_LABEL, false);
      else
        activePermissionsCollection.add(Permission.ITEM_DETACH_FROM_VIEW_LABEL, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_CREATE_PROJECT.getID());
    }

    // From here on most masks map to a single constant whatever the target, with
    // SERVER_MODIFY_SCHEMA the one target-dependent exception.
    if ((activePermissions & Permission.ITEM_MOVE.getID()) == Permission.ITEM_MOVE.getID()) {
      activePermissionsCollection.add(Permission.ITEM_MOVE, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_MOVE.getID());
    }

    if ((activePermissions & Permission.ITEM_ADD_TO_VIEW_LABEL.getID()) == Permission.ITEM_ADD_TO_VIEW_LABEL.getID()) {
      activePermissionsCollection.add(Permission.ITEM_ADD_TO_VIEW_LABEL, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_ADD_TO_VIEW_LABEL.getID());
    }

    if ((activePermissions & Permission.ITEM_SEE_LINKS.getID()) == Permission.ITEM_SEE_LINKS.getID()) {
      activePermissionsCollection.add(Permission.ITEM_SEE_LINKS, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_SEE_LINKS.getID());
    }

    // SERVER_MODIFY_SCHEMA = ITEM_SEE_HISTORY;
    if ((activePermissions & Permission.SERVER_MODIFY_SCHEMA.getID()) == Permission.SERVER_MODIFY_SCHEMA.getID()) {
      // Follows the null, Server or other pattern, with ITEM_SEE_HISTORY as the fallback.
      if (target == null)
        activePermissionsCollection.add(new Permission(Permission.SERVER_MODIFY_SCHEMA.getID()), false);
      else if (target instanceof Server)
        activePermissionsCollection.add(Permission.SERVER_MODIFY_SCHEMA, false);
      else
        activePermissionsCollection.add(Permission.ITEM_SEE_HISTORY, false);
      activePermissions &= (activePermissions ^ Permission.SERVER_MODIFY_SCHEMA.getID());
    }

    if ((activePermissions & Permission.ITEM_PERFORM_MAINTENANCE.getID()) == Permission.ITEM_PERFORM_MAINTENANCE.getID()) {
      activePermissionsCollection.add(Permission.ITEM_PERFORM_MAINTENANCE, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_PERFORM_MAINTENANCE.getID());
    }

    if ((activePermissions & Permission.ITEM_MODIFY_BEHAVIOR.getID()) == Permission.ITEM_MODIFY_BEHAVIOR.getID()) {
      activePermissionsCollection.add(Permission.ITEM_MODIFY_BEHAVIOR, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_MODIFY_BEHAVIOR.getID());
    }

    if ((activePermissions & Permission.ITEM_SHARE.getID()) == Permission.ITEM_SHARE.getID()) {
      activePermissionsCollection.add(Permission.ITEM_SHARE, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_SHARE.getID());
    }

    // The generic object permissions are tested in this fixed sequence. Each test only sees bits
    // that no earlier mask has already consumed.
    if ((activePermissions & Permission.GENERIC_CREATE_NEW_OBJECT.getID()) == Permission.GENERIC_CREATE_NEW_OBJECT.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_CREATE_NEW_OBJECT, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_CREATE_NEW_OBJECT.getID());
    }

    if ((activePermissions & Permission.GENERIC_PURGE_OBJECT.getID()) == Permission.GENERIC_PURGE_OBJECT.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_PURGE_OBJECT, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_PURGE_OBJECT.getID());
    }

    if ((activePermissions & Permission.GENERIC_DELETE_OBJECT.getID()) == Permission.GENERIC_DELETE_OBJECT.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_DELETE_OBJECT, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_DELETE_OBJECT.getID());
    }

    if ((activePermissions & Permission.GENERIC_MODIFY_OBJECT.getID()) == Permission.GENERIC_MODIFY_OBJECT.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_MODIFY_OBJECT, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_MODIFY_OBJECT.getID());
    }

    if ((activePermissions & Permission.GENERIC_SEE_OBJECT.getID()) == Permission.GENERIC_SEE_OBJECT.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_SEE_OBJECT, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_SEE_OBJECT.getID());
    }

    if ((activePermissions & Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID()) == Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID()) {
      activePermissionsCollection.add(Permission.ITEM_BREAK_EXCLUSIVE_LOCK, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID());
    }

    if ((activePermissions & Permission.ITEM_LOCK_EXCLUSIVELY.getID()) == Permission.ITEM_LOCK_EXCLUSIVELY.getID()) {
      activePermissionsCollection.add(Permission.ITEM_LOCK_EXCLUSIVELY, false);
      activePermissions &= (activePermissions ^ Permission.ITEM_LOCK_EXCLUSIVELY.getID());
    }

    if ((activePermissions & Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID()) == Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_CHANGE_ACCESS_RIGHTS, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID());
    }

    // This is the last mask tested.
    if ((activePermissions & Permission.GENERIC_AQUIRE_OWNERSHIP.getID()) == Permission.GENERIC_AQUIRE_OWNERSHIP.getID()) {
      activePermissionsCollection.add(Permission.GENERIC_AQUIRE_OWNERSHIP, false);
      activePermissions &= (activePermissions ^ Permission.GENERIC_AQUIRE_OWNERSHIP.getID());
    }

    // Any bits still set in activePermissions matched no mask and are not represented in the
    // result. A mask of 0 gives an empty collection.
    return activePermissionsCollection;
  }
}
