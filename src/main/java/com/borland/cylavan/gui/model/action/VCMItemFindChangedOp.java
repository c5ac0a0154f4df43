/*
 * Find operation over VCM differences whose matching set holds the merged item of each difference.
 * When a type is given, the set is limited to items of that type. The search direction is passed
 * to the parent class.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ItemDifference;

/**
 * This class finds the next item that is listed in the vcm differences report.
 */
public class VCMItemFindChangedOp extends VCMItemFindOp
{
	public VCMItemFindChangedOp(boolean forward)
	{
		super(forward);
	}

	public String getID()
	{
		return "cylavan.vcmitem.changed";
	}

	protected ObjectSet getMatchingItems(ItemDifference[] diffs, Type type)
	{
		ObjectSet set = new ObjectSet();
		for (int i = 0; i < diffs.length; i++)
		{
			ItemDifference dif = diffs[i];
			Item item = dif.getMergedItem();
			if (type == null)
				set.add(item);
			else if (item != null && item.getType().equals(type))
				set.add(item);
		}
		return set;
	}
}
