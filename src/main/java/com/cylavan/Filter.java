package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
* Represents an item filter for the project.
* <P>
* Filters are used to control the filtering applied to views.
* </P>
*/
public final class Filter extends NamedCacheRef implements ISecurable
{
	private Filter_Data       m_newData;
	private Type              m_type;
	private Variant.TSHashMap m_ilms;
	private boolean           m_deleted;
	private boolean           m_bDirty;
	private ISecurableContainer m_parent;
	
    /**
     * {@include wrapper_class web_cache}
     */
    public static class WebCacheFilter implements ArtifactCacheManager.Securable
    {
	    ArtifactCacheManager.Context	m_cntxt;
	    Filter	        			m_filter;
	    /**
	     * While false, m_filter may be shared with other holders, and makeWritable copies it
	     * before the first change.
	     */
	    boolean						m_isWritable;
	    
	    WebCacheFilter( ArtifactCacheManager.Context cntxt, Filter filter )
	    {
	    	if(cntxt == null || filter == null)
	    	{
	    		Assert.nullArgument("cntxt == null || fltr == null");
	    	}
	    	
	        m_cntxt = cntxt;
	        m_filter = filter;
	        m_isWritable = false;
	    }
	    
	    /**
	    * See {@link Filter#getServer()}
	    * @return a WebCacheServer instance
	    */
	    public Server.WebCacheServer getServer()
	    {
	    	return m_cntxt.getServer();
	    }

    	/**
    	 * {@include create_web_cache} <b>Filter</b>.
         * <P>
         * A Filter is used to control the filtering applied to a View. For detailed 
         * documentation including constants, query structure etc see the corresponding 
         * methods on the Filter class
         * </P>
         * @see Filter#Filter(ViewMember.Type, String, Context, boolean)
    	 * @param type {@link #getType()}
    	 * @param name {@link #getName()}
    	 * @param cont {@link #getContext()}
    	 * @param userWritable {@link Filter#Filter(ViewMember.Type, String, Context, boolean)}
    	 * @return a WebCacheFilter instance
    	 */
        public static WebCacheFilter create
        (
            ArtifactCacheManager.Context					cntxt,
            ViewMember.Type.WebCacheViewMemberType		type,
            String										name,
            Context										cont,
            boolean										userWritable
        )
        {
            WebCacheFilter wcf;
            
            if(type == null)
            {
	            wcf = null;
            }
            else
            {
	            Filter	fltr;
	
	            fltr = new Filter((ViewMember.Type)type.m_type, name, cont, userWritable);
	            wcf = new WebCacheFilter(cntxt, fltr);
	            // A filter created here belongs only to this wrapper, so it can be edited without
	            // copying. isDirty() reports true until update runs.
	            wcf.m_isWritable = true;
            }
            return wcf;
        }

        public ArtifactCacheManager.Context getContext() {return m_cntxt; }
        /**
         * Dirty here means a private, possibly edited copy exists.
         */
        public boolean isDirty() {return m_isWritable; }

    	/**
    	 * {@inheritDoc}
    	 * @return {@link #isPublic()}
    	 */
		public boolean isPublic()
    	{
    		return m_filter.isPublic();
    	}
		
    	/**
    	 * {@inheritDoc}
    	 * @return {@link #isDeleted()}
    	 */
		public boolean isDeleted()
    	{
    		return m_filter.isDeleted();
    	}
		
    	/**
    	 * See {@link Filter#getType()}
    	 * @return a WebCacheType instance
    	 */
		public Type.WebCacheType getType()
    	{
    		Type type;
    		
    		type = m_filter.getType();
    		// A filter without a type yields a null proxy.
    		return type == null ? null : type.getProxy(m_cntxt);
    	}

    	/**
    	 * {@inheritDoc}
    	 * @return {@link #getName()}
    	 */
		public String getName()
    	{
    		return m_filter.getName();
    	}

    	/**
    	 * {@inheritDoc}
    	 * @param name {@link #setName(String)}
    	 */
    	public void setName(String name)
    	{
    		makeWritable();
    		m_filter.setName(name);
    	}

    	/**
    	 * See {@link Filter#setColumns(Column[])}.
    	 * <P>
    	 * However, properties are passed in as an array instead of a collection.
    	 * Thus, if any of the member properties do not resolve to ones available
    	 * for this type, a null entry will be in the matching array position
    	 * here.
    	 * </P>
    	 * @param columnInfo set of Column instances from which to update
    	 */
    	public void setColumns(Column.WebCacheColumn[] columnInfo)
    	{
    		// A null array is ignored. Each element is unwrapped to its Column in the same
    		// position.
    		if(columnInfo != null)
    		{
    			Column[] tmp;
    			
        		makeWritable();
    			tmp = new Column[columnInfo.length];
    			for(int i = 0; i < columnInfo.length; ++i)
    			{
    				tmp[i] = columnInfo[i].m_column;
    			}
    			m_filter.setColumns(tmp);
    		}
    	}
    	
    	/**
    	 * See {@link Filter#getColumns()}
    	 * @return an array of WebCacheColumn instances
    	 */
    	public Column.WebCacheColumn[] getColumns()
    	{
    		Column[]						columnIRs;
    		Column.WebCacheColumn[]	columnWs;
    		
    		columnIRs = m_filter.getColumns();
    		columnWs = new Column.WebCacheColumn[columnIRs.length];
    		for(int i = 0; i < columnIRs.length; ++i)
    		{
    			columnWs[i] = new Column.WebCacheColumn(m_cntxt, columnIRs[i]);
    		}
    		return columnWs;
    	}

    	/**
    	 * See {@link Filter#getGroupings()}
    	 * @return an array of WebCacheGrouping instances
    	 */
    	public Grouping.WebCacheGrouping[] getGroupings()
    	{
    		Grouping[]						grpngIRs;
    		Grouping.WebCacheGrouping[]	grpngWs;
    		
    		grpngIRs = m_filter.getGroupings();
    		grpngWs = new Grouping.WebCacheGrouping[grpngIRs.length];
    		for(int i = 0; i < grpngIRs.length; ++i)
    		{
        		grpngWs[i] = new Grouping.WebCacheGrouping(m_cntxt, grpngIRs[i]);
    		}
    		return grpngWs;
    	}
    	
    	
    	/**
    	 * See {@link Filter#getProperties()}
    	 * @return an array of WebCacheProperty instances
    	 */
    	public Property.WebCacheProperty[] getProperties()
    	{
    		Property[]						propertyIRs;
    		Property.WebCacheProperty[]	properties;
    		
    		propertyIRs = (Property[])m_filter.getProperties().toArray(new Property[0]);
    		properties = new Property.WebCacheProperty[propertyIRs.length];
    		for(int i = 0; i < propertyIRs.length; ++i)
    		{
        		properties[i] = propertyIRs[i].getProxy(m_cntxt);
    		}
    		return properties;
    	}

    	/**
    	 * {@inheritDoc}
    	 * @return {@link #getGroupingDepth()}
    	 */
		public int getGroupingDepth()
    	{
    		return m_filter.getGroupingDepth();
    	}

    	/**
    	 * {@inheritDoc}
    	 * @see #setColumns(Column.WebCacheColumn[])
    	 * @param tmp {@link #setGroupings(Grouping[])}
    	 */
    	public void setGroupings(Grouping.WebCacheGrouping[] tmp)
    	{
    		if(tmp != null)
    		{
        		Grouping[]	grpngIRs;
        			
        		makeWritable();
    			grpngIRs = new Grouping[tmp.length];
    			for(int i = 0; i < tmp.length; ++i)
    			{
    				grpngIRs[i] = tmp[i].m_grouping;
    			}
    			m_filter.setGroupings(grpngIRs);
    		}
    	}

    	/**
    	 * See {@link Filter#getQuery()}
    	 * @return a WebCacheQuery instance
    	 */
		public Query.WebCacheQuery getQuery()
    	{
			if(m_filter.getQuery() == null)
			{
				return null;
			}
			return new Query.WebCacheQuery(m_cntxt, m_filter.getQuery());
    	}

    	/**
    	 * See {@link Filter#setQuery(Query)}
    	 * @param query a Query instance
    	 */
		public void setQuery(Query.WebCacheQuery query)
    	{
    		makeWritable();
    		m_filter.setQuery(query == null ? null : query.m_query);
    	}

    	/**
    	 * {@inheritDoc}
    	 * @param context {@link #setContext(Context)}
    	 */
    	public void setContext(Context context)
    	{
    		makeWritable();
    		m_filter.setContext(context);
    	}

    	/**
    	 * @see Filter#getID()
    	 * {@inheritDoc}
    	 */
		public int getID()
    	{
    		return m_filter.getID();
    	}
		
    	/**
    	 * @see Filter#getPresentationID()
    	 * {@inheritDoc}
    	 */
		public int getPresentationID()
    	{
    		return m_filter.getPresentationID();
    	}
		
    	/**
    	 * See {@link Filter#getOwnedBy()}
    	 * @return a WebCacheUser instance
    	 */
		public User.WebCacheUser getOwnedBy()
    	{
			User user = m_filter.getOwnedBy();
			return ((user == null) ? null : new User.WebCacheUser(m_cntxt, user));
    	}

		public User.WebCacheUser getCreatedBy()
    	{
    		return new User.WebCacheUser(m_cntxt, m_filter.getCreatedBy());
    	}

    	public DateTime getCreatedTime()
    	{
    		return m_filter.getCreatedTime();
    	}
    	
    	public DateTime getModifiedTime()
    	{
    		return m_filter.getModifiedTime();
    	}

    	public User.WebCacheUser getModifiedBy()
    	{
    		return new User.WebCacheUser(m_cntxt, m_filter.getModifiedBy());
    	}
    	
    	/**
    	 * Gets the array of projects for this Filter in a WebCache context
    	 * @return array of Project instances
    	 */
    	public Project.WebCacheProject[] getProjects()
    	{
    		Project[]			prjcts;
    		Vector				tmpVctr;
    		Project.WebCacheProject cp;
    		
    		prjcts = m_filter.getProjects();
    		tmpVctr = new Vector();
    		for(int i = 0; i < prjcts.length; ++i)
    		{
    			// Projects the server cannot find are left out.
    			cp = m_cntxt.getServer().findProject(prjcts[i].getID());
    			if(cp != null)
    			{
    				tmpVctr.add(cp);
    			}
    		}
    		return (Project.WebCacheProject[])tmpVctr.toArray(new Project.WebCacheProject[tmpVctr.size()]);
    	}
    	
    	/**
    	 * Sets the array of projects for this filter in a WebCache context.
    	 * @param p array of Project instances for this Filter
    	 */
    	public void setProjects(Project.WebCacheProject[] p)
    	{
    		Vector			tmpVctr;
    		Project			prjct;
    		
    		tmpVctr = new Vector();
    		// A null array clears the projects, and wrappers without a project are skipped. The
    		// result is stored even when the list ends up empty.
    		if(p != null)
    		{
	    		for(int i = 0; i < p.length; ++i)
	    		{
	    			prjct = p[i].getProject();
	    			if(prjct != null)
	    			{
	    				tmpVctr.add(prjct);
	    			}
	    		}
    		}
    		makeWritable();
    		m_filter.setProjects((Project[])tmpVctr.toArray(new Project[tmpVctr.size()]));
    	}
    	
    	/**
    	 * Copy on write: the first mutator copies the wrapped filter. Other holders of the
    	 * original see no change, even after update saves the copy.
    	 */
    	void makeWritable()
    	{
        	if(! m_isWritable)
        	{
        		m_filter = m_filter.copy();
        		m_isWritable = true;
        	}
    	}
    	
		/**
    	 * Get the CylaVan URL for this filter.
		 * @return a URL valid only in a CylaVan client application
		 */
		public String toCylaVanURL()
		{
			return m_cntxt.getServerEx().getApplication().toCylaVanURL(m_filter);
		}

