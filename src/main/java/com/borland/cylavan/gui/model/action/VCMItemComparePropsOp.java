package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

/**
 * This Operation compares the properties of a VCM item.  If the item is one the differences report lists,
 * it shows the compare properties dialog with the left and right side set with the source and target items.
 * If the item is not listed in the differences report, the "no difference" message is shown, after which
 * the user may open the item in the properties dialog.
 */
public class VCMItemComparePropsOp extends BulkItemsOperation
{
	Session m_session;

	/**
	 * The session's differences decide what the dialog compares.
	 */
	VCMItemComparePropsOp(Session session)
	{
		m_session = session;
	}

	public String getID()
	{
		return "cylavan.vcmitem.compare.properties";
	}

	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
	{
		return list;
	}

	/**
	 * For an item in a merge preview, its merged difference is tried first. Then the source side
	 * is tried, then the target side. If no side matches, the result is null.
	 */
	private ItemDifference getDifferenceForItem(Item item)
	{
		ItemDifference diff = null;
		if (item.getView() instanceof MergePreview)
		{
			diff = m_session.getDifferencesForMergedItem(item);
		}

		if (diff == null)
		{
			diff = m_session.getDifferencesForSourceItem(item);
			if (diff == null)
			{
				diff = m_session.getDifferencesForTargetItem(item);
			}
		}
		return diff;
	}


	/**
	 * Enabled for exactly one selected item of any kind; non-items show the no-difference message.
	 */
	protected boolean isEnabled(IViewMembers list)
	{
		if (list == null)
			return false;

		if (list.size() != 1)
			return false;

		return true;
	}

	protected IViewMembers[] segregate(IViewMembers selection)
	{
		// We have isEnabled, so no need to segregate
		return new IViewMembers[] { selection };
	}

	/**
	 * A non-Item selection is treated as having no difference.
	 */
	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
	{
		ViewMember vm = validItems.getAt(0);

		ItemDifference diff = vm instanceof Item ? getDifferenceForItem((Item)vm) : null;

		if (diff == null)
		{
			// the item is not involved in differences, so we can't create a compare props dialog
			String msg = Res.getString(Res.VCM_ITEM_COMPARE_NO_DIFF);
			boolean ok = UserInput.yesNoMessage(h, msg, ErrorHandler.QUESTION);
			if (ok)
			{
				// open the item in the properties dialog instead
				m_context.editItems(container, new ViewMemberList(validItems), 0, false, true);
			}
		}
		else
		{
			Item source = diff.getSourceItemForCompare();
			Item target = diff.getTargetItemForCompare();

			m_context.showComparePropsDialog(container, source, target);
		}

		// We never have to refresh the items
		return false;
	}
}
