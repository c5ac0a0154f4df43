package com.borland.cylavan.impl;

/**
 * 
 * This interface is implemented by items that inherit their ACLs from a container - 
 * i.e. level 2-4 objects.  Also has the concept of ownership.
 * 
 */
public interface ISecurableObject extends ISecurable {
	
	/**
	 * @return user ID of object owner
	 */
	public abstract int getOwner();
	
	/**
	 * Take ownership of the object
	 */
	public abstract void acquireOwnership();

}
