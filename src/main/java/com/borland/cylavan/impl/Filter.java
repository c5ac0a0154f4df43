/*
 * Client-side view of a saved filter for an item type. Reads come from a cached Filter_Data; the
 * first change copies it into a private m_newData, which later reads and writes use, and sets
 * m_bDirty. update sends the data to the server as an add or a modify; delete sends a delete and
 * flags the object. Each change also sets a flag on every registered ItemListManager, telling it
 * which part changed.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdFilterAdd;
import com.borland.cylavan.impl._private_.CmdFilterDelete;
import com.borland.cylavan.impl._private_.CmdFilterModify;
import com.borland.cylavan.impl._private_.FilterImpl;
import com.borland.cylavan.impl._private_.Filter_Cache;
import com.borland.cylavan.impl._private_.Filter_Data;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Represents a filter object.</p>
 */
public final class Filter
	extends
		FilterImpl
	implements
		Cloneable, ISecurable
{
	/**
	 * Constant representing the server context for obtaining data.
	 */
	public static final int CONTEXT_SERVER = 1;
	
	/**
	 * Constant representing the client context for obtaining data.
	 */
	public static final int CONTEXT_LOCAL = 2;
	
	/**
	 * Constant representing the server w/ client context for obtaining data.
	 */
	public static final int CONTEXT_LOCAL_AND_SERVER = 3;

	private Type m_type = null;
	private boolean m_deleted = false;
	private boolean m_bDirty = false;
	
	/**
	 * Pending copy of the data. It is null until the first change or a read of group/sort or
	 * column info, and clearNewData clears it.
	 */
	private Filter_Data m_newData = null;
	/**
	 * Keyed by the managers themselves, so registering one twice keeps a single entry.
	 */
	private Hashtable m_ilms = new Hashtable();

    /**
     * Pending data wins over the cached object, so cache updates stay hidden until clearNewData.
     */
    private Filter_Data getData()
    {
        return m_newData == null ? (Filter_Data) getCachedObject()
                                 : m_newData;
    }
	
	public Server getServer()
	{
		return m_type.getServer();
	}
	
	public void clearNewData()
	{
		if (m_newData != null)
		{
			m_newData = null;
			m_bDirty = false;
		}
	}
	
	private Filter_Cache getCache()
	{
		if (m_type == null)
		{
			Assert.internalError("Filter.getCache(), type=null");
		}
		return m_type.getFilterCache();
	}


    /**
     * Copy-on-write: the cached data is copied once, and later changes reuse that copy.
     */
    private Filter_Data getNewData()
    {
        if (m_newData == null)
            m_newData = (Filter_Data) getData().copy();
            
        return m_newData;
    }

	protected String getRefName()
	{
		return getName();
	}

	//
	// Client-side cons for new filters
	//
	public Filter(Type type, String name, int context, boolean public_)
	{
		// A public filter gets user ID -1; otherwise the logged-in user of the type's server owns
		// it.
		super(new Filter_Data(name, context,
		                      public_ ? -1
		                              : type.getServer().getLoggedInUserID()));
		verifyContext(context);
		if (name == null)
		{
			Assert.nullArgument("String");
		}
		m_type = type;
	}

	//
	// Server-side cons for filters
	//
	Filter(Type type, Filter_Data filterData)
	{
		super(filterData);
		
		// Unknown contexts fall back to the server context.
		int context = filterData.getContext();
		if (context != CONTEXT_SERVER && context != CONTEXT_LOCAL && context != CONTEXT_LOCAL_AND_SERVER)
            filterData.setContext(CONTEXT_SERVER);
		
		m_type = type;
	}

	/**
	 * The clone starts from the cached data and gets its own copy of any pending data, so changes
	 * to one leave the other's pending state alone.
	 */
	public Filter copy()
	{
		Filter filter = new Filter(m_type, (Filter_Data) getCachedObject());

        if (m_newData != null)
            filter.m_newData = (Filter_Data) m_newData.copy();
        else
            filter.m_newData = null;

		filter.m_deleted = this.m_deleted;
		filter.m_bDirty = this.m_bDirty;
		return filter;
	}

	/**
	 * Determines whether this filter is equal to another filter.
	 */
	public boolean isEqualTo(Filter filter)
	{
		if (filter == null)
		{
			return false;
		}
		// Data is compared only after class ID, deletion and dirty state match, with pending data
		// on either side taking precedence over the cache.
		if (filter.m_type.getClassID() != this.m_type.getClassID())
		{
			return false;
		}
		if (filter.isDeleted() != this.isDeleted())
		{
			return false;
		}
		if (filter.isDirty() != this.isDirty())
		{
			return false;
		}

		return getData().isEqualTo( filter.getData() );
	}

	public boolean isDirty()
	{
		return m_bDirty;
	}

	public boolean isPublic()
	{
		return getData().isPublic();
	}

	public Type getType()
	{
		return m_type;
	}

	/**
	 * Collects properties from the group/sort entries, then the query, then the columns, skipping
	 * any already listed. Property then resolves their dependencies.
	 */
	public Property[] getProperties()
	{
		Vector vec = new Vector();
		getGroupSortInfoProperties(vec);
		getQueryProperties(vec);
		getColumnInfoProperties(vec);

		Property[] ret = new Property[vec.size()];
		vec.copyInto(ret);

		ret = Property.resolveAllDependencies(ret);
		return ret;
	}
	
	public int getID()
	{
		return getData().getID();
	}
	
	public int getUserID()
	{
		return getData().getUserID();
	}
	
	public void makePublic()
	{
		if (!isPublic())
		{
			getNewData().makePublic();
			m_bDirty = true;
		}
	}
	
	public String getName()
	{	
		return getData().getName();
	}
	
	public void setName(String value)
	{
		if (value == null)
		{
			Assert.nullArgument("String");
		}
		

		if (!getName().equals(value))
		{
			getNewData().setName( value );
			m_bDirty = true;
		}
	}
	
	public int getQueryID()
	{	
		return getData().getQueryID();
	}
	
	public void setQueryID(int value)
	{
		if (getQueryID() != value)
		{
			getNewData().setQueryID( value );
			// Each kind of change passes its own flag to the list managers: group/sort 0, context
			// 1, query 2, columns 3.
			setIlmsDirty(2);
			m_bDirty = true;
		}
	}
	
	public int getContext()
	{	
		return getData().getContext();
	}
	
	public void setContext(int value)
	{
		verifyContext(value);
	
		if (getContext() != value)
		{
			getNewData().setContext( value );
			setIlmsDirty(1);
			m_bDirty = true;
		}
	}
	
	public GroupSortInfo[] getGroupSortInfo()
	{	
        // Forces a working copy first, so the array is read from the pending copy rather than the
        // cached object. This does not set the dirty flag.
        getNewData();
        return getData().getGroupSortInfo();
	}
	
	public void setGroupSortInfo(GroupSortInfo[] value)
	{
		verifyGroupSortInfo(value);

        getNewData().setGroupSortInfo(value);
		setIlmsDirty(0);
		m_bDirty = true;
	}

	public int getGroupingDepth()
	{
		int ret = 0;
        GroupSortInfo[] gsis = getGroupSortInfo();
        // Counts only the leading group entries: group, group, sort gives 2, and a list starting
        // with a sort gives 0.
        for (int i = 0; i < gsis.length && gsis[i].isGroup(); i++) ret++;
		return ret;
	}
	
	public ColumnInfo[] getColumnInfo()
	{
        getNewData();
        return getData().getColumnInfo();
	}
	
	public void setColumnInfo(ColumnInfo[] value)
	{
		if (value == null)
		{
			Assert.nullArgument("ColumnInfo[]");
		}

        getNewData().setColumnInfo(value);
		setIlmsDirty(3);
		m_bDirty = true;
	}

	public void appendColumn(String name, int width)
	{
		appendColumn(m_type.propertyForName(name), width);
	}

	/**
	 * Copies the existing columns into an array one longer and puts the new column last, e.g. 3
	 * columns become 4.
	 */
	public void appendColumn(Property property, int width)
	{
		ColumnInfo columnInfo = new ColumnInfo(property.getID(), width);
		ColumnInfo[] existingColumnInfo = getColumnInfo();
		int existingColCount = existingColumnInfo.length;
		ColumnInfo[] colInfoArray = new ColumnInfo[existingColCount + 1];

		for (int i = 0; i < existingColCount; i++)
		{
			colInfoArray[i] = existingColumnInfo[i];
		}

		colInfoArray[existingColCount] = columnInfo;

		setColumnInfo(colInfoArray);
		setIlmsDirty(3);
		m_bDirty = true;
	}
	
	public void clearColumns()
	{
		getNewData().clearColumns();

		setIlmsDirty(3);
		m_bDirty = true;
	}

	public void clearGroupSortInfo()
	{
		getNewData().clearGroupSortInfo();

		setIlmsDirty(0);
		m_bDirty = true;
	}

	public void appendGroupSortInfo(boolean isGroup, String name, boolean direction)
	{
		appendGroupSortInfo(isGroup, m_type.propertyForName(name), direction);
	}

	public void appendGroupSortInfo(boolean isGroup, Property property, boolean isAscending)
	{
		GroupSortInfo groupSortInfo = new GroupSortInfo(isGroup, property.getID(), isAscending);
		GroupSortInfo[] existingGroupSortInfo = getGroupSortInfo();
		// The longer array is validated before it is stored, so a fifth entry, or a group after a
		// sort, throws and nothing changes.
		GroupSortInfo[] gsiArray = new GroupSortInfo[existingGroupSortInfo.length + 1];
		int existingGsiCount = existingGroupSortInfo.length;

		for (int i = 0; i < existingGsiCount; i++)
		{
			gsiArray[i] = existingGroupSortInfo[i];
		}

		gsiArray[existingGsiCount] = groupSortInfo;

		verifyGroupSortInfo(gsiArray);
		setGroupSortInfo(gsiArray);
		setIlmsDirty(0);
		m_bDirty = true;
	}

	
	public boolean isNew()
	{
		return getData().isNew();
	}
	
	public boolean isDeleted()
	{
		return m_deleted;	
	}
	
	/**
	 * A new filter is added and the cache's ID list is marked modified; an existing one is sent as
	 * a modify and its cache entry is marked dirty. The pending copy is kept, and only the dirty
	 * flag is cleared.
	 */
	public void update()
	{
		if (isDeleted())
			throw new IllegalStateException(Res.getString(Res.FILTER_HAS_BEEN_DELETED));
		
		if (isNew())
		{
			getCache().setIDsModified();
			new CmdFilterAdd(m_type.getServer(), m_type.getClassID(), getData()).execute();
		}
		else
		{
			int id = getID();
			getCache().setObjectDirty(id);
			new CmdFilterModify(m_type.getServer(), m_type.getClassID(), getData()).execute();
		}
		
		m_bDirty = false;
	}
	
	/**
	 * Calls after the first do nothing. Both the cache entry and the ID list are marked changed
	 * before the server delete.
	 */
	public void delete()
	{
		if (!isDeleted())
		{
			int id = getID();
			getCache().setObjectDirty(id);
			getCache().setIDsModified();
			new CmdFilterDelete(m_type.getServer(), m_type.getClassID(), getData()).execute();
			markDeleted();
		}
	}
	
    public ACE[] getACL()
    {
        return SecurityAccess.getComponentObjectACL(m_type, m_type.getFilterClassID(), getID());
    }

    public void setACL(ACE[] tbAcl)
    {
        SecurityAccess.setComponentObjectACL(m_type, m_type.getFilterClassID(), getID(), true, tbAcl);
    }
	
	public boolean hasPermission(int requestedRight)
	{
		return SecurityAccess.componentObjectAccessTest(m_type, m_type.getFilterClassID(), getID(), requestedRight);
	}
	
	public String toString()
	{
		return getName();
	}
	
	public String getDebugString()
	{
		StringBuffer sb = new StringBuffer();
		String sep = System.getProperty("line.separator");
		
		sb.append(new StringBuffer().append("ItemType: ").append(m_type.getName()).append(sep).toString());
		sb.append(new StringBuffer().append("Deleted: ").append(m_deleted?"true":"false").append(sep).toString());
		sb.append(new StringBuffer().append("CachedData: ").append(getData().getDebugString()).append(sep).toString());
		
		sb.append(sep);
		return sb.toString();
	}
	
	public void markDeleted()
	{
		m_deleted = true;
	}
	
	/**
	 * Writes into the pending copy, creating it if needed, without setting the dirty flag.
	 */
	protected void setID(int id)
	{
        getNewData().setID(id);
	}

	/**
	 * Allows up to four entries, with every group entry before any sort. For example, group, sort,
	 * sort passes, while sort, group throws.
	 */
	private void verifyGroupSortInfo(GroupSortInfo[] value)
	{
		if (value == null)
		{
			Assert.nullArgument("GroupSortInfo[]");
		}

		if (value.length > 4)
		{
			throw new IllegalArgumentException(Res.getString(Res.ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED));
		}

		boolean seenSort = false;
		for (int i = 0; i < value.length; i++)
		{
			if (value[i].isSort())
			{
				seenSort = true;
			}
			else if (seenSort) // a group after a sort
			{
				throw new IllegalArgumentException(Res.getString(Res.A_GROUP_CANNOT_FOLLOW_A_SORT));
			}
		}
	}

	private void getQueryProperties(Vector list)
	{

		int queryID = getQueryID();
		// A query ID the type does not know contributes no properties.
		if (m_type.hasQueryForID(queryID))
		{
			Query query = m_type.getQueryForID(queryID);
			int[] pids = query.getPropertyIDs();
			Property prop;
			for (int i = 0; i < pids.length; i++)
			{
				prop = m_type.propertyForPID(pids[i]);
				if (!list.contains(prop))
				{
					list.addElement(prop);
				}
			}
		}
	}
	
	private void getGroupSortInfoProperties(Vector list)
	{
		GroupSortInfo[] gsiArray = getGroupSortInfo();
		for (int i = 0; i < gsiArray.length; i++)
		{
			Property prop = m_type.propertyForPID(gsiArray[i].getPropertyID());
			if (!list.contains(prop))
			{
				list.addElement(prop);
			}
		}
	}
	
	private void getColumnInfoProperties(Vector list)
	{
		ColumnInfo[] ciArray = getColumnInfo();
		for (int i = 0; i < ciArray.length; i++)
		{
            Property prop = m_type.propertyForPID(ciArray[i].getPropertyID());
			if (!list.contains(prop))
			{
				list.addElement(prop);
			}
		}
	}
	
	void registerIlm(ItemListManager ilm)
	{
		m_ilms.put(ilm,ilm);
	}

	/**
	 * Accepts only 1, 2 and 3; any other value, e.g. 0, throws with the value in the message.
	 */
	static void verifyContext(int context)
	{
		if ((context != CONTEXT_LOCAL_AND_SERVER) &&
		    (context != CONTEXT_LOCAL) &&
		    (context != CONTEXT_SERVER))
         throw new IllegalArgumentException(Res.formatKey(Res.INVALID_FILTER_DATA_CONTEXT_FMT, new Object[] { new Integer(context) }));
	}
	
	/**
	 * With no managers registered this does nothing.
	 */
	private void setIlmsDirty(int flag)
	{
		Enumeration e = m_ilms.elements();
		while (e.hasMoreElements())
		{
			ItemListManager ilm = (ItemListManager)e.nextElement();
			ilm.setDirtyFlag(flag, true);
		}
	}
    
    //
    // ISecurable
    // 
    public ISecurableContainer getParentContainer()
    {
        // For security, a filter's container is its item type.
        return getType();	
    }
}
