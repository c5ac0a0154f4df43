package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FilterListenerImpl;
import com.caltalix.cylavan._private_.notify.QueryListenerImpl;
import com.caltalix.cylavan._private_.notify.TypeListenerImpl;
import com.caltalix.util.GUID;

import java.util.Hashtable;

/**
 *    Represents a type.<P>
 *
 * <HR><b>NOTE</b></hr>
 *    The JavaDoc for methods in this interface that return or wrap an "internal"
 * type or interface should not be used.
 *
 * @see Property
 * @see Property#setGroupName
 * @see Server#typeForID
 * @see Server#typeForName
 * @see FieldGroup
 * @see View 
 */
public class Type extends NamedCacheRef implements Cloneable, ISecurableContainer
{
    // =========================================================================
    //
    //   Member Variable(s)
    //
    // =========================================================================

    com.borland.cylavan.impl.Type m_wrap = null;

    /** Maps each registered listener to its internal listener. */
    private Hashtable m_listeners = new Hashtable();

    // =========================================================================
    //
    //   Ctor(s)
    //
    // =========================================================================

    protected Type(com.borland.cylavan.impl.Type storedType)
    {
        // Nothing is passed to the superclass. This wrapper keeps the stored type in its own
        // m_wrap field, and unwrap returns that field.
        super(null);
        m_wrap = storedType;
    }

