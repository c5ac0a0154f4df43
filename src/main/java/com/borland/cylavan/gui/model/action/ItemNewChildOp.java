/*
 * Creates a new child under a single selected item. performItemsAction fires the pre hook, runs
 * one chunk per segregated group through doChunk, and then fires the post hook with the
 * accumulated lists. doChunk calls doBulkOperation, which fills the shared newItem field. doChunk
 * then reports that item as a success or a skip in a per-chunk sub-hook. The child is either
 * handed to NewItemUtils or edited in place and added to the container.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.Task;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Action that will create a new item as a child of some existing item.
 */
public class ItemNewChildOp extends BulkItemsOperation
{
	/**
	 * Set by doBulkOperation and read by doChunk after that call returns. doChunk resets it to
	 * null first, so an item from an earlier run is never reported.
	 */
	private Item newItem = null;
    
	public ItemNewChildOp()
	{
	}

	public String getID()
	{
		return "cylavan.item.newsub";
	}
    
	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
	{
		// Every selected member counts as valid, so nothing is skipped at this stage.
		return list;
	}

	protected boolean isEnabled(IViewMembers list)
	{
        if (list.size() == 1)
        {
            ViewMember m = list.getAt(0);   
            boolean roView = isViewRO(m.getView());
            if (roView || m.getView() instanceof MergePreview)
                return false;
            if (m instanceof Task)
            {
                Task task = (Task)m;
                // A Task that already has work records can't get a child. For example, a
                // getWorkRecordCount() of 1 disables the action.
                if (task.getWorkRecordCount() > 0)
                    return false;
            }
        }
		return (list.size() == 1);
	}
	
	protected void performItemsAction(ItemContainer container, ErrorHandler h)
	{
		final IViewMembers selection = container.getSelectedItems();
		
		OperationListenerManager manager = OperationListenerManager.getManager();
		// The pre hook carries no items. The failed list passed to the post hook is never filled
		// by doChunk, so it stays empty.
		manager.preHookItems(new PreItemsOpEvent(container, null, this));
		
		ViewMemberList success = new ViewMemberList();
		ViewMemberList skipped = new ViewMemberList();
		ViewMemberList failed  = new ViewMemberList();

		IViewMembers all[] = segregate(selection);
		for(int i=0; i<all.length; i++)
		{
			final IViewMembers chunk = all[i];
			doChunk(container, chunk, success, failed, skipped, h);
		}

		manager.postHookItems(new PostItemsOpEvent(container, success, failed, skipped, this));
	}
	
	protected void doChunk(ItemContainer container, IViewMembers chunk, ViewMemberList success, ViewMemberList failed, ViewMemberList skipped, ErrorHandler h)
	{
		final ViewMemberList subskipped = new ViewMemberList();
		final IViewMembers valid = getValidItems(chunk, subskipped);
		skipped.addAll((IViewMembers)subskipped);

		newItem = null;
		boolean dbo;

		final OperationListenerManager manager = OperationListenerManager.getManager();
		
		dbo = doBulkOperation(container, valid, h);

		final ViewMemberList list = new ViewMemberList();
		if (newItem != null)
			list.add(newItem);
			
		// On success, the new item goes into success, and the list is empty when newItem was
		// cleared. On failure, it is added to both skipped lists and the sub-hook reports it as
		// skipped.
		if (dbo)
		{
			success.addAll((IViewMembers)list);
			manager.postSubHookItems(new PostItemsOpEvent(container, list, null, subskipped, this));
		}
		else
		{
			skipped.addAll((IViewMembers)list);
			subskipped.addAll((IViewMembers)list);
			manager.postSubHookItems(new PostItemsOpEvent(container, null, null, subskipped, this));
		}
	}
	
	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
	{
		final ViewMember vm = validItems.getAt(0);
        final Item parent = vm instanceof Item ? (Item)vm : null;

		// The child item is created before NewItemUtils is tried; if that call returns true, the
		// item is never edited and is not reported by doChunk.
		newItem = SDKTypeUtils.createNewChildItem(parent);
		
		ViewMemberList list = new ViewMemberList(newItem);
		
		OperationListenerManager manager = OperationListenerManager.getManager();
		manager.preSubHookItems(new PreItemsOpEvent(container, list, this));
		
		if(parent != null && NewItemUtils.createNewItem(parent.getParentFolder(), parent, parent.getType()))
		{
			newItem = null;
			return true;
		}
		else
		{
			if (newItem != null)
			{
				// The edit dialog decides the outcome. The child counts as created only if it is
				// no longer new afterwards; it is then added to the container and selected, and
				// otherwise the method returns false.
				m_context.editItems(container, list, 0, false, false);
				if (newItem.isNew() == false)
				{
					container.itemsAdded(list);
					container.setSelectedItems(list);
					return true;
				}
			}
		}
		return false;
	}

	protected IViewMembers[] segregate(IViewMembers selection)
	{
		// There is no splitting: the whole selection is one chunk, and isEnabled allows only one
		// member anyway.
		return new IViewMembers[] { selection };
	}
}
