/*
 * Labels and classifies the nodes of a server-and-project tree through the TreeNodeView contract.
 * getText picks a label from the class of the node's user object, getNodeType returns SERVER_TYPE
 * or PROJECT_TYPE, and no node is drawn bold.
 */
package com.borland.cylavan.gui.view;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

/*
 * Tree view for servers and projects
 */
public class ServerSelectionTreeView implements TreeNodeView
{
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	public static final Object SERVER_TYPE = "server"; //$NON-NLS-1$
	public static final Object PROJECT_TYPE = "project"; //$NON-NLS-1$
	
	/** 
	 * 
	 * @see com.borland.cylavan.gui.view.TreeNodeView#getText(java.lang.Object)
	 */
	public String getText(Object userObject)
	{
		if (userObject instanceof ServerInfo)
		{
			ServerInfo si = (ServerInfo)userObject;
			return si.getDescription();
		}
		else if (userObject instanceof Project)
		{
			Project p = (Project)userObject;
			return p.getName();
		}
		
		// Reached only when the object is neither a ServerInfo nor a Project, so a Server also
		// lands here and is labelled by its toString.
		if (userObject == null)
			return EMPTY_STRING;
		
		return userObject.toString();
	}

	/** 
	 * @see com.borland.cylavan.gui.view.TreeNodeView#isBold(java.lang.Object)
	 */
	public boolean isBold(Object userObject)
	{
		return false;
	}

	/** 
	 * @see com.borland.cylavan.gui.view.TreeNodeView#getNodeType(java.lang.Object)
	 */
	public Object getNodeType(Object userObject)
	{
		// Both ServerInfo and Server count as servers; null and every other class give null.
		if (userObject instanceof ServerInfo)
			return SERVER_TYPE;
		else if (userObject instanceof Server)
			return SERVER_TYPE;
		else if (userObject instanceof Project)
			return PROJECT_TYPE;
		else 
			return null;
	}
}
