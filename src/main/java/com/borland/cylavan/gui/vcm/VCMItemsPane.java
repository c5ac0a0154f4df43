/*
 * Items pane for the view-compare-merge preview. It builds a VCM popup menu from the pane's
 * MergePreview session and, on double-click of an Item in a MergePreview, opens a resolve-merge
 * dialog for that item's difference. After a selection change, or after a resolution the dialog
 * accepts, it asks VCMInternalFrame to refresh enablement. Filters are narrowed to those holding a
 * ViewCompareMergeProperty, and new filters get up to three VCM columns when the type defines
 * them.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.caltalix.cylavan.gui.ItemListTable;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.cylavan.Filter;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;
import com.cylavan.viewcomparemerge.ViewCompareMergeProperty;

import java.util.ArrayList;

public class VCMItemsPane extends ItemsPane
{
	static final long serialVersionUID = 0;

	
	VCMItemsPane()
	{
		// Restricts the pane to a single allowed view type value.
		setAllowedViewTypes(new int[] { 0 });
	}

	
	protected CylaVanPopupMenu createPopupMenu(ErrorHandlerImpl handler)
	{
		JavaMenuBuilder builder = new JavaMenuBuilder(this, handler);
		CylaVanPopupMenu popup = builder.startPopupMenu(this);
		// Assumes the pane's view is a MergePreview; any other view makes this cast throw.
		MergePreview view = (MergePreview)getView();
		Session session = view.getSession();
		DefaultMenus.buildVCMItemListMenu(builder, session, this);
		return popup;
	}


	public void refreshProperties(IViewMembers selection)
	{
		// The selection itself is not used; any selection change only re-evaluates enablement.
		VCMInternalFrame.refreshEnablement(this, false);
	}

	
	protected void handleDoubleClick(ViewMember item)
	{
		ItemDifference diff = null;
		// diff stays null for non-Item members, for items outside a MergePreview, or when the
		// session has no difference for the item; in all these cases the double-click does
		// nothing.
		if (item instanceof Item&& item.getView() instanceof MergePreview)
		{
			Session session = ((MergePreview)item.getView()).getSession();
			diff = session.getDifferencesForMergedItem((Item)item);
		}

		if (diff != null)
		{
			VCMItemResolveMerge merge = new VCMItemResolveMerge(diff);
			// Enablement is refreshed only when showDialog returns true.
			if (merge.showDialog(this))
			{
				VCMInternalFrame.refreshEnablement(this, false);
			}
		}
	}


	protected ItemListTable createItemListTable()
	{
		VCMItemListTable table = new VCMItemListTable();
		//___"ViewMerge" here does not refer to a CylaVan view; the flag
		//___marks the table as being used in a view merge context.
		table.setViewMerge(true);
		return table;
	}
	
	
	private void addFilterColumn(Filter filt, Property property, int width)
	{
		// A null from find means the type lacks that property, so the column is skipped instead of
		// appended.
		if (property != null) filt.appendColumn(property, width);		
	}
	
	
	protected Filter createNewFilter(Filter filt)
	{
		PropertyCollection pc = filt.getType().getProperties();
		// Columns are appended in this order with widths 150, 100 and 80; any that the type does
		// not define are left out.
		addFilterColumn(filt, pc.find("VCMDifferenceType"), 150);
		addFilterColumn(filt, pc.find("VCMMergeStatus"), 100);
		addFilterColumn(filt, pc.find("VCMMergeAction"), 80);
		return filt;
	}

	
	protected Filter[] createDefaultFilters(Type type)
	{
		return SDKTypeUtils.createDefaultFilters(type, true);
	}


	protected Filter[] filterFilters(Type type, Filter[] filters)
	{
		ArrayList<Filter> list = new ArrayList<Filter>();
		
		// A filter is kept if any of its properties is a ViewCompareMergeProperty, and the break
		// adds it at most once. For example, filters [A(Name), B(Name, VCMMergeStatus)] give [B].
		// An empty input gives an empty array.
		for (Filter f : filters)
		{
			Property[] props = (Property[])f.getProperties().toArray(new Property[0]);
			for (Property p : props)
			{
				if (p instanceof ViewCompareMergeProperty)
				{
					list.add(f);
					break;
				}
			}
		}

		return list.toArray(new Filter[list.size()]);
	}
	
	
	protected boolean isVCMMerge() { return true; }
}
