/*
 * Offers a toggle that turns the merge view's mixed split mode on or off. It keeps its SelectedKey
 * in step with the pane and is enabled only when the pane's merge type is 3.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

public class ToggleMixOrientationAction extends AbstractMergeAction {
	private ApplicationPane _applicationPane;

	public ToggleMixOrientationAction(ApplicationPane applicationPane) {
		super(
				"toggle_mix_orientation_id",
				ResourceHelper.getString(
						"ui_i18n",
						"ToggleMixOrientationAction.toggleMixedActionNameId",
						"Toggle Mixed View"
				),
				ResourceHelper.getString(
						"ui_i18n",
						"ToggleMixOrientationAction.toggleMixedActionTooltipId",
						"Toggle mixed view"
				),
				null,
				Icons.loadIcon("toggle_mix.gif")
		);

		_applicationPane = applicationPane;
		updateState();
	}

	/**
	 * State is read back from the pane rather than from a field, so calling this after any outside
	 * change resyncs the button.
	 */
	public void updateState() {
		putValue("SelectedKey", new Boolean(isSelected()));
		setEnabled(_applicationPane.getMergeType() == 3);
	}

	public void actionPerformed(ActionEvent e) {
		setSelected(!isSelected());
	}

	private boolean isSelected() {
		return _applicationPane.isMixedSplitMode();
	}

	/**
	 * Returns early when the pane already matches, which avoids a redundant setMixedSplitMode call
	 * and refresh.
	 */
	private void setSelected(boolean selected) {
		if (selected == isSelected()) {
			return;
		}

		_applicationPane.setMixedSplitMode(selected, true);
		updateState();
	}

	public void dispose() {
		_applicationPane = null;
	}
}
