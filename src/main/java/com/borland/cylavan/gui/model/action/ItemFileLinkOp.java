package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ItemContainerComponentHelper;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.File;
import com.cylavan.LocalFileSystemPropertyProvider;
import com.cylavan.ProcessItem;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

/**
 * Base class for operations that support checking out and checking in files referenced by one or
 * more linked items in a view.
 */
public abstract class ItemFileLinkOp extends ItemOperation
{
	public ItemFileLinkOp()
	{	
	}

	/**
	 * Inner file operation that the subclasses delegate to.
	 */
	protected MultiItemsOperation m_op = null;
	private boolean m_tipsOnly = false;
	/**
	 * getLinkedFilesFromView resets this to true. When it is false and workspace warnings are on,
	 * the user is asked whether to continue.
	 */
	protected boolean m_allFilesFromView = true;
	
	/**
	 * Sets whether the operation works on tips only.
	 */
	protected void setTipsOnly(boolean val)
	{
		m_tipsOnly = val;
	}
	
	/*
	 * @see ItemOperation#isEnabled(ItemContainer)
	 */
	protected boolean isEnabled(ItemContainer container, ErrorHandler h)
	{
		boolean enabled = false;
		
		if(container.getSelectedItems().size() >= 1)
		{
			enabled = true;			
		}
		
		return enabled;
	}

	protected void 
	cleanup()
	{
	}

	/**
	 * Gathers the linked File members of every selected item, in selection order.
	 */
	protected IViewMembers
	getLinkedFilesFromView(ItemContainer container)
	{
		m_allFilesFromView = true;
		ViewMemberList all = new ViewMemberList();
		IViewMembers selected = container.getSelectedItems();
		for (int i = 0; i < selected.size(); i++)
		{
			ViewMember s = selected.getAt(i);
			IViewMembers links = getLinkedFilesForItem(s);
			all.addAll(links);
		}
		
		return all;
	}

	//Get linked files for the item.
	private IViewMembers getLinkedFilesForItem(ViewMember item)
	{
		ViewMemberList linkedFiles = new ViewMemberList();
		// A null or new item has no links to resolve, so the result is an empty list.
		if (item != null && !item.isNew())
		{
			ProcessItem processItem = new ProcessItem(item);
			// Only File members of the item's view are kept from the resolved links; other item types are dropped.
			ViewMemberCollection linkedViewMemebers = processItem.resolveEx();
			
			// Keep only the linked view members that are files in the item's view
			for (int i = 0; i < linkedViewMemebers.size(); i++)
			{
				ViewMember viewmember = (ViewMember)linkedViewMemebers.get(i);
				if (viewmember instanceof File)
				{
					if (item.getView().equals(viewmember.getView()))
						linkedFiles.add(viewmember);
					else
						m_allFilesFromView = false;
				}
			}
			return linkedFiles;
		}
		
		return linkedFiles;
	}
	
	/**
	 * Force some housekeeping on the items, because the SDK does not clear these properties
	 * itself. Clears the local file system properties of each file and of its tip.
	 */
	private void
	workAroundSDKNotClearingProperties(ItemContainer container)
	{
		// Here the container is the helper built from linked files, so every selected item is a
		// File and the cast holds.
		IViewMembers items = container.getSelectedItems();
		for (int i = 0; i < items.size(); i++)
		{
			File file = (File)items.getAt(i);
			LocalFileSystemPropertyProvider fpp = file.getLocalFileSystemPropertyProvider();
			if (fpp != null)
				fpp.clear();
			
			// Do same for TIP
			if (file.isFromHistory())
			{
				View v = file.getView();
				File tip = (File)v.findItem((File.Type)file.getType(), file.getItemID());
				
				if (tip != null)
				{
					fpp = tip.getLocalFileSystemPropertyProvider();
					if (fpp != null)
						fpp.clear();
				}
			}
		}
	}

	
	/**
	 * Performs a file operation action on the files linked to the container's selection.
	 */
	protected boolean 
	performFileOpAction(ItemContainer ic, MultiItemsOperation op, ErrorHandler h)
	{
		if(ic.getSelectedItems().size() < 1)
		{
			return false;
		}
	
		// The inner op runs against this helper, whose selection is the linked files, not the
		// original selection.
		ItemContainer container = getItemContainerHelper(ic, h);
		boolean warn = true;
		
		try
		{
			// If reading the option throws, warn stays true.
			warn = CylaVanClientOptions.getDefault().getWorkspaceWarnings();
		}
		catch(Exception exc)
		{
			// Don't allow any exception thrown to stop functionality
		}
		
		if (warn && !m_allFilesFromView) 
		{
			boolean yes = m_context.yesNoMessage(
				Res.getString(Res.SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING), 
				false, 
				ErrorHandler.WARNING);
	
			if (!yes)
				return false;
		}
		
		// Counts linked files, not the original selection; zero means nothing selected links to a
		// file.
		if (container.getSelectedItems().size() >= 1)
		{
			op.performAction(container, h);

			// Clearing happens only after the operation has run.
			workAroundSDKNotClearingProperties(container);
			return true;				
		}
		else if(warn)
		{
			m_context.showWarning(Res.getString(Res.NO_LINKED_FILES_FROM_VIEW_WARNING));
		}

		return false;
	}
	
	protected ItemContainer
	getItemContainerHelper(ItemContainer container, ErrorHandler h)
	{
		IViewMembers list = getLinkedFilesFromView(container);
		return new ItemContainerComponentHelper(container, list);
	}
}