    	/**
    	 * Updates the server with changes made to this filter.
    	 */
    	public void update()
    	{
    		// Saves only when a private copy exists, then keeps the saved result and marks the
    		// wrapper shared again.
    		if(m_isWritable)
    		{
    			ArtifactCacheManager acm;
    			
    			acm = m_cntxt.getArtifactCacheManager();
    			m_filter = (Filter)JobRunner.save(m_cntxt.getUserEx(), acm, m_filter);
    			m_isWritable = false;
    		}
    	}
    	
    	/**
    	 * Delete this item from the repository.
    	 */
		public void remove()
		{
			ArtifactCacheManager acm;
			
			acm = m_cntxt.getArtifactCacheManager();
			// Deletion acts on the current filter without copying it first, and the rights methods
			// below do the same.
			JobRunner.delete(m_cntxt.getUserEx(), acm, m_filter);
		}

        /**
         * {@inheritDoc}
	     * @param a an array of WebCacheACE instances
         * @see #setRights(ACE[])
         */
    	public void setRights(ACE.WebCacheACE[] a)
    	{
			JobRunner.assign(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), m_filter, a);
    	}

        /**
         * {@inheritDoc}
	     * @return an array of WebCacheACE instances
         * @see #getRights()
         */
    	public ACE.WebCacheACE[] getRights()
    	{
    		return JobRunner.queryRights(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), m_filter);
    	}
    	
    	/**
    	 * @see Filter#equals(Object)
    	 * {@inheritDoc}
    	 */
		public boolean equals(Object so)
		{
			if(so == this)
    		{
    			return true;
    		}
			if(so instanceof WebCacheFilter)
			{
				return ((WebCacheFilter)so).m_filter.equals(m_filter);
			}
			return false;
		}

    	/**
    	 * @see Filter#hashCode()
    	 * {@inheritDoc}
    	 */
		public int hashCode()
		{
			return m_filter.hashCode();
		}
    }
	
	/**
	 * Security container for a filter's item type. Every rights call first checks that the given
	 * type's name matches the filter's type name, and throws IllegalArgumentException if it does
	 * not. It has no parent and never reports itself deleted.
	 */
	static final class SecurableContainerEx
	implements
		ISecurableContainer
	{
		Filter	m_fltr;
		
		SecurableContainerEx(Filter f)
		{
			m_fltr = f;
		}

    	/**
    	 * {@inheritDoc}
    	 * @return null
    	 */
		public ISecurableContainer getParentContainer()
		{
			return null;
		}
	
    	/**
    	 * {@inheritDoc}
    	 * @param cType {@linkplain Type}
    	 * @return {@link #getComponentLevelACL}
    	 * @throws IllegalArgumentException if the type does not match the containers
    	 */
		public ACE[] getRights(Type cType)
		{
    		if(m_fltr.getType().getName().equals(cType.getName()))
    		{
    			return SecurityAccess.getComponentLevelACL(cType, cType.getFilterClassID(), this, true);
    		}
    		else
    		{
    			throw new IllegalArgumentException(Res.formatKey("INVALID_CONTAINER_TYPE_FMT",new Object[] {cType.getName()}));
    		}
		}
		
		/**
		 * The same lookup as getRights, but with false as the last flag.
		 */
		ACE[] getCachedRights(Type cType)
		{
    		if(m_fltr.getType().getName().equals(cType.getName()))
    		{
    			return SecurityAccess.getComponentLevelACL(cType, cType.getFilterClassID(), this, false);
    		}
    		else
    		{
    			throw new IllegalArgumentException(Res.formatKey("INVALID_CONTAINER_TYPE_FMT",new Object[] {cType.getName()}));
    		}
		}
		
    	/**
    	 * {@inheritDoc}
    	 * @param cType {@linkplain Type}
    	 * @param a {@link #setComponentLevelACL}
    	 * @throws IllegalArgumentException if the type does not match the containers
    	 */
		public void setRights(Type cType, ACE[] a)
		{
    		if(m_fltr.getType().getName().equals(cType.getName()))
    		{
    			SecurityAccess.setComponentLevelACL(cType, cType.getFilterClassID(), true, a);
    		}
    		else
    		{
    			throw new IllegalArgumentException(Res.formatKey("INVALID_CONTAINER_TYPE_FMT",new Object[] {cType.getName()}));
    		}
		}
		
    	/**
    	 * {@inheritDoc}
    	 * @param p {@linkplain PermissionCollection}
    	 * @param cType CommandComponent
    	 * @return result of {@link Type#hasPermissions(PermissionCollection)}
    	 * @throws IllegalArgumentException if the type does not match the containers
    	 */
		public boolean hasPermissions(PermissionCollection p, Type cType)
		{
    		if(m_fltr.getType().getName().equals(cType.getName()))
    		{
    			return (m_fltr.getType().hasPermissions(p));
    		}
    		else
    		{
    			throw new IllegalArgumentException(Res.formatKey("INVALID_CONTAINER_TYPE_FMT",new Object[] {cType.getName()}));
    		}
		}

    	/**
    	 * {@inheritDoc}
    	 * @return {@link #getFilterClassID()}
    	 */
		public int getID()
		{
			return m_fltr.getType().getFilterClassID();
		}
    	
    	/**
    	 * {@inheritDoc}
    	 * @return {@link #getServer()}
    	 */
		public Server getServer()
		{
			return m_fltr.getType().getServer();
		}

    	/**
    	 * {@inheritDoc}
    	 * @return {@link #isDeleted()}
    	 */
		public boolean isDeleted()
		{
			return false;
		}
	}
/**
* Filter context values.
* <P>
* Filters may apply to a view based on the source of the items. The
* source is specified as a filter's context and may be one of the following
* values:
* <P>
* <UL>
* <LI>{@link #SERVER} Only the items from the server are filtered
* <LI>{@link #LOCAL} Only the items from the local cache are filtered
* <LI>{@link #BOTH} Filter items regardless of source
* </UL>
* </P>
*/
	public static final class Context
	{
	    private Context( int id )
	    {
	        m_id = id;
        }

        /** Indicates that only items from the server are filtered */
        public static final Context SERVER  = new Context( 0x01 );
        
        /** Indicates that only items from the local cache are filtered */
        public static final Context LOCAL   = new Context( 0x02 );
        
        /** Indicates that items from both the local cache and the server are filtered */
        public static final Context BOTH    = new Context( 0x03 );
        
        static final Context[] ALL = {SERVER, LOCAL, BOTH};
        
        private int m_id;
        
        public int getID() {return m_id;}
        
        /**
         * Gets the Filter context instance given the specified ID
         * @param id the ID to match
         * @return a valid Filter context or null if not matched
         */
        public static Context fromID(int id)
        {
            // Unknown IDs, including 0, give null, so getContext() returns null for data whose
            // context was never set.
            for(int i = 0; i < ALL.length; ++i)
            {
                if(ALL[i].getID() == id)
                {
                    return ALL[i];
                }
            }
            return null;
        }
        
    	/**
    	 * {@inheritDoc}
    	 */
        public boolean equals(Object o)
        {
            if ( o == this )
            {
            	return true;
            }
            if ( o instanceof Context )
            {
            	return m_id == ((Context)o).m_id;
            }
            return false;
        }
        
    	/**
    	 * {@inheritDoc}
    	 */
        public int hashCode()
        {
            return m_id;
        }
	}
	
	
/**
* Represents a result column in a filter.
* <P>
* The result columns of a view are the columns supplied by the filter bound to the view.
* This class controls which columns are visible in the client when the view is displayed.
* </P>
* <P>
* A column identifies a property either native or custom that is associated with an
* item type. An item type property represents the results for a specific column and is
* defined by a {@link Property} object.</P>
* <P>
* The width of each column in pixels can be set when the column is created.</P>
*/
    public static final class Column
    {
    	private int 		m_width;
    	private Property	m_prprty;

    /**
     * {@include wrapper_class web_cache}
     */
    	public static class WebCacheColumn
    	{
    		private Column						m_column;
    		private ArtifactCacheManager.Context	m_cntxt;
    		
    		WebCacheColumn(ArtifactCacheManager.Context cntxt, Column column)
    		{
    			m_column = column;
    			m_cntxt = cntxt;
    		}
    		
            public WebCacheColumn(ArtifactCacheManager.Context cntxt, Property.WebCacheProperty sp, int width)
            {
                m_column = new Column(sp.m_property, width);
                m_cntxt = cntxt;
            }

    		/**
    		 * See {@link Column#getPixelWidth()}
    		 * @return the value from the call
    		 */
    		public int getPixelWidth()
    		{
    			return m_column.getPixelWidth();
    		}

    		/**
    		 * See {@link Column#getProperty()}
    		 * @return a WebCachedProperty instance
    		 */
    		public Property.WebCacheProperty getProperty()
    		{
    			return m_column.getProperty().getProxy(m_cntxt);
    		}

    		/**
    		 * See {@link Column#setPixelWidth(int)}
    		 * @param width {@link Column#setPixelWidth(int)}
    		 */
    		public void setPixelWidth(int width)
    		{
    			m_column.setPixelWidth(width);
    		}

    		/**
    		 * See {@link Column#setProperty(Property)}
    		 * @param p WebCacheProperty instance
    		 */
    		public void setProperty(Property.WebCacheProperty p)
    		{
    			// A null property is ignored here, where Column.setProperty would reject it.
    			if(p != null)
    			{
    				m_column.setProperty(p.m_property);
    			}
    		}

        	/**
        	 * @see Column#equals(Object)
        	 * {@inheritDoc}
        	 */
    		public boolean equals(Object so)
    		{
    			if(so == this)
    			{
    				return true;
    			}
    			if(so instanceof WebCacheColumn)
    			{
    				return ((WebCacheColumn)so).m_column.equals(m_column);
    			}
    			return false;
    		}
        	
        	/**
        	 * @see Column#hashCode()
        	 * {@inheritDoc}
        	 */
            public int hashCode()
            {
            	return m_column.hashCode();
            }
    	}
    	
/**
* Creates a instance.
* @param prprty - the property that this column represents.
* @param width - the pixel width of this column in the client interface.
*/
    	public Column(Property prprty, int width)
    	{
    		if(prprty == null)
    		{
    			Assert.nullArgument("Column");
    		}
    		m_width = width;
    		m_prprty = prprty;
		}

    	/**
    	 * {@inheritDoc}
    	 * @return a copy of this instance
    	 */
    	public Object copy()
    	{
    		// The copy shares the same Property object.
    		return new Column(m_prprty, m_width);
    	}
    	
/**
* Get the property represented by the result column.
* @return the property for this column
*/
        
        public Property getProperty() {return m_prprty;}

/**
* Set the property represented by this column.
* <P>
* </P>
* @param newValue - must not be null.
* @return void
* @throws IllegalArgumentException - if the property argument is null 
*/    
		public void setProperty( Property newValue )
		{
			if(newValue == null)
    		{
    			Assert.nullArgument("Column");
    		}
			m_prprty = newValue;
		}

/**
* Get the width of this column in pixels
* @return the width of the column in pixels
*/    
		public int getPixelWidth()
		{
			return m_width;
		}

/**
* Set the width of this column.
* <P>Set the width in pixels. You will want to make sure that the columns
* can fit into some normal window size (with scroll bars included).
* </P>
* @param newValue - the new width in pixels.
* @return void
*/    
		public void setPixelWidth( int newValue )
		{
			m_width = newValue;
		}
		
    	/**
    	 * {@inheritDoc}
    	 * @return {@link #getDebugString()}
    	 */
    	public String toString()
		{
    		return getDebugString();
		}

		public String getDebugString()
		{
			// Example: property ID 255 at width 80 prints "[propID=0xff, pixel width=80]".
			return "[propID=0x" + Integer.toHexString(m_prprty.getID())
			            +", pixel width="+m_width+"]";
		}
        
    	/**
    	 * @see Column#isEqualTo(Column)
    	 * {@inheritDoc}
    	 */
    	public boolean equals(Object so)
    	{
			if(so == this)
    		{
    			return true;
    		}
			if(so instanceof Column)
			{
				return isEqualTo((Column)so);
			}
			return false;
    	}

    	/**
    	 * @see Column
    	 * {@inheritDoc}
    	 */
        public int hashCode()
        {
        	// The hash uses the property ID alone. isEqualTo also compares width, so two columns
        	// with the same hash can still differ.
        	return getProperty().getID();
        }

        public boolean isEqualTo(Column col)
        {
			if(col == this)
    		{
    			return true;
    		}
			return col == null ? false : 
					(getProperty().getID() == col.getProperty().getID() && getPixelWidth() == col.getPixelWidth());
        }
    }

