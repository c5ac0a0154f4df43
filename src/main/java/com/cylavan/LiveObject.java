package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Hashtable;
import java.util.Vector;

/**
 * LiveObject is the abstract base class for CylaVan objects.
 */
public abstract class LiveObject extends TypedResource
{
    //##--> WebCacheObject definition
    /**
     * A WebCacheLiveObject is a proxy for a LiveObject.
     */
    public static class WebCacheLiveObject
    {
    	/**
    	 * The proxy wraps one LiveObject within a cache context. m_isWritable is true once
    	 * m_liveObject has been replaced by the copy returned from the manager's select; isDirty
    	 * reports this flag.
    	 */
    	ArtifactCacheManager.Context m_cntxt;
    	LiveObject m_liveObject;
    	boolean m_isWritable;
    	
    	WebCacheLiveObject(ArtifactCacheManager.Context cntxt, LiveObject lo)
    	{
    		// Both the context and the wrapped object are required.
    		if(cntxt == null || lo == null)
    			Assert.nullArgument("cntxt == null || lo == null");
    		m_cntxt = cntxt;
    		m_liveObject = lo;
    		// The proxy starts read-only; the first real change goes through makeWritable.
    		m_isWritable = false;
    	}
    	
    	/**
    	 * Gets the server for this object.
    	 * @return the server for this object.
    	 */
    	public Server.WebCacheServer getServer()
    	{
    		return m_cntxt.getServer();
    	}
    	
    	public ArtifactCacheManager.Context getContext()
    	{
    		return m_cntxt;
    	}
    	
    	/**
    	 * Indicates whether the object represented by this proxy is new.
    	 * @return true if the underlying object is new, otherwise false.
    	 */
    	public boolean isNew()
    	{
    		return m_liveObject.isNew();
    	}
    	
    	/**
    	 * Gets the object ID for the object represented by this proxy.
    	 * @return the object ID for the object represented by this proxy.
    	 */
    	public int getObjectID()
    	{
    		return m_liveObject.getObjectID();
    	}
    	
    	public int getID()
    	{
    		return m_liveObject.getID();
    	}
    	    		
    	/**
    	 * Refresh the object by re-requesting it from the server.
    	 */
    	public void refresh()
    	{
    		// A new object has nothing on the server to re-request. If there is no manager, or
    		// refresh returns null, the current object is kept.
    		if(isNew())
    			return;
    		ArtifactCacheManager arm = getManager();
    		if(arm == null)
    			return;
    		LiveObject lo = arm.refresh(m_cntxt, m_liveObject);
    		if(lo == null)
    			return;
    		// The refreshed object replaces any writable copy, so unsaved changes are dropped and
    		// isDirty becomes false.
    		m_liveObject = lo;
    		m_isWritable = false;
    	}
    	
    	public void setValue(String name, Object value)
    	{
    		if(name == null)
    			return;
    		// A null property makes the setValue call below a no-op.
    		Property.WebCacheProperty p = getType().findProperty(name);
    		setValue(p, value);
    	}
    	
    	public Object getValue(String name)
    	{
    		Property p = m_liveObject.getType().getProperties().find(name);
    		Object value = getValue(p);
    		// An empty user reference is looked up in the artifact cache by its stored ID, so a
    		// deleted creator or owner can still be shown.
    		if(value == null && (p instanceof ObjectProperty) && (((ObjectProperty)p).getType() instanceof User.Type))
    			value = getDeletedUser(p);
    		return value;
    	}
    	
    	public boolean hasValue(ObjectArrayProperty.WebCacheObjectArrayProperty p, WebCacheLiveObject member)
    	{
    		if(p == null || member == null)
    			return false;
    		// The member's type must match the member type of the array property; otherwise the
    		// assertion is raised.
    		if(member.getType().getID() != p.getTypeOfMembers().getID())
    			Assert.argIsTrue(false, member.getType().getID() + "!=" + p.getTypeOfMembers().getID());
    		// Membership is decided by object ID, not by equals.
    		LiveObject[] value = (LiveObject[])m_liveObject.getValue(p.m_property);
    		LiveObject toFind = member.m_liveObject;
    		for(int i = 0; i < value.length; i++)
    			if(value[i].getID() == toFind.getID())
    				return true;
    		return false;
    	}
    	
