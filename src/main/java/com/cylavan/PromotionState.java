package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;

/**
 * Represents the state of a promotion model.<p>
 * To see all defined promotion states for a model, use PromotionModel.getPromotionStates().<p>
 * To create a new promotion state object, you must pass in a PromotionModel to mark
 * which model this state exists for. Also, use setLabel()
 * to associate a label with this state.<p>
 *
 * Note that to persist a promotion state, you call update()
 * on the PromotionModel object itself.<p>
 */
public final class PromotionState extends LiveObject implements ISecurable
{
	public static final class Type extends LiveObject.Type
	{
		/**
		 * The name of the type (used internally by the protocol).
		 */
		public static final String NAME = "PromotionState";

		/**
		 * A collection of all the {@link Property} objects defined on this Type.
		 */
		public static final class PropertyCollection extends com.cylavan.PropertyCollection
		{
			/**
			 * The CreatedByProperty for this type.
			 * Used by the {@link PromotionState#getCreatedBy()} method.
			 */
			public final LiveObject.Type.CreatedByProperty CREATED_BY = (CreatedByProperty)find("CreatedUserID");

			/**
			 * The CreatedTimeProperty for this type.
			 * Used by the {@link PromotionState#getCreatedOn()} method.
			 */
			public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (CreatedTimeProperty)find("CreatedTime");

			/**
			 * The DeletedByProperty for this type.
			 * Used by the {@link PromotionState#getDeletedBy()} method.
			 */
			public final LiveObject.Type.DeletedByProperty DELETED_BY = (DeletedByProperty)find("DeletedUserID");

			/**
			 * The DeletedTimeProperty for this type.
			 * Used by the {@link PromotionState#getDeletedOn()} method.
			 */
			public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (DeletedTimeProperty)find("DeletedTime");

			/**
			 * The DescriptionProperty for this type.
			 * Used by the {@link PromotionState#getDescription()} method.
			 */
			public final LiveObject.Type.DescriptionProperty DESCRIPTION = (DescriptionProperty)find("Description");

			/**
			 * The IDProperty for this type.
			 * Used by the {@link PromotionState#getObjectID()} method.
			 */
			public final TypedResource.Type.IDProperty ID = (IDProperty)find("ID");

			/**
			 * The NameProperty for this type.
			 * Used by the {@link PromotionState#getName()} method.
			 */
			public final LiveObject.Type.NameProperty NAME = (NameProperty)find("Name");
			
			/**
			 * The Label ID.
			 */
			public final LabelProperty LABEL = (LabelProperty)find(LabelProperty.NAME);

			protected PropertyCollection(Type type, Property[] propertys)
			{
				super(type, propertys);
			}
		}

		public static final class LabelProperty extends ObjectProperty
		{
			public static final String NAME = "LabelID";

			LabelProperty(Type type, Property.MetaData metaData)
			{
				super(type, metaData);
			}
		}
		/**
		 * Constructs a Type object that describes the type that is currently being constructed.
		 *
		 * @param server The Server object that represents the CylaVan Server that this type is part of.
		 * @param metaData Contains information about this type that was returned from the Server, such as it's internal name and ID.
		 */
		protected Type(Server server, com.cylavan.Type.MetaData metaData)
		{
			super(server, metaData);
		}

		/**
		 * Creates a new property collection of the appropriate type.
		 *
		 * @param currentProperties An array of Property objects corresponding to the properties supported by this type.
		 * @return  A PropertyCollection object containing all the properties for this type.
		 */
		protected com.cylavan.PropertyCollection newPropertyCollection(Property[] currentProperties)
		{
			return new PropertyCollection(this, currentProperties);
		}

		/**
		 * Constructs a new appropriate Property object based on the provided meta data.
		 *
		 * @param metaData Contains information about the property that was returned from the Server, such as it's internal name and ID.
		 * @return  A Property object.
		 */
		protected Property getProperty(Property.MetaData metaData)
		{
			final String internalName = metaData.getInternalName();
			if (internalName.equals("CreatedUserID"))
				return new CreatedByProperty(this, metaData);
			else if (internalName.equals("CreatedTime"))
				return new CreatedTimeProperty(this, metaData);
			else if (internalName.equals("DeletedUserID"))
				return new DeletedByProperty(this, metaData);
			else if (internalName.equals("DeletedTime"))
				return new DeletedTimeProperty(this, metaData);
			else if (internalName.equals("Name"))
				return new NameProperty(this, metaData);
			else if (internalName.equals("Description"))
				return new DescriptionProperty(this, metaData);
			else if (internalName.equals("ID"))
				return new IDProperty(this, metaData);
			else if (internalName.equals(LabelProperty.NAME))
				return new LabelProperty(this, metaData);
			else
				return super.getProperty(metaData);
		}
	}

