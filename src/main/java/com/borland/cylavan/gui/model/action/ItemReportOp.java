/*
 * Opens a report dialog for a container that has a filter applied. It is enabled only when the
 * container implements IFilteredItems and its filter is non-null; any item list is accepted and
 * the selection stays one chunk. doBulkOperation fills a ReportsComponent with the container's
 * grouping, filter, all items, selection and view, then returns the result of an OK/Cancel dialog.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ReportsComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;

public class ItemReportOp extends BulkItemsOperation
{


    public String getID()
    {
        return "cylavan.item.report";
    }

    public boolean keepFocus()
    {
        return true;
    }

    protected IViewMembers getValidItems( IViewMembers list, ViewMemberList skipped)
    {
        return list;
    }

    protected boolean isEnabled( ItemContainer container, ErrorHandler h)
    {
        if (container instanceof IFilteredItems)
        {
            return ((IFilteredItems) container).getFilter() != null;
        }
        return false;
    }

    protected boolean isEnabled( IViewMembers list)
    {
        return true;
    }

    protected boolean doBulkOperation( ItemContainer container, IViewMembers validItems, ErrorHandler h)
    {
        IViewMembers selItems = container.getSelectedItems();
        ReportsComponent report = new ReportsComponent();

        // Repeats the IFilteredItems check made in isEnabled; a container without it returns false
        // and shows no dialog.
        if( container instanceof IFilteredItems)
        {
            GroupNode[] nodes = ((IFilteredItems)container).getCurrentGrouping();
            report.setGroupNodes(nodes);
            Filter currentFilter = ((IFilteredItems)container).getFilter();
            report.setFilter(currentFilter);
            report.setAllItems(container.getAllItems());
            report.setSelectedItems( selItems);
            report.setViewFromContainer( container);

            return m_context.showOKCancel(report, report, container, ReportsComponent.getDialogTitle(), report);
        }
        return false;
    }
    /**
     * Overrides the entry point so that only an ItemContainer reaches performItemsAction; any
     * other source does nothing.
     */
    public void performAction( Object src, ErrorHandler h)
    {
        if( src instanceof ItemContainer)
        {
            ItemContainer container = (ItemContainer) src;

            performItemsAction( container, h);
        }
    }

    protected IViewMembers[] segregate( IViewMembers selection)
    {
        return new IViewMembers[]{ selection}; // don't break this up
    }

}
