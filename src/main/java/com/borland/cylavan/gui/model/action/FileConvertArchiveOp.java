/*
 * Converts the archive of each selected file after the user confirms settings in a dialog.
 * actionStarted builds the ConvertArchiveComponent from the server of the first selected item and
 * returns the dialog's OK or cancel result. performSingleItemAction reads that component's choices
 * for each file, so it depends on actionStarted having run first, and cleanup drops the component.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ConvertArchiveComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Items;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.viewcomparemerge.MergePreview;

public class FileConvertArchiveOp extends MultiItemsOperation
{
	ConvertArchiveComponent m_convert;

	public String getID()
	{
		return("cylavan.file.convertarchive");
	}

	protected void cleanup()
	{
		super.cleanup();
		m_convert=null;
	}

	protected boolean useProgressDialog()
	{
		return(true);
	}

	protected String getSkippedMessage()
	{
		return Res.getString(Res.CONVERT_ARCHIVE_SKIPPED_MESSAGE);
	}

	protected boolean isItemEnabled(Item item)
	{
	    // Only files already on the server qualify, and not ones whose view is a MergePreview.
	    return (item instanceof File && !item.isNew() && !(item.getView() instanceof MergePreview));
	}

	protected boolean isEnabledForROView()
	{
		return false;
	}

	protected boolean actionStarted(ItemContainer container, ErrorHandler handler)
	{
		Items selItems=container.getSelectedItems();

		if(selItems!=null && selItems.size()>0)
		{
			final Server server=selItems.getAt(0).getServer();

			m_convert=new ConvertArchiveComponent(server);

			return(m_context.showOKCancelWithPack(m_convert,null,container,m_convert.getDialogTitle(),null,Res.getActionInfo(Res.CONVERT_BUTTON_ACTION)));
		}

		return(false);
	}

	protected void actionEnded(ItemContainer container, PostItemsOpEvent opEvent, ErrorHandler handler)
	{
	}

	protected String getItemDisplayName(Item item)
	{
		return((File)item).getName();
	}

	protected String getOperationDisplayName()
	{
		return null;
	}

	protected int performSingleItemAction(Item item, boolean isLastItem, ItemContainer container, OperationControl opcontrol, ErrorHandler handler)
	{
		File of=(File)item;

		try
		{
			// Older servers take the delta and compression choices; other servers convert to the
			// Native-II format using the choice about old archives.
			if(m_convert.isPreVaultIIServer())
				of.convertArchive(m_convert.storeDeltas(),m_convert.getCompression());
			else
			{
				// archive format 2: already in the Native-II format
				if(of.getArchiveFormat() != 2)
					of.convertToNativeIIArchive(m_convert.deleteOldArchives());
			}

			// Returning 0 reports success; any exception is shown with the file's full name and
			// message, and 1 is returned.
			return(0);
		}
		catch(Exception e)
		{
			m_context.showError(Res.formatKey(Res.CONVERT_ARCHIVE_ERROR_MSG,new Object[]{of.getFullName(),e.getLocalizedMessage()}));
		}

		return(1);
	}
}
