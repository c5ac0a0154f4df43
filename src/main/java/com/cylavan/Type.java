package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.events.FilterEvent;
import com.cylavan.events.FilterListener;
import com.cylavan.events.IFilterQueryListener;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.QueryEvent;
import com.cylavan.events.QueryListener;
import com.cylavan.events.TypeEvent;
import com.cylavan.events.TypeListener;
import com.cylavan.events.WebCacheFilterListener;
import com.cylavan.events.WebCacheQueryListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.io.IOException;
import java.util.BitSet;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Type is a definition of the properties of items and their behavior.
 * 
 * <p>The types available in the Server can be listed with {@link Server#getTypes() Server.getTypes()}.</p>
 */
public abstract class Type extends NamedCacheRef implements ISecurableContainer
{
	public static final String NAME="Type";

    private Server							m_server;
    private Server_CacheManager 			m_cache;
    private Catalog							m_catalog;
    private ServerComponentInfo				m_componentInfo;
    private String							m_name;

    /**
     * Valid only while the matching retrieved flag is true. clearMembers and refreshMembers reset
     * the flags.
     */
    private int								m_filterClassID;
    private boolean							m_bFilterClassIDRetrieved = false;

    private int								m_queryClassID;
    private boolean							m_bQueryClassIDRetrieved = false;

    /** 
     * Guards the lazy initialization of the properties of this type.
     */
    private Object							m_initLock = new Object();
   
    /**
     * Volatile because the getters use double-checked initialization and read these outside the
     * lock. Without volatile, another thread could see a partly constructed marshaler.
     */
    private volatile QueryEvent_Marshaler 	m_queryEventMarshaler;
    private volatile FilterEvent_Marshaler 	m_filterEventMarshaler;

    private Filter_CacheRefCollection 		m_filters;
    private Query_CacheRefCollection 		m_queries;

    /**
     * Volatile because ensureProperties reads it outside m_initLock before locking. Null means the
     * properties have not been built. getContentProperties and copy rely on that state.
     */
    private volatile PropertyCollection 	m_properties;
    private volatile Property[]             m_descriptors;
    //Holds pending changes to this type
    MetaData m_newData;

    /** 
     * A collection of displayable properties. 
     */
    private PropertyCollection				m_displayableProperties;
    
    /** 
     * A set of bits that records the indices of the property names of this type.
     */
    private BitSet 							m_bitsForNames;

    /** 
     * Array of all content properties from this type.
     */
    private volatile ContentProperty[]		m_cntntPrprtys;
	
    /**
     * Copy scope: this type itself.
     */
    private static final int SCOPE_SELF = 1;

    /**
     * Copy scope: the properties associated with this type. 
     */
    private static final int SCOPE_PROPERTIES = 1 << 1;

    /**
     * Copy scope: the filters associated with this type.
     */
    private static final int SCOPE_FILTERS = 1 << 2;

    /**
     * Copy scope: the queries associated with this type.
     */
    private static final int SCOPE_QUERIES = 1 << 3;

    /**
     * Copy scope: the catalog associated with this type.
     */
    private static final int SCOPE_CATALOG = 1 << 4;

    /**
     * Default copy scope: this type and its properties.
     */
    private static final int SCOPE_DEFAULT = Type.SCOPE_SELF | Type.SCOPE_PROPERTIES;

    /**
     * Copy scope: copy filters and queries only if they are already populated.
     */
    private static final int SCOPE_CUSTOM = 1 << 28;
    
    /** The type ID number of this Type. */
    private Integer m_typeID;
    
    /**
     * Each call makes a new wrapper, so compare wrappers with equals.
     */
    WebCacheType
    getProxy(ArtifactCacheManager.Context cntxt)
    {
        return new WebCacheType(cntxt, this);
    }
    
    
    /**
     * Wraps a Type for the artifact cache. Filters, queries and rights go through the artifact
     * cache with the context's user, while names, IDs and properties are read from the wrapped
     * Type.
     */
    public static class 
    WebCacheType
    implements ArtifactCacheManager.SecurableContainer
    {

        ArtifactCacheManager.Context	m_cntxt;
        Type					m_type;

        WebCacheType(ArtifactCacheManager.Context cntxt, Type typ)
        {
            if (cntxt == null || typ == null)
                Assert.nullArgument("cntxt == null || typ == null");
    		
            m_cntxt = cntxt;
            m_type = typ;
        }

        public ArtifactCacheManager.Context
        getContext()
        {
            return m_cntxt;
        }
    	
        public Server.WebCacheServer 
        getServer()
        {
            return m_cntxt.getServer();
        }

        public void 
        setRights(WebCacheType recipient, ACE.WebCacheACE[] rights)
        {
            // Rights go to the recipient's wrapped Type, so the recipient must not be null.
            JobRunner.assign(
                m_cntxt.getUserEx(),
                m_cntxt.getArtifactCacheManager(),
                m_type,
                rights,
                recipient.m_type);
        }

        public ACE.WebCacheACE[] 
        getRights(WebCacheType recipient)
        {
            return JobRunner.queryRights(
                m_cntxt.getUserEx(),
                m_cntxt.getArtifactCacheManager(),
                m_type,
                recipient.m_type);
        }
        
        public Filter.WebCacheFilter[] 
        getFilters()
        {
            Filter[] tmp = m_cntxt.getArtifactCache().getFilters(m_cntxt.getUserEx(), m_type);
            Filter.WebCacheFilter[] rslt = new Filter.WebCacheFilter[tmp.length];
            for (int i = 0; i < tmp.length; i++)
                rslt[i] = new Filter.WebCacheFilter(m_cntxt, tmp[i]);
        	
            return rslt;
        }

        /**
         * Returns null when nothing matches, unlike Type.getFilter, which throws.
         */
        public Filter.WebCacheFilter
        findFilter(int id)
        {
            Filter tmp = m_cntxt.getArtifactCache().getFilter(m_cntxt.getUserEx(), m_type, id);
            if (tmp == null)
                return null;
        	
            return new Filter.WebCacheFilter(m_cntxt, tmp);
        }

        public Filter.WebCacheFilter
        findFilter(String name)
        {
            Filter tmp = m_cntxt.getArtifactCache().getFilter(m_cntxt.getUserEx(), m_type, name);
            if (tmp == null)
                return null;
        	
            return new Filter.WebCacheFilter(m_cntxt, tmp);
        }
        
        public Query.WebCacheQuery[] 
        getQueries()
        {
            Query[] tmp = m_cntxt.getArtifactCache().getQueries(m_cntxt.getUserEx(), m_type);
            Query.WebCacheQuery[] rslt = new Query.WebCacheQuery[tmp.length];
            for (int i = 0; i < tmp.length; i++)
                rslt[i] = new Query.WebCacheQuery(m_cntxt, tmp[i]);
        	
            return rslt;
        }	
        public Query.WebCacheQuery 
        findQuery(int id)
        {
            Query tmp = m_cntxt.getArtifactCache().getQuery(m_cntxt.getUserEx(), m_type, id);
            if (tmp == null)
                return null;
        	
            return new Query.WebCacheQuery(m_cntxt, tmp);
        }

        public Query.WebCacheQuery
        findQuery(String name)
        {
            Query tmp = m_cntxt.getArtifactCache().getQuery(m_cntxt.getUserEx(), m_type, name);
            if (tmp == null)
                return null;
        	
            return new Query.WebCacheQuery(m_cntxt, tmp);
        }

        public int 
        getID()
        {
            return m_type.getID();
        }

        public String 
        getDisplayName()
        {
            return m_type.getDisplayName();
        }

        public Translations 
        getDisplayNameTranslations()
        {
            return m_type.getDisplayNameTranslations();
        }

        public String 
        getName()
        {
            return m_type.getName();
        }

        public Property.WebCacheProperty[] 
        getProperties()
        {
            Property[] props = (Property[])m_type.getProperties().toArray(new Property[0]);
            Vector rslt = new Vector();
            
            for (int i = 0; i < props.length; i++)
                rslt.add(props[i].getProxy(m_cntxt));

            return (Property.WebCacheProperty[])rslt.toArray(new Property.WebCacheProperty[0]);
        }

        public Property.WebCacheProperty 
        getPrimaryDescriptor()
        {
            Property prop = m_type.getPrimaryDescriptor();
            if (prop == null)
                return null;

            return prop.getProxy(m_cntxt);
        }

        public Catalog.WebCacheCatalog 
        getCatalog()
        {
            return new Catalog.WebCacheCatalog(m_cntxt, m_type.getCatalog());
        }

        public GUID 
        getComponentGUID()
        {
            return m_type.getComponentGUID();
        }

        public Property.WebCacheProperty 
        getSecondaryDescriptor()
        {
            Property prop = m_type.getSecondaryDescriptor();
            if (prop == null)
                return null;

            return prop.getProxy(m_cntxt);
        }

        public Property.WebCacheProperty 
        findProperty(int id)
        {
            Property[] props = (Property[])m_type.getProperties().toArray(new Property[0]);

            for (int i = 0; i < props.length; i++)
                if (props[i].getID() == id)
                    return props[i].getProxy(m_cntxt);

            return null;
        }

        /**
         * Exact, case-sensitive match on the name; a null name matches nothing.
         */
        public Property.WebCacheProperty 
        findProperty(String name)
        {
            Property[] props = (Property[])m_type.getProperties().toArray(new Property[0]);

            for (int i = 0; i < props.length; i++)
                if (props[i].getName().equals(name))
                    return props[i].getProxy(m_cntxt);

            return null;
        }

        /**
         * Null listeners are ignored without error.
         */
        public void 
        addFilterListener(WebCacheFilterListener l)
        {
            if (l == null)
                return;

            m_cntxt.getArtifactCache().addFilterListener(m_type, l);
        }

        public void 
        addQueryListener(WebCacheQueryListener l)
        {
            if (l == null)
                return;

            m_cntxt.getArtifactCache().addQueryListener(m_type, l);
        }

        /**
         * Delegates to Type.equals, so wrappers over equal types compare equal whatever their
         * context. hashCode follows the same rule.
         */
        public boolean 
        equals(Object obj)
        {
            if (this == obj)
                return true;

            if (obj instanceof WebCacheType)
                return ((WebCacheType)obj).m_type.equals(m_type);
            else 
                return false;
        }

        public int 
        hashCode()
        {
            return m_type.hashCode();
        }

    }
    
    //--------------------------------------------------------
    //End WebCache proxy support
    //--------------------------------------------------------

    /**
     *  Get a bit map of the persistent property names.
     *  The bits are in the same order as the sub name space.
     */
    BitSet getBitsForNames(final ViewMember.ViewMember_Cache vmcache) {
        // Computed once with the first vmcache given; later calls return the cached bits whatever
        // cache they pass. It is reset to null whenever properties are added, removed or rebuilt.
        if (m_bitsForNames == null) {
            m_bitsForNames = vmcache.getBitsForPropertyNames(this, getProperties().getPropertyNames());
        }
        return m_bitsForNames;
    }

    /**
     * Without a server cache manager the workflow is not stored, and getWorkflow returns null.
     */
    void setWorkflow(final Workflow wf) {
        final Server server = getServer();
        Server_CacheManager cacheMgr = null;
        if (server.hasServerCacheManager()) {
            cacheMgr = server.getServerCacheManager();
            cacheMgr.setWorkflow(this, wf);
        }
    }

    Workflow getWorkflow() {
        final Server server = getServer();
        Server_CacheManager cacheMgr = null;
        if (server.hasServerCacheManager()) {
            cacheMgr = server.getServerCacheManager();
            return cacheMgr.getWorkflow(this);
        }
        return null;
    }

    /**
     * Returns array of content properties from this type.
     * @return array of content properties from this type.
     */
    ContentProperty[] getContentProperties()
    {
        // Without loading anything, returns an empty array while the properties are not built.
        // That empty result is not cached, so a call after loading computes the real list.
        if(m_properties == null)
            return new ContentProperty[0];
        
        // Computed once. updateProperty and removeProperty reset it to null when the property set
        // changes.
        if(m_cntntPrprtys == null)
        {
            Vector cntntPrprts = new Vector();
            
            Object[] prprts = getProperties().toArray();
            
            for(int i = 0; i < prprts.length; i++)
                if(prprts[i] instanceof ContentProperty)
                    cntntPrprts.add(prprts[i]);
                        
            m_cntntPrprtys = (ContentProperty[])cntntPrprts.toArray(new ContentProperty[cntntPrprts.size()]);
        }
        
        return m_cntntPrprtys;
    }

    /**
     * Return the list of displayable properties.
     */
    PropertyCollection getDisplayableProperties() {
        // Null until setDisplayableProperties is called; getDefaultDisplayableProperties gives all
        // properties.
        return m_displayableProperties;
    }
    
    /**
     *  Returns the default displayable properties, which are all properties of this type.
     */
    PropertyCollection getDefaultDisplayableProperties() {
        return getProperties();
    }

    /**
     * Set the displayable properties.
     */
    void setDisplayableProperties(PropertyCollection p) {
        m_displayableProperties = p;
    }
    
    /**
     * m_cache is fixed here from the server's cache manager and used for every cache lookup of
     * this type.
     */
    protected Type(Server server, MetaData typeData) {
        super(typeData);
        m_server = server;
        m_cache = m_server.getServerCacheManager();
    }

    /**
     * The first call takes a copy of the current type data, and later edits go to that copy. Once
     * it exists, getDisplayName and getDisplayNameTranslations read from it instead of the cached
     * data.
     */
    MetaData getNewData() {
        if(m_newData == null) {
            m_newData = (MetaData)getTypeData().copy();
        }
        return m_newData;
    }

    MetaData getTypeData() {
        return (MetaData) getCachedObject();
    }

    /**
     * Maps the server's property type code to a Property class. An unknown code goes to
     * Assert.internalError; if that returns, the result is null.
     */
    protected Property getProperty(Property.MetaData propertyData) {
        Property result = null;
        switch(propertyData.getType())
        {
        case 12:
            result = new BooleanProperty(this, propertyData);
            break;
        case 8:
            result = new TextProperty(this, propertyData);
            break;
        case 17:
            result = new MapProperty(this, propertyData);
            break;
        case 1:
            result = new IntegerProperty(this, propertyData);
            break;
        case 14:
            result = new LongIntegerProperty(this, propertyData);
            break;
        case 6:
            result = new DoubleProperty(this, propertyData);
            break;
        case 2:
            result = new EnumeratedProperty(this, propertyData);
            break;
        case 4:
            result = new ObjectProperty(this, propertyData);
            break;
        case 7:
            //Date-only values get a DateProperty
            ScalarProperty sc;
            if(propertyData.isTimeTruncated()) {
                sc = new DateProperty(this, propertyData);
            } else {
                sc = new DateTimeProperty(this, propertyData);
            }
            result = sc;
            break;
        case 13:
            result = new TimeSpanProperty(this, propertyData);
            break;
        case 11:
            result = new ObjectArrayProperty(this, propertyData);
            break;
        case 16:
            result = new LinkProperty(this, propertyData);
            break;
        case 9:
            result = new BinaryProperty(this, propertyData);
            break;
        case 15:
            result = new ContentProperty(this, propertyData);
            break;
        default:
            Assert.internalError("Type.getProperty, typecode="+propertyData.getType());
            result = null;
        }
        return result;
    }

    boolean ensureProperties() {
        if(m_properties == null) {
            // The build runs under m_initLock, the same lock setCachedObject takes, so a first
            // load and a refresh never interleave. The base setCachedObject is called directly
            // because the override in this class would run refreshPropertyMaps a second time.
            synchronized(m_initLock) {
                // Re-check under the lock: another thread may have built the properties while this
                // one waited. Only the thread that does the build returns true.
                if(m_properties != null) {
                    return false;
                }

                //Load the property data and build the property maps
                super.setCachedObject(refreshPropertyMaps(getTypeData(), null));

                m_bitsForNames = null;
            }
            //We didn't have this at the beginning
            return true;
        }
        return false;
    }

    protected PropertyCollection newPropertyCollection(Property[] newProperties) {
        return new PropertyCollection(this, newProperties);
    }

    /**
     * Rebuilds the Property objects from refreshed meta-data without replacing instances that
     * already exist. oldData is optional; when given, MetaData.ensureProperties passes its
     * snapshot time to the server, and unchanged data is reused.
     */
    MetaData refreshPropertyMaps(MetaData refreshedData, MetaData oldData) {
        //old data is optional
        refreshedData.ensureProperties(getServer(), oldData);

        Property.MetaData[] refreshedMetaDatas = (Property.MetaData[])refreshedData.getPropertyData().toArray(new Property.MetaData[0]);
        //create array of Properties
        Property[] newProperties = new Property[refreshedMetaDatas.length];
        // On the first load there is no collection yet. An empty one is made so that find returns
        // null and every property goes through updateProperty.
        if(m_properties == null) {
            m_properties = new PropertyCollection((Property[])null);
        }
        for(int i=0; i<refreshedMetaDatas.length; ++i) {
            Property newProperty = getProperty(refreshedMetaDatas[i]);
            String propertyName = newProperty.getName();
            // Matching is by name, not by ID. A property that keeps its name keeps its Property
            // instance, and that instance is refreshed from the new one, so references held
            // elsewhere stay valid.
            Property oldProperty = m_properties.find(propertyName);
            if(oldProperty == null) {
                updateProperty(newProperty);
                newProperties[i] = newProperty;
            } else {
                //Keep the existing instance and refresh it
                oldProperty.refreshFrom(newProperty);
                newProperties[i] = oldProperty;
            }
        }
        // Subclasses may return their own collection class from newPropertyCollection. If the
        // class differs from the current one, the new collection replaces m_properties. Otherwise
        // the existing collection object is kept and each property is re-put through
        // updateProperty, so code already holding the collection sees the refreshed set.
        PropertyCollection newPropertyCollection = newPropertyCollection(newProperties);
        if(!m_properties.getClass().equals(newPropertyCollection.getClass())) {
            m_properties = newPropertyCollection;
        } else {
            //The instances are likely new
            //The collection will have to update
            for(int i=0; i<newProperties.length; ++i) {
                updateProperty(newProperties[i]);
            }
        }

        // Runs after any replacement above, so the type cache manager gets the by-ID map of the
        // collection actually kept, never a discarded one.
        getTypeCacheManager().setPropertyMap(m_properties.m_propertiesByID);

        m_bitsForNames = null;

        return refreshedData;
    }

    /**
     * Takes m_initLock like ensureProperties. The property maps are rebuilt first, with the
     * current data passed as oldData for the snapshot-time check, and only then is the new data
     * stored.
     */
    void setCachedObject(Cacheable cacheable) {
        synchronized(m_initLock) {
            final MetaData oldData = getTypeData();
            refreshPropertyMaps((MetaData)cacheable, oldData);
            super.setCachedObject(cacheable);
        }
    }

    String getRefName() {
        return getName();
    }

    void setDirty() {
        m_cache.getTypeCache().setObjectDirty(getClassID());
    }

    /**
     * The index must be in 0 to getCacheablePropertyCount() - 1; Vector.elementAt throws
     * ArrayIndexOutOfBoundsException otherwise.
     */
    int pidForIndex(int n)
    {
        return getTypeData().pidForIndex(n);
    }

    /**
     * Returns -1 for an unknown PID, but asserts when the property maps have not been built.
     */
    int indexForPid(int pid) {
        return getTypeData().indexForPid(pid);
    }

    /**
     * Returns -1 for a null name, for an unknown name, and before the maps exist.
     */
    int indexForName(String name)
    {
        return getTypeData().indexForName(name);
    }

    /**
     * Tests whether items of this type have attachments.
     * @return true if this type has the "AttachmentIDs" property
     */
    public boolean
    isAttachmentContainer()
    {
        // Loads the properties if needed.
        return getProperties().find("AttachmentIDs") != null;
    }

    /**
     * Test whether items of this type are branchable.
     *
     * @return true if this type has the "RootObjectID" property.
     */
    public boolean isBranchable() {
        return getProperties().find("RootObjectID") != null;
    }

    /** 
     * Get the primary descriptor of this type.
     * @return the primary descriptor of this type, or null if there is none.
     */
    public Property getPrimaryDescriptor() {
        // ensureProperties must run first, because getPrimaryDescriptorIndex asserts if the
        // property data is not loaded.
        ensureProperties();
        int index = getTypeData().getPrimaryDescriptorIndex();
        if (index >= 0)
            return getProperties().find(pidForIndex(index));
        return null;
    }

    /**
     * Get the best alternate descriptor.
     * @return the best alternative descriptor, and null if there is not one.
     */
    public Property getSecondaryDescriptor() {
        // Returns the first descriptor, in getDescriptors order, whose ID differs from the
        // primary. With no primary descriptor the test never passes, so the result is null.
        ensureProperties();
        Property primaryProperty = getPrimaryDescriptor();
        Property[] allDescriptors = getDescriptors();
        Property secondaryDescriptor = null;
        for(int i = 0; i < allDescriptors.length; i++) {
            if(primaryProperty != null && primaryProperty.getID() != allDescriptors[i].getID()) {
                secondaryDescriptor = allDescriptors[i];
                break;
            }
        }
        return secondaryDescriptor;
    }

    /**
     * Fetch all alternate descriptors.
     * @return alternate descriptors.
     */
    public PropertyCollection getSecondaryDescriptors() {
        // Same selection as getSecondaryDescriptor, but gathers every match. The result is
        // read-only, and empty when there is no primary descriptor.
        ensureProperties();
        Property primaryProperty = getPrimaryDescriptor();
        Property[] allDescriptors = getDescriptors();
        PropertyCollection secondaryDescriptors = new PropertyCollection();

        for(int i = 0; i < allDescriptors.length; i++) {
            if(primaryProperty != null && primaryProperty.getID() != allDescriptors[i].getID()) {
                secondaryDescriptors.add(allDescriptors[i], false);
            }
        }

        secondaryDescriptors.setReadOnly(true);
        return secondaryDescriptors;
    }

    private Type_CacheManager getTypeCacheManager() {
        return m_cache.getTypeCacheManager(getClassID());
    }

    Filter_CacheRefCollection getFilterCacheRefCollection() {
        if(m_filters == null) {
            ensureProperties();
            m_filters = new Filter_CacheRefCollection(getTypeCacheManager().getFilterCache(), this);
        }
        return m_filters;
    }

    Query_CacheRefCollection getQueryCacheRefCollection() {
        if(m_queries == null) {
            ensureProperties();
            m_queries = new Query_CacheRefCollection(getTypeCacheManager().getQueryCache(), this);
        }
        return m_queries;
    }

    /**
     * The collections are emptied but kept, and the filter and query class IDs will be asked of
     * the server again.
     */
    void clearMembers() {
        if(m_filters != null) {
            m_filters.clear();
        }
        m_bFilterClassIDRetrieved = false;

        if(m_queries != null) {
            m_queries.clear();
        }
        m_bQueryClassIDRetrieved = false;

        discardCatalog();
    }

    /**
     * The cached class IDs are reset only for collections that actually refreshed.
     */
    void refreshMembers() {
        if ((m_filters != null) && m_filters.isRefreshRequired()) {
            m_filters.refresh();
            m_bFilterClassIDRetrieved = false;
        }
        if ((m_queries != null) && m_queries.isRefreshRequired()) {
            m_queries.refresh();
            m_bQueryClassIDRetrieved = false;
        }
        if (m_catalog != null)
            m_catalog.refresh();
    }

    /**
     * && binds tighter than ||, so these are three independent tests: each collection must exist
     * and also need a refresh. Absent collections are never created here.
     */
    boolean isRefreshMembersRequired() {
        return (m_filters != null) && m_filters.isRefreshRequired() ||
            (m_queries != null) && m_queries.isRefreshRequired() ||
            m_catalog != null && m_catalog.isRefreshRequired();
    }

    /**
     * Discards all the filters and queries that are associated with this type.
     */
    public void
    discardFiltersAndQueries()
    {
        // Only existing collections are discarded; none are created.
        if (m_filters != null)
            m_filters.discard();
    	
        if (m_queries != null)
            m_queries.discard();
    }

    /** 
     * Create a copy of this type with its properties. The copy retains the same type ID as the original. 
     *
     * @return a copy of this type. 
     */
    public Type copy() {
        return copy(SCOPE_DEFAULT);
    }

    /**
     * Copy the type further according to scope.
     * @param scope the scope of the copy
     * @return the new Type
     */
    private Type copy(int scope) {
        try {
            Type typ = (Type)clone();
            if ((scope & SCOPE_PROPERTIES) != 0) {
                // If the original had no properties built, the copy gets null and builds its own
                // on first use. updateProperty on a null collection only clears the
                // content-property cache.
                typ.m_properties = m_properties == null ? null : newPropertyCollection((Property[])m_properties.toArray(new Property[0]));
                Property[] props = (Property[])getProperties().toArray(new Property[0]);
                // Each property is replaced in the copy's new collection by its own copy, so the
                // two types can change properties independently.
                for (int i=0; i<props.length; i++)
                    typ.updateProperty(props[i].copy());
            }
            if ((scope & SCOPE_FILTERS) !=0 ||
                  ((scope & SCOPE_CUSTOM)!=0 && m_filters != null && m_filters.isPopulated()))
                typ.m_filters = new Filter_CacheRefCollection(getFilterCacheRefCollection());
            if ((scope & SCOPE_QUERIES) != 0 ||
                  ((scope & SCOPE_CUSTOM)!=0 && m_queries != null && m_queries.isPopulated()))
                typ.m_queries = new Query_CacheRefCollection(getQueryCacheRefCollection());
            if ((scope & SCOPE_CATALOG) == 0 && (scope & SCOPE_CUSTOM) != 0 && m_catalog != null) {
            }
            return typ;
        } catch (CloneNotSupportedException ex) {
            Assert.internalError("Type.copy()");
            return null;
        }
    }

    /** 
     * Determines whether two Types are equal by comparing their meta-data.
     *
     * @param otherType the type to compare.
     * @return true if they are equal and false if they are not.
     **/
    public boolean isEqualTo(Type otherType) {
        // Compares meta-data, whereas equals compares IDs and repository.
        if (this == otherType)
            return true;
        if (otherType == null)
            return false;
        return getTypeData().isEqualTo(otherType.getTypeData());
    }

    public Server getServer() {
        return m_server;
    }

    /**
     * A type is never deleted from the server while its server is known.
     */
    public boolean isDeleted() {
        return false;
    }

    /**
     * Get a reference to the Server_CacheManager that contains this Type.
     **/
    Server_CacheManager getCache() {
        return m_cache;
    }

    /**
     * Drops the catalog's cached descriptor values; the next use loads them again.
     */
    void discardCatalog() {
        if (m_catalog != null)
            m_catalog.discard();
    }

    /** 
     * Get the catalog of this type. 
     */
    public Catalog getCatalog() {
        // A catalog is created only for types that have at least one descriptor, otherwise null is
        // returned. resetType runs on every call.
        if (m_catalog == null && getDescriptors().length != 0)
            m_catalog = new Catalog(this);

        if (m_catalog != null)
            m_catalog.resetType();

        return m_catalog;
    }

    /**
     * Get the display name of this type.
     * @return display name as visible in the user interface
     **/
    public String getDisplayName() {
        // Properties are loaded only for IDs other than -1; loading also fills the translation
        // cache that supplies the display name. Without translations the name is null.
        if(getID() != -1) {
            ensureProperties();
        }
        if(m_newData != null) {
            return m_newData.getDisplayName();
        } else {
            return getTypeData().getDisplayName();
        }
    }

    /**
     * @return the translations of the display name.
     **/
    public Translations getDisplayNameTranslations() {
        // Fetches translations from the server once. Pending translations are returned directly,
        // while cached ones are returned through copy().
        if (!hasCachedTranslations())
          cacheTranslations();

        if (m_newData != null) {
            return m_newData.getTranslations();
        }

        Translations translations = getTypeData().getTranslations();
        return (translations == null) ? null : translations.copy();
    }

    /**
     * Get the fixed, non-localized name of this type.
     * @return the non-localized name of this type.
     **/
    public String getName() {
        // Cached after the first call and derived from the DB table name. For example,
        // "UserObject" gives "User".
        if (m_name == null)
            m_name = MetaData.getCanonicalName(getTypeData().getDBTableName());
        return m_name;
    }

    /**
     * Return the internal schema name of this object.
     **/
    String getDBTableName() {
        return getTypeData().getDBTableName();
    }

    /**
     * Return the component ID of this object.
     * @return the component ID of this object
     **/
    public int getClassID() {
        return getTypeID();
    }

    /**
     * The boxed ID is cached. getClassID, getID and hashCode all come from it, so they always
     * agree.
     */
    Integer getTypeID() {
        if (m_typeID == null)
            m_typeID = new Integer(getTypeData().getID());

        return m_typeID;
    }

    /**
     * Return the ID number of this type.
     **/
    public int getID() {
        return getTypeID();
    }

    /**
     * Test for equality with another object.
     * Two Types are Equal if both servers are logged on to the same repository and their type IDs are the same.
     * @param other A candidate for equality - another Type.
     * @return true if the two are equal
     **/
    public boolean equals(Object other) {
        // Equality needs both servers to be logged on and share a repository ID, except for the
        // same instance. hashCode uses only the type ID, so equal types still share a hash code.
        if (other == this)
            return true;
        if (!(other instanceof Type))
            return false;
        Type otherTyp = (Type)other;
        if (otherTyp.getClassID() != this.getClassID())
            return false;

        if (!otherTyp.getServer().isLoggedOn() || !this.getServer().isLoggedOn())
            return false;
        if (!otherTyp.getServer().getRepositoryID().equals(this.getServer().getRepositoryID()))
            return false;
        return otherTyp.getID() == this.getID();
    }

    /**
     * Return the hash code for this object.
     * @return the hash code for this object.
     **/
    public int hashCode() {
        return getTypeID();
    }

    /**
     * Creates a new item of this type.
     *
     * @param folder the folder that owns the item.
     * @return the new item of this type.
     */
    Item createItemEx(Folder folder) {
        // The new flag is off only while the workflow values are written, and is restored before
        // returning. Folders are also registered as subfolders of the parent.
        if (folder == null)
            Assert.nullArgument("Folder");

        Item item = folder.getView().getServer().newItem(this,folder.getView());
        item.setParentFolder(folder);
        if (item instanceof Folder)
            folder.addSubFolder((Folder)item);

        Workflow wf = item.getWorkflow();
        if (wf != null) {
            Workflow.Step start = wf.getStartingStep();
            item.setNew(false);
            item.setValue(wf.getWorkflowProperty(), start.getValue());
            //A single permitted transition is applied right away
            EnumeratedValue[] transitions = start.getPermittedStateTransitionsEx(item);
            if (transitions.length == 1)
              item.setValue(wf.getWorkflowProperty(), transitions[0]);
            item.setNew(true);
        }

        return item;
    }

    /**
     * The base version is an internal error; types that produce view members must override it.
     */
    ViewMember newViewMember(View view) {
        Assert.internalError("Type.newViewMember(" + getName() + ")");
        return null;
    }

    // ============================================================================================
    //
    //
    // Properties.
    //
    //
    // ============================================================================================

    public EnumeratedProperty newEnumeratedProperty(String name, EnumeratedValue[] defaultValue, boolean helpTextVisible) {
        //The flag needs a newer server
        if (helpTextVisible)
            m_cache.getServer().getSupportedFeatures().verifyIsRelease120Server();
        return new EnumeratedProperty(this, name, defaultValue, helpTextVisible);
    }
    
    /**
     * Create a new boolean property with the values "False" and "True".
     * @param name the name of the property
     **/
    public BooleanProperty newBooleanProperty(String name) {
        return BooleanProperty.newTrueFalseProperty(this, name);
    }
    
    public ContentProperty newContentProperty(String name)
    {
        return new ContentProperty(this, name);
    }

    /**
     * Get a new boolean property with the values "No" and "Yes".
     * @param name the name of the property
     **/
    public BooleanProperty newYesNoProperty(String name) {
        return BooleanProperty.newYesNoProperty(this, name);
    }

    /**
     * Get a new boolean property with the values "Off" and "On".
     * @param name the name of the property
     **/
    public BooleanProperty newOnOffProperty(String name) {
        return BooleanProperty.newOnOffProperty(this, name);
    }

    public IntegerProperty newIntegerProperty(String name) {
        return new IntegerProperty(this, name);
    }

    public DoubleProperty newDoubleProperty(String name) {
        return new DoubleProperty(this, name);
    }

    public DateTimeProperty newDateTimeProperty(String name) {
        return new DateTimeProperty(this, name);
    }

    public DateProperty newDateProperty(String name)
    {
        return new DateProperty(this, name);
    }

    public LongIntegerProperty newLongIntegerProperty(String name) {
        return new LongIntegerProperty(this, name);
    }

    public TimeSpanProperty newTimeSpanProperty(String name) {
        return new TimeSpanProperty(this, name);
    }

    public TextProperty newTextProperty(String name) {
        return new TextProperty(this, name);
    }

    public MapProperty newMapProperty(String name) {
        return new MapProperty(this, name);
    }

    public ObjectProperty newObjectProperty(String name, Principal.Type componentType)
    {
        // Only user or group component types are accepted. A group also needs release-twelve
        // features on the server; otherwise IllegalArgumentException is raised.
        if (componentType == null)
            Assert.nullArgument("Type");

        //Verify that this component type is supported
        Server server = getCache().getServer();
        if( componentType.getClassID() != server.getTypes().USER.getClassID() &&
                componentType.getClassID() != server.getTypes().GROUP.getClassID())
        {
            String error = Res.formatKey("TYPE_OF_VALUE_NOT_SUPPORTED_FMT", new Object[]{ componentType.getName() });
            throw new IllegalArgumentException(error);
        }        
        
        //make sure we have the correct versioning to support
        //groups as values
        if(componentType.getClassID() == server.getTypes().GROUP.getClassID() && 
                !server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
            String error = Res.formatKey("TYPE_OF_VALUE_NOT_SUPPORTED_FMT", new Object[]{ componentType.getName() });
            throw new IllegalArgumentException(error);
        }
        
        return new ObjectProperty(this, name, componentType);
    }

    
    /**
     * Accepts user or group component types; anything else raises IllegalArgumentException.
     */
    public ObjectArrayProperty newObjectArrayProperty(String name, Principal.Type componentType)
    {
        if (componentType == null)
            Assert.nullArgument("Type");

        //Verify that this component type is supported
        if( componentType.getClassID() != getServer().getTypes().USER.getClassID() && 
                componentType.getClassID() != getServer().getTypes().GROUP.getClassID())
        {
            String error = Res.formatKey("TYPE_OF_VALUE_NOT_SUPPORTED_FMT", new Object[]{ componentType.getName() });
            throw new IllegalArgumentException(error);
        }
            
        return new ObjectArrayProperty(this, name, componentType);
    }

    /**
     * Return the display name of this type.
     **/
    public String toString() {
        return getDisplayName();
    }
    
    void setComponentInfo(ServerComponentInfo componentInfo) {
        m_componentInfo = componentInfo;
    }

    /**
     * This method tests whether this type is a component type or not.
     * @return true if this type is a component type, and false otherwise.
     */
    public boolean isComponentType() {
        return m_componentInfo != null;
    }    

    /**
     * Tests whether this type is an item type: a component type other than Project.
     */
    public boolean isItemType() {
        return isComponentType() && !getName().equals("Project");
    }

    /**
     * Creates a view member collection of this type for a view.
     * @param view the view that will contain the collection
     * @return The collection of view members for that view.
     */
    ViewMemberCollection newViewMemberCollection(View view) 
    {
        if (this instanceof ViewMember.Type)
            return new ViewMemberCollection(view, this);
        else
            throw new IllegalArgumentException(Res.formatKey("UNSUPPORTED_VIEWMEMBER_FMT", new Object[] { this.getDisplayName() }));
    }

    /**
     * Identify type of view member that supports MPX.
     * @return true for types that support the MPX event message service.
     */
    public boolean isMPXSupported() {
        // Audit.Type is tested first, so it reports false even if it also matches one of the later
        // tests.
        if(this instanceof Audit.Type)
            return false;
        if(this instanceof Item.Type)
            return true;
        if(this instanceof Label.Type)
            return true;
        if(this instanceof Project.Type)
            return true;
        if(this instanceof User.Type)
            return true;
        if(this instanceof View.Type)
            return true;
        return false;
    }

    public GUID getComponentGUID() {
        return m_componentInfo != null ? m_componentInfo.getID() : null;
    }

    /**
     * Adds the specified property to this Type. The name and the ID of the property must be unique
     * for this Type.
     * @param newProperty the property to add to this Type.
     */
    void addProperty(Property newProperty) {
        // The name is checked before the ID. A duplicate name raises IllegalArgumentException and
        // a duplicate ID raises a protocol command exception. Both checks load the properties
        // first.
        String name = newProperty.getName();
        if(getProperties().find(name) != null) {
            String error = Res.formatKey("DUPLICATE_PROPERTY_NAME_FMT", new Object[] { getName(), name });
            throw new IllegalArgumentException(error);
        }
        if(getProperties().find(newProperty.getID()) != null) {
            String internalError = Res.formatKey("DUPLICATE_PROPERTY_ID_FMT", new Object[] { getName(), new Integer(newProperty.getID()) });
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("DUPLICATE_PROPERTY_ID_FMT", internalError);
        }
        updateProperty(newProperty);
    }

    /**
     * Replace or insert: any equal entry is removed before the new one is added. The read-only
     * flag is lifted only for that change. Before the properties are built this leaves the
     * collection alone, but the content-property cache is always dropped.
     */
    void updateProperty(Property newProperty) {
        if(m_properties != null) {
            m_properties.setReadOnly(false);
            m_properties.remove(newProperty);
            m_properties.add(newProperty, false);
            m_properties.setReadOnly(true);
            m_bitsForNames = null;
        }
        m_cntntPrprtys = null;
    }

    /**
     * Deletes the specified property from this Type. 
     * @param prop the property object to delete.
     */
    void removeProperty(final Property prop) {
        // Removal is by name. Both derived caches are dropped so that they are rebuilt from the
        // new set.
        if (m_properties == null) Assert.internalError("Type.removeProperty()");
        final String propName = prop.getName();
        m_properties.setReadOnly(false);
        m_properties.remove(propName);
        m_properties.setReadOnly(true);
        m_bitsForNames = null;
        m_cntntPrprtys = null;
    }

    /**
     * Returns the set of properties of this Type matching the specified names and in the order specified.
     * 
     * @param propertyNames the property names to return, or null for all properties
     * @return the set of Properties matching the specified names and in the order specified 
     */
    Property[] propertiesForNames(String[] propertyNames) {
        // A null array means all properties. Unknown names are skipped without error, and input
        // order and repeats are kept. For example, {"A", "Missing", "A"} gives [A, A].
        Vector v = new Vector();
        if(propertyNames == null) {
            return (Property[])getProperties().toArray(new Property[0]);
        }
        for(int i = 0; i < propertyNames.length; i++) {
            Property prop = getProperties().find(propertyNames[i]);
            if(prop != null) {
                v.add(prop);
            }
        }
        return (Property[])v.toArray(new Property[0]);
    }

    String[] getPropertyNames(final Property[] properties) {
        if(properties == null)
            return getProperties().getPropertyNames();
        String[] result = new String[properties.length];
        for (int i=0; i<properties.length; i++)
            result[i] = properties[i].getName();
        return result;
    }

    /**
     * Returns the number of cachable properties in this type.
     * 
     * @return the number of cachable properties in this type.
     */
    int getCacheablePropertyCount() {
        // Equals the number of property entries once loaded, and 0 before.
        return getTypeData().getCacheablePropertyCount();
    }

    /**
     * Returns the collection of properties defined for this Type, both built-in and custom.
     * 
     * @return the collection of properties defined for this Type, both built-in and custom.
     */
    public PropertyCollection getProperties() {
        ensureProperties();
        return m_properties;
    }

    /** 
     * Fetch the array of descriptors from this Type. The primary descriptor is always 
     * the first member of the array. There can be more than one descriptor and those are 
     * represented by the other members of the array.
     * @return the array of descriptors for this Type, where the primary descriptor is presented as the first element.
     */
    Property[] getDescriptors()
    {
        // Built once and cached. A primary descriptor is inserted at index 0 and other descriptors
        // are appended. If several properties are primary, the last one seen ends up first; for
        // example, P1 (primary), D1, P2 (primary) give [P2, P1, D1].
        if (m_descriptors == null) {
            Vector props = new Vector();
            Property[] properties = (Property[])getProperties().toArray(new Property[0]);
            for (int i = 0; i < properties.length; i++) {
                if (properties[i].isPrimaryDescriptor())
                    props.insertElementAt(properties[i], 0);
                else if (properties[i].isDescriptor())
                    props.addElement(properties[i]);
            }
            m_descriptors = (Property[])props.toArray(new Property[props.size()]);
        }
        return m_descriptors;
    }

    /**
     * Returns the class ID of the filter for this Type.
     * 
     * @return the class ID of the filter for this Type
     */
    int getFilterClassID() {
        // One server round trip, then cached until clearMembers or refreshMembers resets the flag.
        if (!m_bFilterClassIDRetrieved) {
            final Server server = getServer();
            final CmdGetFilterClassID cmd = new CmdGetFilterClassID(server, getClassID());            
            cmd.execute();
            m_filterClassID = cmd.m_classID;
            m_bFilterClassIDRetrieved = true;
        }
        return m_filterClassID;
    }

    /**
     * Returns the class ID of the query for this Type.
     * 
     * @return the class ID of the query for this Type
     */
    int getQueryClassID() {
        if (!m_bQueryClassIDRetrieved) {
            final Server server = getServer();
            final CmdGetQueryClassID cmd = new CmdGetQueryClassID(server, getClassID());            
            cmd.execute();
            m_queryClassID = cmd.m_classID;
            m_bQueryClassIDRetrieved = true;
        }
        return m_queryClassID;
    }

    /**
     * Refresh all the filters and queries that are associated with this type.
     */
    public void refreshFiltersAndQueries() {
        // Queries are refreshed before filters. Both collections are created if needed.
        getQueryCacheRefCollection().refresh();
        getFilterCacheRefCollection().refresh();
    }

    /**
     * Clear the filter and the queries.
     */
    void clearFiltersAndQueres() {
        getQueryCacheRefCollection().clear();
        getFilterCacheRefCollection().clear();
    }

    /**
     * Get the filter cache for this type.
     * @return the filter cache for this type.
     */
    Filter.Filter_Cache getFilterCache() {
        return getTypeCacheManager().getFilterCache();
    }

    /**
     * Get the query cache for this type.
     * @return the query cache for this type.
     */
    Query.Query_Cache getQueryCache() {
        return getTypeCacheManager().getQueryCache();
    }

    /**
     * Get a list of the Filters for this type, without populating them first.
     * @return An array of the Filters for this type. There is no guaranteed sort order.
     **/
    Filter[] _getFilters() {
        // No populate, so only what the collection already holds is returned.
        return (Filter[])getFilterCacheRefCollection().getRefs().toArray(new Filter[0]);
    }

    /**
     * Get a list of the Filters for this type.
     * @return An array of the Filters for this type. There is no guaranteed sort order.
     **/
    public Filter[] getFilters() {
        getFilterCacheRefCollection().populate();
        return _getFilters();
    }

    /**
     * Indicates whether a named filter for this type exists.
     * @param name the name of the Filter of interest
     * @return true if the Filter exists, false otherwise
     **/
    public boolean hasFilter(String name) {
        getFilterCacheRefCollection().populate();
        // Also false when the collection has been marked unsupported, since lookups then return
        // null.
        if ((Filter)getFilterCacheRefCollection().getByName(name) == null)
            return false;
        return true;
    }
    
    /**
     * Get a filter with a given name, without populating the filters first.
     * @param name the name of the filter of interest
     * @return the Filter with the name given, or null if there is none
     **/
    Filter _getFilter(String name) {
        return (Filter) getFilterCacheRefCollection().getByName(name);
    }

    /**
     * Get a filter with a given name.
     * @param filterName the name of the filter to be fetched.
     * @return the Filter with the given name
     **/
    public Filter getFilter(String filterName) {
        getFilterCacheRefCollection().populate();
        Filter filter = (Filter) getFilterCacheRefCollection().getByName(filterName);
        if (filter != null)
            return filter;
        // Throws rather than returning null; use hasFilter to test first.
        throw new IllegalArgumentException(Res.formatKey("NO_SUCH_FILTER_NAME_FMT", new Object[] {filterName}));
    }

    /**
     * Indicates whether a filter for this type with the specified ID exists.
     * @param filterID the ID of the Filter of interest
     * @return true if the Filter exists, false otherwise
     **/
    public boolean hasFilter(int filterID) {
        getFilterCacheRefCollection().populate();
        if ((Filter)getFilterCacheRefCollection().getByID(filterID) == null)
            return false;
        return true;
    }
    
    /**
     * Get a filter with a given ID.
     * @param filterID the ID of the filter of interest
     * @return the Filter with the ID given, or null if there is none
     **/
    Filter _getFilter(int filterID) {
        getFilterCacheRefCollection().populate();
        return (Filter) getFilterCacheRefCollection().getByID(filterID);
    }

    /**
     * Get a filter with a given ID.
     * @param filterID the ID of the filter of interest
     * @return the Filter with the specified ID
     **/
    public Filter getFilter(int filterID) {
        getFilterCacheRefCollection().populate();
        Filter filter = (Filter) getFilterCacheRefCollection().getByID(filterID);
        if (filter != null)
            return filter;
        throw new IllegalArgumentException( Res.formatKey("NO_SUCH_FILTER_ID_FMT",
                new Object[] {new Integer(filterID)}));
    }
    
    /**
     * Get a list of the Queries for this type, without populating them first.
     * @return An array of the Queries for this type. There is no guaranteed sort order.
     **/
    Query[] _getQueries() {
        return (Query[])getQueryCacheRefCollection().getRefs().toArray(new Query[0]);
    }
    
    /**
     * Get a list of the Queries for this type.
     * @return An array of the Queries for this type. There is no guaranteed sort order.
     **/
    public Query[] getQueries() {
        getQueryCacheRefCollection().populate();
        return _getQueries();
    }

    /**
     * Indicates whether a query for this type with the specified name exists.
     * @param name the name of the query for which to look
     * @return true if the query exists, false otherwise
     */
    public boolean hasQuery(String name) {
        getQueryCacheRefCollection().populate();
        if ((Query)getQueryCacheRefCollection().getByName(name) == null)
            return false;
        return true;
    }
    
    /**
     * Get a query with a given name, without populating the queries first.
     * @param name the name of the query of interest
     * @return the Query with the name given, or null if there is none
     **/
    Query _getQuery(String name) {
        return (Query)getQueryCacheRefCollection().getByName(name);
    }

    /**
     * Get a query with a given name.
     * @param name the name of the query of interest
     * @return the Query  with the specified name
     **/
    public Query getQuery(String name) {
        getQueryCacheRefCollection().populate();
        Query query = (Query) getQueryCacheRefCollection().getByName(name);
        if (query != null)
            return query;            
        throw new IllegalArgumentException( Res.formatKey("NO_SUCH_QUERY_NAME_FMT",
                new Object[] { name }));
    }

    /**
     * Indicates whether a query for this type with the specified ID exists.
     * @param id the ID of the query to be fetched.
     * @return true if the query exists, false otherwise
     **/
    public boolean hasQuery(int id) {
        getQueryCacheRefCollection().populate();
        if ((Query)getQueryCacheRefCollection().getByID(id) == null)
            return false;
        return true;
    }

    /**
     * Get a query with a given ID.
     * @param queryID the ID of the query of interest
     * @return the Query with the ID given, or null if there is none
     **/
    Query _getQuery(int queryID) {
        getQueryCacheRefCollection().populate();
        return (Query) getQueryCacheRefCollection().getByID(queryID);
    }

    /**
     * Get a query with a given ID.
     * @param id the ID of the query of interest
     * @return the Query with the ID given
     **/
    public Query getQuery(int id) {
        getQueryCacheRefCollection().populate();
        Query query = (Query) getQueryCacheRefCollection().getByID(id);
        if (query != null)
            return query;
        throw new IllegalArgumentException( Res.formatKey("NO_SUCH_QUERY_ID_FMT",
                 new Object[] {new Integer(id)}));
    }

    public ACE[] getComponentACL() {
        return SecurityAccess.getComponentACL(this, true);
    }

    ACE[] getComponentACLEx() {
        return SecurityAccess.getComponentACL(this, false);
    }

    public void setComponentACL(ACE[] componentACL) {
        SecurityAccess.setComponentACL(this, true, componentACL);
    }

    /**
     * The filter class ID is fetched from the server on first use. getCachedFilterRights makes the
     * same lookup with false.
     */
    public ACE[] getFilterACL() {
        return SecurityAccess.getComponentLevelACL(this, getFilterClassID(), this, true);
    }
    
    ACE[] getCachedFilterRights() {
        return SecurityAccess.getComponentLevelACL(this, getFilterClassID(), this, false);
    }    

    public void setFilterACL(ACE[] filterACL) {
        SecurityAccess.setComponentLevelACL(this, getFilterClassID(), true, filterACL);
    }

    /**
     * Same pattern as the filter ACL, using the query class ID.
     */
    public ACE[] getQueryACL() {
        return SecurityAccess.getComponentLevelACL(this, getQueryClassID(), this, true);
    }
    
    ACE[] getCachedQueryRights() {
        return SecurityAccess.getComponentLevelACL(this, getQueryClassID(), this, false);
    }    

    public void setQueryACL(ACE[] queryACL) {
        SecurityAccess.setComponentLevelACL(this, getQueryClassID(), true, queryACL);
    }

    /**
     * Test whether queries or filters need to be refreshed. 
     * 
     * @return true if a refresh is necessary.
     */
    public boolean isRefreshFiltersAndQueriesRequired() {
        // Unlike isRefreshMembersRequired, this creates both collections if they are missing.
        return getFilterCacheRefCollection().isRefreshRequired()
            || getQueryCacheRefCollection().isRefreshRequired();
    }

    /**
     * Replaces a tree item by an instance created for the property registered for this type,
     * if the old node has a value for that property.
     * @return the replacement, or newNode if no replacement applies
     */
    TreeItem swapInPlace(final TreeItem oldNode, final TreeItem newNode) {
        // get include-property if any
        final String propName = Server.lookUpRegisteredProperty(getName());
        // Replacement needs a property registered for this type name that the type actually has,
        // with a value in the old node. Otherwise newNode is returned unchanged.
        final Property property = propName == null ? null : getProperties().find(propName);
        if (property == null || !oldNode.hasValue(property.getName()))
            return newNode;
        
        return Server.createInstance(property, oldNode, newNode);
    }
    
    /** 
     * Swaps in an updated version of an item. 
     * 
     * @param folder If non-null, the folder in which the new item is registered. 
     */
    Item swapInPlace(Folder folder, Item oldItem) {
        // Delegates to the array version, which may replace the single element.
        Item oldItems[] = new Item[]{oldItem};
        oldItems = swapInPlace(folder, oldItems);
        return oldItems[0];
    }
    
    /** 
     * Swaps in updated versions of a set of items, using the property registered for this type.
     * 
     * @param folder If non-null, the folder in which the new items are registered. 
     * @return the new versions of the objects
     */
    Item[] swapInPlace(Folder folder, Item[] oldItems) {
        // Items are skipped when the registered property's value equals the item's own class name.
        // The array is changed in place and also returned.
        final String propName = Server.lookUpRegisteredProperty(getName());
        final Property property = propName == null ? null : getProperties().find(propName);
        for (int i = 0; i < oldItems.length; i++) {
            if (property == null || !oldItems[i].hasValue(property.getName()) || oldItems[i].getValue(property).equals(oldItems[i].getClass().getName()))
                continue;
            final Item newItem = Server.createInstance(property, oldItems[i]);
            // A replacement is kept only if createInstance produced a different class. With a
            // folder, it is also added to the folder's collection for this type and mapped in the
            // view.
            if (newItem.getClass() != oldItems[i].getClass()) {
                if (folder != null) {
                    folder.getItemCollection(getName()).addElement(newItem);
                    oldItems[i].getView().mapItem(newItem);
                }
                oldItems[i] = newItem;
            }
        }      
        return oldItems;
    }
    
    /**
     * Get the items of this type in a folder.
     * @param folder the folder directing the search
     * @return the items of this type in that folder. 
     **/
    Item[] getItems(Folder folder) {
        // New folders return an empty array without contacting the server.
        if (folder.isNew()) 
            return new Item[0];
        ensureProperties();

        final Item_CacheRefCollection collection = folder.getItemCollection(getName());
        collection.populateItems();
        return swapInPlace(folder, (Item[])Item_CacheRefCollection.toVector(collection.getRefs()).toArray(new Item[0]));
    }

    /**
     * Populate subscribed items.
     * @param folder the current folder
     * @param propertyNames the properties to populate
     * @param flags used to select the collections
     **/
    void populate(Folder folder, String[] propertyNames, int flags) {
        // Collections needing repopulation are fetched with propertyNames; the rest only have
        // their items populated. With a view notifier, both passes run between onBeginRefreshItems
        // and onEndRefreshItems.
        final Vector collections = folder.getItemCollections(getName(), flags);
        // partition
        Vector toRepopulate = new Vector();
        Vector toPopulateItems = new Vector();
        Object[] array = collections.toArray();
        for (int i=0; i<array.length; i++) {
            final Item_CacheRefCollection collection = (Item_CacheRefCollection)array[i];
            if (collection.isRepopulateRequired())
                toRepopulate.add(collection);
            else
                toPopulateItems.add(collection);
        }

        final ItemEventNotifier.Snapshot snapshot;
        final ItemEventNotifier notifier = folder.getView().getItemNotifier(this, false);
        if (notifier != null)
            snapshot = notifier.onBeginRefreshItems();
        else 
            snapshot = null;
        // repopulate
        Item_CacheRefCollection.populate(toRepopulate, propertyNames, snapshot);
        Item_CacheRefCollection.populateItems(toPopulateItems, snapshot);

        // All members across the collections are then gathered so the requested properties are
        // populated in one call. A null propertyNames means all properties.
        ViewMemberCollection v = new ViewMemberCollection(true);
        for (int i=0; i<collections.size(); i++) 
            v.addAll(((Item_CacheRefCollection)collections.get(i)).getRefs(), false);
        PropertyCollection pc = new PropertyCollection();
        pc.dontQueryNames();
        pc.addAll(propertiesForNames(propertyNames));
        v.getCache().populate(pc);
        
        if (snapshot != null)
            notifier.onEndRefreshItems(snapshot);
    }

    ItemUpdateListener getNotifier(final View curView) {
        return null;
    }

    /**
     * Determine if a refresh is required for the items of this type in the folder.
     **/
    boolean
    isRefreshRequired(final Folder folder, final String[] propertyNames, final int mode) {

        final Vector collections = folder.getItemCollections(getName(), mode);
        return Item_CacheRefCollection.isRefreshRequired(collections,propertyNames);
    }

    /**
     * Reloads the type's definition from the server: a fresh meta-data object built from the
     * current ID, table name and name replaces the cached one, and setCachedObject rebuilds the
     * property maps against the old data. The first-time build runs before, so its client
     * properties are in place.
     */
    public void refresh() {
        ensureProperties();
        setCachedObject(new MetaData(getClassID(), getDBTableName(), getName()));
    }

    /**
     * Drops the cached definition of this type in favour of the server's current one.
     */
    public void discard() {
        refresh();
    }

    /**
     * True if this type has a property of the given name.
     */
    boolean hasPropertyForName(String name) {
        return getProperties().find(name) != null;
    }

    void refresh(Folder folder, String[] propertyNames, int mode, boolean force) {
        final Vector collections = folder.getItemCollections(getName(), mode);
        
        final ItemEventNotifier.Snapshot snapshot;
        final ItemEventNotifier notifier = folder.getView().getItemNotifier(this, false);
        if (notifier != null)
            snapshot = notifier.onBeginRefreshItems();
        else 
            snapshot = null;
        Item_CacheRefCollection.refresh(collections,propertyNames, snapshot, force);
        if (snapshot != null)
            notifier.onEndRefreshItems(snapshot);
    }

    /**
     * Discard all item collections referenced by the given folder tree or single folder.
     */
    void discard(Folder folder, int mode) {
        // The tree is flattened according to mode. This type's items are discarded in every
        // folder, then the view's items of this type are cleared.
        final String typeName = getName();
        Vector allFolders = new Vector();
        Folder.FolderTreeEvent_Marshaler.flattenFolderTree(folder, allFolders, mode);
        Folder[] folders = (Folder[])allFolders.toArray(new Folder[0]);
        for (int i=0; i<folders.length; i++)
            folders[i].discardItems(typeName);
        folder.getView().clearItemsForType(typeName);
    }

    /**
     * Registers with the server-wide type event marshaler for this type only.
     */
    public void addTypeListener(TypeListener l) {
        getTypeEventMarshaler().addListener(l, this);
    }

    /**
     * Null listeners are ignored.
     */
    public void removeTypeListener(TypeListener l) {
        if(l == null)
            return;
        TypeEvent_Marshaler marshaler = getTypeEventMarshaler();
        if(marshaler != null) {
            marshaler.removeListener(l, this);
        }
    }

    TypeEvent_Marshaler getTypeEventMarshaler() {
        return getServer().getTypeEventMarshaler();
    }
    
    /**
     * Add the query-filter listener. The listener can be a Filter listener or a Query listener.
     */
    public void addFilterQueryListener(IFilterQueryListener l) {
        // A listener implementing both interfaces is registered with both marshalers. One
        // implementing neither, or null, raises IllegalArgumentException.
        boolean registered = false;

        if(l instanceof FilterListener) {
            getFilterEventMarshaler().addListener((FilterListener)l);
            registered = true;
        }
        if(l instanceof QueryListener) {
            getQueryEventMarshaler().addListener((QueryListener)l);
            registered = true;
        }

        if(!registered) {
            String expectedInterfaces =
                Res.formatKey("LIST_FMT", new Object[] { "FilterListener", "QueryListener" });
            throw new IllegalArgumentException(Res.formatKey("UNRECOGNIZED_LISTENER_FMT", new Object[] { expectedInterfaces }));
        }
    }

    /**
     * Remove the query-filter listener. The listener can be a Filter listener or a Query listener.
     */
    public void removeFilterQueryListener(IFilterQueryListener l) {
        // A listener of neither kind is ignored without error.
        if(l instanceof FilterListener) {
            FilterEvent_Marshaler marshaler = getFilterEventMarshaler();
            if(marshaler != null) {
                marshaler.removeListener((FilterListener)l);
            }
        }
        if(l instanceof QueryListener) {
            QueryEvent_Marshaler marshaler = getQueryEventMarshaler();
            if(marshaler != null) {
                marshaler.removeListener((QueryListener)l);
            }
        }
    }

    /**
     * Get the filter event marshaler, shared with the type known to the type event marshaler.
     * @return the filter event marshaler.
     */
    FilterEvent_Marshaler getFilterEventMarshaler() {
        // Double-checked on this instance, with a volatile field. The marshaler belongs to the
        // Type that the server's type event marshaler holds for this class ID. Because
        // TypeEvent_Marshaler stores copies, other instances with the same ID borrow that copy's
        // marshaler, so listeners added through any of them share one registration. If no Type is
        // held for the ID, this instance makes its own.
        if(m_filterEventMarshaler == null) {
            synchronized(this) {
                if(m_filterEventMarshaler == null) {
                    int typeID = getClassID();
                    Type type = getServer().getTypeEventMarshaler().getType(typeID);
                    if(this == type || type == null) {
                        m_filterEventMarshaler = new FilterEvent_Marshaler(this);
                    } else {
                        m_filterEventMarshaler = type.getFilterEventMarshaler();
                    }
                }
            }
        }
        return m_filterEventMarshaler;
    }

    /**
     * Get the query event marshaler, shared with the type known to the type event marshaler.
     * @return the query event marshaler.
     */
    QueryEvent_Marshaler getQueryEventMarshaler() {
        // Same sharing rule as getFilterEventMarshaler: one query marshaler per class ID, owned by
        // the instance the type event marshaler holds.
        if(m_queryEventMarshaler == null) {
            synchronized(this) {
                if(m_queryEventMarshaler == null) {
                    int typeID = getClassID();
                    Type type = getServer().getTypeEventMarshaler().getType(typeID);
                    if(this == type || type == null) {
                        m_queryEventMarshaler = new QueryEvent_Marshaler(this);
                    } else {
                        m_queryEventMarshaler = type.getQueryEventMarshaler();
                    }
                }
            }
        }
        return m_queryEventMarshaler;
    }

    void cacheTranslations() {
        final Server server = getServer();
        
        // Null previous data makes the command send snapshot time 0. Translations are copied onto
        // the existing property meta-data, matched by ID, and properties missing from the reply
        // keep theirs. The enabled flag and meta properties are refreshed too.
        final CmdRefreshClassInfo cmdRC = new CmdRefreshClassInfo(3, null);
        cmdRC.execute(server.useConnection(), server.getSession().getID(), 0, getClassID());

        final Property.MetaData[] properties = cmdRC.getProperties();
        final Property[] newProperties = (Property[])getProperties().toArray(new Property[0]);
        for (int i=0; i<newProperties.length; i++) {
            Property p = newProperties[i];
            Property.MetaData pData = findInfo(p.getID(), properties);
            if(pData != null) {
                p.getPropertyData().setTranslationCache(pData.getTranslationCache());
                cacheTranslations(p.getPropertyData().getEnums(), pData.getEnums());
            }
        }
        
        getTypeData().setTranslationCache(cmdRC.getTranslationCache());
        getTypeData().setEnabled(cmdRC.m_enabled);
        getTypeData().setMetaProperties(cmdRC.m_metaPrprtys);
    }
    
    /**
     * Matched by enum code. If either array is null, nothing changes.
     */
    private void cacheTranslations(EnumeratedValue[] propEnums, EnumeratedValue[] pdEnums) {
        if(propEnums != null && pdEnums != null) {
            for(int i = 0; i < propEnums.length; ++i) {
                EnumeratedValue pEnum = propEnums[i];
                EnumeratedValue pdEnum = EnumeratedValue.findValue(pEnum.getCode(), pdEnums);
                if(pdEnum != null)
                    pEnum.setTranslationCache(pdEnum.getTranslationCache());
            }
        }
    }

    private Property.MetaData findInfo(int pID, Property.MetaData[] pData) {
        for(int j = 0; j < pData.length; ++j) {
            Property.MetaData pInfo = pData[j];
            if(pID == pInfo.getID()) {
                return pInfo;
            }
        }
        return null;
    }

    /**
     * Indicates whether the translations of this Type have been cached yet.
     */
    boolean hasCachedTranslations() {
        return getTypeData().getTranslations() != null;
    }

    /**
     * Cache translations for the specified property if that information is not yet cached.
     * @param prop the property to check
     */
    void cacheTranslationsIfNeeded(Property prop) {
        // This refreshes the translations for the whole type, not only for prop.
        if (!prop.hasCachedTranslations())
            cacheTranslations();
    }

    /**
     * A helper method that returns all relavent data about this
     * object as a string.  This is helpful when doing debugging
     * because one can easily write 
     * System.out.println( obj.getDebugString() ) to get the data
     * contained by the object.
     * @return A string composed of all relavent data about this object.
     */
    public String getDebugString() {        
        StringBuffer buffer = new StringBuffer(100);
        String EOL = Platform.getEOL();
        
        buffer.append( getDisplayName() );
        buffer.append(", ");
        buffer.append( getDBTableName() );
        buffer.append(", ");
        buffer.append( getClassID() );
        buffer.append( EOL );
        buffer.append("--------------------------------------");
        buffer.append( EOL );
        // Reads m_properties without ensureProperties, so the properties must already be loaded.
        Object[] props = m_properties.toArray();
        for(int i = 0; i < props.length; i++)
            buffer.append( ((Property)props[i]).getDebugString() );
        
        return buffer.toString();   
   }

    // ============================================================================================
    //
    //
    // Implementation of Securable.
    //
    //
    // ============================================================================================

    /**
     * Get the container that owns this securable entity.
     * @return the container that owns this securable entity, or null if the container is the Server
     */
    public ISecurableContainer getParentContainer() {
        return null;
    }

    public ACE[] getRights(Type type)
    {
        // The type must match by exact name, or IllegalArgumentException is raised.
        if (this.getName().compareTo(type.getName()) == 0)
            return getComponentACL();
        throw new IllegalArgumentException(
            Res.formatKey( "INVALID_CONTAINER_TYPE_FMT", new Object[] { type.getName()}));
    }
    
    ACE[] getCachedRights(final Type type) {
        if (getName().compareTo(type.getName()) == 0)
            return getComponentACLEx();
        throw new IllegalArgumentException(
                Res.formatKey( "INVALID_CONTAINER_TYPE_FMT", new Object[] { type.getName()}));
    }

    public void setRights(Type type, ACE[] aces)
    {
        if (getName().compareTo(type.getName()) == 0) {
            setComponentACL(aces);
            return;
        }
        throw new IllegalArgumentException(
            Res.formatKey( "INVALID_CONTAINER_TYPE_FMT", new Object[] { type.getName()}));        
    }

    /**
     * Null permissions, and types that are neither Item nor TreeItem types, give false without a
     * server check.
     */
    public boolean hasPermissions(PermissionCollection permissions) {
        if (permissions == null)
            return false;

        if(! ((this instanceof Item.Type)||(this instanceof TreeItem.Type)) )
          return false;
        
        return SecurityAccess.componentLevelAccessTest(this, permissions.getPermissions());
    }

    public boolean hasPermissions(PermissionCollection permissions, Type type) {
        if (permissions == null)
            return false;
        if (this.getName().compareTo(type.getName()) == 0)
            return this.hasPermissions(permissions);

        throw new IllegalArgumentException(
            Res.formatKey( "INVALID_CONTAINER_TYPE_FMT", new Object[] { type.getName()}));
    }

    /**
     * The request carries no payload. The reply is a single int, and m_classID stays -1 until pop
     * reads it.
     */
    private static final class CmdGetFilterClassID extends CmdMacroComponentServiceCommand {

        public int m_classID = -1;

        public CmdGetFilterClassID(final Server server, final int classID) {
            super(server, null, classID);
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
        }

        public void pop(Command cmd) throws IOException {
            m_classID = cmd.readInt();
        }

        private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1040, "PROJ_GET_FILTER_CLASS_ID");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }
    
    private static final class CmdGetQueryClassID extends CmdMacroComponentServiceCommand {

        public int m_classID = -1;

        public CmdGetQueryClassID(final Server server, final int classID) {
            super(server, null, classID);
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
        }

        public void pop(Command cmd) throws IOException {
            m_classID = cmd.readInt();
        }

        private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1041, "PROJ_GET_QUERY_CLASS_ID");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * After a refresh throws ServerException, the collection is marked unsupported. From then on
     * refreshes do nothing and lookups return null; copies inherit the flag.
     */
    static final class Query_CacheRefCollection extends NamedCacheRefCollection {

        private boolean m_bSupported;

        public Query_CacheRefCollection(Query.Query_Cache cache, Object owner) {
            super(cache, owner);
            m_bSupported = true;
        }

        public Query_CacheRefCollection(final Query_CacheRefCollection collection) {
            super(collection);
            m_bSupported = collection.m_bSupported;
        }

        /**
         * @see com.cylavan.NamedCacheRefCollection#refresh()
         */
        public void refresh() {
            try {
                if (m_bSupported)
                    super.refresh();
            } catch (ServerException ex) {
                m_bSupported = false;
            }
        }

        /**
         * @see com.cylavan.NamedCacheRefCollection#getByID(int)
         */
        public CacheRef getByID(int iID) {
            if (m_bSupported)
                return super.getByID(iID);
            return null;
        }

        /**
         * @see com.cylavan.NamedCacheRefCollection#getByName(java.lang.String)
         */
        public NamedCacheRef getByName(String strName) {
            if (m_bSupported)
                return super.getByName(strName);
            return null;
        }
    }

    /**
     * Same rule as Query_CacheRefCollection: one ServerException on refresh turns off refreshes
     * and lookups for good.
     */
    static final class Filter_CacheRefCollection extends NamedCacheRefCollection {

        private boolean m_bSupported;

        public Filter_CacheRefCollection(Filter.Filter_Cache cache, Type type) {
            super(cache, type);
            m_bSupported = true;
        }

        public Filter_CacheRefCollection(final Filter_CacheRefCollection collection) {
            super(collection);
            m_bSupported = collection.m_bSupported;
        }

        /**
         * @see com.cylavan.NamedCacheRefCollection#refresh()
         */
        public void refresh() {
            try {
                if (m_bSupported)
                    super.refresh();
            } catch (ServerException ex) {
                m_bSupported = false;
            }
        }

        /**
         * @see com.cylavan.NamedCacheRefCollection#getByID(int)
         */
        public CacheRef getByID(int iID) {
            if (m_bSupported)
                return super.getByID(iID);
            return null;
        }

        /**
         * @see com.cylavan.NamedCacheRefCollection#getByName(java.lang.String)
         */
        public NamedCacheRef getByName(String strName) {
            if (m_bSupported)
                return super.getByName(strName);
            return null;
        }
    }

    static final class FilterEvent_Marshaler
          extends MPXEventMarshalerImpl
          implements TypeListener, QueryListener {

        private Type m_type;
        private TypeEvent_Marshaler m_types;
        private QueryEvent_Marshaler m_queries;

        public FilterEvent_Marshaler(Type type) {
            super(type.getServer());
            int classID = type.getClassID();
            m_types = type.getServer().getTypeEventMarshaler();
            m_type = m_types.getType(classID);
            if(m_type != null) {
                m_queries = m_type.getQueryEventMarshaler();
            }
        }
        public synchronized boolean hasListener(EventListener l) {
            return m_listeners.containsKey(l);
        }
        /**
         * The first listener (size becomes 1) registers this marshaler with the type marshaler,
         * the query marshaler and the filter cache, then starts the queue. Later listeners are
         * only stored. Adding the same listener twice keeps one entry, because it is its own key.
         * With no held type, the call does nothing.
         */
        public synchronized void addListener(FilterListener l) {
            if(m_type == null) {
                return;
            }
            m_listeners.put(l, l);
            if(m_listeners.size() == 1 && getServer() != null) {
                m_types.addListener(this, m_type);
                if(m_queries != null) {
                    m_queries.addListener(this);
                }
                Server_CacheManager cacheMgr = m_cacheManager;
                Type_CacheManager typeCacheMgr = cacheMgr.getTypeCacheManager(m_type.getClassID());
                if(typeCacheMgr != null) {
                    typeCacheMgr.getFilterCache().addMPXFilterEventMarshaler(this);
                }
                getEventQueue().start();
            }
            //Do this after the Marshaler is registered
            m_type.refreshFiltersAndQueries();
        }
        /**
         * Removing the last listener undoes what the first addListener registered. Removing a
         * listener that was never added leaves the count unchanged, so it tears nothing down.
         */
        public void removeListener(FilterListener l) {
            if(m_listeners.size() == 0) {
                return;
            }
            m_listeners.remove(l);
            if(m_listeners.size() == 0) {
                if(getServer() == null)
                    return;
                MPXEventQueue eventQueue = getEventQueue();
                if(eventQueue != null)
                    eventQueue.stop();
                Server_CacheManager cacheMgr = m_cacheManager;
                Type_CacheManager typeCacheMgr = cacheMgr.getTypeCacheManager(m_type.getClassID());
                Filter.Filter_Cache filtersCache = typeCacheMgr.getFilterCache();
                if(filtersCache != null) {
                    filtersCache.removeMPXFilterEventMarshaler(this);
                }
                m_queries.removeListener(this);
                m_types.removeListener(this, m_type);
            }
        }
        public void typeChanged(TypeEvent e) {
        }
        public void typeAdded(TypeEvent e) {
        }
        public void queryAdded(QueryEvent e) {
        }
        public void queryChanged(QueryEvent e) {
        }
        public void queryDeleted(QueryEvent e) {
        }
        /**
         * The event subtype names the type. It is turned into a class ID and looked up among the
         * type marshaler's own Type copies, not m_type. A verb other than New, Modify or Delete
         * still refreshes filters and queries but calls no listener.
         */
        public synchronized void handleMPXFilterEvent(MPXEvent.MPXFilterEvent ev) {
            if (m_listeners.size() > 0 &&
                getServer() != null &&
                m_types != null &&
                m_types.getServer().isConnected() ){
                int filterID = ev.getObjectID();
                String verb = ev.getEventVerb();
                String type = ev.getEventSubtype();
                Server_CacheManager cacheMgr = m_cacheManager;
                int typeID = cacheMgr.toClassID(type);
                Type aType = (Type)m_types.getTypes().getByID(typeID);
                if (!aType.getServer().isConnected()){
                    return;
                }
                Filter aFilter = null;
                // The order is required. The instance is fetched before the refresh because a
                // deleted filter may be gone afterwards. A post-refresh instance is preferred when
                // one still exists. Whichever is used is marked deleted before listeners are told.
                if(verb.equals("Delete")) {
                    //The filter may no longer exist after the refresh,
                    //so keep the instance from before the refresh
                    Filter beforeRefresh = null;
                    if(aType.hasFilter(filterID)) {
                        beforeRefresh = aType.getFilter(filterID);
                    }
                    aType.refreshFiltersAndQueries();
                    if(aType.hasFilter(filterID)) {
                        aFilter = aType.getFilter(filterID);
                    }
                    //If I could not grab the new one grab the old one.
                    if(aFilter == null) {
                        aFilter = beforeRefresh;
                    }
                    if(aFilter != null) {
                        aFilter.markDeleted();
                    }
                } else {
                    aType.refreshFiltersAndQueries();
                    if(aType.hasFilter(filterID)) {
                        aFilter = aType.getFilter(filterID);
                    }
                }
                // Listeners receive an event built from aFilter.copy(), not the cached Filter.
                // Dispatch runs over a toArray snapshot of the keys, so the iteration is not over
                // the live key set.
                if(aFilter != null) {
                    FilterEvent ofe = new NetMonitor.CommandProcessorPasswordEventEx().nwFltrE(aFilter.copy());
                    Object[] listeners = m_listeners.keySet().toArray();
                    for(int i = 0; i < listeners.length; i++) {
                        FilterListener fl = (FilterListener)listeners[i];
                        if(verb.equals("New")) {
                            fl.filterAdded(ofe);
                        }
                        else if(verb.equals("Modify")) {
                            fl.filterChanged(ofe);
                        }
                        else if(verb.equals("Delete")) {
                            fl.filterDeleted(ofe);
                        }
                    }
                }
            }
        }
    }

    static final class QueryEvent_Marshaler
            extends MPXEventMarshalerImpl
            implements TypeListener {

        private Type m_type;
        private TypeEvent_Marshaler m_types;

        public QueryEvent_Marshaler(Type type) {
            super(type.getServer());
            int thisTypeID = type.getClassID();
            m_types = type.getServer().getTypeEventMarshaler();
            m_type = m_types.getType(thisTypeID);
        }
        public synchronized boolean hasListener(EventListener l) {
            return m_listeners.containsKey(l);
        }
        /**
         * The first listener registers with the type marshaler and the query cache and starts the
         * queue. Later listeners are only stored. Every call, the first included, refreshes
         * filters and queries after registration, so changes made in between are not lost.
         */
        public synchronized void addListener(QueryListener l) {
            if(m_type == null) {
                return;
            }
            m_listeners.put(l, l);
            if(m_listeners.size() == 1 && getServer() != null) {
                m_types.addListener(this, m_type);
                Server_CacheManager cacheMgr = m_cacheManager;
                Type_CacheManager typeCacheMgr = cacheMgr.getTypeCacheManager(m_type.getClassID());
                typeCacheMgr.getQueryCache().addMPXQueryEventMarshaler(this);
                getEventQueue().start();
            }
            //Do this after the Marshaler is registered
            m_type.refreshFiltersAndQueries();
        }
        public void removeListener(QueryListener l) {
            if(m_listeners.size() == 0) {
                return;
            }
            m_listeners.remove(l);
            if(m_listeners.size() == 0) {
                if(getServer() == null)
                return;
                MPXEventQueue eventQueue = getEventQueue();
                if(eventQueue != null)
                    eventQueue.stop();
                Server_CacheManager cacheMgr = m_cacheManager;
                Type_CacheManager typeCacheMgr = cacheMgr.getTypeCacheManager(m_type.getClassID());
                Query.Query_Cache queriesCache = typeCacheMgr.getQueryCache();
                if(queriesCache != null) {
                    queriesCache.removeMPXQueryEventMarshaler(this);
                }
                m_types.removeListener(this, m_type);
            }
        }
        public void typeChanged(TypeEvent e) {
        }
        public void typeAdded(TypeEvent e) {
        }
        /**
         * Mirrors handleMPXFilterEvent for queries. The type is resolved from the event subtype
         * among the type marshaler's copies, and only New, Modify and Delete reach listeners.
         */
        public synchronized void handleMPXQueryEvent(MPXEvent.MPXQueryEvent ev) {
            if (m_listeners.size() > 0 &&
                getServer() != null &&
                m_types != null &&
                m_types.getServer().isConnected()) {
                int queryID = ev.getObjectID();
                String verb = ev.getEventVerb();
                String type = ev.getEventSubtype();
                Server_CacheManager cacheMgr = m_cacheManager;
                int typeID = cacheMgr.toClassID(type);
                Type aType = (Type)m_types.getTypes().getByID(typeID);
                if (!aType.getServer().isConnected()){
                    return;
                }
                Query aQuery = null;
                if(verb.equals("Delete")) {
                    //The query may no longer exist after the refresh,
                    //so keep the instance from before the refresh
                    Query beforeRefresh = null;
                    if(aType.hasQuery(queryID)) {
                        beforeRefresh = aType.getQuery(queryID);
                    }
                    aType.refreshFiltersAndQueries();
                    //If I could successfully read the query use the new reference first
                    if(aType.hasQuery(queryID)) {
                        aQuery = aType.getQuery(queryID);
                    }
                    //If that is null use the one from before the refresh
                    if(aQuery == null) {
                        aQuery = beforeRefresh;
                    }
                    if(aQuery != null) {
                        aQuery.markDeleted();
                    }
                } else {
                    aType.refreshFiltersAndQueries();
                    if(aType.hasQuery(queryID)) {
                        aQuery = aType.getQuery(queryID);
                    }
                }
                if(aQuery != null) {
                    QueryEvent oqe = new NetMonitor.CommandProcessorPasswordEventEx().nwQryE(aQuery.copy());
                    Object[] listeners = m_listeners.keySet().toArray();
                    for(int i = 0; i < listeners.length; i++) {
                        QueryListener el = (QueryListener)listeners[i];
                        if(verb.equals("New"))
                            el.queryAdded(oqe);
                        else if(verb.equals("Modify"))
                            el.queryChanged(oqe);
                        else if(verb.equals("Delete")) {
                            el.queryDeleted(oqe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds its own copies of the server's types, taken at construction. getType returns these
     * copies, and they own the filter and query marshalers shared by all Type instances with the
     * same class ID.
     */
    static final class TypeEvent_Marshaler extends MPXEventMarshalerImpl {

        private NamedCacheRefCollection m_types;

        public TypeEvent_Marshaler(Server server) {
            super(server);
            Object[] ts = server.getTypes().toArray();
            m_types =
                new NamedCacheRefCollection(
                        m_cacheManager.getTypeCache(),
                        server);
            for(int i = 0; i < ts.length; i++) {
                //Always add a local copy
                m_types.add(((Type)ts[i]).copy());
            }
        }
        public NamedCacheRefCollection getTypes() {
            return m_types;
        }
        public Type getType(String name) {
            return (Type)getTypes().getByName(name);
        }
        public Type getType(int typeID) {
            return (Type)getTypes().getByID(typeID);
        }
        public synchronized boolean hasListener(EventListener l) {
            Object[] keys = m_listeners.keySet().toArray();
            for(int i = 0; i < keys.length; i++)
                if (((MyListener)keys[i]).m_listener == l) {
                    return true;
                }
            return false;
        }
        /**
         * Each call wraps the listener in a new MyListener. MyListener keeps identity equality, so
         * adding the same listener twice gives two entries. Note that getServer() returning null
         * after the first put leaves the listener stored but unregistered.
         */
        public synchronized void addListener(TypeListener l, Type type) {
            MyListener listener = new MyListener(l, type);
            m_listeners.put(listener, listener);
            if (m_listeners.size() == 1) {
                if (getServer() == null)
                    return;
                m_cacheManager.getTypeCache().addMPXClassEventMarshaler(this);
                getEventQueue().start();
                m_types.refresh();
            }
        }
        /**
         * Matches on both listener identity and class ID. A null type matches entries added with a
         * null type (class ID -1). Only the first match is removed, so a listener added twice
         * needs two calls.
         */
        public void removeListener(TypeListener l, Type type) {
            if(m_listeners.size() == 0) {
                return;
            }
            int classID = (type != null? type.getClassID() : -1);
            Object[] keys = m_listeners.keySet().toArray();
            for(int i = 0; i < keys.length; i++) {
                MyListener ml = (MyListener)keys[i];
                if(ml != null && ml.m_listener == l && ml.m_classID == classID) {
                    m_listeners.remove(ml);
                    break;
                }
            }
            if(m_listeners.size() == 0) {
                if(getServer() == null)
                return;
                MPXEventQueue eventQueue = getEventQueue();
                if(eventQueue != null)
                    eventQueue.stop();
                Server_CacheManager cacheMgr = m_cacheManager;
                Type_Cache types = cacheMgr.getTypeCache();
                if (types != null)
                    types.removeMPXClassEventMarshaler(this);
            }
        }
        /**
         * The held type copies are refreshed before the lookup, so the event carries current data;
         * refresh failures are swallowed. Listeners registered with a null type (ID -1) get every
         * class. Only New and Modify are dispatched.
         */
        synchronized void handleMPXClassEvent(MPXEvent.MPXClassEvent ev) {
            if(m_listeners.size() > 0) {
                if(getServer() == null) {
                    return;
                }
                //If I am connected refresh the types
                Server server = super.getServer();
                if(server != null && server.isConnected()) {
                    //Refresh failures are ignored
                    try {
                        m_types.refresh();
                    } catch(Throwable t) { }
                }
                Type aType = (Type)m_types.getByID(ev.getClassID());
                if(aType == null || !aType.getServer().isConnected()) {
                    return;
                }
                TypeEvent oTypeEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypE(aType.copy());
                Object[] keys = m_listeners.keySet().toArray();
                for(int i = 0; i < keys.length; i++) {
                    MyListener ml = (MyListener)keys[i];
                    if(ml.isListener(ev.getClassID())) {
                        TypeListener el = ml.m_listener;
                        if(ev.getEventVerb().equals("New"))
                            el.typeAdded(oTypeEvent);
                        if(ev.getEventVerb().equals("Modify"))
                            el.typeChanged(oTypeEvent);
                    }
                }
            }
        }

        /**
         * Class ID -1 records a listener added with a null type.
         */
        private static final class MyListener {
            public TypeListener m_listener;
            public int m_classID;

            MyListener(final TypeListener l, final Type type) {
                m_listener = l;
                m_classID = -1;
                if(type != null) {
                    m_classID = type.getClassID();
                }
            }

            /**
             * Indicates whether the specifed class ID is a match; -1 matches every class.
             */
            public boolean isListener(int classID) {
                return (m_classID == -1) || (m_classID == classID);
            }
        }
    }

    /**
     * Cache for Type instances.
     */
    static final class Type_Cache extends GlobalCache {
        // Track when the list of type IDs was last invalidated.
        private long m_IDsLastModified;
        /**
         * True from construction until the first full ID fetch, and set again by setIDsDirty and
         * setAllDirty.
         */
        private boolean m_bIDsDirty;
        private Hashtable m_MPXClassEventMarshalers = new Hashtable();

        /**
         * Passing true stamps a new modification time, records it as the ID invalidation time and
         * forces a full refresh. Passing false only clears the flag.
         */
        private void setIDsDirty(boolean dirty) {
            m_bIDsDirty = dirty;
            if (dirty) {
                this.setModified();                
                m_IDsLastModified = this.getLastModified();
                this.setCacheDirty(true);     // Force a full refresh
            }
        }

        private boolean getIDsDirty() {
            return m_bIDsDirty;
        }

        private long getIDsLastModified() {
            return m_IDsLastModified;
        }

        public synchronized void setIDsDirty() {
            setIDsDirty(true);
        }

        /**
         * @see com.cylavan.GlobalCache#setAllDirty()
         */
        public synchronized void setAllDirty() {
            super.setAllDirty();
            setIDsDirty(true);
        }

        /**
         * @see com.cylavan.GlobalCache#refreshAllImpl(java.lang.Object, java.util.Vector, long)
         */
        public void refreshAllImpl(Object container, Vector typesV, long sinceTime) {
            // The incremental path is taken only when MPX is available and sinceTime is positive
            // and not older than the last ID invalidation. In that case the ID list cannot have
            // changed. For example, with IDs invalidated at 500, sinceTime 600 refreshes
            // incrementally, while 400 or 0 takes the full path.
            final boolean mpxAvailable = super.isMPXAvailable();
            if (mpxAvailable && sinceTime > 0 && sinceTime >= getIDsLastModified())
                internalRefresh(container, typesV);
            else {
                final int[] ids;
                // IDs come from the cache only when MPX is available and the ID list is clean;
                // otherwise the full list is fetched from the server.
                if (mpxAvailable && !getIDsDirty())
                    ids = getCachedIDs();
                else
                    ids = fetchAllIDs(container, typesV);
                resolveReferencesToIDs(typesV, ids);
                final Cacheable[] toRefresh = super.get(container, ids);
                // The dirty flag is cleared only after the fetch succeeds. An exception above
                // leaves it set, so the next refresh fetches the IDs again.
                setIDsDirty(false);
                // and now the usual stuff
                updateInPlace(container, typesV, toRefresh);
            }
        }

        /**
         * Creates the Types cache.
         * @param uniqueID specifies the cache
         */
        Type_Cache(final Server_CacheManager manager, final int uniqueID) {
            super(manager, uniqueID);
            m_IDsLastModified = 0;
            m_bIDsDirty = true;
        }

        /**
         * On servers without release-twelve features, the IDs of the types already loaded are
         * reused. If none are loaded, or on newer servers, the registered classes are fetched from
         * the server.
         */
        public int[] fetchAllIDs(final Object container, final Vector typesV) {
            final Server server = (Server)container;

            // If we are a legacy server then we can populate using already 
            // loaded information
            if(!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                final Type[] types = (Type[]) typesV.toArray(new Type[0]);
                final int count = types.length;
                if (count > 0) {
                    int[] oldIds = new int[count];
                    for (int i = 0; i < count; i++)
                        oldIds[i] = types[i].getClassID();
                    return oldIds;
                }
            }

            final CmdLoadRegisteredClasses cmd = new CmdLoadRegisteredClasses();
            cmd.execute(server.useConnection(), server.getSession().getID(), 0, 65535);
            // load registered types
            final String[] classNames = cmd.getClassNames();
            final int n = classNames.length;
            int[] classNumbers = cmd.getClassNumbers();
            int p = classNumbers.length;
            if (n != p) {
                Assert.internalError("Type_Cache.fetchAllIDs(), names="+n+", ids="+p);
            }
            int removed = 0;
            // Names starting with "Story_" are stored under DB name and canonical name "Story".
            // For example, "Story_Team" becomes "Story". Hidden types are marked -1 here and
            // dropped below.
            for (int i = 0; i < n; i++) {
                String name = classNames[i];
                            
                //Types whose names start with Story_ are treated as Story.
                if(name.startsWith("Story_"))
                {
                    name = "Story";
                }
                            
                final String canonicalName = MetaData.getCanonicalName(name);
                if (!isHiddenType(canonicalName)) {
                    MetaData existingData = null;
                    // Fixed types reuse cached meta-data when present. Other types, and fixed
                    // types not yet cached, get fresh MetaData marked dirty so their details are
                    // fetched.
                    if(MetaData.isFixedType(name))
                    {
                        //Fixed types never change so check if we have
                        //fixed type information for this type.  If we do not
                        //then proceed to load the type.
                        existingData = (MetaData) getCached(classNumbers[i]);
                    }                        
                    
                    if(existingData == null)
                    {
                        final MetaData newData = new MetaData(classNumbers[i], name, canonicalName);
                        set(newData);
                        newData.setDirty(true);
                    }
                }
                else {
                    classNumbers[i] = -1;
                    ++removed;
                }
            }
            // Compacts out the hidden entries. For example, IDs [5, 9, 12] with 9 hidden become
            // [5, 12]. When nothing is hidden, the server's array is returned as is.
            if (removed > 0) {
                final int[] newIds = new int[n-removed];
                for (int to=0, i=0; i < n; i++) {
                    if (classNumbers[i] != -1)
                        newIds[to++] = classNumbers[i];
                }
                classNumbers = newIds;
            }
            
            return classNumbers;
        }

        /**
         * Fetches LoadRegisteredClasses Command
         */
        private static final class CmdLoadRegisteredClasses extends CommandMacro {

            String[]	m_classNames;
            int[]		m_classNumbers;

            public CmdLoadRegisteredClasses() {
            }

            /**
             * @see CommandMacro#isRetrySupported()
             */
            public boolean isRetrySupported() {
                return true;
            }

            public String[]
            getClassNames() {
                return m_classNames;
            }

            public int[]
            getClassNumbers() {
                return m_classNumbers;
            }

            /**
             * @see CommandMacro#push(Command)
             */
            public void
            push(Command cmd)
            throws java.io.IOException {
            }

            /**
             * @see CommandMacro#pop(Command)
             */
            public void
            pop(Command cmd)
            throws java.io.IOException {
                // The reply is a count followed by that many (name string, ID int) pairs, read in
                // that order.
                int length = cmd.readInt();
                m_classNames = new String[length];
                m_classNumbers = new int[length];                
                for (int i=0; i<length; i++) {
                    String name = cmd.readString();
                    int iID = cmd.readInt();
                    m_classNames[i] = name;
                    m_classNumbers[i] = iID;
                }
            }

            private static final CommandRoute m_route = new
                CommandRoute(	16777216,
                                393216,
                                1154,
                                "PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES");

            /**
             * @see CommandMacro#getCommandRoute()
             */
            CommandRoute
            getCommandRoute() {
                return m_route;
            }
        }

        /**
         * Determines whether the given type is one that is to be hidden from the user. 
         */
        private static boolean isHiddenType(final String typename) {
            // Compares canonical names.
            return typename.equals("ProfileType")
            || typename.equals("ProfileData")
            || typename.equals("ChangeReference");
        }

        /**
         * Only IDs already present in the cache produce an entry, so the result can be shorter
         * than iIDs. Fixed types reuse the cached MetaData, property data included. Other types
         * get a fresh MetaData without property data, so it loads lazily.
         */
        protected Cacheable[] fetch(Object container, int[] iIDs) {
            final int n = iIDs.length;
            final Vector data = new Vector();
            for (int i = 0; i < n; i++) {
                final int iID = iIDs[i];
                final MetaData typeData = (MetaData)getCached(iID);
                if (typeData != null) {
                    //Do we have any predefined information about this type?
                    if(typeData.isFixedType())
                    {
                        //Yes, reuse the cached information
                        data.add(typeData);
                    }
                    else
                    {
                        final String dbName = typeData.getDBTableName();
                        final String canonicalName = typeData.getCanonicalName();
                        data.add(new MetaData(iID, dbName, canonicalName));
                    }
                }
            }
            return (Cacheable[])data.toArray(new MetaData[data.size()]);
        }

        public CacheRef newCacheRef(final Object container, final Cacheable data) {
            return ((Server)container).newCacheRef((MetaData)data);
        }

        /**
         * The cached-time stamp is updated only when super.set actually changed the cache's
         * modification time. sameTimestamp compares these stamps.
         */
        public synchronized Cacheable set(final Cacheable data) {
            long oldVal = getLastModified();
            Cacheable result = super.set(data);
            long newVal = getLastModified();
            if(newVal != oldVal)
            {
                MetaData typeData = (MetaData)data;
                typeData.setLastCached(newVal);
            }
            
            return result;
        }

        /**
         * New and Modify dirty only the named class; any other verb dirties everything, the ID
         * list included. The event is then posted once per event queue. Each marshaler handles it
         * only on the queue it is bound to, which invokeMPXClassEventMarshalers checks by
         * identity.
         */
        synchronized void handleMPXClassEvent(MPXEvent.MPXClassEvent ev) {
            final String verb = ev.getEventVerb();
            if (verb.equals("New"))
                OnTypeAdded(ev);
            else if (verb.equals("Modify"))
              OnTypeChanged(ev);
            else{
                 setAllDirty();
            }
            MPXEventQueue[] eventQueues = getEventQueues();
            for (int i=0; i<eventQueues.length; i++) {
                MPXEventQueue eventQueue = eventQueues[i];
                Runnable runnable = new RunnableEx(this, eventQueue, ev);
                eventQueue.postEvent(runnable);
            }
        }
        private void OnTypeChanged(MPXEvent.MPXClassEvent ev) {
            setObjectDirty(ev.getClassID());
        }
        private void OnTypeAdded(MPXEvent.MPXClassEvent ev) {
            setObjectDirty(ev.getClassID());
        }

        // Dispatches a class event to the marshalers of one event queue.
        private static final class RunnableEx implements Runnable {
            private final MPXEventQueue m_queue;
            private final MPXEvent.MPXClassEvent m_event;
            private final Type_Cache m_cache;
            private RunnableEx(Type_Cache cache, MPXEventQueue eventQueue, MPXEvent.MPXClassEvent ev) {
                m_queue = eventQueue;
                m_event = ev;
                m_cache = cache;
            }
            public void run() {
                m_cache.invokeMPXClassEventMarshalers(m_queue, m_event);
            }
        }

        private MPXEventQueue[] getEventQueues() {
            return ((Server_CacheManager)getParent()).getEventQueues();
        }

        private void invokeMPXClassEventMarshalers(MPXEventQueue eventQueue, MPXEvent.MPXClassEvent ev) {
            final Object[] arr = m_MPXClassEventMarshalers.keySet().toArray();
            for (int i = 0; i < arr.length; i++) {
                final TypeEvent_Marshaler classEventMarshaler = (TypeEvent_Marshaler)arr[i];
                if ((classEventMarshaler != null) && (classEventMarshaler.getEventQueue() == eventQueue))
                    classEventMarshaler.handleMPXClassEvent(ev);
            }
        }

        /**
         * Adds the indicated class event marshaler to this cache, so that it receives MPX class events.
         */
        public void addMPXClassEventMarshaler(TypeEvent_Marshaler classEventMarshaler) {
            m_MPXClassEventMarshalers.put(classEventMarshaler, classEventMarshaler);
        }

        public void removeMPXClassEventMarshaler(TypeEvent_Marshaler classEventMarshaler) {
            m_MPXClassEventMarshalers.remove(classEventMarshaler);
        }

    }

    /**
     * Cached meta-data of a type: its class ID, names, property data and translations.
     */
    public static final class MetaData extends NamedCacheable {
        
        /** DB table name for Audit type */
        static final String DBTABLENAME_AUDIT = "Audits";
        /** DB table name for ChangeRequest type */
        static final String DBTABLENAME_CHANGEREQUEST = "Change";
        /** DB table name for File type */
        static final String DBTABLENAME_FILE = "File";
        /** DB table name for Folder type */
        static final String DBTABLENAME_FOLDER = "Folder";
        /** DB table name for Group type */
        static final String DBTABLENAME_GROUP = "GroupObject";
        /** DB table name for Item instances that are references */
        static final String DBTABLENAME_ITEMREFERENCE = "ItemReference";
        /** DB table name for Item instances */
        static final String DBTABLENAME_ITEMREVISION = "ItemRevision";
        /** DB table name for Label type */
        static final String DBTABLENAME_LABEL = "ConfigLabel";
        /** DB table name for Profile type */
        static final String DBTABLENAME_PROFILEDATA = "ProfileData";
        /** DB table name for ProfileType type */
        static final String DBTABLENAME_PROFILETYPE = "ProfileType";
        /** DB table name for Project type */
        static final String DBTABLENAME_PROJECT = "Project";
        /** DB table name for a promotion model type */
        static final String DBTABLENAME_PROMOTIONMODEL = "PromotionModel";
        /** DB table name for a promotion state type */
        static final String DBTABLENAME_PROMOTIONSTATE = "PromotionState";
        /** DB table name for requirements types */
        static final String DBTABLENAME_REQUIREMENT = "Requirement";
        /** DB table name for Task type */
        static final String DBTABLENAME_TASK = "Task";
        /** DB table name for Task dependencies */
        static final String DBTABLENAME_TASKDEPENDENCY = "Dependencies";
        /** DB table name for Topic type */
        static final String DBTABLENAME_TOPIC = "Topic";
        /** DB table name for Trace type */
        static final String DBTABLENAME_TRACE = "Trace";
        /** DB table name for User type */
        static final String DBTABLENAME_USER = "UserObject";
        /** DB table name for View type */
        static final String DBTABLENAME_VIEW = "View";
        /** DB table name for WorkRecord type */
        static final String DBTABLENAME_WORKRECORD = "WorkRecord";
        /** DB table name for a Change Package */
        static final String DBTABLENAME_CHANGEPACKAGE = "ChangePackage";
        /** DB table name for a Change */
        static final String DBTABLENAME_CHANGE = "ChangePackageChange";
        /** DB table name for a Link */
        static final String DBTABLENAME_LINK = "Link";
        /** DB table name for a Whiteboard */
        static final String DBTABLENAME_WHITE_BOARD = "Whiteboard";
        /** DB table name for a Concept */
        static final String DBTABLENAME_CONCEPT = "Concept";
        /** DB table name for a Story */
        static final String DBTABLENAME_STORY = "Story";
        
        static final String DBTABLENAME_SPRINT = "Sprint";

        /** DB table name for a Plan */
        static final String DBTABLENAME_PLAN = "Plan";
                
        //internal to this subsystem
        private Object m_propertyLock = new Object();

        private long m_timeCached = 0L;
		
        /**
         * The ID of the Type.
         */
        private int m_classID;

	/**
	 * Stays -1 until initPropertyData finds a primary descriptor.
	 */
	private int m_nPrimaryDescriptorIndex = -1;

        /**
         * The name of the Type used for database access.
         */
        private String m_DBTableName;

        /**
         * The canonical, internal, non-localized name of this type.
         */
        private String m_canonicalName;
        
        /** The metadata of the properties in this type. */
        private volatile Vector m_propertyData;

        /** Collection used to lookup a property index for a given PID */
        private Variant.TSHashMap m_propertyIndexByPid;
        /** Collection used to lookup a property index for a given property name */
        private Variant.TSHashMap m_propertyIndexByName;

        private int m_cacheableCount = 0;

        private TranslationCache m_tcache;
        
        /**
         * Zero until property data is loaded. CmdRefreshClassInfo sends it back so the server can
         * answer "unchanged".
         */
        private double m_snapshotTime = 0;

        /** 
         * Whether this type is enabled on the server.
         */
        private boolean m_enabled;
        
        /** 
         * Contains a serialized representation of the types meta
         * properties.
         */
        private String m_metaProperties;

        transient volatile Property[] m_newProperties;
        transient volatile boolean m_branchable;

        MetaData(final int typeID, final String sDBTableName, final String sCanonicalName) {
            m_classID = typeID;
            m_DBTableName = sDBTableName;
            m_canonicalName = sCanonicalName;
            m_tcache = null;
            m_propertyData = null;
            m_propertyIndexByPid = null;
            m_propertyIndexByName = null;
            m_enabled = true;
            m_metaProperties = "";
        }
    
        //Indicates whether the property data has been loaded
        boolean hasProperties()
        {
            return m_propertyData != null;
        }
        
        // Loads the property data from the server on first use.
        void ensureProperties(final Server server, final MetaData oldData) {
            // Double-checked on m_propertyLock with the volatile m_propertyData. Each property's
            // meta-data goes through the type's property cache, and the instance the cache returns
            // is what gets stored.
            if (m_propertyData == null) {
                synchronized(m_propertyLock)
                {
                    if(m_propertyData == null)
                    {
                        //Get prop data for this type
                        final int id  = getID();
                        Property_Cache propCache = server.getServerCacheManager().getTypeCacheManager(id).getPropertyCache();
                        final CmdRefreshClassInfo cmdRC = new CmdRefreshClassInfo(3, oldData);
                        cmdRC.execute(server.useConnection(), server.getSession().getID(), 0, id);

                        //Set the property data for the properties
                        setSnapshotTime(cmdRC.getSnapshotTime());

                        m_tcache = cmdRC.getTranslationCache();

                        final Property.MetaData[] d = cmdRC.getProperties();
                        Vector propertyData = new Vector();
                        for (int i=0; i < d.length; i++) {
                            Property.MetaData propData = d[i];
                
                            // The flag is added before the meta-data enters the property cache, so
                            // the cached copy carries it.
                            fixupWorkRecordDate(propData);
                            propertyData.addElement(propCache.setPropertyData( propData));
                        }
                
                        initPropertyData(propertyData);
                            
                        m_tcache = cmdRC.getTranslationCache();
                        m_enabled = cmdRC.m_enabled;
                        m_metaProperties = cmdRC.m_metaPrprtys;
                    }
                }
            }
        }

        /**
         * Sets an extra flag on the "StWorkDate" property.
         */
        private void fixupWorkRecordDate(Property.MetaData propData)
        {
            if(propData.getInternalName().equals("StWorkDate"))
            {
                propData.setFlags(propData.getFlags() | 0x10000000);
            }
        }

        /**
         * Sorting comes first, so cache indices, the PID and name maps and the primary index all
         * follow sorted order. For example, built-in IDs 3 and 1 with user ID 2 give the order 1,
         * 3, 2 at indices 0, 1, 2.
         */
        private void
        initPropertyData(final Vector propData)
        {
            sortPropertyData(propData);
            m_propertyData = propData;
            m_cacheableCount = m_propertyData.size();
            
            m_propertyIndexByPid = new Variant.TSHashMap(m_cacheableCount);
            m_propertyIndexByName = new Variant.TSHashMap(m_cacheableCount);
            m_nPrimaryDescriptorIndex = -1;
    
            int index = 0;
            final Object[] arr = m_propertyData.toArray();
            for (int i=0; i < arr.length; i++) {
                final Property.MetaData propData2 = (Property.MetaData)arr[i];
                propData2.setCacheIndex(index);
                m_propertyIndexByPid.put(Variant.toInteger(propData2.getID()),
                                               Variant.toInteger(index));
                m_propertyIndexByName.put(Variant.toString(propData2.getInternalName()),
                                                Variant.toInteger(index));
        
                // The first primary descriptor in sorted order wins. The index stays -1 when no
                // property is primary.
                if (propData2.isPrimaryDescriptor() && (m_nPrimaryDescriptorIndex == -1))
                    m_nPrimaryDescriptorIndex = index;
        
                ++index;
            } 
        }
        
        private static void
        sortPropertyData(final Vector properties)
        {
            //Built-in properties first, then user defined ones, each ordered by ID
            QuickSort.sort(new SortableEx(properties));
        }
        
        //Provides ordering of the properties on a Type
        //User properties always go after built in properties
        private static final class SortableEx implements Sortable
        {
            private final Vector propertyData;
            private SortableEx( final Vector propertyData )
            {
                this.propertyData = propertyData;
            }
            /**
             * Built-in properties come before user-defined ones, and each group is ordered by
             * ascending ID. The subtraction orders correctly only while the difference of two IDs
             * fits in an int, as it does for non-negative IDs.
             */
            public int compare(Object obj1, Object obj2)
            {
                Property.MetaData data1 = (Property.MetaData)obj1;
                Property.MetaData data2 = (Property.MetaData)obj2;
                if(data1.isUserDefined() == data2.isUserDefined())
                {
                    //Both properties are user or not user
                    return data1.getID() - data2.getID();
                }
                else
                {
                    //if p1 is user defined it should go after p2
                    if(data1.isUserDefined())
                    {
                        return 1;
                    }
                    else // user defined property comes after
                    {
                        return -1;
                    }
                }
            }
            
            public Object get(int i)
            {
                return this.propertyData.elementAt(i);
            }
            public void set(int i, Object obj)
            {
                this.propertyData.setElementAt(obj, i);
            }
            public int getSize()
            {
                return this.propertyData.size();
            }
        };

        /**
         * Property meta-data entries and the translation cache are copied through their own copy()
         * methods, so edits to the copy do not reach the cached data.
         */
        Object copy() {
            MetaData copy = (MetaData)super.copy();
            if(m_propertyData != null){
                copy.m_propertyData = new Vector(m_propertyData.size());
                Object[] arr = m_propertyData.toArray();
                for (int i=0, len = arr.length; i<len; i++)
                    copy.m_propertyData.addElement(((Property.MetaData)arr[i]).copy());
            } else
                copy.m_propertyData = null;
            copy.m_tcache = (m_tcache != null ? m_tcache.copy():null);
            return copy;
        }

        int getID() {
            return m_classID;
        }

        String getName() {
            return m_canonicalName;
        }

        /**
         * Default string representation.
         * @return debug text.
         */
        public String toString() {
            return getName();
        }

        String getDisplayName() {
            return (m_tcache != null ? m_tcache.getDisplayName() : null);
        }

        /**
         * Gets the type enabled flag.
         */
        boolean getEnabled()
        {
            return m_enabled;
        }
        
        /**
         * Sets the type enabled flag.
         */
        void setEnabled( boolean enabled )
        {
            m_enabled = enabled;
        }

        /**
         * Writes this pending class information for a modify, in the layout the class-info
         * refresh reads it: the meta properties, then the enabled flag (0 means enabled). The
         * whole pending state is sent, whatever the current data (old) holds.
         */
        void writeGuts( Command cmd, MetaData old ) throws IOException
        {
            cmd.writeString( getMetaProperties() == null ? "" : getMetaProperties() );
            cmd.writeInt( getEnabled() ? 0 : 1 );
        }
        
        /**
         * Gets the type meta properties.
         */
        String getMetaProperties()
        {
            return m_metaProperties;
        }
        
        /**
         * Sets the type meta properties.
         */
        void setMetaProperties( String metaProperties )
        {
            m_metaProperties = metaProperties;
        }        
        
        /**
         * Two instances of the same type may be at different load stages. One loaded and one
         * unloaded compare unequal. Both unloaded are equal on ID and DB table name alone. Both
         * loaded are compared entry by entry in sorted order, then by translations.
         */
        boolean isEqualTo(Cacheable other) {
            // identity case
            if (this == other)
                return true;
            // type check
            if (other == null || !(other instanceof MetaData))
                return false;
            MetaData otherData = (MetaData)other;
    
            if (m_classID != otherData.getID() || !m_DBTableName.equals(otherData.getDBTableName()))
                return false;
    
            //Since we do lazy fetching of data
            //It is possible that 2 instances of
            //TypeData for the same type are in
            //different states.
            if((m_propertyData == null) != (otherData.m_propertyData == null))
            {
                return false;
            }
            //We have nothing in each which is okay
            else if(m_propertyData == null )
            {
                return true;
            }
            else if(m_propertyData.size() == otherData.m_propertyData.size())
            {
                Property.MetaData[] first = (Property.MetaData[])m_propertyData.toArray(new Property.MetaData[0]);
                Property.MetaData[] second = (Property.MetaData[])otherData.m_propertyData.toArray(new Property.MetaData[0]);
                for(int i = 0; i < first.length; ++i)
                {
                    if(!first[i].isEqualTo(second[i]))
                    {
                        return false;
                    }
                }
                
                if(!TranslationCache.areEqual(m_tcache, otherData.m_tcache))
                {
                    return false;
                }
                
                return true;
            }
            
            return false;
        }

        /**
         * Get the primary descriptor index.
         * @return the primary descriptor index, or -1 if there is none.
         */
        int getPrimaryDescriptorIndex() {
            // Requires loaded property data.
            if (m_propertyData == null) Assert.internalError("Type.MetaData.getPrimaryDescriptorIndex()");
            return m_nPrimaryDescriptorIndex;
        }

        /** 
         * Fetch the PID for the given cache index in this type. 
         * @param cacheIndex the index of interest 
         * @return the PID for the given cacheIndex.
         */
        int pidForIndex(int cacheIndex) {
            if (m_propertyData == null) Assert.internalError("Type.MetaData.pidForIndex()");
            return ((Property.MetaData)m_propertyData.elementAt(cacheIndex)).getID();
        }
        
        /**
         * Determine the cache index for a given pid.
         * @param pid the PID to look for
         * @return the cache index for the given pid, or -1 if no such pid exists.
         */
        int indexForPid(int pid) {
            if (m_propertyIndexByPid == null) Assert.internalError("Type.MetaData.indexForPid()");
            final Integer nIndex = (Integer)m_propertyIndexByPid.get(new Integer(pid));
            return (nIndex == null) ? -1 : nIndex.intValue();
        }

        /** 
         * Fetch the index for a given name in this type. 
         * @param name the name to match
         * @return the index for a given name in this type, or -1 if no such index exists.
         */
        int indexForName(String name) {
            if (name == null || m_propertyIndexByName == null)
                return -1;

            // Keys are internal property names, as stored by initPropertyData.
            final Integer nIndex = (Integer)m_propertyIndexByName.get(name);
            return (nIndex == null) ? -1 : nIndex.intValue();
        }

        /**
         * @return the translation cache of this type, or null if none is cached.
         **/
        TranslationCache getTranslationCache() { 
            return m_tcache;
        }

        Translations getTranslations() { 
            return (m_tcache == null ? null : m_tcache.getTranslations());
        }

        void setTranslationCache(TranslationCache cache) {
            m_tcache = cache;
        }

        String getDBTableName() {
            return m_DBTableName;
        }

        String getCanonicalName() {
            return m_canonicalName;
        }

        /**
         * Returns the list of property descriptions.
         * The property data must have been loaded before this call.
         * @return the list of property descriptions
         */
        Vector getPropertyData(){
            if (m_propertyData == null) Assert.internalError("Type.MetaData.getPropertyData()");
            return m_propertyData;
        }
        
        int getCacheablePropertyCount() {
            return m_cacheableCount;
        }

        boolean isFixedType() {
            return isFixedType(m_DBTableName);
        }
    
        /**
         * Keyed by DB table name, not canonical name.
         */
        static boolean isFixedType(String tableName) {
            return m_fixedTypes.get(tableName) != null;
        }
    
    
        private static void initFixedTypes() {
            if(m_fixedTypes == null) {
                m_fixedTypes = new Hashtable();
            
                //List of fixed types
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

        // Maps DB table names to canonical type names
        static final Hashtable m_map = new Hashtable(32);
        static {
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
            m_map.put(DBTABLENAME_TASKDEPENDENCY, "Dependencies");
            m_map.put(DBTABLENAME_TOPIC, "Topic");
            m_map.put(DBTABLENAME_TRACE, "Trace");

            m_map.put(DBTABLENAME_USER, "User");
            m_map.put(DBTABLENAME_VIEW, "View");
            m_map.put(DBTABLENAME_WORKRECORD, "WorkRecord");

            m_map.put(DBTABLENAME_CHANGEPACKAGE, "ChangePackage");
            m_map.put(DBTABLENAME_CHANGE, "ChangePackageChange");
            m_map.put(DBTABLENAME_LINK, "Link");
            m_map.put(DBTABLENAME_SPRINT, "Sprint");
            m_map.put(DBTABLENAME_STORY, "Story");
            m_map.put(DBTABLENAME_CONCEPT, "Concept");
            m_map.put(DBTABLENAME_WHITE_BOARD, "Whiteboard");
            m_map.put(DBTABLENAME_PLAN, "Plan");

            // Static initializers run in textual order. This block follows the m_fixedTypes
            // declaration, so the table built here is not reset by that field's null initializer.
            m_fixedTypes = null;
            initFixedTypes();
        }
        /**
         * DB table names are mapped to canonical names, and unknown names pass through unchanged.
         * For example, "Change" gives "ChangeRequest", "GroupObject" gives "Group", and "Custom"
         * stays "Custom". A null name is an internal error.
         */
        static final String getCanonicalName(String internalName) {
            if(internalName == null) Assert.internalError("Type.Names.getCanonicalName(), internalName=null");
            String val = (String)m_map.get(internalName);
            if (val == null) val = internalName;
            return val;
        }

	long getLastCached()
        {
            return this.m_timeCached;
        }

        void setLastCached(long timeCached)
        {
            this.m_timeCached = timeCached;
        }

        /**
         * Compares the stamps set by Type_Cache.set.
         */
        boolean sameTimestamp(MetaData data)
        {
            return this.getLastCached() == data.getLastCached();
        }

        double getSnapshotTime()
        {
            return this.m_snapshotTime;
        }

        void setSnapshotTime(double time)
        {
            this.m_snapshotTime = time;
        }        
    }

    /**
     * Fetches the class information of a type, reusing the previous data if the snapshot time is unchanged.
     */
    private static final class CmdRefreshClassInfo
            extends CommandMacro
    {
        private final int m_flag;
        private final MetaData m_prevMetaData;

        private double m_snapshotTime;

        private TranslationCache m_tcache;
        
        private Property.MetaData[] m_properties;
        
        private boolean m_enabled;
        private String  m_metaPrprtys; 
    
        public CmdRefreshClassInfo(int flag, final MetaData metaData) {
            m_flag = flag;
            m_prevMetaData = metaData;
            m_snapshotTime = 0;
            // Without previous data the time stays 0.
            if ( m_prevMetaData != null )
            {
                m_snapshotTime = m_prevMetaData.getSnapshotTime();
            }
        }  
        
        public boolean isRetrySupported() {
            return true;
        }  

        public TranslationCache
        getTranslationCache()
        {
            return m_tcache;
        }
        
        public Property.MetaData[]
        getProperties()
        {
            return m_properties;
        }
        
        public double
        getSnapshotTime()
        {
            return m_snapshotTime;
        }

        public void
        push(Command cmd)
        throws IOException {
            // Request order is snapshot time, then flag. Without previous data the time sent is 0.
            cmd.writeTime(m_snapshotTime);
            cmd.writeInt(m_flag);
        }
        public void
        pop(Command cmd)
        throws IOException {
            // If the server's time equals the one sent, the reply carries no class data and the
            // previous meta-data is reused. That branch needs m_prevMetaData with its property
            // data loaded.
            double time = cmd.readTime();
            if(time != m_snapshotTime)
            {   
                m_snapshotTime = time;
                
                //read the display name, currently unused
                cmd.readString();
                m_tcache = TranslationCache.read(cmd, m_flag);
                
                int length = cmd.readInt();
                m_properties = new Property.MetaData[length];
                for(int i = 0; i < length; i++)
                {
                    //the property id is skipped
                    cmd.readInt();
                    Property.MetaData prop = Property.MetaData.read(cmd, m_flag);
    
                    m_properties[i] = prop;
                }
                
                // These two fields are read only when the connection supports "1.93". Otherwise
                // they keep their defaults, false and null.
                if(cmd.supports("1.93"))
                {
                    m_metaPrprtys = cmd.readString();
                    // Zero means enabled: 0 gives true, 1 gives false.
                    m_enabled = cmd.readInt() == 0;
                }
            }
            else
            {
                //unchanged since the previous data, reuse it
                m_tcache = m_prevMetaData.getTranslationCache();
    
                //reuse property maps
                final Property.MetaData[] oldProperties =
                    (Property.MetaData[])m_prevMetaData.getPropertyData().toArray(new Property.MetaData[0]);
                // Only the array is new; the Property.MetaData entries are the same objects as in
                // the previous data.
                final int length = oldProperties.length;
                m_properties = new Property.MetaData[length];
                for(int i = 0; i < length; i++)
                {
                    m_properties[i] = oldProperties[i];
                }
                
                m_metaPrprtys = m_prevMetaData.getMetaProperties();
                m_enabled = m_prevMetaData.getEnabled();
            }
        }
        
        private static final CommandRoute m_route = new
        CommandRoute(	16777216,
                        327680,
                        1160,
                        "PROJ_CMD_REFRESH_CLASS_INFO");
        
        CommandRoute
        getCommandRoute() {
            return m_route;
        }
    }
}
