/*
 * Offers a toggle between a horizontal and a vertical split for the comparison panes. Its selected
 * state is the inverse of the pane's horizontal-split flag. updateState rewrites the name,
 * tooltip, icon and SelectedKey from that flag plus the merge type, so the action keeps no state
 * of its own beyond the pane reference.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This action reverses orientation of comparison panes
 */
public class ToggleSplitOrientationAction extends AbstractMergeAction {
	private static final String HORIZONTAL_ACTION_NAME
			= ResourceHelper.getString(
					"ui_i18n",
					"ToggleSplitOrientationAction.toggleHorizontalSplitOrientationActionNameId",
					"Toggle Horizontal View"
			);

	private static final String VERTICAL_ACTION_NAME
			= ResourceHelper.getString(
					"ui_i18n",
					"ToggleSplitOrientationAction.toggleVerticanSplitOrientationActionNameId",
					"Toggle Vertical View"
			);

	private static final String HORIZONTAL_ACTION_SHORT_DESCRIPTION
			= ResourceHelper.getString(
					"ui_i18n",
					"ToggleSplitOrientationAction.toggleHorizontalSplitOrientationActionTooltipId",
					"Toggle horizontal view"
			);

	private static final String VERTICAL_ACTION_SHORT_DESCRIPTION
			= ResourceHelper.getString(
					"ui_i18n",
					"ToggleSplitOrientationAction.toggleVerticanSplitOrientationActionTooltipId",
					"Toggle vertical view"
			);

	private ApplicationPane _applicationPane;

	public ToggleSplitOrientationAction(ApplicationPane applicationPane) {
		// The name and description given here are replaced straight away by updateState in the
		// constructor.
		super("toggle_orientation_id", VERTICAL_ACTION_NAME, VERTICAL_ACTION_SHORT_DESCRIPTION, null);

		_applicationPane = applicationPane;
		updateState();
	}

	public void actionPerformed(ActionEvent e) {
		setSelected(!isSelected());
	}

	public void updateState() {
		int mergeType = _applicationPane.getMergeType();

		String name;
		String description;
		Icon icon;

		boolean selected = isSelected();
		// Example: a pane with merge type 3 and the horizontal split off gives selected true, the
		// vertical name and toggle3way.gif; with merge type 2 the icon would be toggle2way.gif
		// instead.
		if (selected) {
			name = VERTICAL_ACTION_NAME;
			description = VERTICAL_ACTION_SHORT_DESCRIPTION;
			icon = mergeType == 2 ?
					Icons.loadIcon("toggle2way.gif") : Icons.loadIcon("toggle3way.gif");
		} else {
			name = HORIZONTAL_ACTION_NAME;
			description = HORIZONTAL_ACTION_SHORT_DESCRIPTION;
			icon = mergeType == 2 ?
					Icons.loadIcon("toggle2wayVert.gif") : Icons.loadIcon("toggle3wayVert.gif");
		}

		putValue("Name", name);
		putValue("ShortDescription", description);
		putValue("SmallIcon", icon);
		putValue("SelectedKey", new Boolean(selected));
		// In a 3-way view with mixed split mode on, the toggle is disabled; in a 2-way view it
		// stays enabled whatever the mixed flag says.
		setEnabled(mergeType == 2 || !_applicationPane.isMixedSplitMode());
	}

	private boolean isSelected() {
		return !_applicationPane.isHorizontalSplit();
	}

	/**
	 * Does nothing when the pane already matches; otherwise it sets the pane's horizontal flag to
	 * the inverse of selected and refreshes the display.
	 */
	private void setSelected(boolean selected) {
		if (selected == isSelected()) {
			return;
		}

		_applicationPane.setHorizontalSplit(!selected);
		updateState();
	}

	public void dispose() {
		_applicationPane = null;
	}
}
