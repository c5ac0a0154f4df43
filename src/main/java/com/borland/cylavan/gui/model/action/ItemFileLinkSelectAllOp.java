package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Folder;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;

/**
 * Support for selecting all linked files in current view.
 */
public class ItemFileLinkSelectAllOp extends ItemFileLinkOp
{
	/**
	 * This operation is limited to tips.
	 */
	public ItemFileLinkSelectAllOp()
	{
		setTipsOnly(true);
	}

	/**
	 * Determine if the operation is enabled for the specified view.
	 * @param container The container for which to check enable-ness.
	 * @param h The ErrorHandler to display any errors.
	 */
	protected boolean 
	isEnabled(ItemContainer container, ErrorHandler h)
	{
		boolean enabled = false;
		
		if(container.getSelectedItems().size() >= 1)
		{
			enabled = true;			
		}
		
		if (enabled)
		{
			// Selecting needs an enclosing ViewComponent to switch tabs and folders, so without
			// one the operation stays disabled.
			ViewComponent vc = getViewComponentParent(container);
			if (vc == null)
				enabled = false;
		}
		
		return enabled;
	}

	/**
	 * Walks up the component parents and returns the first ViewComponent found, or null once
	 * parents run out.
	 */
	protected ViewComponent getViewComponentParent(ItemContainer container)
	{
		Object parent = DialogUtils.getComponentParent(container);
		
		while (parent != null)
		{
			if (parent instanceof ViewComponent)
				return (ViewComponent)parent;
			
			parent = DialogUtils.getComponentParent(parent);
		}
		
		return null;
	}

	/*
	 * @see ItemOperation#performItemsAction(ItemContainer)
	 */
	protected void
	performItemsAction(ItemContainer container, ErrorHandler h)
	{
		if (container.getSelectedItems().size() >= 1)
		{
			ViewComponent vc = getViewComponentParent(container);
			if (vc != null)
			{
				// This call resets m_allFilesFromView to true before it is tested below.
				IViewMembers select = getLinkedFilesFromView(container);
				
				//
				// If we link an item and its backing file and then delete the backing file in the CylaVan client,
				// the SDK still thinks it is a backing file even though it isn't anymore. This check takes that into account.
				//
				ViewMemberList selectEx = new ViewMemberList();
				
				for (int i = 0; i < select.size(); i++)
				{
					if (!select.getAt(i).isDisembodied())
						selectEx.add(select.getAt(i));
				}
				
				select = selectEx;
				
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
						return;
				}
				
				if (select.size() > 0)
				{
					// The type comes from the first linked file; every entry is a File.
					Type type = select.getAt(0).getType();
					// Switching to the type's tab, moving to the root folder and turning on full
					// scope come before selecting, so files from any folder can be shown.
					Folder toSelect = vc.getRootFolder();
					vc.selectComponentTab(type);
					vc.setCurrentFolder(toSelect);
					vc.setFullScope(type, true);
					// Only the linked files are passed here; ItemFileLinkAddSelectionOp merges in
					// the current selection first.
					vc.selectItems(select);

					//	 This below case can happen if user selects a linked container and a non container link
					//	 both in different folders (or one in root and other in another folder). When the above asked
					//	 to select both items, the selection fails because the last one selected caused the folder to
					//	 change and the first item we are trying to select doesn't exist. Also note selecting the files
					//	 in two separate invocations fails also, which this code will address. You can essentally select
					//	 one of the items but not both. The item that causes the folder to change is the item that is
					//	 selected. This is a little confusing to the user so we will try and inform user this is
					//	 occurring.
					if (vc.getSelectedItems(type).size() < select.size() && warn)
						m_context.showWarning(Res.getString(Res.ITEM_SELECTION_MISSING_WARNING_MSG));
				}
				else if (warn)
				{
					m_context.showWarning(Res.getString(Res.NO_LINKED_FILES_FROM_VIEW_WARNING));
				}
			}
		}		
	}

	/*
	 * @see ItemOperation#getID()
	 */
	public String getID()
	{
		return "cylavan.item.link.select.all";
	}
}