    	public void addTo(ObjectArrayProperty.WebCacheObjectArrayProperty p, WebCacheLiveObject member)
    	{
    		if(p == null || member == null)
    			return;
    		// Adding an existing member is a no-op, so the array never gets duplicates and no
    		// writable copy is taken.
    		if(hasValue(p, member))
    			return;
    		// The writable copy is taken first, so the array below is read from the object that
    		// will be changed.
    		makeWritable();
    		LiveObject dst = m_liveObject;
    		LiveObject[] value = (LiveObject[])dst.getValue(p.m_property);
    		// A new array is built and set; the stored array is not changed in place.
    		Vector items = new Vector();
    		for(int i = 0; i < value.length; i++)
    			items.add(value[i]);
    		items.add(member.m_liveObject);
    		dst.setValue(p.m_property, (LiveObject[])items.toArray(new LiveObject[items.size()]));
    	}
    	
    	public void removeFrom(ObjectArrayProperty.WebCacheObjectArrayProperty p, WebCacheLiveObject member)
    	{
    		if(p == null || member == null)
    			return;
    		if(!hasValue(p, member))
    			return;
    		makeWritable();
    		LiveObject dst = m_liveObject;
    		LiveObject[] value = (LiveObject[])dst.getValue(p.m_property);
    		Vector items = new Vector();
    		for(int i = 0; i < value.length; i++)
    			if(member.m_liveObject.getID() != value[i].getID())
    				items.add(value[i]);
    		dst.setValue(p.m_property, (LiveObject[])items.toArray(new LiveObject[items.size()]));
    	}
    	
    	public Object getValue(Property.WebCacheProperty p)
    	{
    		if(p == null)
    			return null;
    		return getValue(p.m_property);
    	}
    	
    	/**
    	 * Raw values are wrapped in proxies for this same context. For arrays, null elements are
    	 * dropped, so the result can be shorter than the stored array. User, Group, View and
    	 * Project arrays are tested before LiveObject[], because array covariance would otherwise
    	 * turn them into plain WebCacheLiveObject arrays.
    	 */
    	Object getValue(Property p)
    	{
    		Object value = m_liveObject.getValue(p);
    		if(value instanceof LiveObject)
    			value = ((LiveObject)value).getProxy(m_cntxt);
    		else if(value instanceof LinkValue)
    			value = new LinkValue.WebCacheLinkValue(m_cntxt, (LinkValue)value);
    		else if(value instanceof Content)
    			value = new Content.WebCacheContent(m_cntxt, (Content)value);
    		else if(value instanceof User[])
    		{
    			User[] users = (User[])value;
    			Vector v = new Vector();
    			for(int i = 0; i < users.length; i++)
    			{
    				User u = users[i];
                    if (u != null)
    				    v.add(u.getProxy(m_cntxt));
    			}
    			value = v.toArray(new User.WebCacheUser[0]);
    		}
    		else if(value instanceof Group[])
    		{
    			Group[] groups = (Group[])value;
    			Vector v = new Vector();
    			for(int i = 0; i < groups.length; i++)
    			{
    				Group g = groups[i];
                    if (g != null)
    				    v.add(g.getProxy(m_cntxt));
    			}
    			value = v.toArray(new Group.WebCacheGroup[0]);
    		}
    		else if(value instanceof View[])
    		{
    			View[] views = (View[])value;
    			Vector v = new Vector();
    			for(int i = 0; i < views.length; i++)
    			{
    				View view = views[i];
                    if (view != null)
    				    v.add(view.getProxy(m_cntxt));
    			}
    			value = v.toArray(new View.WebCacheView[0]);
    		}
    		else if(value instanceof Project[])
    		{
    			Project[] projects = (Project[])value;
    			Vector v = new Vector();
    			for(int i = 0; i < projects.length; i++)
    			{
    				Project lo = projects[i];
                    if (lo != null)
    				    v.add(lo.getProxy(m_cntxt));
    			}
    			value = v.toArray(new Project.WebCacheProject[0]);
    		}
    		else if(value instanceof LiveObject[])
    		{
    			LiveObject[] lo_array = (LiveObject[])value;
    			Vector v = new Vector();
    			for(int i = 0; i < lo_array.length; i++)
    			{
    				LiveObject lo = lo_array[i];
                    if (lo != null)
    				    v.add(lo.getProxy(m_cntxt));
    			}
    			value = v.toArray(new LiveObject.WebCacheLiveObject[0]);
    		}
    		
    		return value;
    	}
    	
