package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;

import java.io.IOException;

/**
 * Represents a promotion model of a view.<p>
 * Each model has an array of PromotionState objects, describing the
 * specific states of the model. To see all the states for a model, use
 * PromotionModel.getPromotionStates().<p>
 * To create a new PromotionState object, you must create it against an existing
 * PromotionModel:<pre>
 * PromotionState ps = new PromotionState( model );
 * </pre>
 *
 * Note that to persist a promotion model together with its states, you call
 * update() on the PromotionModel object itself.<p>
 */
public final class PromotionModel extends LiveObject
{
	public static final class Type extends LiveObject.Type
	{
		/**
		 * The name of the type (used internally by the protocol).
		 */
		public static final String NAME = "PromotionModel";

		/**
		 * A collection of all the {@link Property} objects defined on this Type.
		 */
		public static final class PropertyCollection extends com.cylavan.PropertyCollection
		{
			/**
			 * The CreatedTimeProperty for this type.
			 * Used by the {@link PromotionModel#getCreatedOn()} method.
			 */
			public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (CreatedTimeProperty)find("CreatedTime");

			/**
			 * The CreatedByProperty for this type.
			 * Used by the {@link PromotionModel#getCreatedBy()} method.
			 */
			public final LiveObject.Type.CreatedByProperty CREATED_BY = (CreatedByProperty)find("CreatedUserID");

			/**
			 * The DeletedTimeProperty for this type.
			 */
			public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (DeletedTimeProperty)find("DeletedTime");

			/**
			 * The DeletedByProperty for this type.
			 */
			public final LiveObject.Type.DeletedByProperty DELETED_BY = (DeletedByProperty)find("DeletedUserID");

			/**
			 * The DescriptionProperty for this type.
			 * Used by the {@link PromotionModel#getDescription()} method.
			 */
			public final LiveObject.Type.DescriptionProperty DESCRIPTION = (DescriptionProperty)find("Description");

			/**
			 * The IDProperty for this type.
			 * Used by the {@link PromotionModel#getObjectID()} method.
			 */
			public final TypedResource.Type.IDProperty ID = (IDProperty)find("ID");

			/**
			 * The NameProperty for this type.
			 * Used by the {@link PromotionModel#getName()} method.
			 */
			public final LiveObject.Type.NameProperty NAME = (NameProperty)find("Name");

			public final NumberOfStatesProperty NUMBER_OF_STATES = (NumberOfStatesProperty)find(NumberOfStatesProperty.NAME);

			public final PromotionStatesProperty PROMOTION_STATES = (PromotionStatesProperty)find(PromotionStatesProperty.NAME);

			protected PropertyCollection(Type type, Property[] propertys)
			{
				super(type, propertys);
			}
		}

		public static final class NumberOfStatesProperty extends IntegerProperty
		{
			public static final String NAME = "StateCount";
			NumberOfStatesProperty(Type type, Property.MetaData metaData)
			{
				super(type, metaData);
			}
		}
		public static final class PromotionStatesProperty extends ObjectArrayProperty
		{
			public static final String NAME = "StateIDs";
			PromotionStatesProperty(Type type, Property.MetaData metaData)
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
			// Each internal name must produce the class that PropertyCollection casts the result
			// of find() to. Names not listed fall through to the base type.
			final String internalName = metaData.getInternalName();
			if (internalName.equals("CreatedTime"))
				return new CreatedTimeProperty(this, metaData);
			else if (internalName.equals("CreatedUserID"))
				return new CreatedByProperty(this, metaData);
			else if (internalName.equals("DeletedTime"))
				return new DeletedTimeProperty(this, metaData);
			else if (internalName.equals("DeletedUserID"))
				return new DeletedByProperty(this, metaData);
			else if (internalName.equals("Description"))
				return new DescriptionProperty(this, metaData);
			else if (internalName.equals("ID"))
				return new IDProperty(this, metaData);
			else if (internalName.equals("Name"))
				return new NameProperty(this, metaData);
			else if (internalName.equals(NumberOfStatesProperty.NAME))
				return new NumberOfStatesProperty(this, metaData);
			else if (internalName.equals(PromotionStatesProperty.NAME))
				return new PromotionStatesProperty(this, metaData);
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
	 * Constructor used to initially create a new promotion model for the specified view.
	 */
	PromotionModel(View view)
	{
		// The object is initialised as new before the view is attached. The server comes from the
		// view, so the view must be non-null.
		super(view.getServer().getTypes().PROMOTION_MODEL);
		initNew();
		m_view = view;
	}

	/**
	 * Returns the view for this promotion model.
	 */
	public View getView()
	{
		return m_view;
	}

