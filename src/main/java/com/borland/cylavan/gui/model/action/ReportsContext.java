package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ReportLocation;
import com.cylavan.Filter;
import com.cylavan.Type;
import com.cylavan.View;

/**
 * Supplies the items, grouping, title, template, output path and filter a report is built from.
 */
public interface ReportsContext
{
  /**
   * Returns the currently selected items.
   *
   * @return the currently selected items.
   */
  public IViewMembers getSelectedItems();

  /**
   * Every item of the view, as opposed to only the selected ones.
   */
  public IViewMembers getAllItems();

  /**
   * Returns an array of zero or more GroupNodes to group on, in priority order.
   * For example, a returned value of { GroupNodes[0], GroupNodes[1]} means to group
   * on level 1 - GroupNodes[0], and level 2 - GroupNodes[1].
   */
  public GroupNode[] getGrouping();

  public String getReportTitle();

  public String getTemplateName();

  public String getOutputPath();

  public Type   getType();

  /**
   *
   * @return the current filter, or null if none is set.
   */
  public Filter getCurrentFilter();

  public ReportLocation getReportLocation();

  public boolean useSelectedItems();

  /**
   * @return the view of the selected items, or the all items.
   */
  public View   getView();
}
