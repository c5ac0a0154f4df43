/*
 * Creates a new item of the context's type in the context's folder. performAction fires a pre hook
 * and first offers the work to NewItemUtils. If NewItemUtils declines, it creates an item through
 * SDKTypeUtils and opens it for editing. The item is reported as added only when it is no longer
 * new after the edit, and the post hook is fired at the end with that success list or null.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.INewItemContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * This operation tries to create a new item. It either creates a new item
 * using NewItemUtils.createNewItem
 * or it allocates a dummy item that the user fills in and then puts in the repository.
 */
public class ItemNewOp extends Operation
{
	public String getID()
	{
		return "cylavan.item.new";
	}

	public void performAction(Object source, ErrorHandler handler)
	{
		if (isEnabled(source, handler))
		{
            OperationListenerManager opManager = OperationListenerManager.getManager();
            opManager.preHookItems(new PreItemsOpEvent(source, null, this));
            
			INewItemContext ctx = (INewItemContext)source;
			Folder folder = ctx.getFolder();
			Type type = ctx.getType();
			
            IViewMembers success = null;
			// When NewItemUtils returns true, no item is created or edited here, and the post hook
			// reports success as null.
			if (!NewItemUtils.createNewItem(folder, null, type))
			{
				final Item item = SDKTypeUtils.createNewItem(folder, type);
				if (item != null)
				{
					final ViewMemberList list = new ViewMemberList(item);
                    
                    opManager.preSubHookItems(new PreItemsOpEvent(source, list, this));
                    
					m_context.editItems(source, list, 0, false, false);
					// An item that is still new after editing was not stored. It is reported as
					// skipped in the sub-hook, and success stays null.
					if (item.isNew() == false)
                    {
                        success = list;
						ctx.itemsAdded(list);
						// Only an ItemContainer context also gets the new item selected; any other
						// INewItemContext just receives itemsAdded.
						if(ctx instanceof ItemContainer)
						{
							ItemContainer ic = (ItemContainer)ctx;
							ic.setSelectedItems(list);
						}
                        opManager.postSubHookItems(new PostItemsOpEvent(source, list, null, null, this));
					}
                    else
                    {
                        opManager.postSubHookItems(new PostItemsOpEvent(source, null, null, list, this));
                    }
				}
			}
            opManager.postHookItems(new PostItemsOpEvent(source, success, null, null, this));
		}
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if (source == null)
			return false;
		
		if (!(source instanceof INewItemContext))
			return false;
		
		INewItemContext ctx = (INewItemContext)source;
		// Both a folder and a type are required. A folder that is itself new, or a view that is a
		// merge preview or read-only, disables the action.
		if ((ctx.getFolder() != null) && (ctx.getType() != null))
		{
			View view = ctx.getFolder().getView();
			if (view instanceof MergePreview)
				return false;
			
			if (ctx.getFolder().isNew())
				return false;
			
			return (ItemOperation.getIsViewRO(view) == false);
		}
		
		return false; 
	}
}
