package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Support for flagging items in a container.
 * 
 */
public class ItemFlagOp extends BulkItemsOperation
{
	private boolean m_flag = true;

	/**
	 * Constructor.
	 */
	public ItemFlagOp()
	{
		this(true);
	}

	/**
	 * false clears the flags instead of setting them.
	 */
	protected ItemFlagOp(boolean flag)
	{
		m_flag = flag;
	}

	/*
	 * An item flagging operation is enabled if one or more items support flagging
	 */
	protected boolean
	isEnabled(IViewMembers items)
	{
		// Only the first item is checked for a merge preview view and for the "Bookmark" property.
		if (items.size() > 0)
		{
			ViewMember sample = items.getAt(0);

			if (sample.getView() instanceof MergePreview)
				return false; // Merge preview views don't support flagging

			if (sample.getType().getProperties().find("Bookmark") != null)
			{
				// Enabled only when at least one item has a valid ID.
				int[] ids = items.getValidIDs();
				return ids.length > 0;
			}
		}

		return false;
	}

	protected IViewMembers[]  
	segregate(IViewMembers list)
	{
		return segregateByViewAndType(list);	
	}

	protected IViewMembers
	getValidItems(final IViewMembers selection, ViewMemberList skipped)
	{
		// First separate the items to skip
		skipped.addAll(selection.getValid(true));
	
		// Return everything else
		return selection.getValid(false);
	}

	protected boolean 
	doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
	{
		if (validItems.size() > 0)
		{
			validItems.getAt(0);
			ViewMemberCollection vmc = validItems.toBorlandItems();
			// Each group is handled in one bulk call, then the container refreshes those items.
			vmc.modifyBookmark(m_flag);
			container.refreshProperties(validItems);
		}

		// Returns true even when there were no valid items.
		return true; // Assume success
	}
	
	/*
	 * @see ItemOperation#getID()
	 */	
	public String getID()
	{
		return "cylavan.item.flag";
	}
}
