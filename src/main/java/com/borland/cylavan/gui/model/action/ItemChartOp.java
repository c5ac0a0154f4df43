/*
 * Builds a chart of one of four kinds for the items in a filtered item container and shows it once
 * the user confirms its setup. The chart type is fixed by the constructor. isEnabled checks that
 * the container's items, filter or grouping can feed that kind of chart. performAction sends
 * ItemContainer contexts into the bulk-operation flow, which treats the whole selection as one
 * group and ends in doBulkOperation. There the matching chart component is built, numbered from
 * ChartManager's count of opened charts, and shown after an OK/Cancel dialog.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.AbstractChartComponent;
import com.borland.cylavan.gui.CorrelationChartComponent;
import com.borland.cylavan.gui.DistributionChartComponent;
import com.borland.cylavan.gui.SimpleChartComponent;
import com.borland.cylavan.gui.TimeSeriesChartComponent;
import com.borland.cylavan.gui.model.ChartManager;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.viewcomparemerge.MergePreview;

//-------------------------------------------------------------------------
// Item Chart Op
//-------------------------------------------------------------------------

/**
 * This class provides the ability to build charts for item collections
 */
public class ItemChartOp extends BulkItemsOperation {
    private final static String EMPTY = "";  
    
    
    /**
     * Chart type codes passed to the constructor; any other value never matches a type in
     * doBulkOperation.
     */
    public static int SIMPLE_CHART  = 0; 
    public static int DISTRIBUTION_CHART = 1;
    public static int CORRELATION_CHART = 2;       
    public static int TIME_SERIES_CHART = 3;       
    
    private int m_chartType = SIMPLE_CHART;

    public ItemChartOp(int chartType) {
        m_chartType = chartType;
    }
    public boolean keepFocus() {
        return true;    
    }
    /**
     * Every item is passed through as valid, and nothing is added to skipped.
     */
    protected IViewMembers getValidItems (IViewMembers list, ViewMemberList skipped) {
        return list;    
    }
    /**
     * Requires a non-empty item list whose first item is not in a MergePreview view, plus an
     * IFilteredItems container. A distribution chart then needs a current grouping; every other
     * type code, including unknown ones, needs a filter.
     */
    protected boolean isEnabled(ItemContainer container, ErrorHandler h) {      
        IViewMembers list = container.getAllItems();
        if(list != null && list.size() > 0) {
            // No charts for merge previews
            if (list.getAt(0).getView() instanceof MergePreview) {
                return false;    
            }
            if (container instanceof IFilteredItems) {
                if (m_chartType == DISTRIBUTION_CHART) {
                    return ((IFilteredItems) container).getCurrentGrouping() != null;                    
                }
                else {
                    return ((IFilteredItems) container).getFilter() != null;   
                }
            }           
        }
        return false;
    }
    /**
     * Always true, so availability rests wholly on the container check above.
     */
    protected boolean isEnabled(IViewMembers list) {
        return true;    
    }
    /**
     * Reads the container's full item list, not only validItems; the selection is passed to the
     * chart separately.
     */
    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h) {      
        IViewMembers allList = container.getAllItems();
        if (allList.size() <= 0) {
            return false;
        }
        if (container instanceof IFilteredItems) {
            AbstractChartComponent comp = null;
            String title = EMPTY;
            if (m_chartType == SIMPLE_CHART) {
                Filter f = ((IFilteredItems) container).getFilter();
                SimpleChartComponent simpleComp = new SimpleChartComponent();
                simpleComp.initByFilter(f);                                
                comp = simpleComp;
                title = Res.getString (Res.SIMPLE_CHART_TITLE);
            }
            else if (m_chartType == DISTRIBUTION_CHART) {
                GroupNode[] grouping = ((IFilteredItems) container).getCurrentGrouping();
                DistributionChartComponent distComp = new DistributionChartComponent();
                distComp.initByGroupNodes(grouping);                                
                comp = distComp;
                title = Res.getString (Res.DISTRIBUTION_CHART_TITLE);
            }
            else if (m_chartType == CORRELATION_CHART) {
                Filter f = ((IFilteredItems) container).getFilter();
                CorrelationChartComponent correlationComp = new CorrelationChartComponent();
                correlationComp.initByFilter(f);                                
                comp = correlationComp;
                title = Res.getString (Res.CORRELATION_CHART_TITLE);
            }            
            else if (m_chartType == TIME_SERIES_CHART) {
                Filter f = ((IFilteredItems) container).getFilter();
                TimeSeriesChartComponent timeComp = new TimeSeriesChartComponent();
                timeComp.initByFilter(f);                                
                comp = timeComp;
                title = Res.getString (Res.TIME_SERIES_CHART_TITLE);
            }
            // comp stays null for an unknown type code, and then no dialog is shown.
            if (comp != null) {
                comp.setAllItems (allList);
                comp.setSelectedItems (container.getSelectedItems());
                // set chart name ...               
                int total = ChartManager.getDefault().getTotalOpenedCharts();
                // The chart number is one more than the charts opened so far, e.g. 2 opened charts
                // give chart 3, paired with the first item's project name.
                ++total;                    
                String projName = allList.getAt(0).getView().getProject().getName();
                comp.setChartName (Res.formatKey(Res.ITEM_CHART_OP_CHART_NAME, new Object [] {new Integer(total), projName}));
 
                boolean ok = m_context.showOKCancelWithPack(comp, comp, container, title, comp, null);
                // The opened-chart count rises only after OK, so a cancelled dialog does not use
                // up a chart number.
                if (ok) {
                    ChartManager.getDefault().incrementOpenedCharts();
                    m_context.showChart (comp);
                }
            } 
        }
        // Returns false whether or not a chart was shown.
        return false;
    }
    /**
     * Contexts that are not an ItemContainer are ignored.
     */
    public void performAction(Object context, ErrorHandler h) {         
        if (context instanceof ItemContainer) {              
            ItemContainer container = (ItemContainer) context;
            performItemsAction(container, h);
        }
    }
    /**
     * Puts the whole selection into a single group so one bulk call handles all of it.
     */
    protected IViewMembers[] segregate(IViewMembers selection) {
        return new IViewMembers[] { selection };      
    }
    public String getID() {
        return "cylavan.item.chart";
    }

} // ItemChartOp