	/**
	 * Returns the property collection for this object.
	 */
	public Type.PropertyCollection getProperties()
	{
		return (Type.PropertyCollection)getType().getProperties();
	}

	/**
	 * Creates a new promotion state and adds it to the given promotion model.
	 */
	public PromotionState( PromotionModel model )
	{
		// The model must already have a view, because the server and the state type are reached
		// through it. Once initialised, the state is appended to the model at once, so it is saved
		// by the model's next update.
		super(model.getView().getProject().getServer().getTypes().PROMOTION_STATE);
		initNew();
		m_model = model;
		m_model.addPromotionState(this);
	}

	/**
	 * Returns the promotion model for this state.
	 */
	public PromotionModel getPromotionModel()
	{
		return m_model;
	}

	/**
	 * Returns the server object ID for this state.
	 */
	public int getObjectID()
	{
		return getIntegerValue(getProperties().ID);
	}

	/**
	 * Returns the identifier for this object.
	 */
	public int getID()
	{
		return getObjectID();
	}

	/**
	 * Determines whether this object is equal to another.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		boolean result = false;

		if (obj instanceof PromotionState)
		{
			final PromotionState object = (PromotionState)obj;
			// Only the IDs are compared, so states with the same ID are equal whatever model they
			// belong to.
			result = (this.getID() == object.getID());
		}

		return result;
	}

	/**
	 * Returns a hash code for this object.
	 */
	public int hashCode()
	{
		// Only the ID is used, to match equals. For example, an ID of 12 gives 12.
		return this.getID();
	}