/**
* Represents the grouping and sorting structures in a filter.
* <P>
* The attributes of this class work in concert with the flags.</P>
*/
    public static class Grouping
    {
        private Property m_prprty;
        private boolean  m_group;
        private boolean  m_ascending;
        private boolean  m_dateOnly;
        private boolean  m_caseSensitive;
        private boolean  m_byText;
        
/**
* {@include wrapper_class web_cache}
*/
    	public static class WebCacheGrouping
    	{
    		private Grouping	m_grouping;
    		private ArtifactCacheManager.Context	m_cntxt;
    		
    		WebCacheGrouping(ArtifactCacheManager.Context cntxt, Grouping grouping)
    		{
    			m_grouping = grouping;
    			m_cntxt = cntxt;
    		}

    		/**
    		 * {@inheritDoc}
    		 * @param prp {@linkplain Property.WebCacheProperty}
    		 * @param g {@link Grouping#Grouping(Property, boolean)}
    		 */
            public WebCacheGrouping(ArtifactCacheManager.Context cntxt, Property.WebCacheProperty prp, boolean g)
            {
                // A null wrapper passes null to the Grouping constructor, which checks it with
                // Assert.nullArgument.
                Property p = (prp == null) ? null : prp.m_property;
                m_grouping = new Grouping(p, g);
                m_cntxt = cntxt;
            }

    		/**
    		 * See {@link Grouping#isSort()}
    		 * @return the result
    		 */
    		public boolean isSort()
    		{
    			return m_grouping.isSort();
    		}

    		/**
    		 * See {@link Grouping#isGroup()}
    		 * @return the result
    		 */
    		public boolean isGroup()
    		{
    			return m_grouping.isGroup();
    		}

    		/**
    		 * See {@link Grouping#getProperty()}
    		 * @return the result as a WebCacheProperty instance
    		 */
    		public Property.WebCacheProperty getProperty()
    		{
    			return m_grouping.getProperty().getProxy(m_cntxt);
    		}

    		/**
    		 * See {@link Grouping#setProperty(Property)}
    		 * @param p WebCacheProperty instance
    		 */
    		public void setProperty(Property.WebCacheProperty p)
    		{
    			if(p != null)
    			{
    				m_grouping.setProperty(p.m_property);
    			}
    		}
    		
    		/**
    		 * See {@link Grouping#isAscending()}
    		 * @return the result
    		 */
    		public boolean isAscending()
    		{
    			return m_grouping.isAscending();
    		}
    		
    		/**
    		 * See {@link Grouping#setAscending(boolean)}
    		 * @param a {@link Grouping#setAscending(boolean)}
    		 */
    		public void setAscending(boolean a)
    		{
    			m_grouping.setAscending(a);
    		}
    		
    		/**
    		 * See {@link Grouping#isCaseSensitive()}
    		 * @return the result
    		 */
    		public boolean isCaseSensitive()
    		{
    			return m_grouping.isCaseSensitive();
    		}
    		
    		/**
    		 * See {@link Grouping#setCaseSensitive(boolean)}
    		 * @param b {@link Grouping#setCaseSensitive(boolean)}
    		 */
    		public void setCaseSensitive(boolean b)
    		{
    			m_grouping.setCaseSensitive(b);
    		}
    		
    		/**
    		 * See {@link Grouping#isByTextValue()}
    		 * @return the result
    		 */
    		public boolean isByTextValue()
    		{
    			return m_grouping.isByTextValue();
    		}
    		
    		/**
    		 * See {@link Grouping#setByTextValue(boolean)}
    		 * @param b {@link Grouping#setByTextValue(boolean)}
    		 */
    		public void setByTextValue(boolean b)
    		{
    			m_grouping.setByTextValue(b);
    		}
    		
    		/**
    		 * See {@link Grouping#isByDateOnly()}
    		 * @return the result
    		 */
    		public boolean isByDateOnly()
    		{
    			return m_grouping.isByDateOnly();
    		}
    		
    		/**
    		 * See {@link Grouping#setByDateOnly(boolean)}
    		 * @param b {@link Grouping#setByDateOnly(boolean)}
    		 */
    		public void setByDateOnly(boolean b)
    		{
    			m_grouping.setByDateOnly(b);
    		}
    		
        	/**
        	 * @see Grouping#equals(Object)
        	 * {@inheritDoc}
        	 */
    		public boolean equals(Object so)
    		{
    			if(so == this)
    			{
    				return true;
    			}
    			if(so instanceof WebCacheGrouping)
    			{
    				return ((WebCacheGrouping)so).m_grouping.equals(m_grouping);
    			}
    			return false;
    		}
        	
        	/**
        	 * @see Grouping#hashCode()
        	 * {@inheritDoc}
        	 */
            public int hashCode()
            {
            	return m_grouping.hashCode();
            }
    	}
    	
/**
* Constructor.
* @param prprty - the property
* @param bGroup - true for group, false for sort.
*/
		public Grouping( Property prprty, boolean bGroup )
		{
			// Defaults: ascending, case-insensitive, by text value, not date only.
			m_ascending = true;
    		m_dateOnly = false;
    		m_caseSensitive = false;
    		m_byText = true;

			if(prprty == null)
    		{
    			Assert.nullArgument("GroupSort");
    		}
			m_group = bGroup;
			m_prprty = prprty;
		}

/**
* Makes a copy of this instance.
* @return a copy of this instance.
*/
		public Object copy()
		{
			// The copy shares the same Property object.
			Grouping gs = new Grouping( m_prprty, m_group );
			gs.setAscending( isAscending() );
			gs.setCaseSensitive( isCaseSensitive() );
			gs.setByDateOnly( isByDateOnly() );
			gs.setByTextValue( isByTextValue() );
			return gs;
		}

/**
* Returns true if this concerns a sort, false for a group
* @return true if this concerns a sort, false for a group
*/
		public boolean isSort()
		{
			return !m_group;
		}

/**
* Returns true if this concerns a group, false for a sort
* @return boolean - true if this concerns a group, false for a sort
*/
		public boolean isGroup()
		{
			return m_group;
		}

/**
* Returns the property that is being grouped or sorted
* @return the property that is being grouped or sorted
*/
		public Property getProperty()
		{
			return m_prprty;
		}

/**
* Set the property on which the object will group or sort.
* @param prprty - the property on which to group or sort.
* @return void
* @throws IllegalArgumentException - if the property argument is null 
*
*/
		public void setProperty( Property prprty )
		{
    		if(prprty == null)
    		{
    			Assert.nullArgument("GroupSort");
    		}
			m_prprty = prprty;
		}

/**
* true if the order is ascending
* @return boolean
*
*/
		public boolean isAscending()
		{
			return m_ascending;
		}

/**
* Set ascending (true) or descending (false) order.
* @param bAsc
* @return void
*
*/
		public void setAscending( boolean bAsc )
		{
			m_ascending = bAsc;
		}

/**
* true, if this is sensitive
* @return true, if this is sensitive
*
*/
		public boolean isCaseSensitive()
		{
			return m_caseSensitive;
		}

/**
* Set case sensitivity.
* @param bSensitive
* @return void
*
*/
		public void setCaseSensitive( boolean bSensitive )
		{
			m_caseSensitive = bSensitive;
		}

/**
* True of sorted by text value
* @return True of sorted by text value
*
*/
		public boolean isByTextValue()
		{
			return m_byText;
		}
        
/**
* set by text value
* @param bByText
* @return void
*
*/
		public void setByTextValue( boolean bByText )
		{
			m_byText = bByText;
		}

/**
* true if sorting is based off the date only
* @return true if sorting is based off the date only
*
*/
		public boolean isByDateOnly()
		{
			return m_dateOnly;
		}

/**
* set date only
* @param bDateOnly
* @return void
*
*/
		public void setByDateOnly( boolean bDateOnly )
		{
			m_dateOnly = bDateOnly;
		}
		
/**
* {@inheritDoc}
* 
*/
        public String toString()
        {
            return getDebugString();
        }

        public String getDebugString()
        {
            StringBuffer buf = new StringBuffer();
            // Example: a new group on property 26 prints "[group, ascending, propID=0x1a, by-text,
            // no-case]".
            buf.append("["+(isSort() ? "sort" : "group"));
            buf.append(", "+(isAscending() ? "ascending" : "descending"));
            buf.append(", propID=0x"+Integer.toHexString(m_prprty.getID()));
            if ( isByDateOnly() )
            {
            	buf.append( ", date-only" );
            }
            if ( isByTextValue() )
            {
            	buf.append( ", by-text" );
            }
            if ( !isCaseSensitive() )
            {
            	buf.append( ", no-case" );
            }
            buf.append( "]" );
            return buf.toString();
        }

        /**
         * Compares two property values under this grouping's flags. Nulls always sort after
         * non-null values in both directions, because the direction flip below runs only when both
         * values are present. Example: compareValues(null, x) returns 1 whether ascending or
         * descending.
         */
        int compareValues( Object value1, Object value2, Property prprty )
        {
        	int result;

            if(value1 == null && value2 == null)
            {
                result = 0;
            }
            else if ( value1 == null )
            {
            	result = 1;
            }
            else if ( value2 == null )
            {
            	result = -1;
            }
            else 
            {
	            // Display-value comparison applies only to object and enumerated properties. Other
	            // property kinds ignore the by-text flag and compare raw values.
	            if ( isByTextValue() &&
	                 (prprty instanceof ObjectProperty ||
	                  prprty instanceof EnumeratedProperty)
	               )
	            {
	            	result = Variant.compare
	                (
	                    prprty.getDisplayValue(value1),
	                    prprty.getDisplayValue(value2),
	                    !isCaseSensitive(),
	                    isByDateOnly()
	                );
	            }
	            else
	            {
	            	// Enumerated values are arrays, ranked by the sum of their elements' sort
	            	// orders. An empty array ranks as -1. Example: {2, 3} sums to 5 and {4} sums
	            	// to 4, giving 5 - 4 = 1.
	            	if ( prprty instanceof EnumeratedProperty )
	            	{
	            		int v1 = 0;
	            		if ( ((EnumeratedValue[])value1).length != 0 )
	            		{
		            		EnumeratedValue[] evs = (EnumeratedValue[])value1;
		            		for ( int i=0; i<evs.length; ++i )
		            		{
		            			v1 += evs[i].getSortOrder();
		            		}
	            		}
	            		else
	            		{
	            			v1 = -1;
	            		}

		            	int v2 = 0;
	            		if ( ((EnumeratedValue[])value2).length != 0 )
	            		{
		            		EnumeratedValue[] evs = (EnumeratedValue[])value2;
		            		for ( int i=0; i<evs.length; ++i )
		            		{
		            			v2 += evs[i].getSortOrder();
		            		}
	            		}
	            		else
	            		{
	            			v2 = -1;
	            		}

	            		result = v1 - v2;
	            	}
	            	else
	            	{
		            	result = Variant.compare
		                (
		                    value1,
		                    value2,
		                    !isCaseSensitive(),
		                    isByDateOnly()
		                );
	            	}
	            }

	            if ( !isAscending() )
	            {
	            	result *= -1;
	            }
            }

            return result;
        }

        public boolean isEqualTo(Grouping sg)
        {
        	return (sg == null) ? false :
        			(isGroup() == sg.isGroup()) &&
        			(getProperty().getID() == sg.getProperty().getID()) &&
        			(isAscending() == sg.isAscending()) &&
        			(isByDateOnly() == sg.isByDateOnly()) &&
        			(isCaseSensitive() == sg.isCaseSensitive()) &&
        			(isByTextValue() == sg.isByTextValue());
        }
        
    	/**
    	 * {@inheritDoc}
    	 * @return {@link Property#getID()}
    	 */
    	public int hashCode()
        {
    		return m_prprty.getID();
        }

    	/**
    	 * @see #hashCode()
    	 * {@inheritDoc}
    	 */
    	public boolean equals(Object so)
    	{
    		if(so == this)
    		{
    			return true;
    		}
    		if(! (so instanceof Grouping))
    		{
    			return false;
    		}
    		return hashCode() == ((Grouping)so).hashCode();
    	}
	}
	
    /**
     * Reads see the pending edits in m_newData once any edit has been made, and the shared cached
     * data before that.
     */
    private Filter_Data getData()
    {
        return m_newData == null ? (Filter_Data)getCachedObject() : m_newData;
    }