    	/**
    	 * Sets the value of the column specified
    	 * @param p The property specifying the column to set the value of.
    	 * @param value The value to set the column to.
    	 * @exception RuntimeException if the configuration of this object is read-only.
    	 */
    	public void setValue(Property.WebCacheProperty p, Object value)
    	{
    		// Calculated and header properties are silently ignored.
    		if(p == null || p.m_property.isCalculated() || p.m_property.isClientCalculated() || p.m_property.isServerCalculated() || p.m_property.isGenericCalculated() || p.m_property.isHeader())
    			return;
    		Object newValue = transform(value);
    		// For an existing object, an unchanged value returns early, so no writable copy is
    		// taken and the object does not become dirty. A new object always takes the value.
    		if(!isNew())
    		{
    			Object oldValue = m_liveObject.getValue(p.m_property);
    			if(newValue != null && newValue.equals(oldValue))
    				return;
    			if(newValue == null && oldValue == null)
    				return;
    			// For int arrays, the value counts as unchanged when both have the same length and
    			// every old value appears among the new ones.
    			if(oldValue instanceof int[] && (newValue instanceof int[]))
    			{
    				Hashtable values = new Hashtable();
    				int[] oldValues = (int[])oldValue;
    				for(int i = 0; i < oldValues.length; i++)
    					values.put(new Integer(oldValues[i]), Boolean.TRUE);
    				int[] newValues = (int[])newValue;
    				for(int i = 0; i < newValues.length; i++)
    					values.remove(new Integer(newValues[i]));
    				if(values.size() == 0 && oldValues.length == newValues.length)
    					return;
    			}
    			if(oldValue instanceof EnumeratedValue[])
    			{
    				// A single enumerated value is wrapped in a one-element array so it can be
    				// compared with the stored array.
    				Object enumValues = newValue;
    				if(enumValues instanceof EnumeratedValue)
    					enumValues = new EnumeratedValue[]{(EnumeratedValue)newValue};
    				if((enumValues instanceof EnumeratedValue[]) && isEqualTo((EnumeratedValue[])oldValue, (EnumeratedValue[])enumValues))
    					return;
    			}
    			// Object arrays are compared by ID and order is ignored, so a reordered array of
    			// the same members does not dirty the object.
    			if((oldValue instanceof User[]) && (newValue instanceof User[]) && isEqualTo((User[])oldValue, (User[])newValue))
    				return;
    			if((oldValue instanceof Group[]) && (newValue instanceof Group[]) && isEqualTo((Group[])oldValue, (Group[])newValue))
    				return;
    			if((oldValue instanceof View[]) && (newValue instanceof View[]) && isEqualTo((View[])oldValue, (View[])newValue))
    				return;
    			if((oldValue instanceof Project[]) && (newValue instanceof Project[]) && isEqualTo((Project[])oldValue, (Project[])newValue))
    				return;
    			if((oldValue instanceof PromotionState[]) && (newValue instanceof PromotionState[]) && isEqualTo((PromotionState[])oldValue, (PromotionState[])newValue))
    				return;
    			// The new value is first converted with Property.toDateTime or Property.toDate, so
    			// it can be compared with the stored date.
    			if(p.m_property instanceof DateTimeProperty)
    			{
    				DateTime dt = Property.toDateTime(newValue);
    				if((oldValue instanceof DateTime) && (oldValue.equals(dt)))
    					return;
    			}
    			else if(p.m_property instanceof DateProperty)
    			{
    				Date dt = Property.toDate(newValue);
    				if((oldValue instanceof Date) && (oldValue.equals(dt)))
    					return;
    			}
    		}
    		// This point is reached only for a new object or a detected change. makeWritable
    		// throws if the context is read-only.
    		makeWritable();
    		m_liveObject.setValue(p.m_property, newValue);
    	}
    	
