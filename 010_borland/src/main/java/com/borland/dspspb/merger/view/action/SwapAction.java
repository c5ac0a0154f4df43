/*
 * A merge action that swaps the first and last panes of an application pane; dispose drops the
 * pane reference.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

public class SwapAction extends AbstractMergeAction
{	
	private ApplicationPaneBase _appPane;
	
	public SwapAction(ApplicationPaneBase appPane)
	{
		super(
			"swap_id",
			ResourceHelper.getString(
        "ui_i18n",
				"SwapAction.SwapPanesActionShortDescriptionId",
				"Swap Panes"), 
			ResourceHelper.getString(
        "ui_i18n",
				"SwapAction.SwapPanesActionLongDescriptionId",
				"Swap panes"));
				
		_appPane = appPane;
	}
	
	public void actionPerformed(ActionEvent e)
	{
    int mergeType = _appPane.getMergeType();
    // The last index comes from the pane count for the merge type; for example, a count of 3 gives
    // swap(0, 2) and a count of 2 gives swap(0, 1).
    int posCount = MergeComponentHelper.getMergeComponentCount(mergeType);
    _appPane.swap(0, posCount - 1);
	}	
  
  /**
   * actionPerformed uses _appPane, so the action must not run after disposal.
   */
  public void dispose()
  {
    _appPane = null;
  }
}