	/**
	 * Returns the name of this state.
	 */
	public String getName()
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		return this.getStringValue(propertys.NAME);
	}

	/**
	 * Set the name of this state.
	 */
	public void setName(String name)
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		this.setValue(propertys.NAME, name);
	}

	/**
	 * Returns the description of this state.
	 */
	public String getDescription()
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		return this.getStringValue(propertys.DESCRIPTION);
	}

	/**
	 * Set the description of this state.
	 */
	public void setDescription(String description)
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		this.setValue(propertys.DESCRIPTION, description);
	}

	/**
	 * Returns the label associated with this state.
	 */
	public Label getLabel()
	{
		return (Label)getValue(getProperties().LABEL);
	}

	/**
	 * Sets the label associated with this state; null stores the label ID -1.
	 */
	public void setLabel( Label label)
	{
		// The label is cached as an Integer ID, and a null label becomes -1. For example, a label
		// with ID 7 is stored as Integer 7, which the model's update sends as the state's LabelID.
		setCachedValue(getProperties().LABEL, new Integer(label == null ? -1 : label.getID())); 
	}

	public DateTime getCreatedOn()
	{
		return getDateTimeValue(getProperties().CREATED_TIME);
	}

	public User getCreatedBy()
	{
		return (User)getValue(getProperties().CREATED_BY);
	}

	public DateTime getDeletedOn()
	{
		return getDateTimeValue(getProperties().DELETED_TIME);
	}

	public User getDeletedBy()
	{
		return (User)getValue(getProperties().DELETED_BY);
	}

	public boolean isDeleted()
	{
		return getDeletedBy() != null;
	}

	public ACE[] getRights()
	{
		ACE[] rc = null;

		if (m_model != null)
		{
			View view = m_model.getView();
			// The ACL is fetched for this single object ID, with the last argument set to true.
			// getCachedRights passes false instead.
			SecurityAccess.GetACLDetails details = SecurityAccess.getObjectACL(view.getServer(), view, new int[]{ this.getObjectID() }, this.getType().getClassID(), true);
			rc = SecurityAccess.ACEManager.fromRaw(details.exists(this.getObjectID()), details.getAceManagers(this.getObjectID()), this);
		}
		else
			rc = new ACE[0];

		return rc;
	}
	
	ACE[] getCachedRights()
	{
		ACE[] rc = null;

		if (m_model != null)
		{
			View view = m_model.getView();
			SecurityAccess.GetACLDetails details = SecurityAccess.getObjectACL(view.getServer(), view, new int[]{ this.getObjectID() }, this.getType().getClassID(), false);
			// When no ACL details come back, the shared empty ACE array is returned.
			if(details == null)
			    rc = SecurityAccess.ZERO_ACES;       //no ACL in cache
			else
			    rc = SecurityAccess.ACEManager.fromRaw(details.exists(this.getObjectID()), details.getAceManagers(this.getObjectID()), this);
		}
		else
			rc = new ACE[0];

		return rc;
	}

	/**
	 * This does nothing when the state has no model.
	 */
	public void setRights(ACE[] rights)
	{
		if (m_model != null)
		{
			View view = m_model.getView();
			SecurityAccess.setObjectACL(view.getServer(), view, this.getObjectID(), this.getType().getClassID(), rights);
		}
	}

	// ----- From ISecurable -----

	public ISecurableContainer getParentContainer()
	{
		return m_model.getView();
	}

	public boolean hasPermissions( PermissionCollection permissions )
	{
		// A null collection answers false without contacting the server.
		if (permissions == null)
		{
			return false;
		}

		Server server = getType().getServer();

		return SecurityAccess.objectAccessTest(server, m_model.getView(), getType().getClassID(), this.getObjectID(), permissions.getPermissions());
	}

	void resetCache()
	{
		// The new data must be read before m_newData is cleared. The cached copy is then marked
		// clean.
		setCachedObject(getNewData());
		m_newData = null;
		getCachedObject().setDirty(false);
	}

	public String toString()
	{
		return this.getName();
	}

	static public class WebCachePromotionState extends LiveObject.WebCacheLiveObject implements ArtifactCacheManager.Securable
	{
	    WebCachePromotionState(ArtifactCacheManager.Context c, PromotionState ps)
	    {
	        super(c, ps);
	    }
	    
	    /**
	     * A null model gives null. Otherwise the new state is appended to the wrapped model's
	     * state array by the PromotionState constructor.
	     */
	    static public WebCachePromotionState create(ArtifactCacheManager.Context c, PromotionModel.WebCachePromotionModel pm)
	    {
	        if(pm == null)
	            return null;
        	PromotionState ps = new PromotionState((PromotionModel)pm.m_liveObject);
            return (WebCachePromotionState)ps.getProxy(c);
	    }
	    
        public String getName()
        {
            return ((PromotionState)m_liveObject).getName();
        }
        
        public void setName(String name)
        {
            super.setValue("Name", name);
        }
        
        public String getDescription()
        {
            return ((PromotionState)m_liveObject).getDescription();
        }
        
        public void setDescription(String desc)
        {
            super.setValue("Description", desc);
        }
        
        public Label.WebCacheLabel getLabel()
        {
            Label l = ((PromotionState)m_liveObject).getLabel();
            return l != null ? (Label.WebCacheLabel)l.getProxy(m_cntxt) : null;
        }
        
        /**
         * The label is resolved through the cache manager for the context's user and stored under
         * "LabelID". A null label stores null here, whereas PromotionState.setLabel stores -1.
         */
        public void setLabel(Label.WebCacheLabel wclabel)
        {
            Label l = wclabel == null ? null : (Label)wclabel.m_liveObject;
            ArtifactCacheManager acmgr = m_cntxt.getArtifactCacheManager();
            User u = m_cntxt.getUserEx();
            if(l != null)
                l = (Label)acmgr.select(u, l);
            super.setValue(Type.LabelProperty.NAME, l);
        }
        
        public DateTime getCreatedOn()
        {
            return ((PromotionState)m_liveObject).getCreatedOn();
        }
        
        public User.WebCacheUser getCreatedBy()
        {
            User u = ((PromotionState)m_liveObject).getCreatedBy();
            return u != null ? (User.WebCacheUser)u.getProxy(m_cntxt) : null;
        }
        
        public DateTime getDeletedOn()
        {
            return ((PromotionState)m_liveObject).getDeletedOn();
        }
        
        public User.WebCacheUser getDeletedBy()
        {
            User u = ((PromotionState)m_liveObject).getDeletedBy();
            // When the state yields no deleting user, the proxy asks the base class for the user
            // recorded under "DeletedUserID".
            if(u == null)
                return getDeletedUser(m_liveObject.getType().getProperties().find("DeletedUserID"));
            return (User.WebCacheUser)u.getProxy(m_cntxt);
        }
        
        public boolean isDeleted()
        {
            // This uses the proxy's getDeletedBy, including its fallback, so it can differ from
            // PromotionState.isDeleted.
            return getDeletedBy() != null;
        }
	    
        public ACE.WebCacheACE[] getRights()
        {
            // Rights are read and assigned through JobRunner on behalf of the context's user.
            return JobRunner.queryRights(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (PromotionState)m_liveObject);
        }           
        
        public void setRights(ACE.WebCacheACE[] wcaces)
        {
            JobRunner.assign(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (PromotionState)m_liveObject, wcaces);
        }
        
	}
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context c)
    {
        return new WebCachePromotionState(c, this);
    }

	/**
	 * This field is set only by the public constructor.
	 */
	private PromotionModel m_model;
}