/**
* @see Server
* {@inheritDoc}
*/
    public Server getServer()
    {
        return m_type.getServer();
    }
    
/**
* Gets the array of projects for this Filter
* @return the array of Project objects
*/
    public Project[] getProjects()
    {
        int     prjctIDs[] = getData().getProjectIDs();
        Vector  tmpVctr = new Vector();
        Server  server;
        Project prjct;

        server = getServer();
        // IDs with no project found on the server are skipped, so the result can be shorter than
        // the stored ID list.
        for(int i = 0; i < prjctIDs.length; ++i)
        {
            prjct = server.findProject(prjctIDs[i]);
            if(prjct != null)
            {
                tmpVctr.add(prjct);
            }
        }
        return (Project[])tmpVctr.toArray(new Project[tmpVctr.size()]);
    }
    
/**
* Sets the array of projects for this filter.
* @param prjcts array of Project instances for this Filter
*/
    public void setProjects(Project[] prjcts)
    {
        Vector  tmpVctr = new Vector();
        Integer prjctID;

        // Project lists need a release 14.0 server, and that is verified before anything is
        // changed.
        getServer().getSupportedFeatures().verifyIsRelease140Server();
        // A null array clears the projects. A duplicate ID is kept once, in first-seen order.
        // Example: projects with IDs 5, 7, 5 store {5, 7}.
        if(prjcts != null)
        {
            for(int i = 0; i < prjcts.length; ++i)
            {
                prjctID = new Integer(prjcts[i].getID());
                if(! tmpVctr.contains(prjctID))
                {
                    tmpVctr.add(prjctID);
                }
            }
        }
        int[] prjctIDs = new int[tmpVctr.size()];
        for(int i = 0; i < prjctIDs.length; ++i)
        {
            prjctIDs[i] = ((Integer)tmpVctr.get(i)).intValue();
        }
        getNewData().setProjectIDs(prjctIDs);
        m_bDirty = true;
    }
    
    /**
     * Discards pending edits together with the dirty flag. Filter_Cache.updateInPlace calls this
     * after a refresh, so unsaved changes are lost at that point.
     */
    protected void clearNewData()
    {
        if(m_newData != null)
        {
            m_newData = null;
            m_bDirty = false;
        }
    }

    private Filter_Cache getCache()
    {
        if ( m_type == null )
        {
            Assert.internalError( "Filter.getCache(), type=" + m_type );
        }
        return m_type.getFilterCache();
    }

    /**
     * Copy on first write: the cached data is copied once, so later edits go to this filter's own
     * copy and never change the shared cached object.
     */
    private Filter_Data getNewData()
    {
        if(m_newData == null)
        {
            m_newData = (Filter_Data)getData().copy();
        }
        return m_newData;
    }

    String getRefName() { return getName(); }
    
/**
* Constructor.
* @param type - the item type
* @param name - name of the filter
* @param ctxt - context of the filter
* @param isPublic
*/
    public Filter( ViewMember.Type type, String name, Context ctxt, boolean isPublic )
    {
        // A public filter stores owner -1, and a private one stores the logged-in user's ID. A
        // null context becomes -1, which verifyContext then rejects.
        super(new Filter_Data(type, name, ctxt == null ? -1 : ctxt.getID(), isPublic ? -1 : type.getServer().getLoggedInUser()
                .getID()));
        initialize();
        verifyContext(ctxt == null ? -1 : ctxt.getID());
        if(name == null)
        {
            Assert.nullArgument("String");
        }
        m_type = type;
    }

    private void initialize()
    {
        m_ilms          = new Variant.TSHashMap();
        m_deleted       = false;
        m_bDirty        = false;
    }

    /**
     * Constructor for data taken from the cache. Any context other than 1, 2 or 3 (such as the
     * unset 0) is rewritten to SERVER in the passed data object itself.
     */
    Filter( Type type, Filter_Data data )
    {
        super(data);
        initialize();
        int ctxtID = data.getContext();
        if ((ctxtID != Context.SERVER.getID()) && 
            (ctxtID != Context.LOCAL.getID()) &&
            (ctxtID != Context.BOTH.getID()))
        {
            data.setContext( Context.SERVER.getID() );
        }
        m_type = type;
    }

/**
* Makes a copy of this instance.
* @return a Filter that is a copy of this object.
*/
    public Filter copy()
    {
        // The copy shares the cached data and deep-copies only the pending edits. It starts with
        // no registered list managers, because initialize gives it an empty map.
        Filter other = new Filter( m_type, (Filter_Data)getCachedObject() );
        other.m_newData   = m_newData != null ? (Filter_Data)m_newData.copy() : null;
        other.m_deleted   = m_deleted;
        other.m_bDirty    = m_bDirty;
        other.m_parent    = m_parent;
        return other;
    }

/**
* Compares two Filter objects
* @param fltr
* @return true if the input Filter is equal to this object.
*/
    public boolean isEqualTo(Filter fltr)
    {
        if ( this == fltr )
        {
        	return true;
        }
        if ( fltr == null )
        {
        	return false;
        }
        // The parent container is compared by reference, and dirty and deleted state must match as
        // well. A filter therefore differs from an edited copy of itself.
        return
        (
            (fltr.m_type.getClassID() == m_type.getClassID()) &&
            (fltr.m_deleted     == m_deleted) &&
            (fltr.m_bDirty      == m_bDirty) &&
            (fltr.m_parent      == m_parent) &&
            (getData().isEqualTo(fltr.getData()))
        );
    }

/**
* {@inheritDoc}
* true if this filter is dirty.
* <p>To be dirty means that there is data in the new data that has not been saved.</p>
*/
    public boolean isDirty()
    {
        return m_bDirty;
    }

/**
* Is this filter public?
* @return true if this filter is public
*/
    public boolean isPublic()
    {
        return getData().isPublic();
    }

/**
* Returns the type that contains this filter.
* @return the type that contains this filter.
*/
    public Type getType()
    {
        return m_type;
    }

/**
* Sets the type that contains this filter.
* @param newValue
*
*/
    void setType( Type newValue )
    {
        m_type = newValue;
    }
    
/**
* gets all the Item Fields used in this Filter
*
* @return the properties, those of the columns first
*/
    public PropertyCollection getProperties()
    {
        // Groupings, query and columns are gathered into one table keyed by property, so a
        // property used in several places appears once.
        Hashtable properties = new Hashtable();
        getGroupSortProperties( properties );
        getQueryProperties( properties );
        getColumnInfoProperties( properties );
        // Dependencies are resolved before ordering, so the result can hold properties that none
        // of the three sources named directly.
        Property[] tmpArry = Property.resolveAllDependencies
        (
            (Property[])properties.keySet().toArray(new Property[0])
        );
        Hashtable hTmp = new Hashtable();
        for(int i = 0; i < tmpArry.length; ++i)
        {
            hTmp.put( tmpArry[i], tmpArry[i] );
        }
        // The result keeps the resolved length. Each resolved property is removed from hTmp as it
        // is placed, so every slot is filled exactly once.
        tmpArry = new Property[tmpArry.length];
        Column[] colInfoArr = getColumns();
        int ndx = 0;
        // Column properties come first, in column order. A property used by two columns is placed
        // at its first column only. Example: columns on P1 and P2 plus a grouping on P3 give P1,
        // P2, P3.
        for(int i = 0; i < colInfoArr.length; ++i)
        {
            if(hTmp.containsKey(colInfoArr[i].getProperty()))
            {
                tmpArry[ndx++] = (Property)hTmp.remove(colInfoArr[i].getProperty());
            }
        }
        // The remaining properties follow in the hash table's iteration order, which is not
        // defined.
        if(hTmp.size() > 0)
        {
            Property tmpAry[] = (Property[])hTmp.keySet().toArray(new Property[0]);
            for(int i = 0; i < tmpAry.length; ++i)
            {
            	tmpArry[ndx++] = tmpAry[i];
            }
        }
        return new PropertyCollection(tmpArry);
    }

/**
* the ID of the item,
* @return the ID of the item
*/   
    public int getID() { return getData().getID(); }

/**
* the ID of the item
* @return the ID of the item
*/
    public int getPresentationID()
    {
    	// Servers without release 14.0 features have no separate presentation ID, so the plain ID
    	// is returned.
    	return getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() ?
    			getData().getPresentationID() : getID();
    }

/**
* Returns the user owning this item
* @return User the user owning this item
*/
    public User getOwnedBy() { return  getServer().findCachedUser(getData().getUserID()); }

    public User getCreatedBy() { return getServer().findCachedUser(getData().getCreatedBy()); }

    public DateTime getCreatedTime() { return getData().getCreatedTime(); }

    public DateTime getModifiedTime() { return getData().getModifiedTime(); }

    public User getModifiedBy() { return getServer().findCachedUser(getData().getModifiedBy()); }
    
/**
* make public
* @return void
*
*/
    public void makePublic()
    {
        // There is no reverse of this here. A filter that is already public stays clean.
        if ( !isPublic() )
        {
            getNewData().makePublic();
            m_bDirty = true;
        }
    }

/**
* gets the name of the filter
* @return the name of the filter
*
*/    
    public String getName() { return getData().getName(); }

/**
* set the name of the filter.
* @param newValue
* @return void
*
*/
    public void setName(String newValue)
    {
        if(newValue == null) Assert.nullArgument("String");
        // An unchanged name leaves the filter clean.
        if( !getName().equals(newValue) )
        {
            getNewData().setName(newValue);
            m_bDirty = true;
        }
    }

/**
* will return the query associated with this filter. If there is no query the method will return null.
* @return the query associated with this filter, if any
* @see Query
*
*/
    public Query getQuery()
    {
        // A non-negative query ID names a saved query on the type, giving null if the type no
        // longer has it. A query ID of -1 means the query object held in the data, which may be
        // null.
        int id = getData().getQueryID();
        return (id > -1) ?
            (m_type.hasQuery(id) ? m_type.getQuery(id) : null) :
            getData().getQuery();
    }

