package com.borland.cylavan.impl;

/**
 * 
 * This interface is implemented by items that are securable by packet file ACLs only -
 * i.e. level 1 objects
 * 
 */
public interface ISecurable {
	
	/**
	 * @return the parent container of this object
	 */
	public abstract ISecurableContainer getParentContainer();
	
	 /**
     * Gets the item type for this <code>Item</code>.
     *
     * @return The Type indicating the type of this item.
     */
	public abstract Type getType();
	
	/**
	 * 
	 * @return the object's ACL.  returns null if it inherits the container-level ACL
	 */
	public abstract ACE[] getACL();
	
	/**
	 * Set the object's ACL (or null if it should inherit the container-level ACL)
	 */
	public abstract void setACL(ACE[] acl);
	
	/**
	 * Test whether the current user has permission to perform the requested action on this object.
	 * @param accessRight the bitwise OR of any of the AccessRights constants - e.g. AccessRights.PERMISSION_CHANGE_ACL
	 * @return true if the current user has permission; false otherwise
	 */
	public abstract boolean hasPermission(int accessRight);

}
