/*
 * Keeps Swing actions by name in a Hashtable, so a second put under the same name replaces the
 * first action and returns it, get gives null for an unknown name, and null names or actions are
 * rejected by Hashtable.
 */
package com.caltalix.util.swing;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;

/**
 * The actions of a window by command name, from which its menus and tool bars are built.
 */
public class ActionMap
{
	private final Hashtable m_actions = new Hashtable();

	/**
	 * @return the action that was stored under the name before, or null
	 */
	public Action put(String name, Action action)
	{
		return (Action) m_actions.put(name, action);
	}

	public Action get(String name)
	{
		return (Action) m_actions.get(name);
	}

	/**
	 * @return the actions, in no particular order
	 */
	public Enumeration elements()
	{
		return m_actions.elements();
	}
}
