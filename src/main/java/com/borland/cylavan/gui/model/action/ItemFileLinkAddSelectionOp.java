package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Folder;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Support for selecting all linked files in current view without clearing the selection first.
 */
public class ItemFileLinkAddSelectionOp extends ItemFileLinkSelectAllOp
{
	public ItemFileLinkAddSelectionOp()
	{
		setTipsOnly(true);
	}

	/*
	 * @see ItemOperation#performItemsAction(ItemContainer)
	 */
	protected void
	performItemsAction(ItemContainer container, ErrorHandler h)
	{
		if(container.getSelectedItems().size() >= 1)
		{
			ViewComponent vc = getViewComponentParent(container);
			if (vc != null)
			{
				// This call resets m_allFilesFromView to true before it is tested below.
				IViewMembers select = getLinkedFilesFromView(container);
				boolean warn = true;
				
				try
				{
					// If reading the option throws, warn stays true and warnings are still shown.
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
					Type type = select.getAt(0).getType();
					IViewMembers current = vc.getSelectedItems(type);
					// The current selection of that type is kept, and the linked files are added
					// to it.
					ViewMemberList all = new ViewMemberList(current);
					all.addAll(select);					

					// Switching to the type's tab, moving to the root folder and turning on full
					// scope come before selecting, so linked files from any folder can be shown.
					Folder toSelect = vc.getRootFolder();
					vc.selectComponentTab(type);
					vc.setCurrentFolder(toSelect);
					vc.setFullScope(type, true);
					vc.selectItems(all);	
					
					//	 This below case can happen if user selects a linked container and a non container link
					//	 both in different folders (or one in root and other in another folder). When the above asked
					//	 to select both items, the selection fails because the last one selected caused the folder to
					//	 change and the first item we are trying to select doesn't exist. Also note selecting the files
					//	 in two separate invocations fails also, which this code will address. You can essentally select
					//	 one of the items but not both. The item that causes the folder to change is the item that is
					//	 selected. This is a little confusing to the user so we will try and inform user this is
					//	 occurring.
					if (vc.getSelectedItems(type).size() < all.size())
					{
						//	 We add above items to the existing items already selected, so we need to alert user only if they
						//	 are selecting items that could not be selected. So let's iterate linked items to see if we either
						//	 a) can't find them in the user's current selection, in which case we warn; or
						//	 b) all the items they selected were already selected, so we don't need to warn
						boolean needsWarn = false;
						
						// A count shortfall can come only from linked files that were already
						// selected. Checking each linked file by ID against the real selection
						// means the warning is shown only when one is missing.
						for (int i = 0; i < select.size(); i++)
						{
							ViewMember s = select.getAt(i);
							
							boolean contained = false;
							IViewMembers currentSel = vc.getSelectedItems(type);
							
							for (int j = 0; j < currentSel.size(); j++)
							{
								ViewMember c = currentSel.getAt(j);
								
								if (s.getID() == c.getID())
								{
									contained = true;
									break;
								}
							}
							
							if (!contained)
							{
								needsWarn = true;
								break;
							}
						}
						
						if (warn && needsWarn)
							m_context.showWarning(Res.getString(Res.ITEM_SELECTION_MISSING_WARNING_MSG));
						// Returns whether or not a warning was shown; a shortfall ends the
						// operation here.
						return;
					}
				}
				else if (warn)
				{
					// Shown when none of the selected items links to a file.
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
		return "cylavan.item.link.select.add.all";
	}
}
