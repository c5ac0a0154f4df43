/*
 * Pastes the clipboard item into the container's folder as a copy linked to the original by a
 * trace, then tells the container about the new item. isEnabled requires a clipboard item of a
 * type valid for trace whose type name matches the container's item type. performItemsAction
 * rechecks this, resolves the target folder and shows any failure to the user.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFolderSelection;
import com.borland.cylavan.gui.model.IFolderTree;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.TraceUtils;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Operation for pasting the item on the clipboard as a copy linked to it by a trace.
 */
public class TracePasteOp extends ItemOperation
{
	protected void cleanup()
	{
	}

	protected boolean isEnabled(ItemContainer container, ErrorHandler h)
	{
		if (container == null)
			return false;

		try
		{
			ViewMember source = DialogUtils.getItemFromClipboard();
			if (source == null)
				return false;

			Type type = container.getItemType();
			// Type names are compared ignoring case, so a clipboard item of another type disables
			// the paste.
			if( !source.getType().getName().equalsIgnoreCase( type.getName() ) )
				return false;

			if (!TraceUtils.isValidForTrace(source.getType()))
				return false;

			// An item from another server is accepted without the folder and view checks below.
			if (!TraceUtils.isSameServer(type.getServer(), source))
				return true;

			Folder folder = getFolder(container);
			if (folder == null)
				return false;

			// On the same server, the folder must belong to the same view as the clipboard item.
			if (folder.getView().getID() != source.getView().getID())
				return false;

			return true;
		}
		catch (Throwable t)
		{
			// Any exception while reading the clipboard or checking types simply disables the
			// paste.
			return false;
		}
	}

	protected void performItemsAction(ItemContainer container, ErrorHandler h)
	{
		if (isEnabled(container, h))
		{
			try
			{
				ViewMember target = DialogUtils.getItemFromClipboard();
				if (target instanceof Item)
				{
					Folder folder = getFolder(container);
					if (folder != null)
					{
						ViewMember newItem = TraceUtils.copyItemAndCreateTrace(container, folder, (Item)target, h);
						ViewMemberList newItems = new ViewMemberList(newItem);
						container.itemsAdded(newItems);
					}
				}
			}
			catch (Throwable t)
			{
				UserInput.showError(h, t);
				return;
			}
		}
	}

	/**
	 * In a folder tree the first selected member is used when it is a Folder. Otherwise a
	 * folder-selection container supplies its own folder, and any other container gives null.
	 */
	protected Folder getFolder(ItemContainer container)
	{
		Folder folder = null;
		if (container instanceof IFolderTree)
		{
			IViewMembers sel = container.getSelectedItems();
			ViewMember vm = sel.getAt(0);
			if (vm instanceof Folder)
				folder = (Folder)vm;
		}
		else if (container instanceof IFolderSelection)
		{
			folder = ((IFolderSelection)container).getFolder();
		}
		return folder;
	}

	public String getID()
	{
		return "cylavan.item.trcepaste";
	}
}
