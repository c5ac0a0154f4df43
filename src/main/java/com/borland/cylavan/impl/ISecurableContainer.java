/*
 * Declares the container side of access control: a container keeps one ACL per object type, looked
 * up either by type name or by Type, and answers permission checks for that type at container
 * level. Containers can nest through getParentContainer. Items that implement ISecurable report
 * their container here, and an item with a null ACL inherits the matching container-level ACL.
 */
package com.borland.cylavan.impl;

public interface ISecurableContainer {
	
	/**
	 * @return parent container
	 */
	public abstract ISecurableContainer getParentContainer();
	
	/**
	 * @param name
	 * @return the container-level ACL for the object type
	 */
	public abstract ACE[] getContainerLevelACL(String name);
	
	/**
	 * @param type
	 * @return the container-level ACL for the object type
	 */
	public abstract ACE[] getContainerLevelACL(Type type);
	
	/**
	 * Set the container-level ACL for the object type
	 */
	public abstract void setContainerLevelACL(ACE[] acl, String name);
	
	/**
	 * Set the container-level ACL for the object type
	 */
	public abstract void setContainerLevelACL(ACE[] acl, Type type);
	
	/**
	 * Check if the given permission is available at the container level for the given packet file object type
	 */
	public abstract boolean hasPermission(int accessRight, String name);
	
	/**
	 * Check if the given permission is available at the container level for the given packet file object type
	 */
	public abstract boolean hasPermission(int accessRight, Type type);
		

}
