/*
 * Detaches the selected repository items from a label that the user picks in a dialog. Enabling
 * follows the same rules as attaching: the first member's view must allow label changes and at
 * least one member must already be in the repository. doBulkOperation shows an ItemLabelComponent
 * whose validator performs the detach, and it refreshes properties only when the dialog returns
 * true.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ItemLabelComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.View;

public class ItemLabelDetachOp extends ItemLabelOp
{
	public String getID()
	{
		return "cylavan.item.detachlabel";
	}

	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
	{
		skipped.addAll(list.getValid(true));
		return list.getValid(false);
	}

	protected boolean isEnabled(IViewMembers list)
	{
		if (list == null || list.size() == 0)
			return false;

		View view = list.getAt(0).getView();
		if (!canChangeItemLabels(view))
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
      final ItemLabelComponent fitmlbl;
		if (validItems == null || validItems.size() == 0)
			return false;

		View view = validItems.getAt(0).getView();
		final ItemLabelComponent itmlbl = new ItemLabelComponent();
		final IViewMembers sel = validItems;
		itmlbl.setItems(validItems);
		itmlbl.setView(view);
		itmlbl.setShowFolderScope(false);
		// Unlike attaching, the detach dialog always lists labels only, and there is no setter to
		// change that.
		itmlbl.setShowLabelsOnly(true);

		String title = Res.getString(Res.DETACH_A_LABEL_TITLE);
      fitmlbl=itmlbl;
		// detachItems runs from the validator, so the detach happens during the dialog's OK
		// handling, and its result decides whether the input counts as valid.
		InputValidator validator = new InputValidator() {
			public boolean isValidInput() {
            return fitmlbl.detachItems();
			}
		};

		boolean res = m_context.showOKCancel(fitmlbl, container, title, validator);
		if (res)
			container.refreshProperties(validItems);

		return res;
	}

	protected IViewMembers[] segregate(IViewMembers selection)
	{
		return segregateByViewAndType(selection);
	}
}
