/*
 * Lets the user choose which properties a linked-item view shows. performAction takes the source's
 * Filter, loads it into a PropertyChooserModel and shows it in an OK/Cancel dialog. If the dialog
 * call returns true, it writes the choices back into that Filter and then hands the Filter to
 * updateColumnInfo. A null filter makes performAction return without a dialog, although isEnabled
 * checks only the source type.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.PropertyChooserComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkedItem;
import com.borland.cylavan.gui.model.PropertyChooserModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Filter;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

public class ShowLinkedItemFieldsOp extends Operation
{
	public ShowLinkedItemFieldsOp()
	{
		super();
	}
	
	public String getID()
	{
		return "cylavan.itemlist.showfields";
	}
	
	public void performAction(Object source, ErrorHandler handler)
	{
		if(source == null)
			return;

		if(source instanceof ILinkedItem)
		{
			ILinkedItem items = (ILinkedItem)source;
			
			final Filter filter = items.getFilter();
			if(filter != null)
			{
				final PropertyChooserModel model = new PropertyChooserModel();
				
				CylaVanDesktop desktop = DialogUtils.getDesktop(this);
				// With no active view, showIDsAsLabels stays false.
				View v = desktop.getActiveView();
				
				// We need to init the filter different depending on if we
				// are in a compare/merge view, or not
				boolean showIDsAsLabels = v != null ? (v instanceof MergePreview) : false;
				model.initFromFilter(filter, showIDsAsLabels);
				
				PropertyChooserComponent comp = new PropertyChooserComponent();
				comp.setPropertyChooserModel(model);

				if(m_context.showOKCancel(comp, source, Res.getString(Res.SHOW_FIELDS_DIALOG_TITLE), null))
				{
					model.updateFilter(filter);
					// This runs after updateFilter, so the columns are rebuilt from the already
					// changed filter.
					items.updateColumnInfo(filter);
				}
			}
		}
	}
	
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if(source == null)
			return false;

		return (source instanceof ILinkedItem);
	}

}