    	/**
    	 * Keys are enumerated codes or LiveObject IDs. The arrays must have the same length, and
    	 * every old key must be matched by a new one. For example, IDs {5,7} and {7,5} give true,
    	 * while {5,7} and {5,9} give false. An empty old array never counts as equal, even against
    	 * an empty new one.
    	 */
    	private boolean isEqualTo(Object[] oldValues, Object[] newValues)
    	{
    		if(oldValues.length == 0 || (oldValues.length != newValues.length))
    			return false;
    		Hashtable items = new Hashtable();
    		for(int i = 0; i < oldValues.length; i++)
    		{
    			if(oldValues[i] instanceof EnumeratedValue)
    				items.put(new Integer(((EnumeratedValue)oldValues[i]).getCode()), Boolean.TRUE);
    			else
    				items.put(new Integer(((LiveObject)oldValues[i]).getID()), Boolean.TRUE);
    		}
    		for(int i = 0; i < newValues.length; i++)
    		{
    			if(newValues[i] instanceof EnumeratedValue)
    				items.remove(new Integer(((EnumeratedValue)newValues[i]).getCode()));
    			else
    				items.remove(new Integer(((LiveObject)newValues[i]).getID()));
    		}
    		return items.size() == 0;
    	}
    	
    	/**
    	 * Transform the specified value entered by the developer to the kind of value that is stored in a LiveObject.
    	 * @param value The value passed in to a setValue() method. 
    	 * @return a value of type LiveObject if the value passed in is of type WebCacheLiveObject, an array of LiveObject
    	 * if the value passed in is of type WebCacheLiveObject[], or the value that was originally passed in. 
    	 */
    	private Object transform(Object value)
    	{
			// Proxies are unwrapped to the objects they hold; any other value passes through
			// unchanged.
			if(value instanceof WebCacheLiveObject)
				value = ((WebCacheLiveObject)value).m_liveObject;
			else if(value instanceof WebCacheLiveObject[])
			{
				WebCacheLiveObject[] wclo = (WebCacheLiveObject[])value;
				// The element type of the result matches the proxy array type, for example User[]
				// for WebCacheUser[], so the typed-array checks in setValue and getValue still
				// apply.
				LiveObject[] lo = toArray(wclo);
				for(int i = 0; i < wclo.length; i++)
					lo[i] = wclo[i].m_liveObject;
				value = lo;
			}
			else if(value instanceof Content.WebCacheContent)
				value = ((Content.WebCacheContent)value).getContent();
			else if(value instanceof LinkValue.WebCacheLinkValue)
				value = ((LinkValue.WebCacheLinkValue)value).m_link;
			return value;
    	}
    	
    	private LiveObject[] toArray(WebCacheLiveObject[] wclo)
    	{
    		if(wclo instanceof User.WebCacheUser[])
    			return new User[wclo.length];
    		if(wclo instanceof Group.WebCacheGroup[])
    			return new Group[wclo.length];
    		if(wclo instanceof View.WebCacheView[])
    			return new View[wclo.length];
    		if(wclo instanceof Project.WebCacheProject[])
    			return new Project[wclo.length];
    		return new LiveObject[wclo.length];
    	}
    	
    	/**
    	 * Gets the object value for the specified column.
    	 * @param propID The property ID of the column get the value of.
    	 * @return the object value for the specified column.
    	 */
    	Object getValue(int propID)
    	{
    		Property p = m_liveObject.getType().getProperties().find(propID);
    		return getValue(p);
    	}
    	
    	/**
    	 * Makes this live object writable.
    	 * @exception RuntimeException if the configuration of this object is read-only.
    	 */
    	void makeWritable()
    	{
            // The read-only check runs on every call, before the writable shortcut.
            if(!m_cntxt.isTip()) //this workcopy does not allow updates
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION", Res.getString("ERROR_READ_ONLY_CONFIGURATION"));
    		if(m_isWritable)
    			return;
    		// All later changes go to the copy returned by select, not to the original object.
    		m_liveObject = getManager().select(m_cntxt.getUserEx(), m_liveObject);
    		m_isWritable = true;
    	}
    	
