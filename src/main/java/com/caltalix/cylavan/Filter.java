package com.caltalix.cylavan;

/**
 * Filter represents a hierarchy of clauses that can be used to control what items
 * are displayed given a set of viewing criteria.
 ***/
public class Filter extends NamedCacheRef implements ISecurable
{
    /**
     * @netjava.off
     */
    protected com.borland.cylavan.impl.Filter m_wrap = null;

    /**
     * Indicates that this filter is active for Server side queries.
     * @attribute final
     */
    public static final int CONTEXT_SERVER = 1;

    /**
     * Indicates that this filter is an active filter for Local side queries.
     * @attribute final
     */
    public static final int CONTEXT_LOCAL = 2;

    /**
     * Indicates that this filter is active for both Local and Server side queries.
     * @attribute final
     */
    public static final int CONTEXT_LOCAL_AND_SERVER = CONTEXT_SERVER | CONTEXT_LOCAL;

    /**
     * @netjava.off
     */
    static Class filterClass = null;

    /**
     * @netjava.off
     */
    static Class implFilterClass = null;

    /**
     * @netjava.off
     */
    protected Filter(com.borland.cylavan.impl.Filter filter)
    {
        // Wraps an existing impl filter as is. Nothing here can throw, so there is no exception
        // translation.
        m_wrap = filter;
    }

    /**
     * @netjava.off
     */
    public com.borland.cylavan.impl.Filter unwrap()
    {
        // Returns the wrapped impl filter itself. All public methods below delegate to it and
        // route RuntimeExceptions through Server.wrap.
        return m_wrap;
    }

    /**
     * @netjava.off
     */
    static Filter[] wrap(com.borland.cylavan.impl.Filter[] filters)
    {
        // A null array becomes an empty array, never null, so callers can iterate without a check.
        // Null elements stay null through the single-item wrap.
        if (filters == null)
            return new Filter[0];

        Filter[] result = new Filter[filters.length];
        for (int i = 0; i < filters.length; i++)
            result[i] = wrap(filters[i]);
        return result;
    }

