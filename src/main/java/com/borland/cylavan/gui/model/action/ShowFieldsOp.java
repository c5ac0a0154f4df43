/*
 * Lets the user choose which properties a filtered item list shows. performAction reads the
 * source's Filter, loads it into a PropertyChooserModel and shows that model in an OK/Cancel
 * dialog. When the dialog call returns true, the choices are written back into the same Filter and
 * the source is told its filter changed. isEnabled checks only the source type, so performAction
 * can still return quietly when the filter is null.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.PropertyChooserComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.PropertyChooserModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Filter;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

public class ShowFieldsOp extends Operation
{
	public ShowFieldsOp()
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

		if(source instanceof IFilteredItems)
		{
			IFilteredItems items = (IFilteredItems)source;
			
			final Filter filter = items.getFilter();
			if(filter != null)
			{
				final PropertyChooserModel model = new PropertyChooserModel();
				
				CylaVanDesktop desktop = DialogUtils.getDesktop(this);
				// If no view is active, v is null and showIDsAsLabels falls back to false.
				View v = desktop.getActiveView();
				
				// We need to init the filter different depending on if we
				// are in a compare/merge view, or not
				boolean showIDsAsLabels = v != null ? (v instanceof MergePreview) : false;
				model.initFromFilter(filter, showIDsAsLabels);
				
				PropertyChooserComponent comp = new PropertyChooserComponent();
				comp.setPropertyChooserModel(model);

				if(m_context.showOKCancel(comp, source, Res.getString(Res.SHOW_FIELDS_DIALOG_TITLE), null))
				{
					// The filter is updated in place before filterChanged is called, so the list
					// reads the new field set when it refreshes.
					model.updateFilter(filter);
					items.filterChanged();
				}
			}
		}
	}
	
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if(source == null)
			return false;

		return (source instanceof IFilteredItems);
	}

}
