/*
 * Presents an implementation filter object through a facade, pairing each facade instance with one
 * implementation object held in m_wrap. Plain getters and setters pass values straight through.
 * Types, properties, group/sort entries, columns and ACL entries are converted between facade and
 * implementation forms with their own static wrap/unwrap helpers. Facade instances for existing
 * implementation filters come from the static wrap, which hands the implementation and facade
 * classes to Server.cloak. Those classes are loaded by name on first use and kept in static
 * fields.
 */
package com.caltalix.cylavan;

/**
 * Facade over com.borland.cylavan.impl.Filter: every call delegates to m_wrap, and any
 * RuntimeException from it is rethrown through Server.wrap.
 */
public class Filter extends NamedCacheRef implements Cloneable, ISecurable {
    /**
     * Every delegating method reaches this field through unwrap(). If it is null, those calls
     * throw NullPointerException, which is a RuntimeException and so is rethrown through
     * Server.wrap like any other failure.
     */
    protected com.borland.cylavan.impl.Filter m_wrap = null;
    public static final int CONTEXT_SERVER = 1;
    public static final int CONTEXT_LOCAL = 2;
    /**
     * The three context values are passed to the implementation unchecked by the constructor and
     * setContext. Numerically, 3 equals 1 | 2.
     */
    public static final int CONTEXT_LOCAL_AND_SERVER = 3;

    /**
     * Stores the given implementation as is, with no null check, so a null argument leaves the
     * facade unusable.
     */
    protected Filter(com.borland.cylavan.impl.Filter filter) {
        m_wrap = filter;
    }

    public com.borland.cylavan.impl.Filter unwrap() {
        // Returns the same reference held by this facade, so changes made through it are visible
        // through the facade too.
        return m_wrap;
    }

    /**
     * A null array gives null. Otherwise the length is kept and each element goes through the
     * single-object wrap, so null entries stay null: [f, null] becomes [wrap(f), null].
     */
    static Filter[] wrap(final com.borland.cylavan.impl.Filter[] filters) {
        if (filters == null) {
            return null;
        }
        final Filter[] ret = new Filter[filters.length];
        for (int i = 0; i < filters.length; ++i) {
            ret[i] = wrap(filters[i]);
        }
        return ret;
    }

