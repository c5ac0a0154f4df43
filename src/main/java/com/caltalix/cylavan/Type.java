package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FilterListenerImpl;
import com.caltalix.cylavan._private_.notify.QueryListenerImpl;
import com.caltalix.cylavan._private_.notify.TypeListenerImpl;
import com.caltalix.util.GUID;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Type is a facade over an impl Type held in m_wrap. Calls are passed to it, and any
 * RuntimeException goes through Server.wrap so callers see this package's exception types.
 */
public class Type extends NamedCacheRef implements ISecurableContainer {
	com.borland.cylavan.impl.Type m_wrap = null;
	/**
	 * Maps each caller's listener to what was registered with the delegate: a TypeListenerImpl for
	 * type listeners, or a Vector of adapters for filter/query listeners. Hashtable rejects null
	 * keys, so a null listener fails at containsKey.
	 */
	private Hashtable m_listeners = new Hashtable();
	protected Type(com.borland.cylavan.impl.Type wrap) {
		super(null);
		m_wrap = wrap;
	}

	/**
	 * A null argument fails at wrap.getServer(), and the NullPointerException goes through
	 * Server.wrap like any other runtime failure.
	 */
	public static Type wrap(com.borland.cylavan.impl.Type wrap) {
		try {
			// Both Class objects are loaded on first use and cached in static fields. The check is
			// unsynchronized, so concurrent first calls may each load the class, but Class.forName
			// returns the same Class for the same loader.
			return (Type)Server.cloak(Server.wrap(wrap.getServer()), 
										cylavanTypeClass == null ? (cylavanTypeClass = loadClass("com.caltalix.cylavan.Type")) : cylavanTypeClass,
										implTypeClass == null ? (implTypeClass = loadClass("com.borland.cylavan.impl.Type")) : implTypeClass, 
										wrap);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A null array gives an empty array rather than null. Otherwise each element is wrapped in
	 * place, so the result has the input's length and order.
	 */
	static Type[] wrap(com.borland.cylavan.impl.Type[] wrap) {
		if (wrap == null)
			return new Type[0];
		Type[] unwrap = new Type[wrap.length];
		for (int i = 0; i < wrap.length; i++)
			unwrap[i] = Type.wrap(wrap[i]);
		return unwrap;
	}

	public com.borland.cylavan.impl.Type unwrap() {
		return m_wrap;
	}

	/**
	 * The PID is checked against this type's properties before it is returned, so an index that
	 * maps to an unknown PID never yields a value.
	 */
	public int pidForIndex(int i) {
		try {
			int result = com.borland.cylavan.impl._private_._PrivateMethods_.pidForIndex(this.unwrap(),i);
			this.propertyForPID(result); // throws NoSuchPropertyException if the PID is unknown
			return result;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public Property getPrimaryDescriptor() {
		try {
			return Property.wrap(this.unwrap().getPrimaryDescriptor());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void discardFiltersAndQueries() {
		try {
			this.unwrap().discardFiltersAndQueries();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public Type copy() {
		try {
			return Type.wrap(this.unwrap().copy());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A null argument is passed to the delegate as null and is not unwrapped.
	 */
	public boolean isEqualTo(Type type) {
		try {
			return this.unwrap().isEqualTo(type == null ? null : type.unwrap());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public Server getServer() {
		try {
			return Server.wrap(this.unwrap().getServer());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public Catalog getCatalog() {
		try {
			return Catalog.wrap(this.unwrap().getCatalog());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getDisplayName() {
		try {
			return this.unwrap().getDisplayName();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getName() {
		try {
			return this.unwrap().getName();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getDBTableName() {
		try {
			return com.borland.cylavan.impl._private_._PrivateMethods_.getDBTableName(this.unwrap());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getClassID() {
		try {
			return this.unwrap().getClassID();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String toString() {
		try {
			return this.unwrap().toString();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns true if this type is a component type.
	 */
	public boolean isComponentType() {
		try {
			return this.unwrap().isComponentType();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns true if this type is an item type.
	 */
	public boolean isItemType() {
		try {
			return this.unwrap().isItemType();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Determines if MPX is supported for this Type.
	 */
	public boolean isMPXSupported() {
		try {
			return this.unwrap().isMPXSupported();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the GUID of this component type.
	 */
	public GUID getComponentGUID() {
		try {
			return GUID.wrap(this.unwrap().getComponentGUID());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Retrieve the property with the name specified. Note that property names
	 * are unique within a type.
	 * @param name The name of the property desired.
	 * @return The Property with the name specified.
	 * @throws NoSuchPropertyException if no Property exists within the Type
	 * with the specified name.
	 */
	public Property propertyForName(java.lang.String name) {
		Property result = null;
		try {
			 result = Property.wrap(this.unwrap().propertyForName(name));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
		// The delegate signals a missing property by returning null. NoSuchPropertyException is
		// thrown outside the try, so it does not pass through Server.wrap.
		if (result != null)
			return result;
		else
			throw new NoSuchPropertyException(this.getName(), name);
	}

	/**
	 * Determine if a property with the name specified exists within this Type. Note that
	 * property names are unique within a type.
	 * @param name The name of the property desired.
	 * @return true if a property with the specified name exists within this Type; otherwise
	 * false.
	 */
	public boolean hasPropertyForName(java.lang.String name) {
		// Only NoSuchPropertyException becomes false; any other failure from the lookup still
		// propagates.
		boolean result = false;
		try {
			this.propertyForName(name);
			result = true;
		} catch (NoSuchPropertyException e) {	}

		return result;
	}

	/**
	 * Retrieve the property with the PID specified.
	 * @param pid The pid of the Property desired. Property IDs are unique within a 
	 * type.
	 * @return The Property with the pid specified.
	 * @throws NoSuchPropertyException if no Property exists with the specified PID.
	 */
	public Property propertyForPID(int pid) {
		Property result = null;
		try {
			 result = Property.wrap(this.unwrap().propertyForPID(pid));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
		if (result != null)
			return result;
		else
			throw new NoSuchPropertyException(this.getName(), pid);
	}

	/**
	 * Determine if a property with the PID specified exists within this Type.
	 * @param pid The pid of the Property desired. Property IDs are unique within a 
	 * type.
	 * @return true if a property with the specified PID exists within this Type; otherwise
	 * false.
	 */
	public boolean hasPropertyForPID(int pid) {
		boolean result = false;
		try {
			this.propertyForPID(pid);
			result = true;
		} catch (NoSuchPropertyException e) {	}

		return result;
	}

	/**
	 * Retrieve the properties with the names specified.
	 * Note that property names are unique within a type.
	 * @param names The names of the properties desired; if null, all properties
	 * of the Type are returned.
	 * @return an array of properties with the specified name, and in the order corresponding to the names,
	 * within the Type. If a name is not found in the Type, a NoSuchPropertyException
	 * will be thrown.
	 */
	public Property[] propertiesForNames(String[] names) {
		// A null array means all properties. An empty array gives an empty result. The first
		// unknown name throws and drops the results gathered so far.
		if (names == null)
			return this.getProperties();
	
		int nameLength = names.length;
		Property[] result = new Property[nameLength];
		for (int i = 0; i < nameLength; i++) 
			result[i] = this.propertyForName(names[i]);
		return result;
	}

	/**
	 * Retrieve the number of properties in this type.
	 * @return An integer representing the number of properties in this Type.
	 */
	public int getPropertyCount() {
		// Fetches and wraps the full property array on every call just to read its length.
		return this.getProperties().length;
	}

	/**
	 * Returns an array containing all the properties for this type.
	 */
	public Property[] getProperties() {
		try {
			return Property.wrap(this.unwrap().getProperties());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Refreshes the filters and queries in the Type from the server.
	 */
	public void refreshFiltersAndQueries() {
		try {
			this.unwrap().refreshFiltersAndQueries();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns an array containing all the filters for this type.
	 */
	public Filter[] getFilters() {
		try {
			return Filter.wrap(this.unwrap().getFilters());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to check for a filter by name
	 */
	public boolean hasFilterForName(java.lang.String name) {
		try {
			return this.unwrap().hasFilterForName(name);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to lookup a filter by name
	 * @param name the name of the filter to lookup
	 * @return the filter object
	 */
	public Filter getFilterForName(java.lang.String name) {
		try {
			return Filter.wrap(this.unwrap().getFilterForName(name));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to check for a filter by id
	 */
	public boolean hasFilterForID(int id) {
		try {
			return this.unwrap().hasFilterForID(id);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to lookup a filter by id
	 */
	public Filter getFilterForID(int id) {
		try {
			return Filter.wrap(this.unwrap().getFilterForID(id));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns an array containing all the queries for this type.
	 */
	public QueryInfo[] getQueries() {
		try {
			return QueryInfo.wrap(this.unwrap().getQueries());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to check for a query by name
	 */
	public boolean hasQueryForName(java.lang.String name) {
		// A missing query shows up as IllegalArgumentException from getQueryForName and becomes
		// false. Any other runtime failure goes through Server.wrap.
		try {
			this.getQueryForName(name);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to lookup a query by its name
	 * @param name Name of query to find
	 * @return The query object
	 * @throws IllegalArgumentException if no query with that name exists
	 */
	public QueryInfo getQueryForName(java.lang.String name) {
		QueryInfo result = null;
		try {
			result = QueryInfo.wrap(this.unwrap().getQueryForName(name));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
		// A null from the delegate means no query has that name. The localized message is built
		// from the resource key with the name as its only argument.
		if (result == null)
			throw new IllegalArgumentException(Res.formatKey("NO_SUCH_QUERY_NAME_FMT",new Object[] { name }));
		return result;
	}

	/**
	 * A convenience method to check for a query by id
	 */
	public boolean hasQueryForID(int id) {
		// Same pattern as hasQueryForName: IllegalArgumentException means no query with this id.
		try {
			this.getQueryForID(id);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A convenience method to lookup a query by id
	 */
	public QueryInfo getQueryForID(int id) {
		QueryInfo result = null;
		try {
			result = QueryInfo.wrap(this.unwrap().getQueryForID(id));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
		// The id is boxed as an Integer because formatKey takes an Object array.
		if (result == null)
			throw new IllegalArgumentException(Res.formatKey("NO_SUCH_QUERY_ID_FMT",new Object[] { new Integer(id) }));
		return result;
	}

	/**
	 * Returns the ACL for this type, which is the component ACL.
	 */
	public AclEntry[] getACL() {
		// getACL and getComponentACL read the same component ACL, and setACL and setComponentACL
		// write it, so the two pairs must stay in step.
		try {
			return AclEntry.wrap(this.unwrap().getComponentACL());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Gets the ACL settings for the component type.
	 */
	public AclEntry[] getComponentACL() {
		try {
			return AclEntry.wrap(this.unwrap().getComponentACL());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the ACL for this type, which is the component ACL.
	 */
	public void setACL(AclEntry[] acl) {
		try {
			// A null ACL is passed to the delegate as null instead of being unwrapped.
			this.unwrap().setComponentACL(acl == null ? null : AclEntry.unwrap(acl));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the ACL settings for the component type.
	 * @param acl The ACL to set.
	 */
	public void setComponentACL(AclEntry[] acl) {
		try {
			this.unwrap().setComponentACL(acl == null ? null : AclEntry.unwrap(acl));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the Filter ACL for the type.
	 */
	public AclEntry[] getFilterACL() {
		try {
			return AclEntry.wrap(this.unwrap().getFilterACL());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the Filter ACL for the type.
	 */
	public void setFilterACL(AclEntry[] acl) {
		try {
			this.unwrap().setFilterACL(acl == null ? null : AclEntry.unwrap(acl));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the Query ACL for the type.
	 */
	public AclEntry[] getQueryACL() {
		try {
			return AclEntry.wrap(this.unwrap().getQueryACL());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the Query ACL for the type.
	 */
	public void setQueryACL(AclEntry[] acl) {
		try {
			this.unwrap().setQueryACL(acl == null ? null : AclEntry.unwrap(acl));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Determines if the Filters/Queries for this type have been changed, but not yet loaded into this type. Call refreshFiltersAndQueries to reload them.
	 */
	public boolean isRefreshFiltersAndQueriesRequired() {
		try {
			return this.unwrap().isRefreshFiltersAndQueriesRequired();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Adds a listener to this type. Only one instance of a listener will be added
	 */
	public void addTypeListener(TypeListener listener) {
		try {
			// A listener already in the map is ignored, so each one is registered with the
			// delegate at most once.
			if (m_listeners.containsKey(listener))
				return;
			TypeListenerImpl jli = new TypeListenerImpl(listener);
			m_listeners.put(listener, jli);
			this.unwrap().addTypeListener(jli);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Removes the listener from this type
	 */
	public void removeTypeListener(TypeListener listener) {
		try {
			TypeListenerImpl jli = null;
			// The delegate only knows the adapter, so removal must use the instance stored when
			// the listener was added, not a new wrapper.
			if (m_listeners.containsKey(listener))
				jli = (TypeListenerImpl)m_listeners.remove(listener);
			this.unwrap().removeTypeListener(jli);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Adds a <code>Filter</code> or <code>Query</code> listener to this Type.
	 * If the listener is an instance of both <code>Filter</code> and 
	 * <code>Query</code> listener interfaces it is registered as both.
	 * A listener that was already added is ignored.
	 * @param listener The listener to add to this Type
	 */
	public void addFilterQueryListener(IFilterQueryListener listener) {
		try {
			if (m_listeners.containsKey(listener))
				return;
			Object fqli = null;
			Vector v = new Vector();
			// A listener that implements both interfaces gets two adapters, each registered
			// separately. One that implements neither is recorded with an empty Vector and nothing
			// is registered.
			if (listener instanceof FilterListener) {
				fqli = new FilterListenerImpl(listener);
				v.add(fqli);
				this.unwrap().addFilterQueryListener((com.borland.cylavan.impl.IFilterQueryListener)fqli);
			}
			if (listener instanceof QueryListener) {
				fqli = new QueryListenerImpl(listener);
				v.add(fqli);
				this.unwrap().addFilterQueryListener((com.borland.cylavan.impl.IFilterQueryListener)fqli);
			}

			// The Vector keeps every adapter that was registered, so removal can unregister each
			// of them.
			m_listeners.put(listener, v);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Removes the request <code>Filter</code> or <code>Query</code> listener 
	 * from this type
	 */
	public void removeFilterQueryListener(IFilterQueryListener listener) {
		try {
			com.borland.cylavan.impl.IFilterQueryListener jli = null;
			Vector tmp = new Vector();
			// A listener that was never added is not in the map, and nothing is removed from the
			// delegate.
			if (m_listeners.containsKey(listener)) {
				tmp = (Vector)m_listeners.remove(listener);
				Iterator iter = tmp.iterator();
				while (iter.hasNext()) {
					jli = (com.borland.cylavan.impl.IFilterQueryListener)iter.next();
					this.unwrap().removeFilterQueryListener(jli);
				}
			}
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a string containing debugging information
	 */
	public String toDebugString() {
		try {
			return this.unwrap().getDebugString();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public ISecurableContainer getParentContainer() { 
		try { return _PrivateMethods_.wrapSecurableContainer(this.unwrap().getParentContainer()); } 
		catch (RuntimeException e) { throw Server.wrap(e); } 
	}
	/**
	 * typeName is resolved through the server's typeForName. A failed lookup propagates through
	 * Server.wrap.
	 */
	public AclEntry[] getContainerLevelACL(java.lang.String typeName) { try { return AclEntry.wrap(this.unwrap().getContainerLevelACL(this.getServer().typeForName(typeName).unwrap())); } catch (RuntimeException e) { throw Server.wrap(e); } }
	public void setContainerLevelACL(AclEntry[] acl,java.lang.String typeName) { try { this.unwrap().setContainerLevelACL(acl == null ? null : AclEntry.unwrap(acl),this.getServer().typeForName(typeName).unwrap()); } catch (RuntimeException e) { throw Server.wrap(e); } }

	/**
	 * Convenience method to call hasPermission on this object
	 * @param perm the Permission bits to check for
	 * @return true if user has the requested permission
	 */
	public boolean hasPermission(int perm) { try { return this.unwrap().hasPermission(perm); } catch (RuntimeException e) { throw Server.wrap(e); } }
	/**
	 * Convenience method to call hasPermission on this object
	 * @param perm the Permission bits to check for
	 * @param typeName The name of the item type to be checked.
	 * @see com.caltalix.cylavan.TypeNames
	 * @return true if user has the requested permission
	 */
	public boolean hasPermission(int perm, String typeName) { try { return this.unwrap().hasPermission(perm, this.getServer().typeForName(typeName).unwrap()); } catch (RuntimeException e) { throw Server.wrap(e); } }

	protected String getRefName() { return ""; }

	static Class cylavanTypeClass;
	static Class implTypeClass;
	/**
	 * ClassNotFoundException becomes NoClassDefFoundError, an Error, so the RuntimeException
	 * handler in wrap does not catch it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Equality and hashing both use the wrapped impl object, so two wrappers around equal impl
	 * types are equal and hash alike.
	 */
	public boolean equals(Object o) { 
		try { if (!(o instanceof Type)) 
				return false; return this.unwrap().equals(((Type)o).unwrap()); 
		} catch (RuntimeException e) { 
			throw Server.wrap(e); 
		} 
	}
	public int hashCode() { try { return this.unwrap().hashCode(); } catch (RuntimeException e) { throw Server.wrap(e); } }
	public void refresh() { this.unwrap().refresh(); }
	public void discard() { this.unwrap().discard(); }
}
