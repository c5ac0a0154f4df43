/*
 * Labels View nodes by name and marks each one as an ordinary or a blocked view. Other objects
 * fall back to toString, and null gives an empty label and a null kind.
 */
package com.borland.cylavan.gui.view;

import com.cylavan.View;

/**
 * Tree view for Views
 */
public class ViewTreeView implements TreeNodeView
{
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	public static final String VIEW_NODE = "view"; //$NON-NLS-1$
	public static final String BLOCKED_VIEW_NODE = "blocked view"; //$NON-NLS-1$
	/** 
	 * @see com.borland.cylavan.gui.view.TreeNodeView#getText(Object)
	 */
	public String getText(Object userObject)
	{
		if (userObject == null)
			return EMPTY_STRING;
		else if (userObject instanceof View)
			return ((View) userObject).getName();
		return userObject.toString();
	}

	/** 
	 * @see com.borland.cylavan.gui.view.TreeNodeView#isBold(Object)
	 */
	public boolean isBold(Object userObject)
	{
		return false;
	}

	/** 
	 * @see com.borland.cylavan.gui.view.TreeNodeView#getNodeType(Object)
	 */
	public Object getNodeType(Object userObject)
	{
		if (userObject == null)
			return null;
		else if (userObject instanceof View)
		{
			View view = (View) userObject;
			
			// An ID of -1 or an inaccessible view makes the node blocked: a view with ID 12 that
			// is not accessible gets "blocked view", and so does one with ID -1, without
			// isAccessible being called.
			if (view.getID()!= -1 && view.isAccessible())
				return VIEW_NODE;
			else
				return BLOCKED_VIEW_NODE;
		}
		else
			return null;
	}
}