    /**
     * Unlike TaskDependency.wrap, a null storedType is not mapped to null. The getServer() call
     * throws NullPointerException, which leaves through Server.wrap.
     */
    public static Type wrap(com.borland.cylavan.impl.Type storedType)
    {
        try
        {
            return (Type) Server.cloak(
                Server.wrap(storedType.getServer()),
                (class$com$caltalix$cylavan$Type == null ? (class$com$caltalix$cylavan$Type = class$("com.caltalix.cylavan.Type")) : class$com$caltalix$cylavan$Type),
                (class$com$borland$cylavan$impl$Type == null ? (class$com$borland$cylavan$impl$Type = class$("com.borland.cylavan.impl.Type")) : class$com$borland$cylavan$impl$Type),
                storedType);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     * A null array gives null. Each element goes through the single-object wrap, so a null element
     * fails there instead of staying null.
     */
    static Type[] wrap(com.borland.cylavan.impl.Type[] storedTypes)
    {
        if (storedTypes == null) return null;
        Type[] newTypes = new Type[storedTypes.length];
        for (int ii = 0; ii < storedTypes.length; ii++)
            newTypes[ii] = Type.wrap(storedTypes[ii]);
        return newTypes;
    }

    public com.borland.cylavan.impl.Type unwrap()
    {
        return m_wrap;
    }

    // =========================================================================
    //
    //   Public Method(s)
    //
    // =========================================================================

    /**
     *   Gets a PID from an index, or throws an exception if the index is
     * invalid.
     *   The index is the zero-based index of a property in this type.
     */
    public int pidForIndex(int propIndex)
    {
        try
        {
            // The index is first turned into a PID by the stored type.
            int ret = com.borland.cylavan.impl._private_._PrivateMethods_
                .pidForIndex(unwrap(), propIndex);
            // Called only for its check. propertyForPID throws NoSuchPropertyException when no
            // property has this PID, so an invalid index fails instead of returning a stray PID.
            // That exception is unchecked, so it passes through Server.wrap like any other.
            propertyForPID(ret);
            return ret;
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns this Type's Primary Descriptor.
     * @see Item#getKeyedName()
     * @see Property#isDescriptorPrimary()
     * @see Property#getGroupName()
     * @see Property#setGroupName(String)
     */
    public Property getPrimaryDescriptor()
    {
        try
        {
            return Property.wrap(unwrap().getPrimaryDescriptor());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Discards the filters and queries so they will be recreated on next use.
     */
    public void discardFiltersAndQueries()
    {
        try
        {
            unwrap().discardFiltersAndQueries();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Creates a copy of this Type.
     */
    public Type copy()
    {
        try
        {
            return Type.wrap(unwrap().copy());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns true if this type's metadata is equivalent to that of the
     * other type.
     */
    public boolean isEqualTo(Type otherType)
    {
        try
        {
            // A null otherType is passed on as null rather than unwrapped.
            return unwrap().isEqualTo(
                otherType == null ? null : otherType.unwrap());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the Server instance which generated this Type.
     */
    public Server getServer()
    {
        try
        {
            return Server.wrap(unwrap().getServer());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the Catalog instance which generated this Type.
     */
    public Catalog getCatalog()
    {
        try
        {
            return Catalog.wrap(unwrap().getCatalog());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns the user-readable Type name.
     */
    public String getDisplayName()
    {
        try
        {
            return unwrap().getDisplayName();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the programmatic Type name.
     * @see #getDisplayName
     */
    public String getName()
    {
        try
        {
            return unwrap().getName();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   The name of the SQL table that this type maps to.
     */
    public String getDBTableName()
    {
        try
        {
            return com.borland.cylavan.impl._private_._PrivateMethods_
                .getDBTableName(unwrap());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the unique class identifier for this Type.
     */
    public int getClassID()
    {
        try
        {
            return unwrap().getClassID();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns a string representation of this Type.
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   True if this Type represents a component of some other Type, false if
     * it represents a top-level artifact.
     */
    public boolean isComponentType()
    {
        try
        {
            return unwrap().isComponentType();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   True if this Type is an item type.
     */
    public boolean isItemType()
    {
        try
        {
            return unwrap().isItemType();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     * @return true if this type supports multiplexing
     */
    public boolean isMPXSupported()
    {
        try
        {
            return unwrap().isMPXSupported();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   The GUID of the component type represented by this type.
     */
    public GUID getComponentGUID()
    {
        try
        {
            return GUID.wrap(unwrap().getComponentGUID());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the Property object for the property of this Type whose name
     * matches the string parameter.  If no Property with a matching name
     * exists on this type, NoSuchPropertyException will be thrown.
     * @param propertyName The String name of the Property to retrieve.
     * @return The Property object which matches the given name.
     * @see #propertyForPID
     * @see Property#getName
     * @see Property#getTypeNameForName
     * @see #hasPropertyForName
     */
    public Property propertyForName(String propertyName)
    {
        // propertyForName declares no throws clause, so NoSuchPropertyException is unchecked.
        Property ret = null;;
        try
        {
            ret = Property.wrap(unwrap().propertyForName(propertyName));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
        // A null lookup result becomes NoSuchPropertyException, so this method never returns null.
        // The throw sits outside the try, so this exception is not passed through Server.wrap.
        if (ret != null)
            return ret;
        throw new NoSuchPropertyException(getName(), propertyName);
    }

    /**
     *   Tests to determine if this type has a property which matches the 
     * name you provide.
     * @param propertyName The String name of the Property to check.
     * @return True, if a property name with a matching name exists on this type
     * @see #propertyForName
     * @see #hasPropertyForPID
     */
    public boolean hasPropertyForName(String propertyName)
    {
        boolean ret = false;
        try
        {
            // propertyForName never returns null, so this comparison is true whenever it returns.
            // False comes only from the catch below, and other runtime exceptions still propagate.
            ret = (propertyForName(propertyName) != null);
        } catch (NoSuchPropertyException xx)
        {
            // ret is false
        }
        return ret;
    }

    /**
     *   Gets the Property object for the property of this Type whose id
     * matches the integer parameter.  If no Property with a matching id
     * exists on this type, NoSuchPropertyException will be thrown.
     * @param pID The Property number of the property to retrieve.
     * @return The Property object which matches the given id.
     * @see #propertyForName
     * @see #hasPropertyForPID
     * @see Property#getName
     * @see Property#getTypeNameForID
     * @see Property#getPropNumber
     */
    public Property propertyForPID(int pID)
    {
        Property ret = null;
        try
        {
            ret = Property.wrap(unwrap().propertyForPID(pID));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
        // As in propertyForName, a missing PID becomes NoSuchPropertyException, thrown outside the
        // try.
        if (ret != null)
            return ret;
        throw new NoSuchPropertyException(getName(), pID);
    }

    /**
     *   Tests to determine if this type has a property which matches the id
     * number you provide.
     * @param pID The Property id of the Property to test for existence.
     * @return True, if a property with a matching id number exists on this
     * type, false otherwise.
     * @see #propertyForPID
     * @see #hasPropertyForName
     * @see Property#getPropNumber
     */
    public boolean hasPropertyForPID(int pID)
    {
        boolean ret = false;
        try
        {
            // True whenever propertyForPID returns; false only when NoSuchPropertyException is
            // caught.
            ret = (propertyForPID(pID) != null);
        } catch (NoSuchPropertyException xx)
        {
            // ret is false
        }
        return ret;
    }

    /**
     *   Converts a string array of field names into an array of Property
     * objects.  If the input array is null, all properties of this type
     * are returned.
     * <p>If a name does not match a property of this type,
     * NoSuchPropertyException will be thrown.
     * @param propertyNames An array of Strings indicating which fields to
     * construct Property objects for.
     * @return An array of Property objects of the same length as the input 
     * array
     * @see #propertyForName
     */
    public Property[] propertiesForNames(String[] propertyNames)
    {
        // Only null means "all properties". An empty array gives an empty result. For example,
        // {"a","b"} gives two Property objects in that order, and the first unknown name throws,
        // so no partial array is returned.
        if (propertyNames != null)
        {
            int iLen = propertyNames.length;
            Property p[] = new Property[iLen];

            for (int i = 0; i < iLen; i++)
            {
                p[i] = propertyForName(propertyNames[i]);
            }
            return p;
        }
        return getProperties();
    }

    /**
     *   Gets the number of properties this type supports.
     * @see #getProperties
     * @see #getPrimaryDescriptor
     * @see Property#getGroupName
     * @see Property#setGroupName(String)
     */
    public int getPropertyCount()
    {
        // Builds and wraps the full property array on each call just to read its length.
        return getProperties().length;
    }

    /**
     *   Gets a Property array for all the properties of this type.
     * @return An array of Property objects which correspond to each property
     * of this type in order.
     * @see #getPropertyCount
     * @see #getPrimaryDescriptor
     * @see Property#getGroupName
     * @see Property#setGroupName(String)
     */
    public Property[] getProperties()
    {
        try
        {
            return Property.wrap(unwrap().getProperties());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Refreshes the local list of filters and queries for this type.
     * @see #getFilters
     * @see #getQueries
     */
    public void refreshFiltersAndQueries()
    {
        try
        {
            unwrap().refreshFiltersAndQueries();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets all of the filters available on this type.
     * @return An array of Filter objects which represent each filter defined 
     * for this type.
     * @see Filter
     * @see QueryInfo
     * @see #getQueries
     * @see #refreshFiltersAndQueries
     * @see #hasFilterForName
     * @see #hasFilterForID
     * @see #getFilterForName
     * @see #getFilterForID
     */
    public Filter[] getFilters()
    {
        try
        {
            return Filter.wrap(unwrap().getFilters());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Tests to determine if this type has a filter with the provided name.
     * @see #getFilters
     * @see #getFilterForName
     * @see #getFilterForID
     * @see #hasFilterForID
     */
    public boolean hasFilterForName(String filterName)
    {
        try
        {
            // Filter lookups go straight to the stored type. Unlike the query lookups, no
            // exception is used to signal absence.
            return unwrap().hasFilterForName(filterName);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets a filter by name for this type.
     * @param filterName The filter name to get the 
     * <code>com.caltalix.cylavan.Filter</code> object for.
     * @return A Filter object
     * @see Filter
     * @see #getFilters
     * @see #getFilterForID
     * @see #hasFilterForName
     * @see #hasFilterForID
     */
    public Filter getFilterForName(String filterName)
    {
        try
        {
            return Filter.wrap(unwrap().getFilterForName(filterName));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Tests to determine if this type has a filter with the provided ID.
     * @see #getFilters
     * @see #getFilterForName
     * @see #getFilterForID
     * @see #hasFilterForName
     */
    public boolean hasFilterForID(int filterID)
    {
        try
        {
            return unwrap().hasFilterForID(filterID);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets a filter by id for this type.
     * @param filterID The id of the Filter object to retrieve.
     * @return A Filter object
     * @see #getFilters
     * @see #getFilterForName
     * @see #hasFilterForID
     * @see #hasFilterForName
     */
    public Filter getFilterForID(int filterID)
    {
        try
        {
            return Filter.wrap(unwrap().getFilterForID(filterID));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets all of the queries available on this type.
     * @return An array of QueryInfo objects which represent each query defined
     * on this type.
     * @see QueryInfo
     * @see #getFilters
     * @see #refreshFiltersAndQueries
     * @see #hasQueryForName
     * @see #hasQueryForID
     * @see #getQueryForName
     * @see #getQueryForID
     */
    public QueryInfo[] getQueries()
    {
        try
        {
            return QueryInfo.wrap(unwrap().getQueries());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Tests to determine if this type has a query with the provided name.
     * @see #getQueries
     * @see #getQueryForName
     * @see #getQueryForID
     * @see #hasQueryForID
     */
    public boolean hasQueryForName(String queryName)
    {
        try
        {
            // getQueryForName never returns null, so false comes only from the
            // IllegalArgumentException it throws for a missing name.
            return getQueryForName(queryName) != null;
        } catch (IllegalArgumentException xx)
        {
            return false;
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets a query by name for this type.
     * @param queryName The name of the QueryInfo object to retrieve
     * @return A QueryInfo object
     * @throws IllegalArgumentException
     *   If there is no query with the provided name.
     * @see QueryInfo
     * @see #getFilters
     * @see #getQueries
     * @see #getQueryForID
     * @see #hasQueryForName
     * @see #hasQueryForID
     */
    public QueryInfo getQueryForName(String queryName)
    {
        QueryInfo ret = null;
        try
        {
            ret = QueryInfo.wrap(unwrap().getQueryForName(queryName));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
        // A missing query is reported here, outside the try, so the IllegalArgumentException
        // reaches callers unconverted. hasQueryForName relies on that.
        if (ret == null)
            throw new IllegalArgumentException(Res
                .formatKey(Res.NO_SUCH_QUERY_NAME_FMT, new Object[]{queryName}));
        return ret;
    }

    /**
     *   Tests to determine if this type has a query with the provided ID.
     * @see #getQueries
     * @see #getQueryForName
     * @see #getQueryForID
     * @see #hasQueryForName
     */
    public boolean hasQueryForID(int queryID)
    {
        try
        {
            return getQueryForID(queryID) != null;
        } catch (IllegalArgumentException xx)
        {
            return false;
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets a query by id for this type.
     * @param queryID The ID of the QueryInfo object to get.
     * @return A QueryInfo object
     * @throws IllegalArgumentException
     *   If there is no query with the provided id.
     * @see QueryInfo
     * @see #getFilters
     * @see #getQueries
     * @see #getQueryForName
     * @see #hasQueryForID
     * @see #hasQueryForName
     */
    public QueryInfo getQueryForID(int queryID)
    {
        QueryInfo ret = null;
        try
        {
            ret = QueryInfo.wrap(unwrap().getQueryForID(queryID));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
        // Same rule as getQueryForName. The ID is boxed so it can go into the format arguments.
        if (ret == null)
            throw new IllegalArgumentException(Res.formatKey(
                Res.NO_SUCH_QUERY_ID_FMT,
                new Object[]{new Integer(queryID)}));
        return ret;
    }

    /**
     *   Gets the ACL which is in use for this type. This method returns the same
     * result as getComponentACL.        
     * @see Folder#getContainerACL
     * @see User#getGroups
     * @see User#getMembers
     * @see Session#isMasterAdministrator
     * @see Folder#setContainerACL
     * @see #setComponentACL
     * @see #setACL
     */
    public AclEntry[] getACL()
    {
        try
        {
            // Both getters read the component ACL, so getACL and getComponentACL always agree.
            return AclEntry.wrap(unwrap().getComponentACL());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the ACL which is in use for this type. This method returns the same
     * result as getACL.         
     * @see Folder#getContainerACL
     * @see User#getGroups
     * @see User#getMembers
     * @see Session#isMasterAdministrator
     * @see Folder#setContainerACL
     * @see #setComponentACL
     * @see #setACL
     */
    public AclEntry[] getComponentACL()
    {
        try
        {
            return AclEntry.wrap(unwrap().getComponentACL());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the ACL for this type. This method stores the same value as       
     * setComponentACL.
     * @see ItemContainer#setACL
     * @see ItemContainer#getSaveChanges
     */
    public void setACL(AclEntry[] acl)
    {
        try
        {
            // Writes the same component ACL as setComponentACL. A null array is passed on as null
            // instead of being unwrapped.
            unwrap().setComponentACL(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the ACL for this type. This method stores the same value as 
     * setACL.
     * @see ItemContainer#setACL
     * @see ItemContainer#getSaveChanges
     */
    public void setComponentACL(AclEntry[] acl)
    {
        try
        {
            unwrap().setComponentACL(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns the default ACL settings for new Filters added to this Type.
     */
    public AclEntry[] getFilterACL()
    {
        try
        {
            return AclEntry.wrap(unwrap().getFilterACL());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the default ACL settings for new Filters added to this Type.
     * @see ItemContainer#setACL
     * @see ItemContainer#getSaveChanges
     */
    public void setFilterACL(AclEntry[] acl)
    {
        try
        {
            unwrap().setFilterACL(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns the default ACL settings for new QueryInfos added to this Type.
     */
    public AclEntry[] getQueryACL()
    {
        try
        {
            return AclEntry.wrap(unwrap().getQueryACL());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the default ACL settings for new QueryInfos added to this Type.
     * @see ItemContainer#setACL
     * @see ItemContainer#getSaveChanges
     */
    public void setQueryACL(AclEntry[] acl)
    {
        try
        {
            unwrap().setQueryACL(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns true if filters and queries are out of date.
     */
    public boolean isRefreshFiltersAndQueriesRequired()
    {
        try
        {
            return unwrap().isRefreshFiltersAndQueriesRequired();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Adds the given TypeListener to the list of listeners that will receive
     * TypeEvents when a filter or query changes for this Type.
     * @see #removeTypeListener
     */
    public void addTypeListener(TypeListener listener)
    {
        try
        {
            // A listener already in the map is ignored, so it is registered only once with one
            // internal adapter. Hashtable rejects a null key with NullPointerException, which goes
            // through Server.wrap.
            if (m_listeners.containsKey(listener))
                return;
            TypeListenerImpl impl = new TypeListenerImpl(listener);
            // The adapter is stored before it is registered, so removeTypeListener can later pass
            // the very same adapter back to the stored type.
            m_listeners.put(listener, impl);
            unwrap().addTypeListener(impl);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Removes a TypeListener previously registered with addTypeListener.
     * @see #addTypeListener
     */
    public void removeTypeListener(TypeListener listener)
    {
        try
        {
            TypeListenerImpl impl = null;
            // For a listener that was never added, impl stays null and null is still passed to the
            // stored type.
            if (m_listeners.containsKey(listener))
                impl = (TypeListenerImpl) m_listeners.remove(listener);
            unwrap().removeTypeListener(impl);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Adds either a QueryListener or a FilterListener to this Type, based
     * on the instance that's passed in.
     * @param listener A QueryListener or a FilterListener
     * @see #removeFilterQueryListener
     * @see FilterListener
     * @see QueryListener
     */
    public void addFilterQueryListener(IFilterQueryListener listener)
    {
        try
        {
            // The same map holds type listeners too, so an object already added as a TypeListener
            // is skipped here.
            if (m_listeners.containsKey(listener))
                return;
            com.borland.cylavan.impl.IFilterQueryListener impl = null;
            // Anything that is not a FilterListener gets a QueryListenerImpl.
            if (listener instanceof FilterListener)
                impl = new FilterListenerImpl(listener);
            else
                impl = new QueryListenerImpl(listener);
            m_listeners.put(listener, impl);
            unwrap().addFilterQueryListener(impl);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Removes the listener previously registered via addFilterQueryListener.
     * @see #addFilterQueryListener
     */
    public void removeFilterQueryListener(IFilterQueryListener listener)
    {
        try
        {
            com.borland.cylavan.impl.IFilterQueryListener impl = null;
            // As in removeTypeListener, an unknown listener results in null being passed to the
            // stored type.
            if (m_listeners.containsKey(listener))
                impl = (com.borland.cylavan.impl.IFilterQueryListener) m_listeners
                    .remove(listener);
            unwrap().removeFilterQueryListener(impl);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns debugging information about this type.
     */
    public String toDebugString()
    {
        try
        {
            return unwrap().getDebugString();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the parent securable container of this type.
     * @see #getContainerLevelACL(String)
     * @see #setContainerLevelACL(AclEntry[],String)
     * @see #hasPermission(int,String)
     * @see #getServer()
     */
    public ISecurableContainer getParentContainer()
    {
        try
        {
            return _PrivateMethods_.wrapSecurableContainer(unwrap()
                .getParentContainer());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the container level ACL for the named type.
     * @see #getParentContainer()
     * @see #setContainerLevelACL(AclEntry[],String)
     * @see #hasPermission(int,String)
     */
    public AclEntry[] getContainerLevelACL(String typeName)
    {
        try
        {
            // typeName is resolved through this type's server before the stored type is asked.
            return AclEntry.wrap(unwrap().getContainerLevelACL(
                getServer().typeForName(typeName).unwrap()));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the container level ACL for the named type.
     * @see #getParentContainer()
     * @see #getContainerLevelACL(String)
     * @see #hasPermission(int,String)
     */
    public void setContainerLevelACL(AclEntry[] acl, String typeName)
    {
        try
        {
            unwrap().setContainerLevelACL(
                acl == null ? null : AclEntry.unwrap(acl),
                getServer().typeForName(typeName).unwrap());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns whether the logged on user has permission for a permission.
     * @return true if the logged on user has permission
     */
    public boolean hasPermission(int permission)
    {
        try
        {
            return unwrap().hasPermission(permission);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns whether the logged on user has permission for a permission belonging
     * to a component type.
     * @return true if the logged on user has permission
     */
    public boolean hasPermission(int permission, String typeName)
    {
        try
        {
            // The component type is looked up by name on this type's server; the one-argument
            // overload skips that lookup.
            return unwrap().hasPermission(permission, getServer().typeForName(typeName).unwrap());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    // =========================================================================
    //
    //   NamedCacheRef Implementation(s)
    //
    // =========================================================================

    /** Always returns an empty string. */
    protected String getRefName()
    {
        return "";
    }

    // =========================================================================
    //
    //   java.lang.Object Override(s)
    //
    // =========================================================================

    public boolean equals(Object o)
    {
        try
        {
            // Equality, like hashCode below, is decided by the stored type alone, so the two stay
            // consistent.
            if (!(o instanceof Type))
            {
                return false;
            }
            return unwrap().equals(((Type) o).unwrap());
        }
        catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    public void refresh()
    {
        // There is no try here, so exceptions from the stored type are not passed through
        // Server.wrap, unlike the other methods.
        unwrap().refresh();
    }

    /**
     * Same lazy class loader as in TaskDependency; a missing class surfaces as
     * NoClassDefFoundError.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class class$com$caltalix$cylavan$Type;
    static Class class$com$borland$cylavan$impl$Type;
}
