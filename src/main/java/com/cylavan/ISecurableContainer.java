/*
 * Contract for a container that keeps a separate ACE array for each contained Type, so reads,
 * writes and permission checks all name the type. Containers link upward through
 * getParentContainer.
 */
package com.cylavan;

/**
 * An object that holds access rights for the objects of a type that it contains.
 */
public interface ISecurableContainer {

	/**
	 * The container whose rights apply when this one has none, or null at the top.
	 */
	public abstract int getID();

	public abstract ISecurableContainer getParentContainer();

	public abstract Server getServer();

	public abstract boolean isDeleted();

	public abstract ACE[] getRights(Type type);

	public abstract void setRights(Type type, ACE[] rights);

	/**
	 * True if the logged-on user holds all the given permissions on the contained objects of the
	 * type.
	 */
	public abstract boolean hasPermissions(PermissionCollection permissions, Type type);
}
