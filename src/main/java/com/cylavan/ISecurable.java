/*
 * Contract for an object that holds its own access list as an ACE array. The list can be read and
 * replaced, checked for the logged-on user through hasPermissions, and linked upward through
 * getParentContainer.
 */
package com.cylavan;

/**
 * An object that carries its own access rights.
 */
public interface ISecurable {

	/**
	 * The container whose rights apply when the object has none of its own.
	 */
	public abstract int getID();

	public abstract Type getType();

	public abstract Server getServer();

	public abstract boolean isDeleted();

	public abstract ISecurableContainer getParentContainer();

	public abstract ACE[] getRights();

	public abstract void setRights(ACE[] rights);

	/**
	 * True if the logged-on user holds all the given permissions on this object.
	 */
	public abstract boolean hasPermissions(PermissionCollection permissions);
}
