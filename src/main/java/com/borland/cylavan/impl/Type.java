package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Cacheable;
import com.borland.cylavan.impl._private_.CmdGetFilterClassID;
import com.borland.cylavan.impl._private_.CmdGetQueryClassID;
import com.borland.cylavan.impl._private_.CmdRefreshClassInfo;
import com.borland.cylavan.impl._private_.FilterEvent_Marshaler;
import com.borland.cylavan.impl._private_.Filter_Cache;
import com.borland.cylavan.impl._private_.Filter_CacheRefCollection;
import com.borland.cylavan.impl._private_.FolderTreeEvent_Marshaler;
import com.borland.cylavan.impl._private_.Item_CacheRefCollection;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.QueryEvent_Marshaler;
import com.borland.cylavan.impl._private_.Query_Cache;
import com.borland.cylavan.impl._private_.Query_CacheRefCollection;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.TypeEvent_Marshaler;
import com.borland.cylavan.impl._private_.TypeImpl;
import com.borland.cylavan.impl._private_.Type_CacheManager;
import com.borland.cylavan.impl._private_.Type_Data;
import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a type of data managed by a {@link Server}.
 * A type is a set of {@link Property} definitions.  In addition
 * to properties, a type has a name, a display name, a class ID, and 
 * a database table name.
 * 
 * @see Property
 */public class Type
	extends TypeImpl
	implements Cloneable, ISecurableContainer
{
	// Dependencies on Other CylaVan Objects
	private Server				m_server               = null;
	private Catalog				m_catalog              = null;

	// Sub-objects
	private ServerComponentInfo m_componentInfo        = null; // set by setComponentInfo
	private String		   	    m_name                 = null; // filled when getName is first called
	private int                 m_filterClassID;
	private boolean             m_bFilterClassIDRetrieved  = false;
	private int                 m_queryClassID;
	/**
	 * Each class ID is valid only while its flag is true. clearMembers and refreshMembers reset
	 * the flags.
	 */
	private boolean             m_bQueryClassIDRetrieved   = false;	private Filter_CacheRefCollection m_filters = null;	private Query_CacheRefCollection  m_queries = null;
    
    // Properties, looked up by name, by upper-case name and by PID.
    private Hashtable               m_properties         = null;
    private Hashtable               m_propertiesUpperCase= null;
    private Hashtable               m_pids               = null; // includes only persistent (not new) properties
    private volatile boolean        m_bPropertiesReady   = false; // set once the first-time build has finished
    /**
     * Guards the first-time map build and the data swap. The event marshalers lock on the instance
     * instead.
     */
    private Object					m_initLock = new Object();	private static final int SCOPE_SELF          = 0x0001;	private static final int SCOPE_PROPERTIES    = 0x0002;	private static final int SCOPE_FILTERS       = 0x0004;	private static final int SCOPE_QUERIES       = 0x0008;	private static final int SCOPE_CATALOG       = 0x0010;	private static final int SCOPE_DEFAULT       = (SCOPE_SELF | SCOPE_PROPERTIES);	private static final int SCOPE_ALL           = 0x0000FFFF;	private static final int SCOPE_CUSTOM        = 0x10000000;	private FilterEvent_Marshaler m_filterEventMarshaler = null;    private QueryEvent_Marshaler m_queryEventMarshaler = null;

	protected Type(Server server, Type_Data typeData)
	{
		super(typeData);
		m_server = server;
	}	public Type_Data getTypeData()	{
		return (Type_Data) getCachedObject();
	}
	
	protected Property getProperty(Property_Data propData)
	{
	  switch (propData.getType())
	  {
		case 12: // boolean
		  return new BooleanProperty(this, propData);

		case 9: // binary
		  return new BinaryProperty(this, propData);

		case 15: // content
		  return new ContentProperty(this, propData);

		case 7: // date/time
            // Date/time codes map to DateProperty when the time part is truncated and to
            // DateTimeProperty otherwise.
            if (propData.isTimeTruncated())
            {
                return new DateProperty(this, propData);
            }
            else
            {
              return new DateTimeProperty(this, propData);
            }

		case 6: // double
		  return new DoubleProperty(this, propData);

		case 2: // enumerated
		  return new EnumeratedProperty(this, propData);

		case 1: // integer
		  return new IntegerProperty(this, propData);

		case 14: // long integer
		  return new LongIntegerProperty(this, propData);

		case 4: // object
		  return new ObjectProperty(this, propData);

		case 8: // text
		  return new TextProperty(this, propData);

		case 13: // time span
		  return new TimeSpanProperty(this, propData);

		case 11: // object array
		  return new ObjectArrayProperty(this, propData);

		default:
		  // An unknown type code is reported as an internal error.
		  Assert.internalError("Type.getProperty, typecode=" + propData.getType());
		  return (Property)null; // Unreachable but added to avoid compile error
	  }
	}	/**
	 * For internal use only.
	 * Do not access this method.
	 */
	public void ensureProperties()	{
		// Lazy, double-checked build of the name, upper-case name and PID maps, guarded by
		// m_initLock. This runs once per instance unless copy() has already supplied maps.
		if (!m_bPropertiesReady)
		{
			synchronized (m_initLock)
			{
				if (m_properties == null)
				{
					// The first build passes no previous data. The Type_Data returned is the
					// cached object as it stood before initClientProperties ran.
					Type_Data oldData = refreshPropertyMaps(null);
					getServer().initClientProperties(this);
					// Puts back the data captured above. It calls the superclass so that this
					// class's setCachedObject override does not rebuild the maps a second time.
					super.setCachedObject(oldData);
					m_bPropertiesReady = true;
				}
			}
		}
	}	private Type_Data refreshPropertyMaps(Type_Data oldData)
	{
		if (m_properties == null)
		{
		  // The maps are created before any property is added, so the nested calls below
		  // (hasPropertyForName, then ensureProperties) find m_properties non-null and return at
		  // once instead of starting the build again.
		  m_pids = new Hashtable();
		  m_properties  = new Hashtable();
		  m_propertiesUpperCase = new Hashtable();		}
		Type_Data data = getTypeData();
        data.ensureProperties(getServer(), oldData);
		Vector propDataVector = data.getPropertyData();
		int    propDataCount  = propDataVector.size();
        for (int i = 0; i < propDataCount; i++)
		{
			Property_Data propData      = (Property_Data) propDataVector.elementAt(i);
			Property      newProperty   = getProperty(propData);
			
			// A name already present keeps its existing Property object and only refreshes it, so
			// Property references handed out earlier stay valid after a refresh.
			if (!hasPropertyForName(newProperty.getName()))
				addProperty(newProperty);
			else
				propertyForName(newProperty.getName()).refreshFrom(newProperty);
		}
		// Pass the PID map to the type cache manager
		getTypeCacheManager().setPropertyMap(m_pids);
		return data;
	}	protected void setCachedObject(Cacheable o)
	{
		// Swaps in the new data and rebuilds the maps against the old data under the same lock as
		// ensureProperties, so the two never interleave.
		synchronized (m_initLock)
		{
			Type_Data oldData = getTypeData();
			super.setCachedObject(o);
			boolean success = false;
			try
			{
				refreshPropertyMaps(oldData);
				success = true;
			}
			finally
			{
				// On failure the previous data is restored through the superclass, which does not
				// rebuild the maps again, and the exception still propagates.
				if (!success)
				{
					// Reset to the old data
					super.setCachedObject(oldData);
				}
			}
		}
	}	protected String getRefName()
	{
		return getName();
	}	/**
	 * Marks this type dirty in the server's type cache.
	 */	void setDirty()
	{
		// The type cache entry is keyed by class ID.
		getServer().getServerCacheManager().getTypeCache().setObjectDirty(getClassID());
	}	/**
	 * Gets the PID for the given index.
	 * @param int propindex 0-based index to look for.
	 * @return int PID of the property.
	 */
	public int pidForIndex(int propindex)
	{
		return getTypeData().pidForIndex(propindex);
	}	/**
	 * Returns the 0-based index of the property that corresponds to the given PID.
	 * @param int propid PID to look for.
	 * @return int Index of the property.
	 */
	public int indexForPid(int propid)
	{
		return getTypeData().indexForPid(propid);
	}	/**
	 * Returns the 0-based index of the property that corresponds to the given name.
	 * @param String name Property name.
	 * @return int Index of the property.
	 */
	public int indexForName(String name)
	{
		return getTypeData().indexForName(name);
	}	/**
	 * Does this type allow the application to create branches?
	 * 
	 * @return true if the type has a RootObjectID property and false otherwise.
	 */
    
	public boolean isBranchable()
	{
        // The name lookup also accepts a different case, as in propertyForName.
        return hasPropertyForName("RootObjectID");
	}
	/**
	 * Get an object's primary descriptor property.  If this type has no primary
	 * descriptor, null is returned.
	 */	public Property getPrimaryDescriptor()
	{
		ensureProperties();
		// A negative index means there is no primary descriptor. Otherwise the index is mapped to
		// a PID, and propertyForPID throws if that PID is not in the persistent map.
		int pdindex = getTypeData().getPrimaryDescriptorIndex();
		Property retval = null;
		if (pdindex >= 0)
			retval = propertyForPID(pidForIndex(pdindex));
		return retval;
	}	/**
	 * List of names of all currently cached property names.
	 */	Enumeration getCachedPropertyNames()
	{
		return getTypeData().getCachedPropertyNames();
	}

	private Type_CacheManager getTypeCacheManager()
	{
		// The cache manager is looked up by class ID on every call rather than kept in a field.
		return m_server.getServerCacheManager().getTypeCacheManager(getClassID());
	}
	private Filter_CacheRefCollection getFilterCacheRefCollection()
	{
		if (m_filters == null)
		{
			// Ensures the property maps, and the PID map passed to the type cache manager, exist
			// before the collection is built.
			ensureProperties();
			m_filters = new Filter_CacheRefCollection(getTypeCacheManager().getFilterCache(), this);
		}
		return m_filters;
	}	private Query_CacheRefCollection getQueryCacheRefCollection()
	{
		if (m_queries == null)
		{
			// Same precondition as for the filter collection.
			ensureProperties();
			m_queries = new Query_CacheRefCollection(getTypeCacheManager().getQueryCache(), this);
		}
		return m_queries;
	}

	void clearMembers()
	{
		if (m_filters != null)
			m_filters.clear();
		m_bFilterClassIDRetrieved = false;

		if (m_queries != null)
			m_queries.clear();
		m_bQueryClassIDRetrieved = false;

		// Dropping the catalog lets getCatalog rebuild it from the current descriptors.
		m_catalog = null;
	}	void refreshMembers()
	{
		// The class-ID flag is reset only when the filters are actually refreshed, so the next
		// getFilterClassID asks the server again.
		if (m_filters != null && m_filters.isRefreshRequired())
		{
			m_filters.refresh();
			m_bFilterClassIDRetrieved = false;
		}
		if (m_queries != null && m_queries.isRefreshRequired())
		{
			m_queries.refresh();
			m_bQueryClassIDRetrieved = false;
		}
		// The catalog is refreshed whenever one exists, without first checking isRefreshRequired.
		if (m_catalog != null)
			m_catalog.refresh();
	}	boolean isRefreshMembersRequired()
	{
		if (m_filters != null && m_filters.isRefreshRequired())
			return true;
		if (m_queries != null && m_queries.isRefreshRequired())
			return true;
		if (m_catalog != null && m_catalog.isRefreshRequired())
			return true;
		return false;
	}


	/**
	 *  Discard all cached filters and queries of this type.
	 */	public void discardFiltersAndQueries()
	{												
		// Only collections that were already created are discarded. This does not create them.
		if (m_filters != null )
			m_filters.discard();
		if (m_queries != null )
			m_queries.discard();
	}
    
	/**
	 * Make a copy of this type which is a new type instance with copies of the same properties. 
	 * Only the type and property definitions are copied.  
	 * No CylaVan items are copied.
	 */	public Type copy()
	{
		// SCOPE_DEFAULT is 0x0001 | 0x0002 = 0x0003. Filters and queries are copied only when
		// 0x0004 or 0x0008 is set, or when SCOPE_CUSTOM is set and they are already populated.
		return copy(SCOPE_DEFAULT);
	}
    private Type copy(int copyFlags)
    {
		try
		{
			Type copy = (Type)this.clone();
			// The copy gets its own three maps filled with copies of this type's properties, so
			// changes to the copy's properties do not reach this type. addProperty on the copy
			// sees non-null maps and does not trigger the copy's first-time build.
			if ((copyFlags & SCOPE_PROPERTIES) != 0)
			{
				copy.m_pids = new Hashtable();
				copy.m_properties = new Hashtable();
				copy.m_propertiesUpperCase = new Hashtable();
				Property[] props = getProperties();
				for (int i = 0; i < props.length; i++)
				{
					copy.addProperty(props[i].copy());
				}
			}

			if ((copyFlags & SCOPE_FILTERS) != 0
				|| ((copyFlags & SCOPE_CUSTOM) != 0 && m_filters != null && m_filters.isPopulated()))
				copy.m_filters = new Filter_CacheRefCollection(getFilterCacheRefCollection());

			if ((copyFlags & SCOPE_QUERIES) != 0
				|| ((copyFlags & SCOPE_CUSTOM) != 0 && m_queries != null && m_queries.isPopulated()))
				copy.m_queries = new Query_CacheRefCollection(getQueryCacheRefCollection());
			
			if ((copyFlags & SCOPE_CATALOG) == 0
				&& (copyFlags & SCOPE_CUSTOM) != 0 && m_catalog != null)
				; // the catalog is not copied

			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// Type implements Cloneable, so this branch is not expected to run. The return only
			// satisfies the compiler.
			Assert.internalError("Type.copy()");
			return null;
		}
    }
	/**
	 * Does this type have equivalent definitions to the given type?
	 * 
	 * @return true if the type data of both types is equal and false otherwise.
	 */	public boolean isEqualTo(Type type)
	{
		// A null argument is never equal to this type.
		if (type == null)
			return false;
		return getTypeData().isEqualTo(type.getTypeData());
	}	/**
	 * Get the server that this type is a member of.
	 * 
	 * @return a Server.
	 */	public Server getServer()
	{
		return m_server;
	}	/**
	 * Get the Catalog for this Type
	 * 
	 * @return Catalog or null if this Type has no Catalog 
	 */	public Catalog getCatalog()
	{
		// A catalog is created only for types with at least one descriptor. Without one, this
		// returns null and the check is repeated on each call.
		if (m_catalog == null && getDescriptors().length != 0)
			m_catalog = new Catalog(m_server, this);
			
		return m_catalog;
	}	/**
	 * Get the user-friendly display name of this type.
	 * 
	 * @return the display name of this type
	 */	public String getDisplayName()
	{
		// Localized servers supply the display name from type data, which requires the properties
		// to be loaded first. Other servers derive it from the canonical name.
		if (m_server.getSupportedFeatures().isServerLocalized())
		{
			ensureProperties();
			return getTypeData().getDisplayName();
		}
		else
		{
			return NameUtils.getLocalizedTypeName(this, getName());
		}
	}	/**
	 * Get the canonical name of this type, derived from its database table name.
	 * The result can be used with {@link Server#typeForName}.
	 * 
	 * @return the canonical name for this type
	 */	public String getName()
	{
		// Derived once from the table name and kept. clearMembers does not reset it.
		if (m_name == null)
			m_name = Type_Data.getCanonicalName(getTypeData().getDBTableName());
		return m_name;
	}	/**
	 * Get the database table name for this type.
	 * 
	 * @return the unqualified table name
	 */	public String getDBTableName()
	{
		return getTypeData().getDBTableName();
	}	/**
	 * Get the unique numeric ID of this type.
	 * 
	 * @return the class ID
	 */	public int getClassID()
	{
		return getTypeData().getID();
	}	/**
	 * Returns the display name of this type.
	 * 
	 * @return the display name
	 */	public String toString()
	{
		return getDisplayName();
	}

	/**
	 * For internal use only.
	 * Do not use this method.
	 */
	public void setComponentInfo(ServerComponentInfo value)
	{
		m_componentInfo = value;
	}

	/**
	 * Is this type a component type, that is, has component information been set for it?
	 * 
	 * @return true if this is a component type
	 */
	public boolean isComponentType()
	{
		return m_componentInfo != null;
	}

	/**
	 * Is this type an item-type?  An item type is any component type other than Project.
	 * 
	 * @return true if this is an item type
	 */
	public boolean isItemType()
	{
		// Project is a component type but never an item type.
		return isComponentType() && !getName().equals("Project");
	}

	public boolean isMPXSupported()
	{
		String typeName = getName();

		// Every item type except Audit is supported. Non-item types are supported only when they
		// are one of the names listed below.
		if (isItemType())
		{
			return !typeName.equals("Audit");
		}
		else if (typeName.equals("Folder"))
		{
			return true;
		}
		else if (typeName.equals("Label"))
		{
			return true;
		}
		else if (typeName.equals("Project"))
		{
			return true;
		}
		else if (typeName.equals("Type"))
		{
			return true;
		}
		else if (typeName.equals("User"))
		{
			return true;
		}
		else if (typeName.equals("View"))
		{
			return true;
		}
		else
		{
			// not supported
			return false;
		}
	}

	/**
	 * Get a unique object-ID that can be used to identify components managed by this type.
	 * The value returned by this method can be passed to {@link Server#getComponentID}.
	 * 
	 * @return the component GUID, or null if this is not a component type
	 */
	public GUID getComponentGUID()
	{
		if (m_componentInfo != null)
		{
			return m_componentInfo.getID();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * For internal use only.
	 * Do not access this method.
	 */
	public void addProperty(Property property)
	{		String propname = property.getName();
		// The duplicate check also matches names that differ only in case. For example, adding
		// "status" when "Status" exists fails, because the upper-case lookup finds "STATUS". This
		// keeps the upper-case map one-to-one.
		if (hasPropertyForName(propname))
		{
			String exmsg = Res.formatKey(ResIDs.DUPLICATE_PROPERTY_NAME_FMT, new Object[] {getName(), propname});
			throw new IllegalArgumentException(exmsg);
		}
		
		updateProperty(property);
	}
	
	/**
	 * For internal use only.
	 * Do not access this method.
	 */	void updateProperty(Property property)
	{
		if (m_properties == null)
			Assert.internalError("Type.updateProperty()");
		String propname = property.getName();
		// New properties have no PID yet, so they are reachable by name only. propertyForPID and
		// hasPropertyForPID will not see them until they are stored again as persistent.
		if (!property.isNew())
			m_pids.put(new Integer(property.getID()), property);
		m_properties.put(propname, property);
		m_propertiesUpperCase.put(propname.toUpperCase(), property);
	}	/**
	 * For internal use only.
	 * Do not access this method.
	 */	void removeProperty(Property property)
	{
		if (m_properties == null)
			Assert.internalError("Type.removeProperty()");
		// Removal uses the property's current name and ID, so these must match the ones it was
		// stored under.
		String propname = property.getName();
		if (!property.isNew())
			m_pids.remove(new Integer(property.getID()));
		m_properties.remove(propname);
		m_propertiesUpperCase.remove(propname.toUpperCase());
	}	private Property _propertyForName(String propname)
	{
		// A null name is reported through Assert.nullArgument before any lookup is made.
		if (propname == null)
		{
			Assert.nullArgument("Property");
		}
		Property retval;
		ensureProperties();
		// An exact-case match wins. A case-insensitive match is tried only when the exact name is
		// absent.
		retval = (Property) m_properties.get(propname);
		if (retval == null)
		{
			retval = (Property) m_propertiesUpperCase.get(propname.toUpperCase());
		}
		return retval;
	}	/**
	 * Returns a property for a name that exists in this type.
	 * @param propname Name of the desired property.
	 * @exception NoSuchPropertyException Thrown if the property is not found.
	 */	public Property propertyForName(String propname)
	{
		Property retval = _propertyForName(propname);
		if (retval == null)
			throw new NoSuchPropertyException(getName(), propname);
		return retval;
	}	/**
	 * Returns true if the named property exists - otherwise, false.
	 * @param propname Name of the property to check for.
	 */	public boolean hasPropertyForName(String propname)
	{
		return (_propertyForName(propname) != null);
	}	/**
	 * Returns a property for a PID that exists in this type.
	 * @param pid PID of the desired property.
	 * @exception NoSuchPropertyException Thrown if the property is not found.
	 */	public Property propertyForPID(int pid)
	{
		Property retval;
		ensureProperties();
		retval = (Property) m_pids.get(new Integer(pid));
		if (retval == null)
			throw new NoSuchPropertyException(getName(), pid);
		return retval;
	}	/**
	 * Returns true if a property exists with the given PID - otherwise false.
	 * @param pid PID of the property to check for.
	 */	public boolean hasPropertyForPID(int pid)
	{
		ensureProperties();
		Property retval;
		retval = (Property) m_pids.get(new Integer(pid));
		return (retval != null);
	}	/**
	 * Converts an array of property names into an array of Property objects.
	 * @param proparray An array of names (String objects) identifying properties.
	 * @return An array of Property objects corresponding to the array of names.
	 */	public Property[] propertiesForNames(String[] proparray)
	{
		Property[] retval = null;

		// Special case: if the string array is null then return
		// the entire property set as an array by default.
		if (proparray == null)
			retval = getProperties();
		else
		{
			// Any unknown name throws NoSuchPropertyException, so no partially filled array is
			// returned. A null array means all properties.
			retval = new Property[proparray.length];
			for (int j = 0; j < proparray.length; j++)
				retval[j] = propertyForName(proparray[j]);
		}
		return retval;
	}	/**
	 * Utility method to convert Property objects into a string array of their names.
	 * @param properties The array of Property objects to convert
	 * @return An array of Strings identifying Properties
	 */	public String[] getPropertyNames(Property[] properties)
	{
		// A null argument yields the names of all properties.
		if (properties == null)
            return getPropertyNames(getProperties());
		String[] names = new String[properties.length];
        for (int i = 0; i < properties.length; i++)
            names[i] = properties[i].getName();
        return names;
	}
    
    /**
     * Returns the number of properties in this type.
     * @return Property count.
     */	public int getPropertyCount()
	{
		ensureProperties();
		return m_properties.size();
	}	/**
	 * For internal use only.
	 * Do not access this method.
	 */	public int getCacheablePropertyCount()
	{
		return getTypeData().getCacheablePropertyCount();
	}

	/**
	 * Get an array of this type's properties.
	 * 
	 * @return an array of {@link Property} instances
	 */	public Property[] getProperties()
	{
		ensureProperties();
		// The array follows Hashtable enumeration order, not definition order.
		Property[] props = new Property[m_properties.size()];
		Enumeration propNames = m_properties.elements();
		int propCount = 0;
		while (propNames.hasMoreElements())
		{
			props[propCount++] = (Property)propNames.nextElement();
		}
		return props;
	}
    
    /**
     * Returns the type's descriptors as an array.
     */	public Property[] getDescriptors()
	{
		Vector descriptors = new Vector();
		Property[] columns = getProperties();
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].isPrimaryDescriptor())
			{
				// keep primary descriptor first
				descriptors.insertElementAt(columns[i], 0);
			}
			else if (columns[i].isDescriptor())
			{
				descriptors.addElement(columns[i]);
			}
		}
		Property[] descrArray = new Property[descriptors.size()];
		descriptors.copyInto(descrArray);
		return descrArray;
	}
	
    /**
	 * Do not use this method.
	 */	int getFilterClassID()
	{
		// The result is cached until clearMembers or a filter refresh in refreshMembers clears the
		// flag. The server is asked only when the component has a nonzero component ID or the
		// server supports the checked feature. Otherwise the result is -1.
		if (!m_bFilterClassIDRetrieved)
		{
			Server server = getServer();
            GUID componentIDGuid = server.getComponentGUID(this);
			if ((componentIDGuid != null && server.getComponentID(componentIDGuid) != 0) ||
                server.getSupportedFeatures().supports("1.30"))
            {
                CmdGetFilterClassID cmd = new CmdGetFilterClassID(server, getClassID());
                cmd.execute();
                m_filterClassID = cmd.m_classID;
            }
            else
            {
                m_filterClassID = -1;
            }
            m_bFilterClassIDRetrieved = true;
		}
		return m_filterClassID;
	}
	
	/**
	 * Do not use this method.
	 */	int getQueryClassID()
	{
		// Same caching and -1 fallback as getFilterClassID, applied to the query class ID.
		if (!m_bQueryClassIDRetrieved)
		{
			Server server = getServer();
            GUID componentIDGuid = server.getComponentGUID(this);
			if ((componentIDGuid != null && server.getComponentID(componentIDGuid) != 0) ||
                server.getSupportedFeatures().supports("1.30"))
            {
                CmdGetQueryClassID cmd = new CmdGetQueryClassID(server, getClassID());
                cmd.execute();
                m_queryClassID = cmd.m_classID;
            }
            else
            {
                m_queryClassID = -1;
            }
            m_bQueryClassIDRetrieved = true;
        }
		return m_queryClassID;
	}	/**
	 * Refresh the locally cached filter and query definitions.
	 */
	public void refreshFiltersAndQueries()
	{
		// Creates the collections if needed before refreshing them.
		getQueryCacheRefCollection().refresh();
		getFilterCacheRefCollection().refresh();
	}
	
	Filter_Cache getFilterCache()
	{
		return getTypeCacheManager().getFilterCache();
	}
	
	Query_Cache getQueryCache()
	{
		return getTypeCacheManager().getQueryCache();
	}
	
	/**
	 * Get an array of the filters available for this type.
	 * 
	 * @return an array of {@link Filter} instances
	 */	public Filter[] getFilters()
	{
		// The collection is populated before its references are read, so the first call fetches
		// from the server.
		getFilterCacheRefCollection().populate();
        Vector filters = getFilterCacheRefCollection().getRefs();
		Filter[] filtArray = new Filter[filters.size()];
		Enumeration filtNames = filters.elements();
		int filtCount = 0;
		while (filtNames.hasMoreElements())
			filtArray[filtCount++] = (Filter)filtNames.nextElement();
		return filtArray;
	}	/**
	 * Determine whether or not this type has a filter with the given name.
	 * 
	 * @return true if a filter with that name exists, false otherwise
	 */	public boolean hasFilterForName(String name)
	{
		getFilterCacheRefCollection().populate();
		if ((Filter) getFilterCacheRefCollection().getByName(name) != null)
			return true;
		else
			return false;
	}	/**
	 * Get a filter that has been defined on this type by name.
	 * 
	 * @param name
	 * @return {@link Filter}
	 */	public Filter getFilterForName(String name)
	{
		getFilterCacheRefCollection().populate();
		Filter theFilt = (Filter) getFilterCacheRefCollection().getByName(name);
		if (theFilt != null)
			return theFilt;
		throw new IllegalArgumentException(Res.formatKey(Res.NO_SUCH_FILTER_NAME_FMT, new Object[] {name}));
	}	/**
	 * Determine whether or not this type has a filter with the given ID.
	 * 
	 * @param id the unique identifier for the filter
	 * @return true if the filter exists, false otherwise
	 */	public boolean hasFilterForID(int id)
	{
		getFilterCacheRefCollection().populate();
		if ((Filter) getFilterCacheRefCollection().getByID(id) != null)
			return true;
		else
			return false;
	}	/**
	 * Get a filter that has been defined on this type by ID.
	 * 
	 * @param id the unique identifier for the filter
	 * @return {@link Filter}
	 */	public Filter getFilterForID(int id)
	{
		getFilterCacheRefCollection().populate();
		Filter theFilt = (Filter) getFilterCacheRefCollection().getByID(id);
		if (theFilt != null)
			return theFilt;
		throw new IllegalArgumentException(Res.formatKey(Res.NO_SUCH_FILTER_ID_FMT, new Object[] { new Integer(id)}));
	}	/**
	 * Get an array of the queries available for this object type.
	 * 
	 * @return an array of {@link Query} instances
	 */	public Query[] getQueries()
	{
		// The collection is populated before its references are read, so the first call fetches
		// from the server.
		getQueryCacheRefCollection().populate();
        Vector queries = getQueryCacheRefCollection().getRefs();
		Query[] queryArray = new Query[queries.size()];
		Enumeration queryVector = queries.elements();
		int queryIndex = 0;
		while (queryVector.hasMoreElements())
			queryArray[queryIndex++] = (Query) queryVector.nextElement();
		return queryArray;
	}	/**
	 * Determine whether or not this type has a query with the given name.
	 * 
	 * @param name
	 * @return true if the query exists, false otherwise
	 */	public boolean hasQueryForName(String name)
	{
		getQueryCacheRefCollection().populate();
		if ((Query) getQueryCacheRefCollection().getByName(name) != null)
			return true;
		else
			return false;
	}	/**
	 * Get a query that has been defined on this type by name.
	 * 
	 * @param name
	 * @return {@link Query}
	 */	public Query getQueryForName(String name)
	{
		getQueryCacheRefCollection().populate();
		Query theQuery = (Query) getQueryCacheRefCollection().getByName(name);
		if (theQuery != null)
			return theQuery;
		throw new IllegalArgumentException(Res.formatKey(Res.NO_SUCH_QUERY_NAME_FMT, new Object[] {name}));
	}	/**
	 * Determine whether or not this type has a query with the given ID.
	 * 
	 * @param id the unique identifier of the query
	 * @return true if the query exists, false otherwise
	 */	public boolean hasQueryForID(int id)
	{
		getQueryCacheRefCollection().populate();
		if ((Query) getQueryCacheRefCollection().getByID(id) != null)
			return true;
		else
			return false;
	}	/**
	 * Get a query that has been defined on this type by ID.
	 * 
	 * @param id the unique identifier of the query
	 * @return {@link Query}
	 */	public Query getQueryForID(int id)
	{
		getQueryCacheRefCollection().populate();
		Query theQuery = (Query) getQueryCacheRefCollection().getByID(id);
		if (theQuery != null)
			return theQuery;
		throw new IllegalArgumentException(Res.formatKey(Res.NO_SUCH_QUERY_ID_FMT, new Object[] { new Integer(id)}));
	}	/**
	 * Get the security access control list for this type's component.
	 * 
	 * @return the list of {@link ACE} objects
	 */	public ACE[] getComponentACL()
	{
		return SecurityAccess.getComponentACL(this);
	}	/**
	 * Replaces the security access control list for this type's component.
	 * 
	 * @param theACL an array of {@link ACE} objects
	 */	public void setComponentACL(ACE[] theACL)
	{
		SecurityAccess.setComponentACL(this, true, theACL);
	}	/**
	 * Get the component-level access control list for filters of this type's component.
	 * 
	 * @return an array of {@link ACE} objects
	 */	public ACE[] getFilterACL()
	{
		return SecurityAccess.getComponentLevelACL(this, getFilterClassID());
	}	/**
	 * Replace the component-level access control list for filters of this type's component.
	 * 
	 * @param theACL an array of {@link ACE} objects
	 */	public void setFilterACL(ACE[] theACL)
	{
		SecurityAccess.setComponentLevelACL(this, getFilterClassID(), true, theACL);
	}	/**
	 * Get the component-level access control list for queries of this type's component.
	 * 
	 * @return an array of {@link ACE} objects
	 */	public ACE[] getQueryACL()
	{
		return SecurityAccess.getComponentLevelACL(this, getQueryClassID());
	}	/**
	 * Replace the component-level access control list for queries of this type's component.
	 * 
	 * @param theACL an array of {@link ACE} objects
	 */	public void setQueryACL(ACE[] theACL)
	{
		SecurityAccess.setComponentLevelACL(this, getQueryClassID(), true, theACL);
	}





	 /**
	 * Does this type's filters and queries need refreshing?
	 * 
	 * @return true if filters and queries need refreshing and false otherwise
	 */
	public boolean isRefreshFiltersAndQueriesRequired()
	{
		// Creates the collections if needed. The result is true if either one needs a refresh.
		return getFilterCacheRefCollection().isRefreshRequired()
			|| getQueryCacheRefCollection().isRefreshRequired();
	}
	
	/**
	 * Internal only.
	 * Do not use this method.
	 */
	protected Item[] getItems(Folder folder)
	{
		Item_CacheRefCollection itemColl = folder.getItemCollection(getName());
		itemColl.populateItems();
		return itemColl.toArray();
	}

	/**
	 *  Populates the items of this type in the given folder(s).
	 * 
	 * @param folder The folder containing the items of this type to be populated.
	 * @param listOfPropertyNames List of all property names to populate fully.
	 * @param includeSubfolders Indication of whether to include subfolders or not.
	 */
	protected void populate(Folder folder, String[] listOfPropertyNames, int includeSubfolders)
	{
		Vector itemCollections = folder.getItemCollections(getName(), includeSubfolders);
		
		Vector repopulateRequired = new Vector();
		Vector populateItemsOnly = new Vector();
		Enumeration itemCollectionsEnum = itemCollections.elements();
		while (itemCollectionsEnum.hasMoreElements())
		{
			Item_CacheRefCollection itemCollection = (Item_CacheRefCollection)itemCollectionsEnum.nextElement();
			// Collections needing a repopulate are fully populated with the requested properties.
			// The others only have their items populated. Both steps must finish before getRefs
			// below collects the items.
			if (itemCollection.isRepopulateRequired())
				repopulateRequired.add(itemCollection);
			else
				populateItemsOnly.add(itemCollection);
		}
		Item_CacheRefCollection.populate(repopulateRequired, listOfPropertyNames, null);
		Item_CacheRefCollection.populateItems(populateItemsOnly, null);

		// Collect all items into one list and populate them together.
		ItemList itemList = new ItemList();
		for (int icItr = 0; icItr < itemCollections.size(); icItr++)
		{
			Item_CacheRefCollection itemCollection = (Item_CacheRefCollection)itemCollections.get(icItr);
			Vector refs = itemCollection.getRefs();
			Item[] theItems = new Item[refs.size()];
			for (int iItr = 0; iItr < theItems.length; iItr++)
				theItems[iItr] = (Item)refs.get(iItr);
			itemList.addItems(theItems);
		}
		// All items from every folder are populated in one batch instead of once per collection.
		itemList.populateNow(listOfPropertyNames);
	}
	

	/**
	 * For internal use only.  Do not call this method.
	 */	public ItemUpdateListener getNotifier(View view)
	{
		return (ItemUpdateListener) null;
	}
	
	/**
	 * Internal use only.
	 * Do not use this method.
	 */
	protected boolean isRefreshRequired(Folder folder, String[] listOfPropertyNames, int includeSubfolders)
	{
		Vector itemColls = folder.getItemCollections(getName(), includeSubfolders);
		return Item_CacheRefCollection.isRefreshRequired(itemColls, listOfPropertyNames);
	}
	
	/**
	 * Internal use only.
	 * Do not use this method.
	 */
	protected void refresh(Folder folder, String[] listOfPropertyNames, int includeSubfolders)
	{
        Vector itemCollections = folder.getItemCollections(getName(), includeSubfolders);

        ItemEventNotifier.Snapshot snapshot = null;
        ItemEventNotifier notifier = folder.getView().getItemNotifier(this, false);
        // Begin and end notifications are paired. onEndRefreshItems runs only when a snapshot was
        // actually taken.
        if (notifier != null)
            snapshot = notifier.onBeginRefreshItems();

        Item_CacheRefCollection.refresh(itemCollections, listOfPropertyNames,  snapshot);

        if (snapshot != null)
        	notifier.onEndRefreshItems(snapshot);

        return;
	}
	
	/**
	 * Discard the items of this type in the specified folder(s).
	 * Internal use only.
	 * Do not use this method.
	 */
	protected void discard(Folder folder, int includeSubfolders)
	{
		String itemTypeName = getName();
		// Get a list folders and descendants
		Vector folders = new Vector();
		// Each folder in the flattened tree, including the starting folder as far as
		// flattenFolderTree includes it, drops its items of this type. Only then does the view
		// clear its own items of the type.
		FolderTreeEvent_Marshaler.flattenFolderTree(folder, folders, includeSubfolders);
		for (int i = 0; i < folders.size(); i++)
		{
			Folder fold = (Folder)folders.elementAt(i);
			fold.discardItems(itemTypeName);
		}
		folder.getView().clearItemsForType(itemTypeName);
	}
	
	/**
	 *  Registers the specified TypeListener to receive TypeEvents from this Type
	 * when changes are made to the type.
	 * 
	 * @param tl The TypeEvent Listener
	 * @see #removeTypeListener
	 */	public void addTypeListener(TypeListener tl)
	{
		getTypeEventMarshaler().addListener(tl, this);
	}
	
	/**
	 *  Removes the specified TypeListener so the listener no longer receives
	 * events when this type is modified.
	 * 
	 * @param tl Listener to remove
	 */	public void removeTypeListener(TypeListener tl)
	{
		getTypeEventMarshaler().removeListener(tl, this);
	}
	
	TypeEvent_Marshaler getTypeEventMarshaler()
	{
		return getServer().getTypeEventMarshaler();
	}
	
	/**
	 *  Registers the specified FilterListener and/or QueryListener to receive filter
	 * and query events from this Type.
	 * 
	 * @param fql The FilterListener or QueryListener
	 * @see #removeFilterQueryListener
	 */	public void addFilterQueryListener(IFilterQueryListener fql)
	{
		boolean bFoundListenerType = false;
		// A listener implementing both interfaces is registered for both event kinds. One
		// implementing neither is rejected with IllegalArgumentException.
		if (fql instanceof FilterListener)
		{
			getFilterEventMarshaler().addListener((FilterListener)fql);
			bFoundListenerType = true;
		}

		if (fql instanceof QueryListener)
		{
			getQueryEventMarshaler().addListener((QueryListener)fql);
			bFoundListenerType = true;
		}

		if (!bFoundListenerType)
		{
			String recognizedListenersList = Res.formatKey(Res.LIST_FMT, new Object[] {"FilterListener", "QueryListener" } );
			throw new IllegalArgumentException(Res.formatKey(Res.UNRECOGNIZED_LISTENER_FMT, new Object[] { recognizedListenersList } ));
		}
	}
	
	/**
	 *  Removes the specified FilterListener and/or QueryListener so the listener no
	 * longer receives filter and query events from this Type.
	 * 
	 * @param fql Listener to remove
	 */	public void removeFilterQueryListener(IFilterQueryListener fql)
	{
		// A listener of neither kind is ignored here rather than rejected.
		if (fql instanceof FilterListener)
			getFilterEventMarshaler().removeListener((FilterListener)fql);
		if (fql instanceof QueryListener)
			getQueryEventMarshaler().removeListener((QueryListener)fql);
	}
		
	FilterEvent_Marshaler getFilterEventMarshaler()
	{
		if (m_filterEventMarshaler == null)
		{
			// Every Type instance with the same class ID shares the marshaler of the instance
			// registered with the server's type event marshaler. This lets copies and the
			// registered instance reach the same listeners. Only the registered instance creates a
			// new one.
			synchronized(this)
			{
				if (m_filterEventMarshaler == null)
				{
					int thisClassID = getClassID();
					Type type = getServer().getTypeEventMarshaler().getType(thisClassID);
					if (this != type)
						m_filterEventMarshaler = type.getFilterEventMarshaler();						
					else
						m_filterEventMarshaler = new FilterEvent_Marshaler(this);
				}
			}
		}
		return m_filterEventMarshaler;
	}
	
	public QueryEvent_Marshaler getQueryEventMarshaler()
	{
		if (m_queryEventMarshaler == null)
		{
			// Same sharing rule as getFilterEventMarshaler, applied to query events.
			synchronized(this)
			{
				if (m_queryEventMarshaler == null)
				{
					int thisClassID = getClassID();
					Type type = getServer().getTypeEventMarshaler().getType(thisClassID);
					if (this != type)
						m_queryEventMarshaler = type.getQueryEventMarshaler();						
					else
						m_queryEventMarshaler = new QueryEvent_Marshaler(this);
				}
			}
		}
		return m_queryEventMarshaler;
	}
	

    private void cacheTranslations()
    {
        Server server = getServer();
        CmdRefreshClassInfo cmd =
          new CmdRefreshClassInfo(3, null);

        // A single server call fetches translations for every property of this class. Properties
        // are matched to the returned data by PID, and those without a match are left as they are.
        cmd.execute(server.useConnection(), server.getSession().getID(), 0, getClassID());

        Property_Data[] propsInfo = cmd.getProperties();

        Property[] properties = getProperties();
        for (int i = 0; i < properties.length; i++)
        {
          Property prop = properties[i];
          Property_Data propInfo = findInfo(prop.getID(), propsInfo);
          if (propInfo != null)
          {
            prop.getPropertyData().setTranslationCache(propInfo.getTranslationCache());

            cacheTranslations(prop.getPropertyData().getEnums(), propInfo.getEnums());
          }
        }

        this.getTypeData().setTranslationCache(cmd.getTranslationCache());
    }

    private void cacheTranslations(EnumeratedValue[] evs, EnumeratedValue[] infos)
    {
      // Either array being null means there is nothing to match, so the method returns without
      // change.
      if ((evs == null) || (infos == null))
        return;

      for (int j = 0; j < evs.length; j++)
      {
        EnumeratedValue ev = evs[j];
        EnumeratedValue tmp = EnumeratedValue.findValue(ev.getCode(), infos);
        if (tmp != null)
          ev.setTranslationCache(tmp.getTranslationCache());
        // Child values are matched recursively against the same infos array, by code.
        cacheTranslations(ev.getChildValues(), infos);
      }
    }


    private Property_Data findInfo(int pid, Property_Data[] infos)
    {
      // Linear search by PID. Returns null when no entry has that ID.
      for (int i = 0; i < infos.length; i++)
      {
        Property_Data pi = infos[i];
        if (pid == pi.getID())
          return pi;
      }
      return (Property_Data)null;
    }

	/** Internal use ***/
	void cacheTranslationsIfNeeded(Property prop)
	{
		// The fetch happens only on servers with custom translations, and only while this property
		// lacks cached translations. One fetch fills every property of the type.
		if ((getServer().getSupportedFeatures().hasCustomTranslations()) && (!prop.hasCachedTranslations()))
	    	cacheTranslations();
	}

	
	/**
	 * Internal Use Only
	 * Please do not call this method directly.
	 * Generate a string of debug information and return it to the caller.
	 */	public String getDebugString()
	{
		ensureProperties();
		StringBuffer tmpbuf = new StringBuffer(100);
		String eol = System.getProperty("line.separator");
		tmpbuf.append(getDisplayName());
		tmpbuf.append(", ");
		tmpbuf.append(getDBTableName());
		tmpbuf.append(", ");
		tmpbuf.append(getClassID());
		tmpbuf.append(eol);
        tmpbuf.append("--------------------------------------");
        tmpbuf.append(eol);
        Enumeration props = m_properties.elements();
		while (props.hasMoreElements())
		{
			Property tmpProp = (Property) props.nextElement();
			tmpbuf.append(tmpProp.getDebugString());
		}
		return tmpbuf.toString();
	}

	/**
	 * Not supported
	 * 
	 */
	public ISecurableContainer getParentContainer()
	{
		return null;
	}


	/**
	 * Get the ACL for this Type.
	 */
	public ACE[] getContainerLevelACL(String componentType)
		throws IllegalArgumentException
	{
		return getContainerLevelACL(getServer().typeForName(componentType));
	}


	/**
	 * Get the ACL for this Type.
	 */
	public ACE[] getContainerLevelACL(Type componentType)
		throws IllegalArgumentException
	{
		// Only this type itself is accepted as the component type, compared by name. Any other
		// type throws IllegalArgumentException.
		if (getName().compareTo(componentType.getName()) == 0)
		{
			return getComponentACL();
		}
		else
		{
			throw new IllegalArgumentException(
				Res.formatKey(Res.INVALID_CONTAINER_TYPE_FMT, new Object[] { componentType.getName()}));
		}
	}


	/**
	 * Set the ACL for this Type
	 * 
	 */
	public void setContainerLevelACL(ACE[] acl, String componentType)
	{
		setContainerLevelACL(acl, getServer().typeForName(componentType));
	}



	/**
	 * Set the ACL for this Type
	 * 
	 */
	public void setContainerLevelACL(ACE[] acl, Type componentType)
	{
		// Only this type itself is accepted as the component type, compared by name. Any other
		// type throws IllegalArgumentException.
		if (getName().compareTo(componentType.getName()) == 0)
		{
			setComponentACL(acl);
		}
		else
		{
			throw new IllegalArgumentException(
				Res.formatKey(Res.INVALID_CONTAINER_TYPE_FMT, new Object[] { componentType.getName()}));
		}
	}


	/**
	 * Check whether the current user has the given permission on this Type.
	 * Always false if this is not an item type.
	 */
	public boolean hasPermission(int permCode)
	{
		// Non-item types always report false, without asking the server.
		if (isItemType())
		{
			return SecurityAccess.componentLevelAccessTest(this, permCode);
		}

		return false;
	}


	/**
	 * Check whether the current user has the given permission on this Type.
	 * The component type must name this Type.
	 */
	public boolean hasPermission(int permCode, String componentType)
		throws IllegalArgumentException
	{
		return hasPermission(permCode, getServer().typeForName(componentType));
	}


	/**
	 * Check whether the current user has the given permission on this Type.
	 * The component type must be this Type.
	 */
	public boolean hasPermission(int permCode, Type componentType)
		throws IllegalArgumentException
	{
		// The name must equal this type's name. The check then falls through to the
		// single-argument form.
		if (getName().compareTo(componentType.getName()) == 0)
		{
			return hasPermission(permCode);
		}
		else
		{
			throw new IllegalArgumentException(
				Res.formatKey(Res.INVALID_CONTAINER_TYPE_FMT, new Object[] { componentType.getName()}));
		}
	}


    /**
     * Create a new enumeration property in this type.
     */	public EnumeratedProperty newEnumeratedProperty(String propName, EnumeratedValue[] enums)
    {
        return new EnumeratedProperty(this, propName, enums);
    }    /**
     * Create a new boolean property in this type.
     */	public BooleanProperty newBooleanProperty(String propName)
    {
        return BooleanProperty.newTrueFalseProperty(this, propName);
    }    /**
     * Create a new content property in this type.
     */	public ContentProperty newContentProperty(String propName)
    {
        return new ContentProperty(this, propName);
    }    /**
     * Create a new yes/no property in this type.
     */	public BooleanProperty newYesNoProperty(String propName)
    {
        return BooleanProperty.newYesNoProperty(this, propName);
    }    /**
     * Create a new on/off property in this type.
     */	public BooleanProperty newOnOffProperty(String propName)
    {
        return BooleanProperty.newOnOffProperty(this, propName);
    }    /**
     * Create a new integer property in this type.
     */	public IntegerProperty newIntegerProperty(String propName)
    {
        return new IntegerProperty(this, propName);
    }    /**
     * Create a new double property in this type.
     */	public DoubleProperty newDoubleProperty(String propName)
    {
        return new DoubleProperty(this, propName);
    }    /**
     * Create a new date/time property in this type.
     */	public DateTimeProperty newDateTimeProperty(String propName)
    {
        return new DateTimeProperty(this, propName);
    }    /**
     * Create a new date property in this type.
     */	
    public DateProperty newDateProperty(String propName)
    {
        return new DateProperty(this, propName);
    }     
    /**
     * Create a new long integer property in this type.
     */	public LongIntegerProperty newLongIntegerProperty(String propName)
    {
        return new LongIntegerProperty(this, propName);
    }    /**
     * Create a new time span property in this type.
     */	public TimeSpanProperty newTimeSpanProperty(String propName)
    {
        return new TimeSpanProperty(this, propName);
    }    /**
     * Create a new text property in this type.
     */	public TextProperty newTextProperty(String propName)
    {
        return new TextProperty(this, propName);
    }    /**
     * Create a new object property in this type.  Only the User type is supported as value type.
     */	public ObjectProperty newObjectProperty(String propName, Type valueType)
    {
        if (valueType == null)
            Assert.nullArgument("Type");
        // The value type is compared with the User type by class ID, so a copy of the User type is
        // accepted too. Any other type throws IllegalArgumentException.
        if (valueType.getClassID() == getServer().typeForName("User").getClassID())
            return new ObjectProperty(this, propName, valueType);
        else
        {
            String exMsg = Res.formatKey(ResIDs.TYPE_OF_VALUE_NOT_SUPPORTED_FMT, new Object[] {valueType.getName()});
            throw new IllegalArgumentException(exMsg);
        }
    }    /**
     *  Instantiates an {@link Item} of this type in the given parent folder on the client.
     * 
     * @param parentFolder Parent folder where the item is to be added.
     * @return Newly created item on the client.
     */    
    public Item createItem(Folder parentFolder)
    {
        if (parentFolder == null)
        	Assert.nullArgument("Folder");

        Item item = parentFolder.getServer().newItem(this, parentFolder.getView()); 
        item.setParentFolder(parentFolder);

        // A folder created here is also registered as a subfolder of its parent.
        if (item instanceof Folder)
            parentFolder.addSubFolder((Folder)item);
        return item;
    }


	protected static ServerInfo readServerInfo(InputStream in)
		throws IOException
	{
        ServerInfo info = new ServerInfo();
        info.readGuts(in);
        return info;
	}


   	protected static QueryPart newQueryPart(int id, int compareBy, Variant value, boolean ignoreCase, boolean lvlcond)
	{
		return new QueryPart(id, compareBy, value, ignoreCase, lvlcond);
	}


	protected static int getPropertyID(QueryPart qp)
	{
		return qp.getPropertyID();
	}


	protected static void setPropertyID(QueryPart qp, int pid)
	{
		qp.setPropertyID(pid);
	}
    
	 /**
	  *  Updates the locally cached type definition.
	  */
	public void refresh()
	{
		// Runs the first-time build, including initClientProperties, before the data is replaced.
		// Otherwise setCachedObject would create the maps itself, and ensureProperties would later
		// find them non-null and skip initClientProperties.
		ensureProperties();
		// A fresh Type_Data built from the current ID, table name and name replaces the cached
		// one, and the override rebuilds the maps against the old data.
		setCachedObject(new Type_Data(getClassID(), getDBTableName(), getName()));
	}

	 /**
	  *  Discards the locally cached type definition; it is read again from the server.
	  */
	public void discard()
	{
		refresh();
	}
    
    
}
