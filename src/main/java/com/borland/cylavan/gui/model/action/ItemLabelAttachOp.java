/*
 * Attaches the selected repository items to an existing label that the user picks in a dialog.
 * isEnabled turns the action on when the first member's view allows label changes and at least one
 * member already exists in the repository. For each segregated group, getValidItems splits off the
 * skipped members. doBulkOperation then shows an ItemLabelComponent in an OK/Cancel dialog whose
 * validator performs the attach, and it refreshes the items' properties when the dialog returns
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

public class ItemLabelAttachOp extends ItemLabelOp
{
	/**
	 * When true, the dialog lists labels only. Call setLabelsOnly before the operation runs,
	 * because doBulkOperation reads this flag when it builds the component.
	 */
	private boolean m_labelsOnly = false;

	public void setLabelsOnly(boolean val)
	{
		m_labelsOnly = val;
	}

	public String getID()
	{
		return "cylavan.item.attachlabel";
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

		// Only the first member's view is checked, so it decides for the whole list. For example,
		// members [new, existing] enable the action because the loop below finds the existing one.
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
		itmlbl.setShowLabelsOnly(m_labelsOnly);

		String title = Res.getString(Res.ATTACH_A_LABEL_TITLE);
      fitmlbl=itmlbl;
		// The attach runs inside the validator, so pressing OK triggers attachItems, and its
		// boolean result is what the dialog treats as valid input.
		InputValidator validator = new InputValidator() {
			public boolean isValidInput() {
            return fitmlbl.attachItems();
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