	/**
	 * Returns the server object ID for this promotion model.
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
	 * Returns the name of this model.
	 */
	public String getName()
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		return this.getStringValue(propertys.NAME);
	}

	/**
	 * Set the name of this model.
	 */
	public void setName(String name)
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		this.setValue(propertys.NAME, name);
	}

	/**
	 * Returns the description of this model.
	 */
	public String getDescription()
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		return this.getStringValue(propertys.DESCRIPTION);
	}

	/**
	 * Set the description of this model.
	 */
	public void setDescription(String description)
	{
		final Type type = (Type)this.getType();
		final Type.PropertyCollection propertys = (Type.PropertyCollection)type.getProperties();
		this.setValue(propertys.DESCRIPTION, description);
	}

	public DateTime getCreatedOn()
	{
		return getDateTimeValue(getProperties().CREATED_TIME);
	}

	public User getCreatedBy()
	{
		return (User)getValue(getProperties().CREATED_BY);
	}

	/**
	 * Returns an array of PromotionState objects, describing all the
	 * states for this model.
	 * @return The states array, which is guaranteed to not be null, but may be zero length.
	 */
	public PromotionState[] getPromotionStates()
	{
		// This is the model's own array, so changing an element changes the model. After
		// setPromotionStates or the constructor, it is never null.
		return m_states;
	}

	/**
	 * Returns the PromotionState for the given ID, or null if no state
	 * has that ID.
	 */
	public PromotionState findPromotionState(int id)
	{
		// The search is linear and returns the first match in array order.
		for( int i=0; i< m_states.length; i++)
			if ( m_states[i].getID() == id)
				return m_states[i];
		return null;
	}

	/**
	 * Returns the PromotionState for the given name, or null if no state
	 * has that name.
	 */
	public PromotionState findPromotionState(String name)
	{
		// A null name returns null without scanning. A state whose name is null never matches.
		if ( name != null )
			for( int i=0; i< m_states.length; i++)
			{
				if ( name.equals(m_states[i].getName()) )
					return m_states[i];
			}
		return null;
	}

	/**
	 * Sets the states of this model; null sets an empty array.
	 */
	public void setPromotionStates( PromotionState[] states )
	{
		// A null argument is replaced by an empty array so that the other methods can read length
		// without a null check. A non-null array is stored as given, not copied.
		if ( states == null )
			this.m_states = new PromotionState[0];
		else
			this.m_states = states;
	}
	/**
	 * Adds the state to the state array.
	 */
	void addPromotionState( PromotionState state )
	{
		// Each call copies the array into a new one that is one slot longer. For example, 3 states
		// become an array of 4, with the new state at index 3.
		PromotionState[] newStates;
		if ( m_states.length == 0)
			newStates = new PromotionState[1];
		else
		{
			newStates = new PromotionState[m_states.length+1];
			System.arraycopy( m_states, 0, newStates, 0, m_states.length );
		}
		newStates[newStates.length-1] = state;
		m_states = newStates;
	}

	/**
	 * The model and its states are sent first and then read back by a refresh. After update, the
	 * local objects and their caches reflect the server's reply.
	 */
	public void update()
	{
		final Server server = getServer();
		final GUID sessionID = server.getSession().getID();
		final int viewSessionID = getServer().getViewSession(this.getView()).getID();
		// The folder ID sent with both commands is the server's project component ID, not an ID of
		// this model.
		final int folderID = server.getComponentID(ServerComponentInfo.PROJECT);

		View view = m_view;
		view.getActiveLabels();

		new CmdUpdatePromotionModel( this ).execute( server.useConnection(), sessionID, viewSessionID, folderID );
		new CmdRefreshPromotionModel( this ).execute( server.useConnection(), sessionID, viewSessionID, folderID );
	}

	/**
	 * The new data must be read before m_newData is cleared. The cached copy is then marked clean,
	 * so it no longer counts as a pending change.
	 */
	void resetCache()
	{
		setCachedObject(getNewData());
		m_newData = null;
		getCachedObject().setDirty(false);
	}

	static final class CmdRefreshPromotionModel extends CommandMacro
	{
		private PromotionModel m_model;

		/**
		 * Constructor to execute a command to refresh the model.
		 * @param model The model to be refreshed.
		 */
		public CmdRefreshPromotionModel(PromotionModel model)
		{
			m_model = model;
		}

		/**
		 * Indicates whether this command is capable of being retried.
		 *
		 * @return <code>true</code> if the command may be retried; <code>false</code> otherwise.
		 */
		public boolean isRetrySupported()
		{
			return true;
		}

		public void push(Command output) throws IOException
		{
			// nothing to push
		}

		public void pop(Command input) throws IOException
		{
			// The reply begins with a count, followed by that many (property ID, Variant) pairs
			// for the model itself. The states follow after these pairs.
			final int propertyCount = input.readInt();
			for (int i = 0; i < propertyCount; i++)
			{
				final int propertyID = input.readInt();
				final Variant value = Variant.read(input);
				m_model.setByPropertyID(propertyID, value.getData());
			}

			PromotionState[] states = null;
			int stateCount = input.readInt();
			// When the server's state count matches the local count, the existing state objects
			// are reused by position, so local state i receives the server's i-th property set.
			// Otherwise fresh PromotionState objects are built.
			final boolean rebuild = stateCount != m_model.getPromotionStates().length;
			if ( rebuild )
			{
				states = new PromotionState[stateCount];
			}
			else
			{
				states = m_model.getPromotionStates();
			}

			for (int i = 0; i < stateCount ; i++)
			{
				PromotionState state = null;
				if ( rebuild )
				{
					// The PromotionState constructor also appends the new state to this model's
					// array through addPromotionState.
					state = new PromotionState(m_model);
					states[i] = state;
				}
				else
				{
					state = states[i];
				}
				// Each state carries its own count-prefixed list of (property ID, Variant) pairs,
				// read in the same way as the model's list.
				int stat_propertyCount = input.readInt();
				for (int y = 0; y < stat_propertyCount; y++)
				{
					state.setByPropertyID(input.readInt(), Variant.read(input).getData());
				}
				// The values just applied become the clean cached data of the state.
				state.resetCache();
			}

			if ( rebuild )
				m_model.setPromotionStates( states );
			m_model.resetCache();
		}

		private static final CommandRoute m_route = new CommandRoute
		(
			Integer.MIN_VALUE,
			0,
			10400,
			"PROJ_CMD_PROMOTION_GET"
		);

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	private static final class CmdUpdatePromotionModel extends CommandMacro
	{
		private PromotionModel m_model;
		/**
		 * Both collections are captured once at construction. Property IDs are looked up by
		 * internal name on every push.
		 */
		PropertyCollection m_pcPM, m_pcPS;

		/**
		 * Constructor to execute a command to update the model.
		 * @param model The model to be updated.
		 */
		public CmdUpdatePromotionModel(PromotionModel model)
		{
			m_model = model;
			m_pcPM = m_model.getType().getProperties();
			m_pcPS =  m_model.getServer().getTypes().PROMOTION_STATE.getProperties();
		}

		/**
		 * Indicates whether this command is capable of being retried.
		 *
		 * @return <code>true</code> if the command may be retried; <code>false</code> otherwise.
		 */
		public boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * The first int must equal the number of (property ID, type tag, value) triples written
		 * after it. A tag of 1 precedes an int and a tag of 4 precedes a string. If a property is
		 * added here, the count must be raised to match.
		 */
		public void push(Command output) throws IOException
		{
			// total property count
			output.writeInt(3 );

			// write the model ID
			output.writeInt(getPID(m_pcPM, "ID"));
			output.writeInt(1);
			output.writeInt(m_model.getObjectID());

			// write the name
			output.writeInt(getPID(m_pcPM, "Name"));
			output.writeInt(4);
			output.writeString(m_model.getName());

			// write the description
			output.writeInt(getPID(m_pcPM, "Description"));
			output.writeInt(4);
			output.writeString(m_model.getDescription());

			// states array
			PromotionState[] states = m_model.getPromotionStates();
			int stateCount = states.length;
			output.writeInt(stateCount);

			for( int i=0; i< stateCount; i++)
			{
				// write the state property count
				output.writeInt(4);

				PromotionState state = states[i];
				output.writeInt(getPID(m_pcPS, "ID"));
				output.writeInt(1);
				output.writeInt(state.getObjectID());

				output.writeInt(getPID(m_pcPS, "Name"));
				output.writeInt(4);
				output.writeString(state.getName());

				output.writeInt(getPID(m_pcPS, "Description"));
				output.writeInt(4);
				output.writeString(state.getDescription());

				// write the label ID.
				Object labelID = state.getCachedValue(state.getProperties().LABEL);
				output.writeInt(getPID(m_pcPS, "LabelID"));
				output.writeInt(1);
				// A state with no cached label is sent as -1, the same value that setLabel(null)
				// stores.
				output.writeInt( labelID != null ? ((Integer)labelID).intValue() : -1);
			}
		}

		private int getPID(PropertyCollection pc, String name )
		{
			return pc.find(name).getID();
		}

		public void pop(Command input) throws IOException
		{
			// nothing to pop
		}

		private static final CommandRoute m_route = new CommandRoute
		(
			Integer.MIN_VALUE,
			0,
			10401,
			"PROJ_CMD_PROMOTION_SET"
		);

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	public String getDebugString()
	{
		final StringBuffer result = new StringBuffer();

		final String NEW_LINE = Platform.getEOL();


		final String MODEL = "*PROMOTION MODEL*" + NEW_LINE;
		result.append(MODEL);

		final String ID = "ID: " + getObjectID() + NEW_LINE;
		result.append(ID);

		final String NAME = "Name: " + getName() + NEW_LINE;
		result.append(NAME);

		final String DESCRIPTION = "Description: " + getDescription() + NEW_LINE;
		result.append(DESCRIPTION);

		final String CREATED_BY = "Created by: " + getCreatedBy() + NEW_LINE;
		result.append(CREATED_BY);

		final String CREATED_ON = "Created On: " + getCreatedOn() + NEW_LINE;
		result.append(CREATED_ON);

		final String STATES = "States:" + NEW_LINE;
		result.append(STATES);

		PromotionState[] states = this.getPromotionStates();
		for( int i=0; i<states.length; i++ )
		{
			PromotionState current = states[i];
			// -1 stands for a state with no label, matching the value that update sends.
			int labelID = current.getLabel() != null ? current.getLabel().getID() : -1;
			String line = "   [" + current.getObjectID() + "] " + current.getName() + " (" + current.getDescription() + ") " + " label id: " + labelID +
					" by: " + current.getCreatedBy() + " on: " + current.getCreatedOn() + NEW_LINE;
			result.append(line);
		}

		return result.toString();
	}

	public String toString()
	{
		return getName();
	}
    
    /**
     * The getters read through to the wrapped model. The setters store by internal property name
     * through setValue.
     */
    public static class WebCachePromotionModel extends LiveObject.WebCacheLiveObject
    {
        WebCachePromotionModel(ArtifactCacheManager.Context c, PromotionModel pm)
        {
            super(c, pm);
        }
        
        public View.WebCacheView getView()
        {
            // A model without a view yields null rather than a proxy.
            View v = ((PromotionModel)m_liveObject).getView();
            return v != null ? (View.WebCacheView)v.getProxy(m_cntxt) : null;
        }
        
        public int getObjectID()
        {
            return ((PromotionModel)m_liveObject).getObjectID();
        }
        
        public int getID()
        {
            return getObjectID();
        }
        
        public String getName()
        {
            return ((PromotionModel)m_liveObject).getName();
        }
        
        public void setName(String name)
        {
            super.setValue("Name", name);
        }
        
        public String getDescription()
        {
            return ((PromotionModel)m_liveObject).getDescription();
        }
        
        public void setDescription(String desc)
        {
            super.setValue("Description", desc);
        }
        
        public DateTime getCreatedOn()
        {
            return ((PromotionModel)m_liveObject).getCreatedOn();
        }
        
        public User.WebCacheUser getCreatedBy()
        {
            User u = ((PromotionModel)m_liveObject).getCreatedBy();
            return u != null ? (User.WebCacheUser)u.getProxy(m_cntxt) : null;
        }
        
        /**
         * Each wrapped state is resolved through the artifact cache manager for the context's user
         * before it is stored under "StateIDs". A null argument stores null.
         */
        public void setPromotionStates(PromotionState.WebCachePromotionState[] wcpss)
        {
            PromotionState[] pss = null;
            if(wcpss != null)
            {
                pss = new PromotionState[wcpss.length];
                ArtifactCacheManager acmgr = m_cntxt.getArtifactCacheManager();
                User u = m_cntxt.getUserEx();
                for(int i = 0; i < wcpss.length; i++)
                    pss[i] = (PromotionState)acmgr.select(u, (PromotionState)wcpss[i].m_liveObject);
            }
            super.setValue("StateIDs", pss);
        }
        
        public PromotionState.WebCachePromotionState[] getPromotionStates()
        {
            PromotionState[] pss = ((PromotionModel)m_liveObject).getPromotionStates();
            // A new wrapper array of the same length is built on each call, so an empty model
            // gives an empty array.
            PromotionState.WebCachePromotionState[] wcpss = new PromotionState.WebCachePromotionState[pss.length];
            for(int i = 0; i < pss.length; i++)
                wcpss[i] = (PromotionState.WebCachePromotionState)pss[i].getProxy(m_cntxt);
            return wcpss;
        }
        
    }
	
    /**
     * A new wrapper is created on every call.
     */
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context c)
    {
        return new WebCachePromotionModel(c, this);
    }

	private View m_view;
	/**
	 * This field starts empty and is reassigned only with non-null arrays by the methods in this
	 * class.
	 */
	private PromotionState[] m_states = new PromotionState[0];
}
