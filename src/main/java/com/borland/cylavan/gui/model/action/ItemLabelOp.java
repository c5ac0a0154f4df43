package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ViewModel;
import com.cylavan.RecycleBin;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.viewcomparemerge.MergePreview;

public abstract class ItemLabelOp extends BulkItemsOperation
{
	/**
	 * False for a null view, a read-only view, a merge preview or a recycle bin.
	 */
	public static boolean canChangeItemLabels(View view)
	{
		if (view == null)
			return false;

		if (view.isReadOnly() || view instanceof MergePreview)
			return false;

		if ((Object)view instanceof RecycleBin)
			return false;

		// cannot change labels in historical views
		ViewConfiguration cfg = view.getConfiguration();
		// The tip check must come first, so a tip configuration is accepted before the time-based
		// rule can reject it.
		if (cfg.isTip())
			return true;
		if (cfg.isTimeBased())
			return false;

		// labels can be changed in label or promotion state configurations
		return ViewModel.isConfigFromLabelOrPromotionState(cfg);
	}
}
