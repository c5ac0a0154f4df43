package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Represents a state within a promotion model.
 */
public final class PromotionState 
	extends SimpleTypedResource
	implements ISecurableObject
{
	private static final String EMPTY_STRING = "";
	
	private PromotionModel m_model = null;
	
	/**
	 * Constructs a promotion state. You must add
	 * this new state to its parent PromotionModel.
	 * @param parent PromotionModel parent
	 */
	public PromotionState(PromotionModel parent)
	{
		// The parent must be non-null because its view supplies the type. This constructor does
		// not add the state to the parent's array; the caller must do that.
		super( parent.getView().getServer().typeForName("PromotionState") );
		initNew();
		// m_model is set after initNew(), so getPromotionModel() returns null while initialization
		// runs.
		m_model = parent;
	}

	/**
	 * Method to get the PromotionModel parent of this level.
	 * @return parent of this level
	 */
	public PromotionModel getPromotionModel()
	{
		return m_model;
	}
	
	/**
	 * Method to get the object ID. The ID is unique for each
	 * state within the model level that created it. You will 
	 * need other data besides the ID to uniquely identify this
	 * state.
	 * <P><b>Note:</b>PromotionState implements getObjectID() and getID() 
	 * with same code, but returning the ID for the state, not the model.
	 * @return object ID of this state
	 */
	public int getObjectID()
	{
		// The state's own ID is read, not the model's, so getObjectID and getID agree.
		return getIntegerValue(getType().propertyForName("ID"));
	}

	/**
	 * Method to get the object ID. The ID is unique for each
	 * state within the model level that created it. You will 
	 * need other data besides the ID to uniquely identify this
	 * state.
	 * <P><b>Note:</b>PromotionState implements getObjectID() and getID() 
	 * with same code, but returning the ID for the state, not the model.
	 * @return object ID of this state
	 */
	public int getID()
	{
		return getObjectID();
	}
	
	/**
	 * Method to get the name of this state. 
	 * @return name of this state
	 */
	public String getName()
	{
		return getStringValue(getType().propertyForName("Name"));
	}

	/**
	 * Method to set the name of this state. 
	 * @param name name of this state
	 */
	public void setName(String name)
	{
		setValue(getType().propertyForName("Name"), name);
	}

	/**
	 * Method to get the description of this state.
	 * @return description of this state
	 */
	public String getDescription()
	{
		return getStringValue(getType().propertyForName("Description"));
	}
	
	/**
	 * Method to set the description of this state.
	 * @param description description of this state
	 */
	public void setDescription(String description)
	{
		setValue(getType().propertyForName("Description"), description);
	}

	/**
	 * Method to get the ID of the label for this state.
	 * @return ID of the label for this state
	 */
	public int getLabelID()
	{
		return getIntegerValue(getType().propertyForName("LabelID"));
	}
	
	/**
	 * Method to set the ID of the label for this state.
	 * @param labelID a label ID
	 */
	public void setLabelID(int labelID)
	{
		// The int is boxed because setValue takes an Object.
		setValue(getType().propertyForName("LabelID"), new Integer(labelID));
	}
	
	/**
	 * Method to get the time and date of creation.
	 * @return creation date
	 */
	public DateTime getCreatedOn()
	{
		return getDateTimeValue(getType().propertyForName("CreatedTime"));
	}

	/**
	 * Method to get the user's object ID who created this state. 
	 * @return state creator
	 */
	public int getCreatedBy()
	{
		return getIntegerValue(getType().propertyForName("CreatedUserID"));
	}

	/**
	 * The method to get the time and date of deletion of this state.
	 * @return deletion date
	 */
	public DateTime getDeletedOn()
	{
		return getDateTimeValue(getType().propertyForName("DeletedTime"));
	}
	
	/**
	 * User's object ID that deleted this state. 
	 * @return ID of deletion user
	 */
	public int getDeletedBy()
	{
		return getIntegerValue(getType().propertyForName("DeletedUserID"));
	}

	// =========================================================================
	// Security
	// =========================================================================
	
	/**
	 * Gets the access control list (ACL) for the resource.
	 */
	public ACE[] getACL()
	{
		// Without a parent model there is no view to ask, so getACL returns null and setACL does
		// nothing.
		if( m_model != null )
		{
			View view = m_model.getView();
			Server server = view.getServer();
			// getObjectACL and setObjectACL take the object ID before the class ID.
			return SecurityAccess.getObjectACL(
				server,
				view,
				getObjectID(),
				getType().getClassID() 
				);
		}
		return null;
	}
	
	/**
	 * Sets the access control list (ACL) for the resource.
	 */
	public void setACL(ACE[] acl)
	{
		if( m_model != null )
		{
			View view = m_model.getView();
			Server server = view.getServer();
			SecurityAccess.setObjectACL(
				server,
				view,
				getObjectID(),
				getType().getClassID(), 
				acl );
		}
	}

	/**
	 * Returns the user id of the object owner.
	 * This method returns only the object owner id not ace pair for the object owner stored in ACL.
	 */
	public int getOwner()
	{
		// getOwner, acquireOwnership and hasPermission take the class ID before the object ID, the
		// reverse of the ACL calls.
		return SecurityAccess.getObjectOwner(
			getType().getServer(),
			m_model.getView(), 
			getType().getClassID(),
			getObjectID() );
	}

	/**
	 * Assigns exclusive authorization to the current user.
	 */
	public void acquireOwnership()
	{
		SecurityAccess.acquireObjectOwnership(
			getType().getServer(),
			m_model.getView(), 
			getType().getClassID(),
			getObjectID() );
	}

	/**
	 * The view of the promotion model that this promotion state belongs to.
	 */
	public ISecurableContainer getParentContainer()
	{
		// Permissions are inherited from the model's view, not from the model itself.
		return m_model.getView();
	}
	
	/**
	 * Tests whether the current user has the given permissions on this state.
	 */
	public boolean hasPermission(int permMask)
	{
		return SecurityAccess.objectAccessTest(
			getType().getServer(),
			m_model.getView(), 
			getType().getClassID(),
			getObjectID(), 
			permMask );
	}
}
