/*
 * Turns a folder refresh into scoped listener events: take a copied snapshot with
 * onBeginRefreshFolders before refreshing, then pass it to onEndRefreshFolders, which diffs it
 * against the live tree.
 */
package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.util.Assert;

/**
 * Compares a folder tree before and after a refresh and delivers the
 * resulting folder events to the registered listeners.
 */
public class FolderEventNotifier extends FolderEventHelper
{
	private final FolderTreeDiffer m_differ = new FolderTreeDiffer();

	public FolderEventNotifier(Folder rootFolder)
	{
		if (rootFolder != null)
		{
			m_differ.populate(rootFolder);
		}
		// The differ's computed events reach this helper's pass-through methods, which filter them
		// by each listener's scope.
		m_differ.addListener(this);
	}

	public FolderTreeDiffer.Snapshot onBeginRefreshFolders(Folder root)
	{
		return m_differ.getSnapshot(root);
	}

	public void onEndRefreshFolders(Folder root, FolderTreeDiffer.Snapshot before)
	{
		if (root == null)
		{
			Assert.internalError("FolderEventNotifier.onEndRefreshFolders(), root=null");
		}
		if (before == null)
		{
			Assert.internalError("FolderEventNotifier.onEndRefreshFolders(), before=null");
		}

		// The tip snapshot reads live folders, so it reflects the refresh only when called after
		// it.
		FolderTreeDiffer.Snapshot after = m_differ.getTipSnapshot(root);
		m_differ.diffFolderTree(before, after);
	}
}
