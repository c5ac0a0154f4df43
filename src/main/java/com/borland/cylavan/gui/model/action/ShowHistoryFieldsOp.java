/*
 * Lets the user pick which history columns a display shows. performAction reads both the showing
 * and the full column arrays from the source, seeds a HistoryColumnChooserModel with them and
 * shows it in a ListPickerComponent inside an OK/Cancel dialog. The dialog's validator requires at
 * least one selection. On confirmation, the selected objects are copied into a typed array and
 * passed to showColumns. isEnabled repeats the null checks of performAction and also requires at
 * least one possible column.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ListPickerComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.HistoryColumnChooserModel;
import com.borland.cylavan.gui.model.IHistoryColumn;
import com.borland.cylavan.gui.model.IHistoryColumnsDisplay;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.StringView;

public class ShowHistoryFieldsOp extends Operation
{
	public ShowHistoryFieldsOp()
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

		if(source instanceof IHistoryColumnsDisplay)
		{
			IHistoryColumnsDisplay propdisplay = (IHistoryColumnsDisplay)source;
			IHistoryColumn[] showing = propdisplay.getShowingColumns();
			if(showing != null)
			{
				IHistoryColumn[] all = propdisplay.getAllPossibleColumns();
				if(all == null)
					return;
				
				final HistoryColumnChooserModel model = new HistoryColumnChooserModel();
				model.init(all, showing);

				final ListPickerComponent comp = new ListPickerComponent();
				comp.setStringView
					(
						new StringView()
						{
							// Labels list entries. Null becomes an empty string, a column shows
							// its display name, and anything else falls back to toString.
							public String getText(Object obj)
							{
								if(obj == null)
									return "";
								
								if(obj instanceof IHistoryColumn)
									return ((IHistoryColumn)obj).getColumnDisplayName();
								
								return obj.toString();
							}
						}
					);
				
				comp.setModel(model);

				if
					(
						m_context.showOKCancel
						(
							comp,
							source,
							Res.getString(Res.SHOW_FIELDS_DIALOG_TITLE),
							new InputValidator()
							{
								// Reports the input invalid while nothing is selected; for
								// example, unticking every column gives length 0 and so false.
								public boolean isValidInput() { return model.getSelected().length > 0; }
							}
						)
					)
				{
					Object[] sel = model.getSelected();
					int len = sel.length;
					// This is checked again after confirmation, so showColumns is never called
					// with an empty array.
					if(len > 0)
					{
						IHistoryColumn[] cols = new IHistoryColumn[len];
						
						// getSelected returns Object[], so each entry is cast into a new
						// IHistoryColumn array of the same length; three selected columns give a
						// three-element cols.
						for(int i=0; i<len; i++)
							cols[i] = (IHistoryColumn)sel[i];
						
						propdisplay.showColumns(cols);
					}
				}
			}
		}
	}
	
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if(source == null)
			return false;

		if(!(source instanceof IHistoryColumnsDisplay))
			return false;

		IHistoryColumnsDisplay propdisplay = (IHistoryColumnsDisplay)source;
		IHistoryColumn[] showing = propdisplay.getShowingColumns();
		if(showing == null)
			return false;
		
		IHistoryColumn[] all = propdisplay.getAllPossibleColumns();
		if(all == null)
			return false;

		// An empty column list disables the action even though both arrays exist; zero possible
		// columns gives false.
		return all.length > 0;
	}

}
