package com.caltalix.cylavan;

/**
 * 
 * This interface is implemented by items that are securable by packet file ACLs only -
 * i.e. level 1 objects
 * 
 */
public interface ISecurable {
	
	 /**
     * Gets the item type for this <code>Item</code>.
     *
     * @return The Type indicating the type of this item.
     */
	public abstract Type getType();
	
	/**
	 * Set the object's ACL (or null if it should inherit the container-level ACL)
	 */
	public abstract void setACL(AclEntry[] acl);

}
