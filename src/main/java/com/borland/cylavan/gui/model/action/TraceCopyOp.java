/*
 * Copies the single selected item to the clipboard as transferable items so that a trace paste can
 * use it. isEnabled accepts exactly one selected item whose type is valid for trace. For tree
 * types it also requires a root item. performItemsAction rechecks that rule, then wraps the copy
 * in outer and inner hooks of the shared OperationListenerManager so listeners learn the outcome.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTreeItemUtils;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.TraceUtils;
import com.borland.cylavan.gui.model.TransferableItems;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Operation for copying the selected item to the clipboard for a trace.
 */
public class TraceCopyOp extends ItemOperation
{
	protected void cleanup()
	{
	}

	protected boolean isEnabled(ItemContainer container, ErrorHandler h)
	{
		if (container == null)
			return false;

		IViewMembers list = container.getSelectedItems();
		if (list == null)
			return false;

		// only a single selection that is allowable for trace can be copied;
		// items of tree types must not have a tree parent
		if (list.size() == 1)
		{
			ViewMember source = list.getAt(0);
			Type type = source.getType();
			if (TraceUtils.isValidForTrace(type))
			{
				if (SDKTypeUtils.isTreeType(type))
				{
					// A tree parent ID of -1 means the item has no parent. Any other value blocks
					// the copy.
					int parentID = SDKTreeItemUtils.getTreeParentID(source);
					if (parentID != -1)
						return false;
				}
				return true;
			}
		}

		return false;
	}

	protected void performItemsAction(ItemContainer container, ErrorHandler h)
	{
		if (isEnabled(container, h))
		{
			IViewMembers items = container.getSelectedItems();

			boolean success = true;
			OperationListenerManager manager = OperationListenerManager.getManager();
			// On success the items are the second PostItemsOpEvent argument. On any Throwable they
			// move to the third argument, the error is shown, and the outer post hook reports the
			// same outcome.
			manager.preHookItems(new PreItemsOpEvent(container, items, this));
			try
			{
				manager.preSubHookItems(new PreItemsOpEvent(container, items, this));
				copyItemURLToClipboard(items);
				manager.postSubHookItems(new PostItemsOpEvent(container, items, null, null, this));
			}
			catch (Throwable t)
			{
				success = false;
				manager.postSubHookItems(new PostItemsOpEvent(container, null, items, null, this));
				UserInput.showError(h, t);
			}
			if (success)
				manager.postHookItems(new PostItemsOpEvent(container, items, null, null, this));
			else
				manager.postHookItems(new PostItemsOpEvent(container, null, items, null, this));
		}
	}

	public String getID()
	{
		return "cylavan.item.tracecopy";
	}

	private static void copyItemURLToClipboard(IViewMembers list) throws Exception
	{
		// A null list copies nothing.
		if (list != null)
		{
			TransferableItems tr = new TransferableItems(list);
			RuntimeEnvironment.copyToClipboard(tr);
		}
	}
}
