/*
 * Container-level permission check by access right and packet file object type name.
 */
package com.caltalix.cylavan;

public interface ISecurableContainer {
	
	/**
	 * Check if the given permission is available at the container level for the given packet file object type
	 */
	public abstract boolean hasPermission(int accessRight, String name);

}
