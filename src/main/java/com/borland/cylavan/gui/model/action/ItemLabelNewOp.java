/*
 * Creates a new label and attaches the selected repository items to it through a NewLabelComponent
 * dialog. The action is enabled when the first member's view is neither read-only nor a merge
 * preview and at least one member is not new. On OK, the validator attaches the items and the
 * container refreshes their properties.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NewLabelComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

public class ItemLabelNewOp extends ItemLabelOp
{
	public String getID()
	{
		return "cylavan.item.newlabel";
	}

	protected IViewMembers getValidItems(IViewMembers selection, ViewMemberList skipped)
	{
		skipped.addAll(selection.getValid(true));
		return selection.getValid(false);
	}

	protected boolean isEnabled(IViewMembers list)
	{
		if (list == null || list.size() == 0)
			return false;

		View view = list.getAt(0).getView();
		// This uses isViewRO rather than canChangeItemLabels, so the recycle-bin and time-based
		// configuration checks are not applied to this action.
		if (isViewRO(view) || view instanceof MergePreview)
			return false;

		final int len = list.size();
		for (int i=0; i<len; i++)
		{
			if (!list.getAt(i).isNew())
				return true;
		}

		return false;
	}

	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
	{
		if (validItems == null || validItems.size() == 0)
			return false;

		View view = validItems.getAt(0).getView();
		final NewLabelComponent newComp = new NewLabelComponent();
		final IViewMembers sel = validItems;
		newComp.setView(view);
		newComp.setItems(sel);
		// The component is told it is working on items, not a folder.
		newComp.setIsFolder(false);

		String title = Res.getString(Res.ATTACH_A_NEW_REVISION_LABEL_TITLE);
		// The validator always returns true once attachItemsToNewLabel returns, so the dialog
		// accepts OK whatever that call did internally.
		InputValidator validator = new InputValidator() {
				public boolean isValidInput() {
					newComp.attachItemsToNewLabel();
					return true;
				}
			};

		boolean res = m_context.showOKCancel(newComp, container, title, validator);
		if (res)
			container.refreshProperties(validItems);

		return res;
	}

	protected IViewMembers[] segregate(IViewMembers selection)
	{
		return segregateByViewAndType(selection);
	}
}
