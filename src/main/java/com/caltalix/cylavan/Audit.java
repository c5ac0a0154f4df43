package com.caltalix.cylavan;

/**
 * The cylavan.Audit wrapper class.
 */
public class Audit extends Item {

    /**
     * Protected, so subclasses can pass their own implementation Audit to this constructor.
     */
    protected Audit(com.borland.cylavan.impl.Audit obj) {
        super(obj);
    }

    /**
     * Both classes are loaded lazily on the first wrap and cached. The check-then-set is
     * unsynchronized, but Class.forName returns the same Class for a given name and loader, so a
     * race only repeats the lookup.
     */
    static Class caltalixAuditClass;
    static Class borlandAuditClass;

    /**
     * Wraps a com.borland.cylavan.impl.Audit into a new Audit object.
     * @param obj - the object to wrap.
     * @return A new Audit instance or null if the parameter is null.
     */
    public static Audit wrap(com.borland.cylavan.impl.Audit obj) {
        try {
            // A null obj returns null before the server is touched. Otherwise Server.cloak builds
            // the instance from the wrapped server and both classes, and the result is cast to
            // Audit.
            return (obj == null) ? null : (Audit)Server.cloak(Server.wrap(obj.getServer()), caltalixAuditClass == null ? (caltalixAuditClass = loadClass("com.caltalix.cylavan.Audit")) : caltalixAuditClass, borlandAuditClass == null ? (borlandAuditClass = loadClass("com.borland.cylavan.impl.Audit")) : borlandAuditClass, obj);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Helper method - returns the wrapped object cast to its Audit type.
     * @return com.borland.cylavan.impl.Audit wrapped object.
     */
    com.borland.cylavan.impl.Audit unwrapAudt() {
        // Throws ClassCastException if m_wrap does not hold an implementation Audit; objects built
        // through this class's constructor always do.
        return (com.borland.cylavan.impl.Audit)m_wrap;
    }

    /**
     * @return The descriptor of the audited item
     *
     * @see com.caltalix.cylavan.ViewMember#getName
     * @see com.caltalix.cylavan.User#getName
     */
    public String getItemDescriptor() {
        try {
            return unwrapAudt().getItemDescriptor();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The class name of the audited item
     */
    public String getItemClassName() {
        try {
            return unwrapAudt().getItemClassName();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The descriptor of the second item which was changed as a result of this audited action
     *
     * @see com.caltalix.cylavan.ViewMember#getName
     * @see com.caltalix.cylavan.User#getName
     */
    public String getItemDescriptor2() {
        try {
            return unwrapAudt().getItemDescriptor2();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The class name of the second item which was changed as a result of this audited action
     */
    public String getItemClass2Name() {
        try {
            return unwrapAudt().getItemClass2Name();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The descriptor of the third item which was changed as a result of this audited action
     *
     * @see com.caltalix.cylavan.ViewMember#getName
     * @see com.caltalix.cylavan.User#getName
     */
    public String getItemDescriptor3() {
        try {
            return unwrapAudt().getItemDescriptor3();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The class name of the third item which was changed as a result of this audited action
     */
    public String getItemClass3Name() {
        try {
            return unwrapAudt().getItemClass3Name();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this Audit object to another object.  If the other
     * object is a Audit, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            if (!(o instanceof Audit)) return false;
            return unwrap().equals(((Audit)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the Audit.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Helper method - loads a class by name, rethrowing a missing class as an error
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an Error, so it escapes the
            // RuntimeException handler in wrap instead of going through Server.wrap.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
