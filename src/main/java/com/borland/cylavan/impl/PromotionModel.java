package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.DateTime;

import java.util.Vector;

/**
 * Each view can have a promotion model which consists of an ordered
 * set of promotion states.
 **/
public final class PromotionModel 
	extends SimpleTypedResource
{
	private static final String EMPTY_STRING = "";
	
	// The states of this promotion model.
	private PromotionState[] m_states = new PromotionState[0];
	// The view that we are in.
	private View m_view = null;
	
	/**
	 * Constructs a new PromotionModel for an existing view.
	 * @param view a view
	 */
	PromotionModel(View view)
	{
		// The type must be resolved before super runs. m_view is set only after initNew(), so
		// getView() returns null until this constructor finishes.
		super(view.getServer().typeForName("PromotionModel"));
		initNew();
		m_view = view;
	}
	
	/**
	 * The method to get the view this 
	 * promotion model belongs to.
	 * @return a view
	 */
	public View getView()
	{
		return m_view;
	}
	
	/**
	 * The method to get the object ID for this promotion model. The id is 
	 * unique within the view it lives in. You will need the view id to 
	 * uniquely identify the model. 
	 * <P><b>Note:</b> that the PromotionModel does not have an
	 * ObjectID field and therefore the two getObjectID() and getID() methods
	 * are equivalent.
	 * @return object ID
	 */
	public int getObjectID()
	{
		// The model has no ObjectID field, so the ID property serves as both getObjectID and
		// getID.
		return getIntegerValue(getType().propertyForName("ID"));
	}
	
	/**
	 * The method to get the ID for this model. The id is 
	 * unique within the view it lives in. You will need the view id to 
	 * uniquely identify the model. 
	 * <P><b>Note:</b> that the PromotionModel does not have an
	 * ObjectID field and therefore the two getObjectID() and getID() methods
	 * are equivalent.
	 * @return object ID
	 */
	public int getID()
	{
		return getObjectID();
	}
	
	/**
	 * The method to get the name of this model. 
	 * @return a name
	 */
	public String getName()
	{
		return getStringValue(getType().propertyForName("Name"));
	}
	
	/**
	 * The method to set the name of this model. 
	 * @param name a name
	 */
	public void setName(String name)
	{
		setValue(getType().propertyForName("Name"), name);
	}
	
	/**
	 * The method to get the description of this model. 
	 * @return a description
	 */
	public String getDescription()
	{
		return getStringValue(getType().propertyForName("Description"));
	}
	
	/**
	 * The method to set the description of this model. 
	 * @param description a description
	 */
	public void setDescription(String description)
	{
		setValue(getType().propertyForName("Description"), description);
	}

	/**
	 * The method to get the time and date of creation.
	 * @return a date
	 */
	public DateTime getCreatedOn()
	{
		return getDateTimeValue(getType().propertyForName("CreatedTime"));
	}
	
	/**
	 * User's repository object ID that created this model. 
	 * @return object id
	 */
	public int getCreatedBy()
	{
		return getIntegerValue(getType().propertyForName("CreatedUserID"));
	}
	
	/**
	 * The method to get the time and date of deletion.
	 * @return a date or null if it was not deleted.
	 */
	public DateTime getDeletedOn()
	{
		return getDateTimeValue(getType().propertyForName("DeletedTime"));
	}
	
	/**
	 * User's object ID that deleted this model. 
	 * @return object id or -1 if it was not deleted.
	 */
	public int getDeletedBy()
	{
		return getIntegerValue(getType().propertyForName("DeletedUserID"));
	}

	/**
	 * The method to get all the states in this promotion model.
	 * @return an array of states.
	 */
	public PromotionState[] getPromotionStates()
	{
		// This returns the internal array itself, not a copy. It starts empty, and changes to its
		// elements are seen by this model.
		return m_states;
	}

	/**
	 * The method to set all the states in this promotion model. 
	 * This method should be used only in the rare cases that 
	 * it is needed.
	 * @param states an array of states.
	 */
	public void setPromotionStates(PromotionState[] states)
	{
		// The array is kept by reference without checks, and the states it holds are not tied to
		// this model by this call.
		m_states = states;
	}

	/**
	 * Notify the server of changes to this model.
	 */
	public void update()
	{
		// putItems takes a Vector, so this single model is wrapped in one.
		Vector resources = new Vector();
		resources.addElement(this);
		
		// The server is reached through the view, so the view must be set.
		Server server = getView().getServer();
		server.putItems(resources);
	}
	
	/**
	 * Convenience method for outputting the contents of this model. Only used 
	 * for debug purposes.
	 * @return this model in a string for debug purposes only
	 */
	public String getDebugString()
	{
		StringBuffer debugData = new StringBuffer();
		String LINE_SEPARATOR = System.getProperty("line.separator");
		
		debugData.append( "*PROMOTION MODEL*" + LINE_SEPARATOR );

		debugData.append( "ID: " + this.getObjectID() + LINE_SEPARATOR);	
		debugData.append( "Name: " + this.getName() + LINE_SEPARATOR);	
		debugData.append( "Description: " + this.getDescription() + LINE_SEPARATOR);	
		debugData.append( "Created by: " + this.getCreatedBy() + LINE_SEPARATOR);	
		debugData.append( "Created On: " + this.getCreatedOn() + LINE_SEPARATOR);	
		debugData.append( "Deleted by: " + this.getDeletedBy() + LINE_SEPARATOR);	
		debugData.append( "Deleted on: " + this.getDeletedOn() + LINE_SEPARATOR);	
		
		debugData.append( "States:" + LINE_SEPARATOR);	
		PromotionState[] states = this.getPromotionStates();
		// States are listed in array order, which is their order within the model.
		for( int level = 0; level < states.length ; level++ )
		{
			PromotionState state = states[level];

			debugData.append( "   [" + state.getObjectID()    + "] " + 
				           				state.getName()        + " (" +
							   			state.getDescription() + ") " + 
				           				" label id: "          + state.getLabelID() + 
                				          " by: "             + state.getCreatedBy() + 
							   			" on: "             + state.getCreatedOn() + LINE_SEPARATOR );	
		}
		return debugData.toString();
	}

}
