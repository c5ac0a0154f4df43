/*
 * Marks a whole tree of items as read or unread, starting from one selected member. isEnabled
 * requires a single selected member of a tree type that has a ReadStatus property. doBulkOperation
 * collects every member of that member's tree, changes their read status in one collection call,
 * and refreshes them all.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTreeItemUtils;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.viewcomparemerge.MergePreview;

public class ItemMarkThreadReadOp extends BulkItemsOperation
{
	private boolean m_mark    = true;

	public ItemMarkThreadReadOp(boolean markAsRead)
	{
		m_mark = markAsRead;
	}

	protected boolean isEnabled(IViewMembers items)
	{
		// A second selected member always disables the action, because only a one-member list is
		// checked further.
		if (items.size() == 1)
		{
			ViewMember sample = items.getAt(0);
			Type itemType = sample.getType();
			if (sample.getView() instanceof MergePreview)
				return false;

			if (SDKTypeUtils.isTreeType(itemType))
			{
				if (itemType.getProperties().find(PROP_NAME) != null)
				{
					// make sure at least one item can have its read status modified
					return items.getValidIDs().length > 0;
				}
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
		// make sure there is at least one valid item
		if (validItems.size() > 0)
		{
			ViewMember sample = validItems.getAt(0);
			if (sample instanceof Item)
			{
				// The change covers the whole tree the sample belongs to, not just the selection,
				// and every member of that tree is refreshed.
				IViewMembers tree = SDKTreeItemUtils.getWholeTree((Item)sample);
				ViewMemberCollection vmc = tree.toBorlandItems();
				vmc.modifyReadStatus(m_mark);
				container.refreshProperties(tree);
			}
		}
		// A sample that is not an Item changes nothing but still reports success.
		return true;
	}

	public String getID()
	{
		return "cylavan.item.markthread";
	}

	private final static String PROP_NAME = "ReadStatus";
}
