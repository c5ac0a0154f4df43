/*
 * Runs the export item operation as a bulk operation over the whole selection, which is accepted
 * unfiltered, kept as one group, and always enabled. doBulkOperation configures an export
 * component from the container's filter, or its item type when none, plus all and selected items.
 * It then shows that component in an OK/Cancel dialog whose validator performs the export.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ExportComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExportModel;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Type;

import java.io.IOException;

/**
 * Supports exporting the contents of the property display.
 */
public class ItemExportOp extends BulkItemsOperation
{
	/**
	 * Constructor.
	 */
	public ItemExportOp()
	{
	}

	/**
	 * @see ItemOperation#getID()
	 */
	public String getID()
	{
		return "cylavan.item.export";
	}

	protected IViewMembers 
	getValidItems(IViewMembers list, ViewMemberList skipped)
	{
		return list;
	}

	protected boolean isEnabled(IViewMembers list)
	{
		return true;
	}
	
	/**
	 * Shows the export dialog; the export runs when the user confirms it.
	 */
	protected boolean
	doBulkOperation(ItemContainer container, IViewMembers validItems, final ErrorHandler h)
	{
		Type type = container.getItemType();
		Filter currentFilter = null;
		// Only containers implementing IFilteredItems can supply a filter; others fall back to the
		// item type below.
		if (container instanceof IFilteredItems)
			currentFilter = ((IFilteredItems)container).getFilter();
		
		final ExportComponent export = new ExportComponent();
		if (currentFilter != null)
			export.initFromFilter(currentFilter);
		else
			export.initFromType(type);

		export.setAllItems(container.getAllItems());
		export.setSelectedItems(container.getSelectedItems());
		
		// The export itself runs inside the dialog's input validation, so nothing is written
		// unless the user confirms.
		InputValidator validator = new InputValidator()
		{
			public boolean 
			isValidInput()
			{
				try
				{
					return ExportModel.doExport(export, h);
				}
				catch (IOException ioe)
				{
					// An IOException is reported as an error through the handler and counts as a
					// failed export.
					h.handleError(null, null, ioe, null, null, 0, 0, ErrorHandler.ERROR);
					return false;
				}
			}
		};
		
		return m_context.
			showOKCancel(export, container, export.getDialogTitle(), validator);
	}
	
	/**
	 * @see ItemOperation#performAction(Object, ErrorHandler)
	 */
	public void
	performAction(Object context, ErrorHandler h)
	{
		if (context instanceof ItemContainer)
		{
			ItemContainer container = (ItemContainer)context;
			performItemsAction(container, h);
		}
	}

	protected IViewMembers[] 
	segregate(IViewMembers selection)
	{
		// No splitting by view or type, so one bulk call covers every selected item.
		return new IViewMembers[]{selection};
	}
}
