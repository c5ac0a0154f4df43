/*
 * Tree model whose root must be a FolderTreeNode, which loads its own children lazily.
 */
package com.caltalix.cylavan.gui;

import javax.swing.tree.DefaultTreeModel;

public class FolderTreeModel extends DefaultTreeModel
{
	public FolderTreeModel(FolderTreeNode folderTreeNode) {
		super(folderTreeNode);
	}
}
