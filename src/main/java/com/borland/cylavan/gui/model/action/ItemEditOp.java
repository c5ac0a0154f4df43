/*
 * Runs the item property editor over a selection. getValidItems leaves out merge-preview items
 * whose property merge is unresolved, and isEnabled judges only the first item. doChunk chooses
 * which list the editor walks and where it starts. With one item selected, it walks every item in
 * the container, starting at that item. With several selected, it walks just the selection, from
 * the start. doChunk then records edited items as success and the rest as skipped, fires the pre
 * and post sub-hooks around the editor, and repairs the process item and the selection afterwards.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.EditViewMembers;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

public class ItemEditOp extends BulkItemsOperation
{
	private String m_id = "cylavan.item.editprops";

	protected boolean forHistory()
	{
		return false;
	}
	
	/* optional */
	public void setID(String id)
	{
		m_id = id;
	}
	
	public String getID()
	{
		return m_id;
	}
	
	/**
	 * In a merge preview, the merge session removes each Item whose property merge is unresolved.
	 * The input list is copied only on the first removal, so it stays untouched when nothing is
	 * dropped.
	 */
	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
	{
		if (list.size() > 0)
		{
			ViewMember item = list.getAt(0);
			ViewMemberList newList = null;
			if (item.getView() instanceof MergePreview)
			{
				Session session = ((MergePreview) item.getView()).getSession();
				for (int i = 0; i < list.size(); i++)
				{
					ViewMember vm = list.getAt(i);
					ItemDifference diff = vm instanceof Item ?
						session.getDifferencesForMergedItem((Item) vm) : null;
					if (diff != null && diff.isUnresolvedPropertyMerge())
					{
						// cannot edit props
						if (newList == null)
							newList = new ViewMemberList(list);
						// Decrementing i makes the loop test again the element that shifted into
						// slot i after the removal.
						newList.removeAt(i);
						--i;
						list = newList;
					}
				}					
			}
		}
		return list;
	}

	/**
	 * Only the first item is checked against the merge session, so a mixed selection is judged by
	 * that item alone.
	 */
	protected boolean isEnabled(IViewMembers list)
	{
		if (list == null)
			return false;
		if (list.size() > 0)
		{
			ViewMember item = list.getAt(0);
			//  disable edit props of an item based on a 
			//  VCM Preview session
			if (item instanceof Item)
			{
				if (item.getView() instanceof MergePreview)
				{
					Session session = ((MergePreview) item.getView()).getSession();
					ItemDifference diff = session.getDifferencesForMergedItem((Item) item);
					if (diff != null && diff.isUnresolvedPropertyMerge())
					{
						// cannot edit props
						return false;
					}
				}
			}
			return true;
		}
		else
			return false;
	}
	
	protected void doChunk(ItemContainer container, IViewMembers chunk,
		ViewMemberList success, ViewMemberList failed, ViewMemberList skipped,
		ErrorHandler h)
	{
		IViewMembers items = container.getSelectedItems();
		boolean history = forHistory();
		IViewMembers itemsToEdit = null;
		int firstIndex = 0;
		ViewMember singleSelection = null;
		OperationListenerManager opManager = OperationListenerManager.getManager();
		
		// this handles the case when there are no container selections
		// or the OpenClosed shortcut is used and no item is selected
		if (items.size() == 0)
			return;
		
		// see if there is a multiselection (two assumptions have been made here:
		// 1. history will always be single-select
		// 2. items will always have at least 1 element
		boolean singleSelect = (items.size() == 1);
		if (singleSelect)
		{
			ViewMember item = items.getAt(0);
			singleSelection = item;
			IViewMembers list = getValidItems(container.getAllItems(), skipped);
			
			// The selected item must appear among the valid container items to give the editor its
			// starting position. A value of -1 means getValidItems dropped it or the container no
			// longer holds it.
			int index = list.positionOf(item);
			if (index == -1)
			{
				UserInput.showError(h, Res.formatKey(Res.COULD_NOT_FIND_ITEM_ERROR_MSG,
									new Object[] { SDKDisplayNames.getItemPrimaryDisplay(item) }));
				// Every candidate item is marked failed, and the sub-hooks still fire in pairs so
				// listeners see a matching pre and post event.
				failed.addAll(list);
				opManager.preSubHookItems(new PreItemsOpEvent(container, list, this));
				opManager.postSubHookItems(new PostItemsOpEvent(container, null, list, null, this));
				return;
			}
			
			itemsToEdit = list;
			firstIndex = index;
		}
		else
		{
			itemsToEdit = getValidItems(items, skipped);
			firstIndex = 0;
		}
		
		if (history)
		{
			// Sorting reorders the list, so the starting index is looked up again for the single
			// selected item.
			itemsToEdit = sortForHistory(itemsToEdit);
			if (singleSelection != null)
				firstIndex = itemsToEdit.positionOf(singleSelection);
			else
				firstIndex = 0;
		}
		
		// Records whether the view had a process item before editing, so a process item cleared
		// during the edit can be announced afterwards.
		boolean hadAProcessItemSet = false;
		if (container instanceof IViewContext
			&& ProcessItem.getProcessItem(((IViewContext) container).getView()) != null)
		{
			hadAProcessItemSet = true;
		}
		
		opManager.preSubHookItems(new PreItemsOpEvent(container, itemsToEdit, this));
		EditViewMembers editItems = new EditViewMembers(itemsToEdit);
		// Edit outcomes are read only after this call, so editItems is expected to return once
		// editing is over.
		m_context.editItems(container, editItems, firstIndex, singleSelect, history);
		IViewMembers edited = editItems.getAllEdited(true);
		success.addAll(edited);
		IViewMembers unedited = editItems.getAllEdited(false);
		skipped.addAll(unedited);
		opManager.postSubHookItems(new PostItemsOpEvent(container, edited, null, unedited, this));
		container.refreshProperties(edited);
		
		if (hadAProcessItemSet &&
			ProcessItem.getProcessItem(((IViewContext) container).getView()) == null)
		{
			((IViewContext) container).notifyProcessItemChanged(true);
		}
		//rebuilding selctions since if the item is now outside
		//the shortcut filter then we need to reselect another filtered item.
		IViewMembers cSel = container.getSelectedItems();
		// If one item is still selected, it is reset to the item the editor finished on. An index
		// outside 0 to size-1 leaves the selection as it is.
		if (cSel.size() == 1)
		{
			int currentItemIndex = editItems.getCurrentIndex();
			if (currentItemIndex > -1 && currentItemIndex < editItems.size())
			{
				container.setSelectedItems(new ViewMemberList(editItems.getAt(currentItemIndex)));
			}
		}
	}
	
	/**
	 * Copies the list and sorts it ascending by modified time. For example, times 2.5 and 1.0
	 * compare as 1, so the item at 1.0 comes first, and equal times keep a 0 result.
	 */
	private static IViewMembers sortForHistory(IViewMembers list)
	{
        final ViewMemberList result = new ViewMemberList();
        result.addAll(list);
		QuickSort.sort(new Sortable()
        {
            public int compare(Object o1, Object o2)
            {
                ViewMember a = (ViewMember) o1;
                ViewMember b = (ViewMember) o2;
                double ta = a.getModifiedTime().toOATime();
                double tb = b.getModifiedTime().toOATime();
                if (ta == tb)
                    return 0;
                return ta > tb ? 1 : -1;
            }
            
            public Object get(int index)
            {
                return result.getAt(index);
            }
            
            public void set(int index, Object value)
            {
                result.set(index, value);
            }
            
            public int getSize()
            {
                return result.size();
            }
        });
		return result;
	}

	/**
	 * All selected items form one group, so doChunk receives the whole selection at once.
	 */
	protected IViewMembers[] segregate(IViewMembers selection)
	{
		return new IViewMembers[] { selection };
	}
	
	protected boolean doBulkOperation(ItemContainer container,
		IViewMembers validItems, ErrorHandler h)
	{
		return false;
	}
}