    public static Filter wrap(final com.borland.cylavan.impl.Filter filter) {
        try {
            // A null filter gives null without touching Server. Otherwise the filter's server is
            // wrapped, and Server.cloak receives the facade class, the implementation class and
            // the filter; its result is cast to Filter. Each class field is filled by loadClass on
            // the first non-null call and reused afterwards.
            return (filter == null) ? null : (Filter) Server.cloak(Server.wrap(filter.getServer()), (Filter.filterClass == null) ? (Filter.filterClass = loadClass("com.caltalix.cylavan.Filter")) : Filter.filterClass, (Filter.implFilterClass == null) ? (Filter.implFilterClass = loadClass("com.borland.cylavan.impl.Filter")) : Filter.implFilterClass, filter);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * A null type is passed on as null rather than dereferenced. Any failure in the implementation
     * constructor is rethrown through Server.wrap, so no half-built facade is returned.
     */
    public Filter(final Type type, final String name, final int context, final boolean isPublic) {
        try {
            m_wrap = new com.borland.cylavan.impl.Filter((type == null) ? null : type.unwrap(), name, context, isPublic);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * The copy is produced by the implementation and then passed through the static wrap, so it
     * gets its own facade rather than sharing this one.
     */
    public Filter copy() {
        try {
            return wrap(unwrap().copy());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public boolean isEqualTo(final Filter filter) {
        try {
            // A null argument is forwarded as null, leaving the implementation to decide the
            // result.
            return unwrap().isEqualTo((filter == null) ? null : filter.unwrap());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public boolean isDirty() {
        try {
            return unwrap().isDirty();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public boolean isPublic() {
        try {
            return unwrap().isPublic();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public Type getType() {
        try {
            return Type.wrap(unwrap().getType());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public Property[] getProperties() {
        try {
            return Property.wrap(unwrap().getProperties());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public int getID() {
        try {
            return unwrap().getID();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public int getUserID() {
        try {
            return unwrap().getUserID();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void makePublic() {
        try {
            unwrap().makePublic();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public String getName() {
        try {
            return unwrap().getName();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void setName(final String name) {
        try {
            unwrap().setName(name);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public int getQueryID() {
        try {
            return unwrap().getQueryID();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void setQueryID(final int queryID) {
        try {
            unwrap().setQueryID(queryID);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public int getContext() {
        try {
            return unwrap().getContext();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void setContext(final int context) {
        try {
            unwrap().setContext(context);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public GroupSortInfo[] getGroupSortInfo() {
        try {
            return GroupSortInfo.wrap(unwrap().getGroupSortInfo());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void setGroupSortInfo(final GroupSortInfo[] array) {
        try {
            // A null array clears nothing here; it is forwarded as null. Otherwise each entry is
            // converted with GroupSortInfo.unwrap before the call.
            unwrap().setGroupSortInfo((array == null) ? null : GroupSortInfo.unwrap(array));
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public int getGroupingDepth() {
        try {
            return unwrap().getGroupingDepth();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public ColumnInfo[] getColumnInfo() {
        try {
            return ColumnInfo.wrap(unwrap().getColumnInfo());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void setColumnInfo(final ColumnInfo[] array) {
        try {
            // Same null handling as setGroupSortInfo: null is forwarded, anything else is
            // unwrapped first.
            unwrap().setColumnInfo((array == null) ? null : ColumnInfo.unwrap(array));
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void appendColumn(final String propertyName, final int width) {
        try {
            // The property name is resolved through this filter's Type, so the type must know the
            // name. If propertyForName yields null, the unwrap() call throws NullPointerException,
            // which is rethrown through Server.wrap.
            unwrap().appendColumn(this.getType().propertyForName(propertyName).unwrap(), width);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void clearColumns() {
        try {
            unwrap().clearColumns();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void clearGroupSortInfo() {
        try {
            unwrap().clearGroupSortInfo();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void appendGroupSortInfo(final boolean isGroup, final String propertyName, final boolean ascending) {
        try {
            // Resolves the property name the same way as appendColumn, so the same type
            // requirement and failure path apply.
            unwrap().appendGroupSortInfo(isGroup, this.getType().propertyForName(propertyName).unwrap(), ascending);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public boolean isNew() {
        try {
            return unwrap().isNew();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public boolean isDeleted() {
        try {
            return unwrap().isDeleted();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void update() {
        try {
            unwrap().update();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void delete() {
        try {
            unwrap().delete();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public AclEntry[] getACL() {
        try {
            return AclEntry.wrap(unwrap().getACL());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public void setACL(final AclEntry[] array) {
        try {
            // Null handling matches the other array setters: null is forwarded, anything else is
            // converted with AclEntry.unwrap.
            unwrap().setACL((array == null) ? null : AclEntry.unwrap(array));
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public boolean hasPermission(final int permission) {
        try {
            return unwrap().hasPermission(permission);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    @Override
    public String toString() {
        try {
            return unwrap().toString();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public String toDebugString() {
        try {
            // Maps to the implementation's getDebugString, not to its toString.
            return unwrap().getDebugString();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public ISecurableContainer getParentContainer() {
        try {
            // Returns the same wrapper that getType builds, so the filter's Type serves as its
            // securable parent.
            return Type.wrap(unwrap().getType());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    @Override
    protected String getRefName() {
        // Returns a fixed value and does not consult the wrapped implementation.
        return "";
    }

    @Override
    public boolean equals(final Object o) {
        try {
            // Two facades are equal exactly when their implementation objects are equal. hashCode
            // also delegates, which keeps the two consistent.
            return o instanceof Filter && unwrap().equals(((Filter)o).unwrap());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    @Override
    public int hashCode() {
        try {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error, so it
     * passes through the RuntimeException handler in wrap untouched.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Lazily resolved classes passed to Server.cloak
    static Class filterClass;
    /**
     * Like filterClass, this stays null until the first non-null wrap call.
     */
    static Class implFilterClass;
}
