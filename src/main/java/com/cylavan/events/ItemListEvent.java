/*
 * Notifies an ItemListListener that the items of one Type in a Folder changed. The folder is the
 * EventObject source and the type is a separate field, both set once in the constructor.
 */
package com.cylavan.events;

import com.cylavan.Folder;
import com.cylavan.Type;

import java.util.EventObject;

/**
 * A class that implements a custom event specific to
 * the notification process for <code>ItemList</code> listeners.
 * @see ItemList
 */
public final class ItemListEvent extends java.util.EventObject
{
	/**
	 * The instance variable <code>m_type</code> identifies the type
	 * of the items in the list for which this is the notification event.
	 * @exclude
	 */
	private Type m_type = null;

	/**
	 * The constructor is package-private, so only this package creates these events.
	 */
	ItemListEvent(Folder source, Type type)
	{
		// EventObject rejects a null source, so a folder is required; getFolder casts the source
		// back to Folder.
		super(source);
		// type is stored as given; toString reads its name, so it needs a non-null type there.
		m_type = type;
	}

	/**
	 * Gets the folder object that has changed.
	 * @return A <code>Folder</code> object.
	 */
	public Folder getFolder()
	{
		return (Folder)getSource();
	}

	/**
	 * Gets the type of item that has changed.
	 * @return A <code>Type</code> object.
	 */
	public Type getType()
	{
		return m_type;
	}

	public String toString()
	{
		Folder f = getFolder();
		Type t = getType();
		// For a folder named Src and a type named File this gives ItemListEvent("Src", File); only
		// the folder name is quoted.
		return "ItemListEvent(\"" + f.getName() + "\", " + t.getName() + ")";
	}

}