    /**
     * @netjava.off
     */
    public static Filter wrap(com.borland.cylavan.impl.Filter filter)
    {
        try
        {
            // Null maps to null. Otherwise the wrapper comes from Server.cloak, given the filter's
            // own server and the public and impl Filter classes, rather than from the constructor.
            // Both Class objects are looked up by name on first use and cached in static fields.
            // These caches are not synchronized, so two threads may both perform the lookup, each
            // storing a Class for the same name.
            return filter == null ? null :
            (Filter)Server.cloak(Server.wrap(filter.getServer()),
                filterClass == null ? (filterClass = loadClass("com.caltalix.cylavan.Filter")) : filterClass,
                      implFilterClass == null ? (implFilterClass = loadClass("com.borland.cylavan.impl.Filter")) : implFilterClass, filter);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Constructs a new Filter object.  The type may be a member of a Server or View object.
     * Filters are not commited to the server until update() is called.
     *
     * @param type the Type object for this filter
     * @param name   the name of this filter
     * @param userID the User ID of the owner of this filter
     * @param isPublic true if this filter is public
     */
    public Filter(Type type, String name, int userID, boolean isPublic)
    {
        try
        {
            // A null type is passed to the impl as null. The filter exists only locally until
            // update() is called.
            m_wrap = new com.borland.cylavan.impl.Filter(type == null ? null : type.unwrap(), name, userID, isPublic);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Creates an unstored copy of this filter.  Changes to this copy will not
     * affect the server until you call the update() method.
     *
     * @return a copy of this filter
     */
    public Filter copy()
    {
        try
        {
            // The copy is unstored. Rewrapping it through wrap routes it through Server.cloak like
            // any other filter.
            return wrap(unwrap().copy());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Compares this filter with another one.
     *
     * @param filter the Filter object to compare with
     * @return true if filter and this filter are equal, false otherwise
     */
    public boolean isEqualTo(Filter filter)
    {
        try
        {
            // Compares against the impl filter; a null argument is passed on as null.
            return unwrap().isEqualTo(filter == null ? null : filter.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return true if this filter either is new or has changes pending.
     */
    public /**get*/ boolean isDirty()
    {
        try
        {
            return unwrap().isDirty();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return true if this filter is public
     */
    public /**get*/ boolean isPublic()
    {
        try
        {
            return unwrap().isPublic();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The type of this filter
     */
    public /**get*/ Type getType()
    {
        try
        {
            return Type.wrap(unwrap().getType());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the current Filter Properties for this filter
     */
    public /**get*/ Property[] getProperties()
    {
        try
        {
            return Property.wrap(unwrap().getProperties());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Retrieves the unique ID of this filter.
     *
     * @return the unique ID of this filter
     */
    public /**get*/ int getID()
    {
        try
        {
            return unwrap().getID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the User ID of the owner of this filter
     */
    public /**get*/ int getUserID()
    {
        try
        {
            return unwrap().getUserID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Makes this filter a public filter.
     */
    public void /**forced*/ makePublic()
    {
        try
        {
            unwrap().makePublic();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the Name of this object
     *
     * @return name the name of this object
     */
    public /**get*/ String getName()
    {
        try
        {
            return unwrap().getName();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the object's stored name.  This change will be commited to the server only
     * if update() is called.
     *
     * @param name new name of the object
     */
    public /**set*/ void setName(String name)
    {
        try
        {
            unwrap().setName(name);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the ID of the Query that controls the server side part of this filter
     */
    public /**get*/ int getQueryID()
    {
        try
        {
            return unwrap().getQueryID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the Query ID of the server portion of this filter.
     *
     * @param queryID new value of the Query ID
     */
    public /**set*/ void setQueryID(int queryID)
    {
        try
        {
            unwrap().setQueryID(queryID);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the current filter context.  See the CONTEXT_ values.
     */
    public /**get*/ int getContext()
    {
        try
        {
            return unwrap().getContext();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets this Filter's context.  See the CONTEXT_ values.
     *
     * @param context the new filter context
     */
    public /**set*/ void setContext(int context)
    {
        try
        {
            // Context is a bit set: CONTEXT_SERVER is 1 and CONTEXT_LOCAL is 2, so
            // CONTEXT_LOCAL_AND_SERVER is 1 | 2 = 3.
            unwrap().setContext(context);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @returns the Group sort info for the local portion of this filter's view
     */
    public /**get*/ GroupSortInfo[] getGroupSortInfo()
    {
        try
        {
            return GroupSortInfo.wrap(unwrap().getGroupSortInfo());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the Group sort order for the local query portion of the object's view.
     *
     * @param info the GroupSortInfo used to categorize the objects
     */
    public /**set*/ void setGroupSortInfo(GroupSortInfo[] info)
    {
        try
        {
            // GroupSortInfo.unwrap converts the whole array. Null is passed through as null, not
            // as an empty array.
            unwrap().setGroupSortInfo(info == null ? null : GroupSortInfo.unwrap(info));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the grouping depth - the total number of group info objects that this filter
     * uses to sort and organize objects.
     */
    public /**get*/ int getGroupingDepth()
    {
        try
        {
            return unwrap().getGroupingDepth();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the current column info for this filter.
     */
    public /**get*/ ColumnInfo[] getColumnInfo()
    {
        try
        {
            return ColumnInfo.wrap(unwrap().getColumnInfo());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the column info for this local view.
     *
     * @param info the new ColumnInfo for the column list
     */
    public /**set*/ void setColumnInfo(ColumnInfo[] info)
    {
        try
        {
            // The whole array is unwrapped at once; null is passed through as null.
            unwrap().setColumnInfo(info == null ? null : ColumnInfo.unwrap(info));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Appends a new column description to the list for the associated view
     * for this filter.
     * @param     propertyName    name of the property of the column to append.
     * @param     width    Desired column width.
     */
    public /**forced*/ void appendColumn(String propertyName, int width)
    {
        try
        {
            // The property name is resolved against this filter's Type, so it must name a property
            // of that type. getType() and the lookup run again on every call.
            unwrap().appendColumn(getType().propertyForName(propertyName).unwrap(), width);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

        /**
     * Remove all columns from filter's associated view.
     */
    public /**forced*/ void clearColumns()
    {
        try
        {
            unwrap().clearColumns();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Removes all group sort information for this filter.
     */
    public /**forced*/ void clearGroupSortInfo()
    {
        try
        {
            unwrap().clearGroupSortInfo();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Appends a new group sort info object.
     *
     * @param descending True if the sort should be done in descending order, false otherwise
     * @param propertyName the property name
     * @param alphabetical True if the sort should be done as a flat dictionary, false otherwise.
     */
    public /**forced*/ void appendGroupSortInfo(boolean descending, String propertyName, boolean alphabetical)
    {
        try
        {
            // Same name resolution as appendColumn: propertyName must belong to this filter's
            // Type.
            unwrap().appendGroupSortInfo(descending, getType().propertyForName(propertyName).unwrap(), alphabetical);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns true if this item has not been sent to the server.
     *
     * @return true if this item exists only in the local cache
     */
    public /**get*/ boolean isNew()
    {
        try
        {
            return unwrap().isNew();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return true is this item has been deleted
     */
    public /**get*/ boolean isDeleted()
    {
        try
        {
            return unwrap().isDeleted();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Flushes the filter properties to the server.
     *
     */
    public /**forced*/ void update()
    {
        try
        {
            // Name, query ID, context, columns, group sort and other settings changed above are
            // committed to the server only by this call.
            unwrap().update();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Removes the filter object from the server.
     *
     */
    public /**forced*/ void delete()
    {
        try
        {
            unwrap().delete();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the ACL Entries for this filter.
     * @return an array of AclEntry objects representing the ACL for this filter
     */
    public /**get*/ AclEntry[] getACL()
    {
        try
        {
            return AclEntry.wrap(unwrap().getACL());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the ACL entries.
     *
     * @param entries new ACL entries,  Each ACL entry must map to a  group.
     */
    public /**set*/ void /**withThrows*/ /**forced*/ setACL(AclEntry[] entries)
    {
        try
        {
            // Entries are unwrapped as a whole array, and null reaches the impl as null. Per the
            // contract, each entry must map to a group.
            unwrap().setACL(entries == null ? null : AclEntry.unwrap(entries));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns true if requester has a particular permission to this object
     * on this server.
     * @param flags one or more permission flags
     * @return true if the object permits access of of all the given flags
     * for the user who is currently authenticated on the server.
     */
    public boolean hasPermission(int flags)
    {
        try
        {
            // flags may combine several permissions. The result is true only when every one of
            // them is granted.
            return unwrap().hasPermission(flags);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public String /**get*/ toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
   * @return the debugging information related to this object.
   */
    public String /**get*/ toDebugString()
    {
        try
        {
            // The public name toDebugString maps to the impl's getDebugString.
            return unwrap().getDebugString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return the parent ISecurableContainer for this object
     */
    public /**forced get*/ ISecurableContainer getParentContainer()
    {
        try
        {
            // The impl container is fetched twice: once for the null test and once to adapt it
            // with SecurableContainerAdapter. Null stays null.
            return unwrap().getParentContainer() == null ? null : new SecurableContainerAdapter(unwrap().getParentContainer());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @netjava.off
     */
    protected String getRefName()
    {
        return "";
    }

    public boolean equals(Object obj)
    {
        try
        {
            // A null or foreign argument yields false; otherwise equality follows the impl filter,
            // matching hashCode.
            return !(obj instanceof Filter) ? false : unwrap().equals(((Filter)obj).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @netjava.off
     */
    static Class loadClass(String className)
    {
        try
        {
            // ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError. As an
            // Error, it passes straight through the RuntimeException handlers in callers such as
            // wrap.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