    	/**
    	 * Gets the display name of this object.
    	 * @return the display name of this object.
    	 */
    	public String getDisplayName()
    	{
    		return m_liveObject.getDisplayName();
    	}
    	   	
    	/**
    	 * Indicates whether this object is dirty (can be saved) or not.
    	 * @return true if there are unsaved changes in this object, otherwise false.
    	 */
    	public boolean isDirty()
    	{
    		return m_isWritable;
    	}
    	
    	/**
    	 * Gets the artifact cache manager associated with this object.
    	 * @return the artifact cache manager associated with this object.
    	 */
    	ArtifactCacheManager getManager()
    	{
    		ArtifactCacheManager arm = m_cntxt.getArtifactCacheManager();
    		// A manager is required for any write, refresh or delete.
    		if(arm == null)
    			Assert.nullArgument("arm == null");
    		return arm;
    	}
    		
    	/**
    	 * Updates this object on the CylaVan server it was derived from.
    	 */
    	public void update()
    	{
    		// If nothing was made writable, there is nothing to save. After a save, the saved
    		// object replaces the copy and the proxy is read-only again.
    		if(!m_isWritable)
    			return;
    		ArtifactCacheManager acm = getManager();
    		m_liveObject = JobRunner.save(m_cntxt.getUserEx(), acm, m_liveObject);
			m_isWritable = false;
    	}
    	
    	//##--> TYPE METHODS
    	/**
    	 * Gets the type of this object.
    	 * @return the type of this object.
    	 */
    	public com.cylavan.Type.WebCacheType getType()
    	{
    		com.cylavan.Type type = m_liveObject.getType();
    		if(type == null)
    			return null;
    		return type.getProxy(m_cntxt);
    	}
    	
    	//##--> REMOVE METHODS
    	/**
    	 * Marks the this object for deletion.
    	 */
    	public void remove()
    	{
    		ArtifactCacheManager arm = getManager();
    		JobRunner.delete(m_cntxt.getUserEx(), arm, m_liveObject);
    	}
    	
		//##--> OBJECT METHODS
		/**
		 * Indicates whether another object is equal in type and value to this one.
		 * @return true if <CODE>object</CODE> is equal in type and value to this instance, otherwise false.
		 */
		public boolean equals(Object object)
		{
			if ( this == object )
				return true;
			// Equality and hashCode delegate to the wrapped object, so separate proxies of the
			// same object compare equal.
			if(object instanceof WebCacheLiveObject)
				return ((WebCacheLiveObject)object).m_liveObject.equals(m_liveObject);
			else
				return false;
		}
			
		/**
		 * Gets the hash code for this object.
		 * @return a hash code for this object.
		 */
		public int hashCode()
		{
			return m_liveObject.hashCode();
		}
		
		//##--> PROPERTY GETTERS/SETTERS
		/**
		 * Gets the date and time that this object was created.
		 * @return the date and time that this object was created.
		 */
		public DateTime getCreatedTime()
		{
			return m_liveObject.getCreatedTime();
		}
    	
		User.WebCacheUser getDeletedUser(Property p)
		{
            // The property is read as an integer user ID and looked up in the artifact cache. null
            // is returned when there is no cache or no matching user.
            ArtifactCache ac = m_cntxt.getArtifactCache();
            if(ac != null)
            {
                User u = ac.findUser(m_liveObject.getIntegerValue(p));
                if(u != null)
                    return (User.WebCacheUser)u.getProxy(m_cntxt);
            }
			return null;
		}
		
    	/**
    	 * Gets the user that created this object, looking it up in the artifact cache
    	 * if the user is no longer available.
    	 * @return the user that created this object.
    	 */
    	public User.WebCacheUser getCreatedBy()
    	{
            User u = m_liveObject.getCreatedBy();
            if(u == null)
                return getDeletedUser(m_liveObject.getType().getProperties().find(Type.CreatedByProperty.NAME));
            else
                return (User.WebCacheUser)u.getProxy(m_cntxt);
    	}
    		