/**
* Set the query for this filter
* <P>
* The query object must have been created by calling create function of the Query
* for the item type for which you are creating the filter.
* </P>
* <P>
* You can set the query to null if you do not want a query for this filter.
* </P>
* @param newValue - the query for this filter
* @see Query
*
*/    
    public void setQuery( Query newValue )
    {
        // A null query is stored as ID -1.
        int queryID = ((newValue == null) ? -1 : newValue.getID());
        if(getData().getQueryID() != queryID)
        {
            getNewData().setQueryID( queryID );
            setIlmsDirty( 2 );
            m_bDirty = true;
        }
        if(newValue != null)
        {
            // Only a new query is kept as an object. A saved query is referenced by its ID alone.
            if(newValue.isNew())
            {
                getNewData().setQuery(newValue);
            }
        }
    }

/**
* Gets the filter's context as a Context instance. The context can be one of these values:
* <LI>{@link Context#BOTH}</LI>
* <LI>{@link Context#LOCAL}</LI>
* <LI>{@link Context#SERVER}</LI>
* @return the context as one of the Context constants
*
*/    
    public Context getContext() { return Context.fromID(getData().getContext()); }

/**
* Sets this filter's context
* <P>
* </P>
* @param ctxt - the Context to which to set this instance: 
**{@link Context#SERVER} Filters items from the current server view 
**{@link Context#LOCAL} Filters items from the current local view 
**{@link Context#BOTH} Filters items from both the current server and local view.
* @see Context
*
*/
    public void setContext( Context ctxt )
    {
        verifyContext(ctxt == null ? -1 : ctxt.getID());
        // Context instances are only the three constants, so reference comparison is enough.
        // verifyContext has already rejected null, so ctxt.getID() below never sees null.
        if ((getContext() == null) || (getContext() != ctxt))
        {
            getNewData().setContext( ctxt.getID() );
            setIlmsDirty( 1 );
            m_bDirty = true;
        }
    }

    /**
     * @return an array of Grouping instances applied to this Filter. 
     * A group and sort structure 
     * contains {@link Property} information about how the client will group and 
     * sort the view based on the {@link Filter}, if at all. {@link Type#getProperties()}
     * @see Filter
     */
    public Grouping[] getGroupings()
    {
        // the returned array is taken from this instance's own new data
        getNewData();
        // Editing a returned element changes the pending data but leaves isDirty() unchanged. Call
        // setGroupings to mark the change.
        return getData().getGroupSort();
    }

    /**
     * Set the group and sort structures.
     * @param newValue {@link Grouping GroupSort[]}
     * @see Filter
     */
    public void setGroupings(Grouping[] newValue)
    {
        // Validation runs before anything is stored, so a rejected array leaves the pending data
        // untouched.
        verifyGroupSortInfo( newValue );
        getNewData().setGroupSort(newValue);
        setIlmsDirty( 0 );
        m_bDirty = true;
    }

    /**
     * {@inheritDoc}
     * @return the depth of the grouping. 
     * For example, 2 means that the grouping contains two grouping elements.
     * @see Filter
     */
    public int getGroupingDepth()
    {
        // Counts only the leading groups and stops at the first sort. Example: group, group, sort
        // gives 2.
        int nGroupCount = 0; 
        Grouping[] gsa = this.getGroupings(); 
        for ( int i=0; i<gsa.length; ++i )
        {
            if ( !gsa[i].isGroup() )
            {
                break;
            }
            nGroupCount++;
        }
        return nGroupCount;
    }

    /**
     * @return an array of Column
     * @see Filter
     * @see Column
     */
    public Column[] getColumns()
    {
        // the returned array is taken from this instance's own new data
        getNewData();
        // As with getGroupings, editing a returned Column does not set the dirty flag.
        return getData().getColumnInfo();
    }
    
/**
* Sets the columns to be displayed.
* <P>
* Make sure that your column info objects reference only those properties
* that are in your filter.
* </P>
* @param newValue - the new columns to be displayed
* @return void
* @see Filter
*
*/
    public void setColumns(Column[] newValue)
    {
        // An empty array is accepted and clears the columns, as clearAllColumns does.
        if(newValue == null) Assert.nullArgument("ColumnInfo[]");
        getNewData().setColumnInfo(newValue);
        setIlmsDirty( 3 );
        m_bDirty = true;
    }
    
/**
* Creates a Column object for the passed in property with the given width and appends it to the
* end of filters set of columns.
* @param prprty - the Property subclass for the ViewProperty to be added
* @param pixelWidth - the width of the column in pixels
* @return Column - the column object that was appended
* @see Column
*
*/
    public Column appendColumn( Property prprty, int pixelWidth )
    {
        Column colInfo = new Column( prprty, pixelWidth );
        // The existing columns come from the pending copy, and the new column is placed last.
        Column[] arry = getColumns();
        int len = arry.length;
        Column[] newArry = new Column[len + 1];
        for ( int i=0; i<len; ++i )
        {
            newArry[i] = arry[i];
        }
        newArry[len] = colInfo;
        setColumns( newArry );
        setIlmsDirty( 3 );
        m_bDirty = true;
        return colInfo;
    }

/**
* Remove all columns.
* @return void
*
*/
    public void clearAllColumns()
    {
        getNewData().clearColumns();
        setIlmsDirty( 3 );
        m_bDirty = true;
    }

/**
* Removes all group and sort objects
* @return void
*
*/
    public void clearAllGroupings()
    {
        getNewData().clearGroupSortInfo();
        setIlmsDirty( 0 );
        m_bDirty = true;
    }
    
/**
* Creates an instance grouping on the passed in property and appends it to the end of filters set of 
* grouping objects and sets the groups.
* @param prprty - the property on which to group
* @param group - group (true) or sort (false)
* @return Grouping
*         the grouping about to be appended
*
*/
    public Grouping appendGrouping(Property prprty, boolean group)
    {
        Grouping gs = new Grouping(prprty, group);
        Grouping[] arry = getGroupings();
        int len = arry.length;
        Grouping[] newArry = new Grouping[len + 1];
        for(int i = 0; i < len; ++i)
        {
            newArry[i] = arry[i];
        }
        newArry[len] = gs;
        // A fifth entry, or a group after a sort, throws here before setGroupings runs.
        // setGroupings then checks the array again.
        verifyGroupSortInfo(newArry);
        setGroupings(newArry);
        setIlmsDirty(0);
        m_bDirty = true;
        return gs;
    }
    
/**
* Returns whether this filter new? True if so, false if not
* @return whether this filter new? True if so, false if not
*
*/
    public boolean isNew()
    {
        return getData().isNew();
    }

/**
* true if this filter has been deleted, false if not.
* @return true if this filter has been deleted, false if not.
*
*/
    public boolean isDeleted()
    {
        return m_deleted;
    }

/**
* Update or create the filter to the registered connection.
* <P>
* If New, the filter is added.</P>
* <P>If the filter is not new, any changes are applied to the filter.
* </P>
* <P>
* For non-new filters, if there are no changes applied to the
* filter since the last update or refresh, no action is taken.
* </P>
* @throws IllegalStateException if this filter is deleted
* @see #getServer()
* @see #getType()
*
*/
    public void update()
    {
        // A deleted filter cannot be saved.
        if ( isDeleted() )
        {
            throw new IllegalStateException(Res.getString("FILTER_HAS_BEEN_DELETED"));
        }
        // A new filter is added and the cached ID list is marked modified. A saved filter is sent
        // only when dirty. In every case the whole filter cache is then marked dirty and its ref
        // collection timestamp is reset to 0.
        if ( isNew() )
        {
            // getData() returns the pending copy when there is one, so the ID from the reply is
            // written into that copy.
            new CmdFilterAdd( getType().getServer(),
                              getType().getClassID(),
                              getData() ).execute();
           	getCache().setIDsModified();
        }
        else if(isDirty())
        {
            new CmdFilterModify( getType().getServer(),
                                 getType().getClassID(),
                                 getData() ).execute();
            getCache().setObjectDirty( getID() );
        }
    	getType().getFilterCache().setAllDirty();
    	getType().getFilterCacheRefCollection().setTimestamp(0L);
        // Pending data is kept after saving; only the dirty flag is cleared.
        m_bDirty = false;
    }

  private static final class CmdFilterAdd extends CmdMacroComponentServiceCommand
  {
      private Filter_Data m_filterData;
      
      public CmdFilterAdd(Server server, int commandComponentID, Filter_Data filterData)
      {
          super(server, null, commandComponentID);
          m_filterData = filterData;
      }
      
      public boolean isRetrySupported() { return isRetrySupportedForEditCommand(); }

      public void push(Command cmd) throws IOException
      {
          // The public flag precedes the filter fields. CmdFilterModify sends the fields alone.
          cmd.writeBoolean(m_filterData.isPublic());
          m_filterData.writeGuts(cmd);
      }
      public void pop(Command cmd) throws IOException
      {
          // The reply's ID replaces the local one, so the filter is known by its server ID from
          // then on.
          int id = cmd.readInt();
          m_filterData.setID(id);
          Server server = cmd.getServer();
          if ( SystemRevisionNumbers.equalOrGreater( server.getRevisionLevel(),
			                                         server.getCommandAPIRevisionLevel(),
			                                         (short)100, "1.99" ) )
          {
              // On creation, the created and modified fields get the same time and user.
              DateTime time = new DateTime(cmd.readTime());
              m_filterData.setCreatedTime        ( time );
              m_filterData.setModifiedTime       ( time );
              int       userId = cmd.readInt();
              m_filterData.setCreatedUserID      ( userId );
              m_filterData.setModifiedUserID     ( userId );
          }
          if ( SystemRevisionNumbers.equalOrGreater( server.getRevisionLevel(),
			                                         server.getCommandAPIRevisionLevel(),
			                                         (short)100, "1.135" ) )
          {
              m_filterData.m_presentationID = (int) cmd.readLong();
          }
      }
      private static final CommandRoute m_route = new CommandRoute
              (
                  16777216,
                  262144,
                  1030,
                  "PROJ_CMD_FILTER_ADD"
              );
      CommandRoute getCommandRoute()
      {
          return m_route;
      }
  }

