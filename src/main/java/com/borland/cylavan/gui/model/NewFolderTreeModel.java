/*
 * Builds a tree of builder nodes mirroring a folder's sub-folders, sorted by name at each level,
 * and grafts a described subtree under one chosen folder.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

public class NewFolderTreeModel
{
	public NewFolderTreeModel()
	{
	}
	
	/**
	 * parentFolder and desc pass unchanged down the recursion, so the extra subtree is added under
	 * whichever folder equals parentFolder, after its real sub-folders.
	 */
	public Object buildTree(Folder folder, TreeBuilder builder, Folder parentFolder, NodeDescription desc)
	{
		Object node = builder.createNode(folder);
		Folder [] subs = folder.getSubFolders();	
		L10N.sort(subs, new StringView() { 
			public String getText(Object o) 
			{ 
				return ((Folder)o).getName(); 
			} 
		});
		
		for (int i = 0; i < subs.length; i++)
		{
			Object child = buildTree(subs[i], builder, parentFolder, desc);
			builder.addChild(node, child);
		}
		
		if (parentFolder != null && parentFolder.equals(folder))
		{
			Object child = builder.createNode(desc.getUserObject());
			addToTree(child, desc, builder);
			builder.addChild(node, child);
		}
		
		return node;
	}
	
	/**
	 * Creates a node for each description child recursively, attaches it, and returns the node
	 * passed in.
	 */
	private Object addToTree(Object node, NodeDescription desc, TreeBuilder builder)
	{
		for (int i = 0; i < desc.getChildCount(); i++)
		{
			Object child = addToTree(builder.createNode(desc.getChildAt(i).getUserObject()), desc.getChildAt(i), builder);
			builder.addChild(node, child);
		}
		return node;
	}

}
