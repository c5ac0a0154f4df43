/*
 * Holds the metadata for one server type: its class ID, database table name and canonical name.
 * Once loaded, it also holds the type's property list, with lookup maps from property ID and from
 * internal name to a cache index. ensureProperties loads that list lazily under a lock: it issues
 * a CmdRefreshClassInfo, passes each property through fixupWorkRecordDate and the per-type
 * property cache, then hands the list to initPropertyData, which sorts it and builds both maps
 * before publishing it. The index accessors assert that this load has already happened. Static
 * tables map table names to canonical names and mark which table names are fixed types.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.pickle.TranslationCache;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Type_Data extends NamedCacheable
{
    /**
     * internally, we refer to a type via its DB table name.
     *
     */
    public static final String DBTABLENAME_ITEMREFERENCE = "ItemReference";
    public static final String DBTABLENAME_ITEMREVISION = "ItemRevision";
    public static final String DBTABLENAME_TASKDEPENDENCY = "Dependencies";
    public static final String DBTABLENAME_GROUP = "GroupObject";
    public static final String DBTABLENAME_VIEW = "View";
    public static final String DBTABLENAME_PROJECT = "Project";
    public static final String DBTABLENAME_FOLDER = "Folder";
    public static final String DBTABLENAME_FILE = "File";
    public static final String DBTABLENAME_TOPIC = "Topic";
    public static final String DBTABLENAME_TASK = "Task";
    public static final String DBTABLENAME_CHANGEREQUEST = "Change";
    public static final String DBTABLENAME_REQUIREMENT = "Requirement";
    public static final String DBTABLENAME_USER = "UserObject";
    public static final String DBTABLENAME_PROMOTIONMODEL = "PromotionModel";
    public static final String DBTABLENAME_PROMOTIONSTATE = "PromotionState";
    public static final String DBTABLENAME_LABEL = "ConfigLabel";
    public static final String DBTABLENAME_AUDIT = "Audits";
    public static final String DBTABLENAME_WORKRECORD = "WorkRecord";
    /**
     * ProfileData and ProfileType have no m_map entry, so getCanonicalName returns them unchanged.
     * File, Folder, Topic, Task, Change and Requirement are absent from the fixed-type table, so
     * isFixedType is false for them.
     */
    public static final String DBTABLENAME_PROFILEDATA = "ProfileData";
    public static final String DBTABLENAME_PROFILETYPE = "ProfileType";

    /**
     * mapping of internal names to canonical names.
     *
     */
    public static Hashtable m_map = new Hashtable(32);
    /**
     * Keys are table names and values are canonical names; they differ only for some entries, e.g.
     * "Change" maps to "ChangeRequest", "ConfigLabel" to "Label" and "GroupObject" to "Group".
     */
    static
    {
        m_map.put(DBTABLENAME_AUDIT, "Audit");
        m_map.put(DBTABLENAME_CHANGEREQUEST, "ChangeRequest");
        m_map.put(DBTABLENAME_FILE, "File");
        m_map.put(DBTABLENAME_FOLDER, "Folder");
        m_map.put(DBTABLENAME_GROUP, "Group");
        m_map.put(DBTABLENAME_ITEMREFERENCE, "ItemReference");
        m_map.put(DBTABLENAME_ITEMREVISION, "ItemRevision");
        m_map.put(DBTABLENAME_LABEL, "Label");
        m_map.put(DBTABLENAME_PROJECT, "Project");
        m_map.put(DBTABLENAME_PROMOTIONMODEL, "PromotionModel");
        m_map.put(DBTABLENAME_PROMOTIONSTATE, "PromotionState");
        m_map.put(DBTABLENAME_REQUIREMENT, "Requirement");
        m_map.put(DBTABLENAME_TASK, "Task");
        m_map.put(DBTABLENAME_TASKDEPENDENCY, "TaskDependency");
        m_map.put(DBTABLENAME_TOPIC, "Topic");
        m_map.put(DBTABLENAME_USER, "User");
        m_map.put(DBTABLENAME_VIEW, "View");
        m_map.put(DBTABLENAME_WORKRECORD, "WorkRecord");
    }

    /**
     * returns the external name (aka canonicalName) for the passed internal name
     *
     * @param internalName
     * @return String
     */
    public final static String getCanonicalName(String internalName)
    {
        // A null name is reported as an internal error; if that report returns, the lookup below
        // still needs a key, and Hashtable rejects null keys with NullPointerException.
        if (internalName == null)
        {
            Assert.internalError("TypeNames.getCanonicalName(), internalName=null");
        }

        String canonicalName = (String) m_map.get(internalName);

        // Unmapped names pass through, so "ProfileData" returns "ProfileData" while "GroupObject"
        // returns "Group".
        if (canonicalName == null) // no mapping, assume internal == canonical
        {
            canonicalName = internalName;
        }

        return (canonicalName);
    }


    /**
     * If the full property data is needed, someone must
     * call TypeData.ensureProperties().
     *
     */
    public Type_Data(final int classID, final String DBTableName, final String canonicalName)
    {
        // Only the identity fields are set here. The property list, both index maps and the
        // translation cache stay null until ensureProperties runs, so pidForIndex, indexForPid and
        // getPropertyData report an internal error if called before then.
        m_classID = classID;
        m_DBTableName = DBTableName;
        m_canonicalName = canonicalName;

        m_tcache = null;
        m_propertyData = null;
        m_propertyIndexByPid = null;
        m_propertyIndexByName = null;
    }


    /**
     * Ensure the property data set.  A command is not
     * issued if the data is already present.
     *
     */
    public void ensureProperties(final Server server, Type_Data data)
    {
        // Double-checked load. The outer null test skips locking once the list exists, and the
        // second test under m_propertyLock keeps two threads from both issuing the refresh
        // command. It relies on m_propertyData being volatile and written at the very end of
        // initPropertyData.
        if (m_propertyData == null)
        {
                synchronized(m_propertyLock) {
                    if(m_propertyData == null) {

                        final int           typeID = getID();

                        /* Obtain the per-connection property cache */

                        final Property_Cache propertyCache =
                            server.getServerCacheManager().getTypeCacheManager(typeID)
                                .getPropertyCache();

                        // The command is built from the data argument rather than from this, and
                        // runs on the server's connection and session for this type's ID.
                        CmdRefreshClassInfo cmd = new CmdRefreshClassInfo(2, data);
                        cmd.execute(server.useConnection(), server.getSession().getID(), 0, typeID);

                        // The snapshot time and the translation cache come from the same command
                        // as the properties, so all three describe one server reply.
                        setSnapshotTime(cmd.getSnapshotTime());

                        m_tcache = cmd.getTranslationCache();

                        final Property_Data[] propData = cmd.getProperties();

                        /* Load the properties into this type */

                        final Vector v = new Vector();

                        for (int i = 0; i < propData.length; i++)
                        {
                            Property_Data pd = propData[i];
                            // The flag is set before the cache call, so the cached entry already
                            // carries the extra bit.
                            fixupWorkRecordDate(pd);

                            v.addElement(propertyCache.setPropertyData(pd));
                        }

                        // Sorting, indexing and publication all run inside the lock, so no other
                        // thread loads the list again in the meantime.
                        initPropertyData(v);
                    }
                }
        }
    }

    // PRIVATE

    private void fixupWorkRecordDate(Property_Data pd)
    {
        // Called for every fetched property, but only the one named StWorkDate changes. OR-ing
        // keeps the existing flags, and calling it twice leaves the same result.
        final String name = pd.getInternalName();

        // the work date property gets an extra flag bit
        if (name.equals("StWorkDate"))
        {
            pd.setFlags(pd.getFlags() | 0x10000000);
        }
    }

    private void initPropertyData(Vector propertyData)
    {
        // Sorting comes first because each property's position in the sorted Vector becomes its
        // cache index and the value stored in both maps.
        sortPropertyData(propertyData);

        // Equals the number of loaded properties; it stays 0 before loading.
        m_cacheableCount = propertyData.size();

        /* Initialize the maps between property id and internal name */

        m_propertyIndexByPid = new Hashtable(m_cacheableCount);
        m_propertyIndexByName = new Hashtable(m_cacheableCount);
        // -1 stands for "no property is a primary descriptor" and is what
        // getPrimaryDescriptorIndex returns in that case.
        m_nPrimaryDescriptorIndex = -1;

        int idx = 0;

        for (Enumeration e = propertyData.elements(); e.hasMoreElements(); )
        {
            Property_Data pd = (Property_Data) e.nextElement();

            /* Set the cacheindex in the property data */

            pd.setCacheIndex(idx);

            // Both maps yield the same index; if two properties shared a pid or a name, only the
            // later index would remain.
            m_propertyIndexByPid.put(new Integer(pd.getID()), new Integer(idx));
            m_propertyIndexByName.put(pd.getInternalName(), new Integer(idx));

            if (pd.isPrimaryDescriptor())
            {
                // With several primary descriptors, the first in sorted order wins, e.g. built-in
                // pid 7 is chosen over user-defined pid 3.
                if (m_nPrimaryDescriptorIndex == -1)
                {   // Don't override previous assigned PD
                    m_nPrimaryDescriptorIndex = idx;
                }
            }

            idx++;
        }

        // Published last, so a non-null value means the index maps are complete.
        m_propertyData = propertyData;
    }

    private static void sortPropertyData(final Vector pd)
    {
        // Puts built-in properties before user-defined ones, each group in ascending ID order; for
        // example, built-in 5 and 2 with user-defined 1 sort to 2, 5, 1. The Sortable adapter lets
        // QuickSort read and write the Vector in place.
        QuickSort.sort(new Sortable()
        {
            public int compare(Object a, Object b)
            {
                Property_Data ida = (Property_Data) a;
                Property_Data idb = (Property_Data) b;

                if (ida.isUserDefined() == idb.isUserDefined())
                {
                    return ida.getID() - idb.getID();
                }
                else if (ida.isUserDefined())
                {
                    return (1);
                }
                else
                {
                    return (-1);
                }
            }

            public Object get(int idx)
            {
                return (pd.elementAt(idx));
            }

            public void set(int idx, Object value)
            {
                pd.setElementAt(value, idx);
            }

            public int getSize()
            {
                return (pd.size());
            }
        });
    }

    // Cacheable

    public Object copy()
    {
        // The property Vector and the translation cache are replaced with new containers holding
        // copy() results, so the clone does not share this Vector; all other fields are left as
        // super.copy() produced them.
        Type_Data td = (Type_Data)super.copy();

        if (m_propertyData != null)
        {
            td.m_propertyData = new Vector(m_propertyData.size());
            for (Enumeration e = m_propertyData.elements(); e.hasMoreElements(); )
                td.m_propertyData.addElement(((Property_Data)e.nextElement()).copy());
                        }
        else
            td.m_propertyData = null;

        td.m_tcache = m_tcache != null ? m_tcache.copy() : null;
        return td;
    }

    /**
     * Written only through setLastCached and read by sameTimestamp; nothing in this class sets it
     * on its own.
     */
    private long m_timeCached = 0;

    public long getLastCached()
    {
        return (m_timeCached);
    }

    public void setLastCached(long value)
    {
        m_timeCached = value;
    }

    public boolean sameTimestamp(Type_Data cachedData)
    {
        // Only the cached times are compared, and they must match exactly; property content is
        // compared by isEqualTo instead.
        return (getLastCached() == cachedData.getLastCached());
    }


    // NamedCacheable Overrides

    public int getID()
    {
        return (m_classID);
    }

    public String getName()
    {
        // Returns the canonical name, so getName and getCanonicalName() give the same value.
        return m_canonicalName;
    }

    public String getDisplayName()
    {
        // Null until ensureProperties or setTranslationCache supplies a cache.
        return m_tcache != null ? m_tcache.getDisplayName() : null;
    }


    public boolean isEqualTo(Cacheable o)
    {
        // Compares class ID, table name, the property lists element by element, and the
        // translation caches. The canonical name, snapshot time and cached time play no part. The
        // element-wise check works because both lists were put in the same sorted order by
        // initPropertyData.
        if (this == o)
            return true;

        if (o == null || !(o instanceof Type_Data))
            return false;

        Type_Data that = (Type_Data)o;

        if (this.m_classID != that.getID())
            return false;

		if (!this.m_DBTableName.equals(that.getDBTableName()))
			return false;

        // If only one side has loaded properties, they differ. If neither side has, equal ID and
        // table name are enough, and the translation caches are not compared.
        if ((this.m_propertyData == null) != (that.m_propertyData == null))
            return false;

        if (this.m_propertyData == null)
            return true;

        if (this.m_propertyData.size() != that.m_propertyData.size())
            return false;

        for (int i=0; i<this.m_propertyData.size(); i++)
        {
            Property_Data propD1 = (Property_Data)this.m_propertyData.elementAt(i);
            Property_Data propD2 = (Property_Data)that.m_propertyData.elementAt(i);

            if (!propD1.isEqualTo(propD2))
                return false;
        }

        if (!TranslationCache.areEqual(this.m_tcache, that.m_tcache))
            return false;

        return true;
    }


    // MODEL OF THE TYPE

    private int m_nPrimaryDescriptorIndex = -1;

    public int getPrimaryDescriptorIndex()
    {
        if (m_propertyData == null)
        {
            Assert.internalError("Type_Data.getPrimaryDescriptorIndex()");
        }

        return (m_nPrimaryDescriptorIndex);
    }

    public int pidForIndex(int idx)
    {
        if (m_propertyData == null)
        {
            Assert.internalError("Type_Data.pidForIndex()");
        }

        // idx is a cache index from 0 to getCacheablePropertyCount()-1; Vector.elementAt throws
        // ArrayIndexOutOfBoundsException outside that range.
        Property_Data pd = (Property_Data) m_propertyData.elementAt(idx);

        return pd.getID();
    }

    public int indexForPid(int pid)
    {
        if (m_propertyIndexByPid == null)
        {
            Assert.internalError("Type_Data.indexForPid()");
        }

        Integer i = (Integer) m_propertyIndexByPid.get(new Integer(pid));

        // An unknown pid yields -1 instead of an error.
        return i == null ? -1 : i.intValue();
    }

    public int indexForName(String name)
    {
        // A null name returns -1 here because Hashtable.get would throw on a null key.
        if (name == null)
        {
            return -1;
        }

        Integer i = (Integer) m_propertyIndexByName.get(name);

        return i == null ? -1 : i.intValue();
    }

    public Enumeration getCachedPropertyNames()
    {
        // Keys of the name map, i.e. the internal names of the loaded properties, in no defined
        // order.
        return m_propertyIndexByName.keys();
    }

    private int m_classID = -1;
    private TranslationCache m_tcache;
    private String m_DBTableName = "";
    private String m_canonicalName = "";
    private volatile Vector m_propertyData = null;
    private int m_cacheableCount = 0;

    private Hashtable m_propertyIndexByPid = null;
    private Hashtable m_propertyIndexByName = null;

    public TranslationCache getTranslationCache()
    {
        return m_tcache;
    }

    public void setTranslationCache(TranslationCache tcache)
    {
        m_tcache = tcache;
    }


    public String getDBTableName()
    {
        return (m_DBTableName);
    }


    public String getCanonicalName()
    {
        return (m_canonicalName);
    }


    public Vector getPropertyData()
    {
        if (m_propertyData == null)
        {
            Assert.internalError("Type_Data.getPropertyData()");
        }

        // Returns the live Vector, not a copy, so changes made by a caller also change this type's
        // list.
        return m_propertyData;
    }

    public int getCacheablePropertyCount()
    {
        return m_cacheableCount;
    }

    /**
     * Guards only the lazy load in ensureProperties; because it is private, outside code cannot
     * lock on it.
     */
    private Object m_propertyLock = new Object();

    public boolean isFixedType()
    {
        return isFixedType(m_DBTableName);
    }

    /**
     * Expects a table name rather than a canonical name: "GroupObject" is fixed, but "Group" is
     * not.
     */
    public static boolean isFixedType(String dbtablename)
    {
        return m_fixedTypes.get(dbtablename) != null;
    }

    private static void initFixedTypes()
    {
        // The null check means a second call leaves the filled table as it is.
        if (m_fixedTypes == null)
        {
            m_fixedTypes = new Hashtable();
            m_fixedTypes.put(DBTABLENAME_AUDIT, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_GROUP, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_ITEMREFERENCE, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_ITEMREVISION, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_LABEL, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_PROFILEDATA, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_PROFILETYPE, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_PROJECT, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_PROMOTIONMODEL, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_PROMOTIONSTATE, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_TASKDEPENDENCY, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_USER, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_VIEW, Boolean.TRUE);
            m_fixedTypes.put(DBTABLENAME_WORKRECORD, Boolean.TRUE);
        }
    }

    private static Hashtable m_fixedTypes = null;

    /**
     * This block must stay after the m_fixedTypes declaration. Static initializers run in text
     * order, and otherwise the "= null" initializer would clear the table after it was filled.
     */
    static
    {
        initFixedTypes();
    }


     /**
      * Set from the refresh command in ensureProperties; it stays 0 until then.
      */
     private double m_snapshotTime = 0D;

    public void setSnapshotTime(double dbSnapshotTime) {
        m_snapshotTime = dbSnapshotTime;
    }

    public double getSnapshotTime() {
        return m_snapshotTime;
    }

}