/**
* Delete this item from the repository
* @return void
*
*/
    public void delete()
    {
        // A filter never added has no server ID to delete by.
        if(isNew())
        {
            throw new IllegalStateException();
        }
        // Deleting twice does nothing the second time.
        if(!isDeleted())
        {
            new CmdFilterDelete( getType().getServer(),
                                 getType().getClassID(),
                                 getData() ).execute();
            // The cache and the deleted flag change only after execute returns. If the command
            // throws, both are left as they were.
            getCache().setObjectDirty( getID() );
            getCache().setIDsModified();
            markDeleted();
        	getCache().setModified();
        }
    }

  private static final class CmdFilterModify extends CmdMacroComponentServiceCommand
  {
      private Filter_Data m_filterData;
      
      public CmdFilterModify(Server server, int commandComponentID, Filter_Data filterData)
      {
          super(server, null, commandComponentID);
          m_filterData = filterData;
      }
      
      /**
       * Modify is always retried. Add and delete follow isRetrySupportedForEditCommand.
       */
      public boolean isRetrySupported() { return true; }

      public void push(Command cmd) throws IOException
      {
          m_filterData.writeGuts(cmd);
      }
      public void pop(Command cmd) throws IOException
      {
          int id = cmd.readInt();
          m_filterData.setID(id);
          Server server = cmd.getServer();
          if ( SystemRevisionNumbers.equalOrGreater( server.getRevisionLevel(),
			                                         server.getCommandAPIRevisionLevel(),
			                                         (short)100, "1.99" ) )
          {
              DateTime   time = new DateTime(cmd.readTime());
              // Only the modification fields change; the creation fields keep the values read
              // earlier.
              m_filterData.setModifiedTime       ( time );
              int        userId = cmd.readInt();
              m_filterData.setModifiedUserID     ( userId );
          }
          if ( SystemRevisionNumbers.equalOrGreater( server.getRevisionLevel(),
			                                         server.getCommandAPIRevisionLevel(),
			                                         (short)100, "1.135" ) )
          {
              m_filterData.m_presentationID = (int) cmd.readLong();
          }
      }
      private static final CommandRoute m_route = new CommandRoute
              (
                  16777216,
                  262144,
                  1031,
                  "PROJ_CMD_FILTER_MODIFY"
              );
      CommandRoute getCommandRoute()
      {
          return m_route;
      }
  }
  
  private static final class CmdFilterDelete extends CmdMacroComponentServiceCommand
  {
      private Filter_Data m_filterData;
      
      public CmdFilterDelete(Server server, int commandComponentID, Filter_Data filterData)
      {
          super(server, null, commandComponentID);
          m_filterData = filterData;
      }
      
      public boolean isRetrySupported() { return isRetrySupportedForEditCommand(); }
      
      public void push(Command cmd) throws IOException
      {
          cmd.writeInt(m_filterData.getID());
      }
      public void pop(Command cmd) throws IOException {}
      private static final CommandRoute m_route = new CommandRoute
              (
                  16777216,
                  262144,
                  1034,
                  "PROJ_CMD_FILTER_DELETE"
              );
      CommandRoute getCommandRoute()
      {
          return m_route;
      }
  }

  
    public ACE[] getRights() 
    {
        // A new filter has no server ID, so it has no rights yet and null is returned.
        if ( isNew() )
        {
            return null;
        }
        SecurityAccess.GetACLDetails details = SecurityAccess.getComponentObjectACL(getType(), getType().getFilterClassID(), new int[] { getID() }, true);
        return SecurityAccess.ACEManager.fromRaw( details.exists(getID()), details.getAceManagers(getID()), this );
    }

    ACE[] getCachedRights()
    {
        if ( isNew() )
        {
            return null;
        }
        SecurityAccess.GetACLDetails details = SecurityAccess.getComponentObjectACL(getType(), getType().getFilterClassID(), new int[] { getID() }, false);
        // When no details come back, the empty ACE set is returned instead of null.
        return details == null ?
                SecurityAccess.ZERO_ACES :
                SecurityAccess.ACEManager.fromRaw( details.exists(getID()), details.getAceManagers(getID()), this );
    }

    public void setRights(ACE[] newRights)
    {
        // Rights set on a new filter are ignored without any error.
        if ( !isNew() )
        {
            SecurityAccess.setComponentObjectACL(getType(), getType().getFilterClassID(), getID(), true, newRights);
        }
    }

    public boolean hasPermissions(PermissionCollection requestedPermissions)
    {
        // A null request or a new filter always yields false.
        return 
        (
            ((requestedPermissions == null) || isNew()) ?
            false :
            SecurityAccess.componentObjectAccessTest
            (
                getType(),
                getType().getFilterClassID(),
                getID(),
                requestedPermissions.getPermissions()
            )
        );
    }

/**
* Readable name for the Filter
* @return name
*
*/
    public String toString()
    {
        return getName();
    }

/**
* Get a debug oriented description of this instance
* @return String
*
*/
    public String getDebugString()
    {
       StringBuffer  buf        = new StringBuffer();
       String        eol        = Platform.getEOL();
       
       buf.append("ItemType: " + m_type.getName() + eol);
       buf.append("Deleted: " + (m_deleted ? "true" : "false") + eol );
       buf.append("CachedData: " + getData().getDebugString() + eol );
       buf.append(eol);
       return buf.toString();
    }
    
/**
* Mark the filter as deleted.
* @return void
*
*/
    protected void markDeleted()
    {
        m_deleted = true;
    }
    
/**
* This is used whenever we receive a new ID from the server
* @param nID
* @return void
*
*/
    protected void setID(int nID)
    {
        getNewData().setID(nID);
    }

/**
* @param gsa
* @return void
*
*/
    private void verifyGroupSortInfo( Grouping[] gsa )
    {
        // Enforces the grouping rules: at most four entries, and every group before any sort.
        // Example: group, group, sort passes, while sort, group throws. getGroupingDepth relies on
        // the groups leading.
        if ( gsa == null )
        {
        	Assert.nullArgument( "GroupSort[]" );
        }

        if ( gsa.length > 4 )
        {
	        throw new IllegalArgumentException
	        (
	        	Res.getString( "ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED" )
	        );
        }

        boolean bTypeAcquired = false;
        for ( int i=0; i<gsa.length; ++i )
        {
            if ( gsa[i].isSort() )
            {
            	bTypeAcquired = true;
            }
            else if ( bTypeAcquired )
            {
            	throw new IllegalArgumentException
                (
                	Res.getString( "A_GROUP_CANNOT_FOLLOW_A_SORT" )
                );
            }
        }
    }

/**
* @param tmpHash
* @return void
*
*/
    private void getQueryProperties(Hashtable tmpHash)
    {
        // Only a query the type reports through hasQuery contributes. The query object kept in the
        // data by setQuery is not consulted here.
        int id = getData().getQueryID();
        if(m_type.hasQuery(id))
        {
            Query q = m_type.getQuery(id);
            PropertyCollection coll = q.getProperties();
            Property sp;
            for(int i = 0; i < coll.size(); ++i)
            {
                sp = (Property)coll.get(i);
                tmpHash.put(sp, sp);
            }
        }
    }

/**
* @param tmpHash
* @return void
*
*/
    private void getGroupSortProperties(Hashtable tmpHash)
    {
        Grouping[] gsa = getGroupings();
        Property sp;
        for(int i = 0; i < gsa.length; ++i)
        {
            sp = gsa[i].getProperty();
            if(sp != null)
            {
                tmpHash.put(sp, sp);
            }
        }
    }

