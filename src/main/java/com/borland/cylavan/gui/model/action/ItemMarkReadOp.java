/*
 * Marks the selected items as read or unread through their ReadStatus property, with the direction
 * fixed at construction. isEnabled looks at the first member's type and the valid IDs.
 * doBulkOperation changes the status of each valid member of a segregated group and refreshes
 * their properties in the container.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.viewcomparemerge.MergePreview;

public class ItemMarkReadOp extends BulkItemsOperation
{
	private boolean m_mark    = true;

	public ItemMarkReadOp()
	{
		this(true);
	}

	/**
	 * Protected so that a subclass can fix the direction; ItemMarkUnReadOp passes false.
	 */
	protected ItemMarkReadOp(boolean mark)
	{
		m_mark = mark;
	}

	protected boolean isEnabled(IViewMembers items)
	{
		if (items.size() > 0)
		{
			ViewMember sample = items.getAt(0);
			if (sample.getView() instanceof MergePreview)
				return false;

			Type itemType = sample.getType();
			// Only the first member's type is checked for the ReadStatus property, so that type
			// decides for the whole list. An empty list returns false.
			if (itemType.getProperties().find(PROP_NAME) != null)
			{
				// make sure at least one item can have its read status modified
				return items.getValidIDs().length > 0;
			}
		}
		return false;
	}
	
	protected IViewMembers[] segregate(IViewMembers list)
	{
		return segregateByViewAndType(list);
	}

	protected IViewMembers getValidItems(IViewMembers selection, ViewMemberList skipped)
	{
		skipped.addAll(selection.getValid(true));
		return selection.getValid(false);
	}

	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
	{
		// make sure there's at least one valid item
		if (validItems.size() > 0)
		{
			// The single collection call is used only when every valid member converts to an item.
			// For example, 3 valid members of which 2 are items fall through to the per-member
			// loop.
			if (validItems.toItemArray().length == validItems.size())
			{
				ViewMember sample = validItems.getAt(0);
				ViewMemberCollection vmc = validItems.toBorlandItems();
				vmc.modifyReadStatus(m_mark);
			}
			else
			{
				final int sz = validItems.size();
				for (int i=0; i<sz;i++)
				{
					ViewMember vm = validItems.getAt(i);
					vm.modifyReadStatus(m_mark);
				}
			}

			// refresh the properties
			container.refreshProperties(validItems);
		}
		// Returns true even when there are no valid items, in which case nothing is changed or
		// refreshed.
		return true;
	}

	public String getID()
	{
		return "cylavan.item.mark";
	}

	private final static String PROP_NAME = "ReadStatus";
}
