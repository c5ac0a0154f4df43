package com.caltalix.cylavan;

/**
 * The com.caltalix.cylavan.AccessRightsManager wrapper class.
 */
public class AccessRightsManager {
    // instance of the wrapped native object
    protected com.borland.cylavan.impl.AccessRightsManager m_wrap = null;

    // unwrap() - returns the wrapped native object

    public com.borland.cylavan.impl.AccessRightsManager unwrap() {
        return m_wrap;
    }

    // private constructor -- an instance can only be created internally

    private AccessRightsManager(com.borland.cylavan.impl.AccessRightsManager obj) {
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.AccessRightsManager into a new AccessRightsManager object.
     * @param obj - the object to wrap.
     * @return A new AccessRightsManager instance or null if the parameter is null.
     */
    public static AccessRightsManager wrap(com.borland.cylavan.impl.AccessRightsManager obj) {
        // Null in, null out. Each call creates a new wrapper, so two wrappers of one object are
        // distinct instances that still compare equal.
        return (obj == null) ? null : new AccessRightsManager(obj);
    }

    /**
     * @param server The parent object
     */
    public AccessRightsManager(Server server) {
        try {
            // A null server is passed through as null rather than rejected here; what happens then
            // is up to the implementation constructor.
            m_wrap = new com.borland.cylavan.impl.AccessRightsManager((server == null) ? null : server.unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Discards previously fetched access check results and the objects used to generate
     * them so that they will be reloaded the next time an access check is run.
     */
    public void refresh() {
        try {
            // This and discard only forward to the wrapped manager; any cached results live there.
            unwrap().refresh();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Discards all previously fetched access check results and discards any references
     * to the objects used in performing access checks.
     */
    public void discard() {
        try {
            unwrap().discard();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Generate an array of EffectiveACEs sorted by privilege
     * @param parent The item on which you would like to find the effective ACL
     */
    public EffectiveACE[] getEffectiveACL(ISecurable parent) {
        try {
            // A null parent is forwarded as null. Otherwise the package helper unwraps it, and it
            // must recognise the concrete ISecurable type.
            return EffectiveACE.wrap(unwrap().getEffectiveACL((parent == null) ? null : _PrivateMethods_.unwrapSecurable(parent)));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Generate an array of EffectiveACEs sorted by privilege
     * @param parent The container on which you would like to find the effective ACL
     * @param type The item class of objects in <code>parent</code>
     */
    public EffectiveACE[] getEffectiveContainerACL(ISecurableContainer parent, Type type) {
        try {
            // Parent and type are null-guarded independently before unwrapping.
            return EffectiveACE.wrap(unwrap().getEffectiveContainerACL((parent == null) ? null : _PrivateMethods_.unwrapSecurableContainer(parent), (type == null) ? null : type.unwrap()));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Checks if specified permission is granted on specified item
     * @param objectClass The class ID of security object whose permission is being tested
     * @param objectID The ID of the security object whose permission is being tested
     * @param parent The item whose access control list (ACL) will be compared with the security object
     */
    public boolean isAccessGranted(int objectClass, int objectID, ISecurable parent) {
        try {
            // Returns only the boolean; accessTest gives the entries that decided the result.
            return unwrap().isAccessGranted(objectClass, objectID, (parent == null) ? null : _PrivateMethods_.unwrapSecurable(parent));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Checks if specified permission is granted on specified item
     * @param objectClass The class ID of security object whose permission is being tested
     * @param objectID The ID of the security object whose permission is being tested
     * @param parent The container whose access control list (ACL) will be compared with the security object
     * @param type The item class of objects in <code>parent</code>
     */
    public boolean isAccessGranted(int objectClass, int objectID, ISecurableContainer parent, Type type) {
        try {
            return unwrap().isAccessGranted(objectClass, objectID, _PrivateMethods_.unwrapSecurableContainer(parent), (type == null) ? null : type.unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Checks if specified permission is granted on specified access control list (ACL)
     * @param objectClass The class ID of security object whose permission is being tested
     * @param objectID The ID of the security object whose permission is being tested
     * @param acl The access control list (ACL) of the params on the security object will be tested
     */
    public boolean isAccessGranted(int objectClass, int objectID, EffectiveACE[] acl) {
        try {
            // A null acl is forwarded as null; a non-null array is unwrapped by
            // EffectiveACE.unwrap.
            return unwrap().isAccessGranted(objectClass, objectID, (acl == null) ? null : EffectiveACE.unwrap(acl));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Checks if the specified permission is granted on the specified parent object for the specified objectClass and objectID
     * @param objectClass The <i>Type</i> ID of security object whose permission is being tested
     * @param objectID The ID of the security object whose permission is being tested
     * @param parent The item whose access control list (ACL) will be compared with the security object
     */
    public AccessTestResults accessTest(int objectClass, int objectID, ISecurable parent) {
        try {
            // Same check as the matching isAccessGranted, but the result is wrapped in
            // AccessTestResults so the matching entries are available. A null result from the
            // implementation stays null.
            return AccessTestResults.wrap(unwrap().accessTest(objectClass, objectID, (parent == null) ? null : _PrivateMethods_.unwrapSecurable(parent)));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Checks if the specified permission is granted on the specified parent container for the specified objectClass and objectID
     * @param objectClass The <i>Type</i> ID of security object whose permission is being tested
     * @param objectID The ID of the security object whose permission is being tested
     * @param parent The container whose access control list (ACL) will be compared with the security object. The access control lists for each container element of the specified type will be compared.
     * @param type The item class of objects in <code>parent</code>
     */
    public AccessTestResults accessTest(int objectClass, int objectID, ISecurableContainer parent, Type type) {
        try {
            return AccessTestResults.wrap(unwrap().accessTest(objectClass, objectID, (parent == null) ? null : _PrivateMethods_.unwrapSecurableContainer(parent), (type == null) ? null : type.unwrap()));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Checks if specified permission is granted on specified access control list (ACL)
     * @param objectClass The <i>Type</i> ID of security object whose permission is being tested
     * @param objectID The ID of the security object whose permission is being tested
     * @param acl The access control list (ACL) on which the access is being tested
     */
    public AccessTestResults accessTest(int objectClass, int objectID, EffectiveACE[] acl) {
        try {
            return AccessTestResults.wrap(unwrap().accessTest(objectClass, objectID, (acl == null) ? null : EffectiveACE.unwrap(acl)));
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this AccessRightsManager object to another object.  If the other
     * object is a AccessRightsManager, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            if (!(o instanceof AccessRightsManager)) return false;
            // equals and hashCode both delegate to the wrapped manager. A manager built by the
            // constructor and one obtained from wrap are equal only if their wrapped objects are.
            return unwrap().equals(((AccessRightsManager)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the AccessRightsManager.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
