package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.TransferableItems;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.util.RuntimeEnvironment;

/**
 * Copies the URLs of the selected items to the clipboard.
 *
 */
public class CopyItemURLOp extends ItemOperation
{
	/**
	 * @see ItemOperation#cleanup()
	 */
	protected void cleanup()
	{

	}

	/**
	 * This operation is enabled if any items are selected in the container.
	 * @see ItemOperation#isEnabled(ItemContainer, ErrorHandler)
	 */
	protected boolean isEnabled(ItemContainer container, ErrorHandler h)
	{
		// A null container, a null selection and an empty selection all disable the operation.
		if (container == null)
		{
			return false;
		}

		IViewMembers list= container.getSelectedItems();
		if (list == null)
		{
			return false;
		}

		if (list.size() <= 0)
		{
			return false;
		}

		return true;
	}


	/**
	 * @see ItemOperation#performItemsAction(ItemContainer, ErrorHandler)
	 */
	protected void performItemsAction(ItemContainer container, ErrorHandler h)
	{
		// Checked again here, so an empty selection does nothing and fires no hooks.
		if (isEnabled(container, h))
		{
			IViewMembers items= container.getSelectedItems();

			boolean success = true;
			OperationListenerManager manager = OperationListenerManager.getManager();
			manager.preHookItems(new PreItemsOpEvent(container, items, this));
			try
			{
				manager.preSubHookItems(new PreItemsOpEvent(container, items, this));
				copyItemURLToClipboard(items);
				// All or nothing. The whole selection goes into one list of the event, with no
				// per-item result.
				manager.postSubHookItems(new PostItemsOpEvent(container, items, null, null, this));
			}
			catch (Throwable t)
			{
				success = false;
				manager.postSubHookItems(new PostItemsOpEvent(container, null, items, null, this));
				// The sub hook is notified before the error is shown. The outer post hook fires
				// either way.
				UserInput.showError(h, t);
			}
			// The outer event repeats the sub hook result, so listeners see the same list
			// placement on both levels.
			manager.postHookItems((success)
										? new PostItemsOpEvent(container, items, null, null, this)
										: new PostItemsOpEvent(container, null, items, null, this));
		}
	}


	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return "cylavan.item.copyurl";
	}


	/**
	 * Copies the URLs of the given items to the clip board.
	 */
	private static void copyItemURLToClipboard(IViewMembers list) throws java.lang.Exception
	{
		// A null list copies nothing and counts as success.
		if (list != null)
		{
			// All selected items go into one transferable, written to the clipboard in a single
			// call.
			TransferableItems tr= new TransferableItems(list);
			RuntimeEnvironment.copyToClipboard(tr);
		}
	}
}