    	public String toCylaVanURL()
    	{
    		return m_cntxt.getServerEx().getApplication().toCylaVanURL(m_liveObject);
    	}
    }
    /**
     * WebCacheProxy definition
     */
    WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
    	// A new proxy is made on each call, so proxies must be compared with equals, not ==.
    	return new WebCacheLiveObject(cntxt, this);
    }
    
    //##############################################################################################
    //##--> Static Nested Classes
    //##############################################################################################
     public abstract static class Type extends TypedResource.Type
    {
    	
    	/**
    	 * Constructs the type.
    	 * @param parent the server that this object is associated with.
    	 */
        protected Type(Server parent, com.cylavan.Type.MetaData metaData) 
        {
            super(parent, metaData);
        }
                
        public final static String NAME = "LiveObject";
        
        //System properties
        
    	/**
    	 * The Source property of a live object.
    	 */
    	public final static class SourceProperty extends LinkProperty
    	{
    		public static final String NAME = "Source";
    		SourceProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * The Target property of a live object.
    	 */
    	public final static class TargetProperty extends LinkProperty
    	{
    		public static final String NAME = "Target";
    		TargetProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	public final static class WorkingFolderProperty extends TextProperty
    	{
    		public static final String NAME = "WorkingFolder";
    		WorkingFolderProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	public final static class FlagsProperty extends IntegerProperty
    	{
    		public static final String NAME = "Flags";
    		FlagsProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * The date and time on which the object was created.
    	 */
    	public final static class CreatedTimeProperty extends DateTimeProperty
    	{
    		public static final String NAME = "CreatedTime";
    		CreatedTimeProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * The user that created the object.
    	 */
    	public final static class CreatedByProperty extends ObjectProperty
    	{
    		/**
    		 * The stored name differs from the class name; lookups must use NAME.
    		 */
    		public static final String NAME = "CreatedUserID";
    		CreatedByProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * The date and time on which the object was deleted.
    	 */
    	public final static class DeletedTimeProperty extends DateTimeProperty
    	{
    		public static final String NAME = "DeletedTime";
    		DeletedTimeProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * The user that deleted the object.
    	 */
    	public final static class DeletedByProperty extends ObjectProperty
    	{
    		public static final String NAME = "DeletedUserID";
    		DeletedByProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * A brief description of the artifact.
    	 */
    	public final static class DescriptionProperty extends TextProperty
    	{
    		public static final String NAME = "Description";
    		DescriptionProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	/**
    	 * The Name property of a live object.
    	 */
    	public final static class NameProperty extends TextProperty
    	{
    		public static final String NAME = "Name";
    		NameProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}
    	
    	/**
    	 * The GlobalID property of a live object.
    	 */
    	public final static class GlobalIDProperty extends LongIntegerProperty
    	{
    		public static final String NAME = "GlobalID";
    		GlobalIDProperty(Type p, Property.MetaData metaData)
    		{
    			super(p, metaData);
    		}
    	}    	
    }
    
    //##############################################################################################
    //##--> INTERNAL MEMBER DATA
    //##############################################################################################
    ArtifactCache m_cache;
    
    //##############################################################################################
    //##--> CONSTRUCTORS
    //##############################################################################################
    
    /**
     * Constructs a new LiveObject.
     * @param type the type of this object.
     */
    protected LiveObject(com.cylavan.Type type)
    {
        super(type);
    }
    /**
     * Constructs a LiveObject from existing data.
     * @param type the type of this object.
     * @param data the data of this object.
     */
    protected LiveObject(com.cylavan.Type type, TypedResource.TypedResource_Data data)
    {
    	super(type, data);
    }
    
    //##############################################################################################
    //##--> ATTRIBUTE GETTERS/SETTERS
    //##############################################################################################

    /**
     * Gets the date and time that this object was created.
     * @return the date and time that this object was created.
     */
    public DateTime getCreatedTime()
    {
        return getDateTimeValue(getType().getProperties().find(Type.CreatedTimeProperty.NAME));
    }
    
    /**
     * Gets the user that created this object.
     * @return the user that created this object.
     */
    public User getCreatedBy()
    {
        return (User)getValue(getType().getProperties().find(Type.CreatedByProperty.NAME));
    }
    
    public String toCylaVanURL()
	{
		return getServer().getApplication().toCylaVanURL(this);
	}
}