/**
* @param tmpHash
* @return void
*
*/
    private void getColumnInfoProperties(Hashtable tmpHash)
    {
        Column[] csa = getColumns();
        Property sp;
        for(int i = 0; i < csa.length; ++i)
        {
            sp = csa[i].getProperty();
            if(sp != null)
            {
                tmpHash.put(sp, sp);
            }
        }
    }
    
    void registerIlm( ViewMemberListManager ilm )
    {
        // Managers are keyed by themselves, so registering one twice keeps a single entry.
        m_ilms.put(ilm, ilm);
    }
    
    static void verifyContext( int ctxt )
    {
        if((ctxt != Context.BOTH.getID()) &&
            (ctxt != Context.LOCAL.getID()) &&
            (ctxt != Context.SERVER.getID()))
        {
            throw new IllegalArgumentException(Res.formatKey("INVALID_FILTER_DATA_CONTEXT_FMT", new Object[] {new Integer(ctxt)}));
        }
    }

    // field: 0 group/sort, 1 context, 2 query, 3 columns
    private void setIlmsDirty( int field )
    {
        Object[]			ilmAry;
        ViewMemberListManager	ilm;

        // Each registered list manager is flagged for the changed field only.
        ilmAry = m_ilms.keys();
        for(int i = 0; i < ilmAry.length; ++i)
        {
            ilm = (ViewMemberListManager) m_ilms.get(ilmAry[i]);
            ilm.setDirtyFlag(field, true);
        }
    }

    public ISecurableContainer getParentContainer()
    {
        // Created on first use and reused afterwards. copy() hands the same instance to the copy.
        if ( m_parent == null )
        {
            m_parent = new SecurableContainerEx(this);
        }
        return m_parent;
    }
    
	/**
	 * {@inheritDoc}
	 * @return {@link Type#getClassID()} + 37 * {@link #getID()}
	 */
    public int hashCode()
    {
    	// Example: class ID 3 and filter ID 10 give 3 + 370 = 373.
    	return getType().getClassID() + (37 * getID());
    }

	/**
	 * {@inheritDoc}
	 * @return (this == o) || (o instanceof Filter) && getID() == ((Filter)o).getID() && compare(this, (Filter)o)
	 */
    public boolean equals(Object o){
		if(this == o){
			return true;
		}
		boolean isEqual = false;
		// Equal IDs alone are not enough. compare() also needs matching type IDs and matching
		// repository IDs on both servers. If either type or server is null, or either server has
		// no repository ID, two distinct instances are never equal.
		if(o instanceof Filter){
			isEqual = getID() == ((Filter)o).getID();
			isEqual = isEqual && compare(this, (Filter)o);
		}
		return isEqual;
	}
	
	private boolean compare(Filter i1, Filter i2){
		Type t1 = i1.getType();
		Type t2 = i2.getType();
		if(t1 != null && t2 != null){
			if(t1.getID() != t2.getID())
				return false;
			
			Server s1 = t1.getServer();
			Server s2 = t2.getServer();
			if(s1 != null && s2 != null && s1.hasRepositoryID() && s2.hasRepositoryID())
				return s1.getRepositoryID().equals(s2.getRepositoryID());
		}
		return false;
	}
    
    /**
    * Cached data of a Filter.
    */
    private static final class Filter_Data
    extends NamedCacheable
    {
        private Type m_type;
        private String           m_name;
        private int              m_id;
        private int              m_presentationID;
        private int              m_userID;
        private DateTime         m_createdTime;
        private int              m_createdUserID = -1;
        private int              m_modifiedUserID = -1;
        private DateTime         m_modifiedTime;
        private int              m_queryID;
        private Query            m_query;
        private int              m_context;
        private Grouping[]       m_groupSortInfo;
        private Column[]       m_columnInfo;
        private int              m_projectIDs[];
        private static final int E_BYTEXTVALUE = 0x01;
        private static final int E_COMPARENOCASE = 0x10;
        private static final int E_DATEONLY      = 0x100;
        private static final int E_SORT          = 0x01;
        private static final int E_GROUP         = 0x10;
        private static final int E_ASCENDING     = 0x100;
        private static final int E_DESCENDING    = 0x1000;

		Query getQuery()
		{
			return m_query;
		}

		void setQuery(Query q)
		{
			m_query = q;
		}
        
/**
* Make a copy of the filter
* @return Object
*
*/
        Object copy()
        {
            // Groupings, columns and project IDs are copied element by element, so edits to the
            // copy's Grouping and Column objects never reach the original. Property objects stay
            // shared.
            Filter_Data sfd = (Filter_Data) super.copy();
            sfd.m_groupSortInfo = new Grouping[m_groupSortInfo.length];
            for( int i=0; i<m_groupSortInfo.length; ++i )
            {
                sfd.m_groupSortInfo[i] = (Grouping)m_groupSortInfo[i].copy();
            }
            sfd.m_columnInfo = new Column[m_columnInfo.length];
            for( int i=0; i<m_columnInfo.length; ++i )
            {
                sfd.m_columnInfo[i] = (Column)m_columnInfo[i].copy();
            }
            sfd.m_type = m_type;
            sfd.m_projectIDs = new int[m_projectIDs.length];
            for ( int i=0; i<m_projectIDs.length; ++i )
            {
                sfd.m_projectIDs[i] = m_projectIDs[i];
            }
            return sfd;
        }
    
        /**
        * Constructor used when a new filter is created
        */
        Filter_Data( Type m_type, String name, int ctxtID, int userID)
        {
            // The no-argument constructor sets every default first, then the given fields
            // overwrite some of them.
            this();
            this.m_type = m_type;
            if(name == null) Assert.nullArgument( "String" );
            this.m_name    = name;
            this.m_context = ctxtID;
            this.m_userID  = userID;
        }
        
/**
* Gets the array of projects for this Filter
* @return m_projectIDs
*          array of project IDs
*/
        int[] getProjectIDs()
        {
            // A null array reads as an empty one.
            return (m_projectIDs == null) ?
            	new int[0] : m_projectIDs;
        }

        void setProjectIDs(int[] newValue)
        {
            m_projectIDs = newValue;
        }

/**
* @return boolean
*
*/
        boolean isPublic()
        {
            // Owner -1 marks a public filter.
            return (m_userID == -1);
        }

/**
* INTERNAL USE ONLY. Get the unique identifier for this object.
* @return int
*
*/
        int getID()
        {
            return this.m_id;
        }
        
/**
* Gets the presentation ID.
* @return int
*
*/
        int getPresentationID()
        {
            return this.m_presentationID;
        }
/**
* Gets the ID of the owning user.
* @return int
*
*/

        int getUserID()
        {
            return m_userID;
        }

        public int getCreatedBy() { return m_createdUserID; }

        public DateTime getCreatedTime() { return m_createdTime; }

        public DateTime getModifiedTime() { return m_modifiedTime; }

        public int getModifiedBy() { return m_modifiedUserID; }

/**
* get the name
* @return String
*
*/
        String getName()
        {
            return m_name;
        }
        
/**
* set the name
* @param newValue
* @return void
*
*/
        void setName(String newValue)
        {
            m_name = newValue;
        }

/**
* get the query
* @return int
*
*/
        int getQueryID()
        {
            return m_queryID;
        }
        
/**
* set the queryID
* @param newValue
* @return void
*
*/
        void setQueryID(int newValue)
        {
            m_queryID = newValue;
        }
        
/**
* get the context
* @return int
*
*/
        int getContext()
        {
            return m_context;
        }
        
/**
* set the context
* @param newValue
* @return void
*
*/
        void setContext(int newValue)
        {
            m_context = newValue;
        }

/**
* get the group sort
* @return GroupSort[]
*
*/
        Grouping[] getGroupSort()
        {
            return m_groupSortInfo;
        }
        
/**
* set the group sort
* @param newValue
* @return void
*
*/
        void setGroupSort(Grouping[] newValue)
        {
            m_groupSortInfo = newValue;
        }
        
/**
* get the column info
* @return ColumnInfo[]
*
*/
        Column[] getColumnInfo()
        {
            return m_columnInfo;
        }
        
/**
* set the column info
* @param newValue
* @return void
*
*/
        void setColumnInfo(Column[] newValue)
        {
            m_columnInfo = newValue;
        }

/**
* clear the columns
* @return void
*
*/
        void clearColumns()
        {
            m_columnInfo = new Column[0];
        }

/**
* Clear the group sort information
* @return void
*
*/
        void clearGroupSortInfo()
        {
            m_groupSortInfo = new Grouping[0];
        }

/**
* is the filter new
* @return boolean
*
*/
        boolean isNew()
        {
            return m_id <= -1;
        }

/**
* {@inheritDoc}
* @return the Filter's name
*
*/
        public String toString()
        {
            return m_name;
        }

        String getDebugString()
        {
            StringBuffer buf = new StringBuffer();
            String eol = Platform.getEOL();
            
            buf.append("FilterName   : " + m_name + eol);
            buf.append("ID     : " + m_id + eol);
            buf.append("UserID : " + m_userID + eol);
            buf.append("Context: ");
            // Cases 1 to 3 are the Context IDs SERVER, LOCAL and BOTH.
            switch (m_context)
            {
            case 1 : 
                buf.append("server items only" + eol);
                break;
            case 2 :
                buf.append("local items only" + eol);
                break;
            case 3 :
                buf.append("server and local items" + eol);
                break;
            default :
                buf.append("<invalid context: " + m_context + ">" + eol);
            }
            buf.append("QueryID: " + m_queryID + eol);
            buf.append("Visible Columns:" + eol);
            for(int i = 0; i < m_columnInfo.length; ++i)
            {
                buf.append("    " + m_columnInfo[i].getDebugString() + eol);
            }
            buf.append("GroupSortInfo:" + eol);
            for(int i = 0; i < m_groupSortInfo.length; ++i)
            {
                buf.append("    " + m_groupSortInfo[i].getDebugString() + eol);
            }
            return buf.toString();
        }

/**
* Constructor
*
*/
        private Filter_Data()
        {
            // Defaults: public (user -1), no saved query (-1), context 0, and empty arrays. The
            // Filter(Type, Filter_Data) constructor replaces context 0 with SERVER.
            m_type            = null;
            m_name            = "";
            // isNew() treats any ID <= -1 as unsaved until the server assigns one.
            m_id              = CacheRef.getNextID();
            m_userID          = -1;
            m_queryID         = -1;
            m_context         = 0;
            m_groupSortInfo   = new Grouping[0];
            m_columnInfo      = new Column[0];
            m_query = null;
            m_projectIDs = new int[0];
        }

        static Filter_Data readFilter( Command cmd, Type type, PropertyCollection spc )
          throws java.io.IOException
        {
            Filter_Data rslt = new Filter_Data();
            rslt.readGuts( cmd, type, spc );
            return rslt;
        }

        void setID(int newValue)
        {
            m_id = newValue;
        }

        void setCreatedTime( DateTime newValue)
        {
            m_createdTime = newValue;
        }

        void setModifiedTime( DateTime newValue)
        {
            m_modifiedTime = newValue;
        }

        void setCreatedUserID( int newValue )
        {
            m_createdUserID = newValue;
        }

        void setModifiedUserID( int newValue )
        {
            m_modifiedUserID = newValue;
        }

/**
* make public
* @return void
*
*/
        void makePublic()
        {
            m_userID = -1;
        }

        /**
         * The read order is fixed by the server reply: name, user ID, audit fields (1.99 and
         * later), presentation ID as a long (1.135 and later), ID, column widths, column property
         * IDs, group/sort count and triples, query ID, context, project IDs (1.135 and later).
         * Moving one read shifts every field after it.
         */
        void readGuts( Command cmd, Type type, PropertyCollection spc )
          throws java.io.IOException
        {
            Column[]           columns;
            Property        sp;

            m_name        = cmd.readString();
            m_userID      = cmd.readInt();
            Server server = cmd.getServer();
            if ( SystemRevisionNumbers.equalOrGreater( server.getRevisionLevel(),
                                                       server.getCommandAPIRevisionLevel(),
                                                       (short)100, "1.99" ) )
            {
	            m_createdTime = new DateTime(cmd.readTime());
	            m_createdUserID = cmd.readInt();
	            m_modifiedTime = new DateTime(cmd.readTime());
	            m_modifiedUserID = cmd.readInt();
            }

            boolean isVersion135 = SystemRevisionNumbers.equalOrGreater
            (
				server.getRevisionLevel(),
				server.getCommandAPIRevisionLevel(),
				(short)100,
				"1.135"
			);
            if ( isVersion135 )
            {
                // The presentation ID arrives as a long and is narrowed to int, so any high bits
                // are dropped.
                m_presentationID = (int)cmd.readLong();
            }
            m_id = cmd.readInt();

            // Get the column info
            {
                // columns widths and view props have to correspond by index
                int[] colwidths = cmd.readIntArray();
                int[] colsa = cmd.readIntArray();
                Vector vTmp = new Vector();
                for(int i = 0; i < colsa.length; ++i)
                {
                    // A column with no matching width entry gets 80 pixels.
                    int width = 80;
                    if (i < colwidths.length)
                    {
                        width = colwidths[i];
                    }
                    // A column whose property ID is not in the type's collection is dropped. The
                    // width index still follows colsa, so the columns after it keep their own
                    // widths.
                    sp = spc.find(colsa[i]);
                    if(sp != null)
                    {
                        vTmp.add(new Column( sp, width ));
                    }
                }
                columns = (Column[])vTmp.toArray(new Column[0]);
                m_columnInfo = columns;
            } 
            
            // Get the groupSort info
            {
                int nGroupSortCount = cmd.readInt();
                Grouping[] gsa      = null;
                Vector vTmp         = new Vector();
                for( int i=0; i<nGroupSortCount; ++i )
                {
                    int typeMask = cmd.readInt();
                    int respectMask = cmd.readInt();
                    int spID = cmd.readInt();
                    // Only the E_GROUP and E_ASCENDING bits are tested. A type mask that has
                    // neither the ascending nor the descending bit reads back as a descending
                    // entry.
                    boolean bGroup     = ((typeMask & E_GROUP) != 0);
                    boolean bAscending = ((typeMask & E_ASCENDING) != 0);
                    boolean bDateOnly  = ((respectMask & E_DATEONLY) != 0);
                    // The wire flag marks case-insensitive comparison. A set E_COMPARENOCASE bit
                    // therefore reads back as case sensitivity false, and getCompareMask writes
                    // the same inverted sense.
                    boolean bCaseSensitive = ((respectMask & E_COMPARENOCASE) == 0);
                    boolean bRespect = ((respectMask & E_BYTEXTVALUE) != 0);
                    // A grouping on an unknown property is dropped only after its three ints have
                    // been read, so the stream stays aligned.
                    sp = spc.find(spID);
                    if(sp != null)
                    {
                        Grouping gs = new Grouping( sp, bGroup );
                        gs.setAscending(bAscending);
                        gs.setByDateOnly(bDateOnly);
                        gs.setByTextValue(bRespect);
                        gs.setCaseSensitive(bCaseSensitive);
                        vTmp.add( gs );
                    }
                }
                gsa = (Grouping[])vTmp.toArray( new Grouping[0] );

                m_groupSortInfo = gsa;
            }
            m_queryID = cmd.readInt();
            m_context = cmd.readInt();
            if ( isVersion135 )
            {
            	m_projectIDs = cmd.readIntArray();
            }
        }

        /**
         * Builds the compare mask sent for one grouping. Example: by text, case-insensitive and
         * date only gives 0x01 | 0x10 | 0x100 = 0x111. The defaults of a new Grouping (by text,
         * case-insensitive) give 0x11.
         */
        private int getCompareMask( Grouping gs )
        {
            int nCompareMask = 0;
            if ( gs.isByTextValue() )
            {
            	nCompareMask |= E_BYTEXTVALUE;
            }
            if ( !gs.isCaseSensitive() )
            {
            	nCompareMask |= E_COMPARENOCASE;
            }
            if ( gs.isByDateOnly() )
            {
            	nCompareMask |= E_DATEONLY;
            }
            return nCompareMask;
        }

        /**
         * Exactly one of E_SORT and E_GROUP is always set, and exactly one of E_ASCENDING and
         * E_DESCENDING. Example: an ascending group gives 0x10 | 0x100 = 0x110, and a descending
         * sort gives 0x01 | 0x1000 = 0x1001.
         */
        private int getTypeMask( Grouping gs )
        {
            int nTypeMask = 0;

            if ( gs.isSort() )
            {
            	nTypeMask |= E_SORT;
            }
            else
            {
            	nTypeMask |= E_GROUP;
            }

            if ( gs.isAscending() )
            {
            	nTypeMask |= E_ASCENDING;
            }
            else
            {
            	nTypeMask |= E_DESCENDING;
            }
            return nTypeMask;
        }

        /**
         * Writes name, user ID, ID, column widths, column property IDs, group/sort triples, query
         * ID, context and project IDs, in that order. readGuts reads the same fields in the same
         * order, except that it also reads audit fields and a presentation ID between the user ID
         * and the ID, which are never written here.
         */
        void writeGuts( Command cmd )
          throws java.io.IOException
        {
            Grouping gs;

            cmd.writeString( m_name );
            cmd.writeInt( m_userID );
            // isNew() treats any ID <= -1 as unsaved, and every negative ID goes out as -1.
            cmd.writeInt( (m_id < 0) ? -1 : m_id );

            // Widths and property IDs go out as two separate arrays with the same count. readGuts
            // pairs them back by index, so both loops must walk the columns in the same order.
            int count = m_columnInfo.length;
            cmd.writeInt( count );
            for(int i = 0; i < count; ++i)
            {
                cmd.writeInt(m_columnInfo[i].getPixelWidth());
            }

            cmd.writeInt( count );
            for(int i = 0; i < count; ++i)
            {
                cmd.writeInt( m_columnInfo[i].getProperty().getID() );
            }

            count = m_groupSortInfo.length;
            cmd.writeInt( count );
            for( int i=0; i<count; ++i )
            {
                gs = m_groupSortInfo[i];
                cmd.writeInt( getTypeMask( gs ) );
                cmd.writeInt( getCompareMask( gs ) );
                cmd.writeInt( gs.getProperty().getID() );
            }

            cmd.writeInt( m_queryID );
            cmd.writeInt( m_context );
            Server server = cmd.getServer();
            boolean isVersion135 = SystemRevisionNumbers.equalOrGreater
            (
				server.getRevisionLevel(),
				server.getCommandAPIRevisionLevel(),
				(short)100, "1.135"
			);
            // Project IDs are exchanged only with servers that pass the "1.135" revision check.
            // Older servers never send or receive them.
            if ( isVersion135 )
            {
	            cmd.writeIntArray(m_projectIDs);
            }
        }


    	/**
    	 * Compares the cached data field by field.
    	 */
        boolean isEqualTo(Cacheable obj)
        {
            if(this == obj)
            {
                return true;
            }
            if(obj == null)
            {
                return false;
            }
            if(!(obj instanceof Filter_Data))
            {
                return false;
            }
            Filter_Data fd = (Filter_Data)obj;
            if(getID() != fd.getID())
            {
                return false;
            }
            if(!getName().equals(fd.getName()))
            {
                return false;
            }
            if(getUserID() != fd.getUserID())
            {
                return false;
            }
            if(getQueryID() != fd.getQueryID())
            {
                return false;
            }
            // an unset context (0) is treated as equal to the server context
            if ( !isContextEqual(this, fd) )
            {
            	return false;
            }
            if(isPublic() != fd.isPublic())
            {
                return false;
            }
            Grouping[] gsaThis = getGroupSort();
            Grouping[] gsaOther = fd.getGroupSort();
            int nLen = gsaThis.length;
            
            if(nLen != gsaOther.length)
            {
                return false;
            }
            Column[] colInfoThis = getColumnInfo();
            Column[] colInfoOther = fd.getColumnInfo();
            if(colInfoThis.length != colInfoOther.length)
            {
                return false;
            }
            // Groupings and columns are compared position by position, so reordering them makes
            // the data unequal.
            for(int i = 0; i < nLen; ++i)
            {
                if(!gsaThis[i].isEqualTo( gsaOther[i] ))
                {
                    return false;
                }
            }

            nLen = colInfoThis.length;
            for(int i = 0; i < nLen; ++i)
            {
                if(! colInfoThis[i].isEqualTo(colInfoOther[i]))
                {
                    return false;
                }
            }
            
            // Project IDs must match in order. The same IDs in another order compare unequal.
            int[] prjctsThis  = getProjectIDs();
            int[] prjctsOther = fd.getProjectIDs();
            nLen = prjctsThis.length;
            
            if(nLen != prjctsOther.length)
            {
                return false;
            }
            for(int i = 0; i < nLen; ++i)
            {
                if(prjctsThis[i] != prjctsOther[i])
                {
                	return false;
                }
            }
            
            return true;
        }
    }

    /**
     * When both types are set, differing type IDs fail first. Context 0 and SERVER count as equal
     * in either order, and any other pair must match exactly. Example: 0 against 1 is equal, 0
     * against 3 is not.
     */
    private static boolean isContextEqual( Filter_Data f1, Filter_Data f2 )
    {
    	if ( f1.m_type != null &&
    			f2.m_type != null && f1.m_type.getID() != f2.m_type.getID() )
    	{
    		return false;
    	}
    	if ( f1.getContext() == 0 && 
    			f2.getContext() == Filter.Context.SERVER.getID() )
    	{
    		return true;
    	}
    	else if ( f1.getContext() == Filter.Context.SERVER.getID() && 
    			f2.getContext() == 0 )
    	{
    		return true;
    	}
    	else if ( f1.getContext() != f2.getContext() )
    	{
    		return false;
    	}
    	return true;
    }
    
    static final class Filter_Cache extends SimpleSecureResourceCache
    {
        Filter_Cache( Server_CacheManager parent, int classID )
        {
            super( parent, classID );
        }

/**
* Handles a filter event from the server.
* @param evt
* @return void
*
*/
        public synchronized void handleMPXFilterEvent( MPXEvent.MPXFilterEvent evt )
        {
            // New and Delete change which filters exist, so the ID list is marked modified. Modify
            // dirties only that filter, and any other verb dirties everything.
            String verb = evt.getEventVerb();
            if ( verb.equals("New") )
            {
                OnFilterAdded( evt );
            }
            else if ( verb.equals("Modify") )
            {
                OnFilterChanged( evt );
            }
            else if ( verb.equals("Delete") )
            {
                OnFilterDeleted( evt );
            }
            else
            {
                setAllDirty();
            }
            // One task is posted per event queue, and each task calls only the marshalers bound to
            // that queue, so every marshaler runs on its own queue.
            MPXEventQueue[] queues = getEventQueues();
            MPXEventQueue q;
            for(int i = 0; i < queues.length; ++i)
            {
                q = queues[i];
                q.postEvent(new RunnableEx(this, evt, q));
            }
        }

        private void OnFilterAdded( MPXEvent.MPXFilterEvent evt )
        {
            setIDsModified();
        }

        private void OnFilterChanged( MPXEvent.MPXFilterEvent evt )
        {
            setObjectDirty( evt.getObjectID() );
        }

        private void OnFilterDeleted( MPXEvent.MPXFilterEvent evt )
        {
            setIDsModified();
        }

/**
* Get the server's cacheable event queues.
* @return MPXEventQueue[]
*
*/
        private MPXEventQueue[] getEventQueues()
        {
            return ( (Server_CacheManager)getParent() ).getEventQueues();
        }

    /**
    * Send the filter event to all marshalers registered for the given event queue.
    */
    private void invokeMPXFilterEventMarshalers
    (
    	MPXEventQueue queue,
    	MPXEvent.MPXFilterEvent evt
    )
    {
        // Keys are copied to an array first, so marshalers added or removed during delivery do not
        // disturb this loop.
        Object[] ma = m_MPXFilterEventMarshalers.keySet().toArray();
        Type.FilterEvent_Marshaler marshaler;
        
        for(int i = 0; i < ma.length; ++i)
        {
            marshaler = (Type.FilterEvent_Marshaler)ma[i];
            
            // only invoke those subscribed to this event queue
            if(marshaler != null && marshaler.getEventQueue() == queue)
            {
                marshaler.handleMPXFilterEvent(evt);
            }
        }
    }

/**
* Registered filter event marshalers.
*/
    Hashtable m_MPXFilterEventMarshalers   = new Hashtable();
    public void addMPXFilterEventMarshaler( Type.FilterEvent_Marshaler l )
    {
        m_MPXFilterEventMarshalers.put(l, l);
    }
    public void removeMPXFilterEventMarshaler( Type.FilterEvent_Marshaler l )
    {
        m_MPXFilterEventMarshalers.remove(l);
    }

/**
* Delivers a filter event to the marshalers of one event queue.
*/
    private static final class RunnableEx implements Runnable
    {
        private final MPXEvent.MPXFilterEvent m_event;
        private final MPXEventQueue m_queue;
        private Filter_Cache m_cache;
        private RunnableEx( Filter_Cache cache, MPXEvent.MPXFilterEvent evt, MPXEventQueue queue )
        {
            m_event = evt;
            m_queue = queue;
            m_cache = cache;
        }
        public void run()
        {
            m_cache.invokeMPXFilterEventMarshalers(m_queue, m_event);
        }
    }

        /**
         * Public and private filters come from two separate requests and are concatenated, public
         * ones first. Any hint other than a Type is an internal error.
         */
        public synchronized Cacheable[] fetchAll(Object hint)
        {
            if(hint instanceof Type)
            {
                Type type = (Type) hint;
                Server server = type.getServer();
                CmdFilterGetList cmR = new CmdFilterGetList( server, type, true );
                cmR.execute();
                Filter_Data[] ary1 = cmR.getFilterDatas();
                cmR = new CmdFilterGetList( server, type, false );
                cmR.execute();
                Filter_Data[] ary2 = cmR.getFilterDatas();
                Cacheable[] rslt = new Filter_Data[ary1.length + ary2.length];
                System.arraycopy(ary1, 0, rslt, 0, ary1.length);
                System.arraycopy(ary2, 0, rslt, ary1.length, ary2.length);
                return rslt;
            }
            Assert.internalError("Filter_Cache.fetchAll()");
            return new Cacheable[0];
        }

/**
* Get the filter list for the type.
*
*/
      private static final class CmdFilterGetList extends CmdMacroComponentServiceCommand
      {
          private boolean             m_public;
          private Type          m_type;
          private PropertyCollection  m_prprtyCllctn;
          private Filter_Data[]  m_filterDatas;
          
          public CmdFilterGetList( Server server,
                                   Type type,
                                   boolean bPublic )
          {
              super(server, null, type.getClassID());
              m_public = bPublic;
              m_type = type;
              m_prprtyCllctn = type.getProperties();
          }
          
          public boolean isRetrySupported() { return true; }
          
          Filter_Data[] getFilterDatas()
          {
              return m_filterDatas;
          }
          public void push(Command cmd) throws IOException
          {
              // Servers with release 14.0 features take an int flag (17 for public, 16 otherwise)
              // where older servers take a boolean. The time written after it is always 0.0.
              if ( !cmd.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() )
              {
	              cmd.writeBoolean( m_public );
              }
              else
              {
                  cmd.writeInt( m_public ? 17 : 16 );
              }
              cmd.writeTime( 0.0 );
          }
          public void pop(Command cmd) throws IOException
          {
              // One Filter_Data is read per counted entry. Each resolves its property IDs against
              // the collection captured when this command was built.
              int count = cmd.readInt();
              m_filterDatas = new Filter_Data[count];
              for(int i = 0; i < count; ++i)
              {
                  m_filterDatas[i] = Filter_Data.readFilter( cmd, m_type, m_prprtyCllctn );
              }
          }
          private static final CommandRoute m_route = new CommandRoute
                  (
                      16777216,
                      262144,
                      1033,
                      "PROJ_CMD_FILTER_GET_LIST"
                  );
          CommandRoute getCommandRoute()
          {
              return m_route;
          }
      }
        
/**
* @param owner
* @param data
* @return {@link CacheRef}
*
*/
        public CacheRef newCacheRef(Object owner, Cacheable data)
        {
            // Only a Type owner can create a filter ref.
            if(owner instanceof Type)
            {
                Type type = (Type) owner;
                return new Filter( type, (Filter_Data)data);
            }
            Assert.internalError("Filter_Cache.newCacheRef()");
            return null;
        }
        
/**
* @param owner
* @param refs
* @param datas
* @return void
*
*/
        public void updateInPlace(Object owner, Vector refs, Cacheable[] datas)
        {
            // After the shared data is refreshed, every ref's pending edits are dropped, so
            // unsaved local changes do not survive.
            super.updateInPlace(owner, refs, datas);
            Object aryR[] = refs.toArray();
            for(int i = 0; i < aryR.length; ++i)
            {
                ((Filter)aryR[i]).clearNewData();
            }
        }
        
/**
* {@inheritDoc}
* @return the refreshAllRequired state of the object
*
*/
        public boolean isRefreshAllRequired(Vector refs, long lSvrTimestamp)
        {
            // Any filter with unsaved edits forces a full refresh.
            for(int i = 0; i < refs.size(); ++i)
            {
                if(((Filter)refs.get(i)).isDirty())
                {
                    return true;
                }
            }
            return super.isRefreshAllRequired(refs, lSvrTimestamp);
        }

    }
}
