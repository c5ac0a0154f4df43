/*
 * Mutable tree node with a name, a user object, a parent link and an ordered child list. addChild
 * does not set the child's parent, so callers pass the parent to the constructor or call
 * setParent.
 */
package com.borland.cylavan.gui.model;

import java.util.Vector;

public class NodeDescription 
{
	private String m_name = null;
	private Object m_userObject = null;
	private NodeDescription m_parent = null;
	private Vector m_children = new Vector();

	public NodeDescription(NodeDescription parent, String name, Object userObject)
	{
		m_parent = parent;
		m_name = name;
		m_userObject = userObject;
	}
	
	public void addChild(NodeDescription desc)
	{
		m_children.addElement(desc);
	}
	
	public int getChildCount()
	{
		return m_children.size();
	}
	
	public NodeDescription getChildAt(int location)
	{
		return (NodeDescription)m_children.elementAt(location);
	}
	
	public void setName(String name)
	{
		m_name = name;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public Object getUserObject()
	{
		return m_userObject;
	}
	
	public void setUserObject(Object userObject)
	{
		m_userObject = userObject;
	}
	
	public NodeDescription getParent()
	{
		return m_parent;
	}
	
	public void setParent(NodeDescription parent)
	{
		m_parent = parent;
	}
	
	/**
	 * Returns the name, so a display of the node shows its name, or null if none was set.
	 */
	public String toString()
	{
		return m_name;
	}
}
