/*
 * Builds one compound toolbar action that offers five layouts for the merge view: 2-way horizontal
 * or vertical, and 3-way horizontal, vertical or mixed. When 3-way is excluded, it offers only the
 * two 2-way layouts. Each child is a ToggleModeAction whose click sends its event back into
 * updateState. updateState matches the event's action command to a child, pushes the merge type
 * and split settings into the ApplicationPane, marks that child selected, and hands it and the
 * full child array to the compound base. Called without an event, updateState instead reads the
 * pane's current settings to pick the child, so the toolbar can be resynced after other actions
 * change the pane.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.action.CurrentActionSetAccess;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.FloatableCompoundAction;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class ToggleAllModesAction extends FloatableCompoundAction {
	public static final boolean SHOW_ACTIVE_ACTION = true;

	private ApplicationPane _applicationPane;
	/**
	 * Children are indexed by the h2w..m3w constants; the array holds 2 entries when _no3way is
	 * set and 5 otherwise.
	 */
	private AbstractMergeAction[] _actions;
	private boolean _no3way;

	/**
	 * A child action whose only job is to forward its event to the enclosing updateState, which
	 * identifies the child by its name.
	 */
	class ToggleModeAction extends AbstractMergeAction {
		public ToggleModeAction(String id, String name, String tooltip, Icon icon) {
			super(id, name, tooltip, null, icon);
		}

		public void actionPerformed(ActionEvent e) {
			ToggleAllModesAction.this.updateState(e);
		}
	}

	public static final String h2w_name = ResourceHelper.getString(
			"ui_i18n",
			"ToggleAllModesAction.Toggle2WayHorizontalActionNameId",
			"2-Way Horizontal"
	);
	public static final String v2w_name = ResourceHelper.getString(
			"ui_i18n",
			"ToggleAllModesAction.Toggle2WayVerticalActionNameId",
			"2-Way Vertical"
	);
	public static final String h3w_name = ResourceHelper.getString(
			"ui_i18n",
			"ToggleAllModesAction.Toggle3WayHorizontalActionNameId",
			"3-Way Horizontal"
	);
	public static final String v3w_name = ResourceHelper.getString(
			"ui_i18n",
			"ToggleAllModesAction.Toggle3WayVerticalActionNameId",
			"3-Way Vertical"
	);
	public static final String m3w_name = ResourceHelper.getString(
			"ui_i18n",
			"ToggleAllModesAction.Toggle3WayMixedActionNameId",
			"3-Way Mixed"
	);

	/**
	 * Indexes into _actions; the first two exist in both array sizes, and the last three only in
	 * the five-slot array.
	 */
	public static final int h2w = 0;
	public static final int v2w = 1;
	public static final int h3w = 2;
	public static final int v3w = 3;
	public static final int m3w = 4;

	/**
	 * Property keys handed to the compound base class in the constructor.
	 */
	static String[] MAIN_PROPERTIES = {
		"Name",
		"SmallIcon",
		"ShortDescription",
		"LongDescription",
		"visible",
		"SelectedKey",
		"SelectedIcon"
	};

	public ToggleAllModesAction(String id, ApplicationPane applicationPane, boolean no3way) {
		super(MAIN_PROPERTIES);
		_no3way = no3way;
		CurrentActionSetAccess.getCurrentActionSet().registerAction(id, this);
		_applicationPane = applicationPane;
		_actions = new AbstractMergeAction[(_no3way ? 2 : 5)];
		_actions[h2w] = new ToggleModeAction("toggle-2-way-horizontal_id", h2w_name, null, Icons.loadIcon("toggle2wayVert.gif"));
		_actions[v2w] = new ToggleModeAction("toggle-2-way-vertical_id", v2w_name, null, Icons.loadIcon("toggle2way.gif"));
		if (!_no3way) {
			_actions[h3w] = new ToggleModeAction("toggle-3-way-horizontal_id", h3w_name, null, Icons.loadIcon("toggle3wayVert.gif"));
			_actions[v3w] = new ToggleModeAction("toggle-3-way-vertical_id", v3w_name, null, Icons.loadIcon("toggle3way.gif"));
			_actions[m3w] = new ToggleModeAction("toggle-3-way-mixed_id", m3w_name, null, Icons.loadIcon("3-way-mixed.gif"));
		}

		// No event is given here, so the initial selection is derived from the pane's current
		// state.
		updateState(null);
	}

	public void updateState() {
		updateState(null);
	}

	public void updateState(ActionEvent actionEvent) {
		int activeAction = h2w;
		// An event without an action command falls through to the branch that reads the pane.
		if (actionEvent != null && actionEvent.getActionCommand() != null) {
			for (int i = 0; i < _actions.length; i++) {
				AbstractMergeAction action = _actions[i];
				// Children are matched by comparing their name with the action command; the first
				// match wins and the break below ends the loop.
				if (action.getName().equals(actionEvent.getActionCommand())) {
					activeAction = i;
					// For example, a click on the v3w child sets merge type 3, turns the
					// horizontal split on and turns mixed mode off; the mixed case leaves the
					// split flag untouched.
					switch (activeAction) {
						case h2w:
							_applicationPane.setMergeType(2);
							_applicationPane.setHorizontalSplit(false);
							break;
						case v2w:
							_applicationPane.setMergeType(2);
							_applicationPane.setHorizontalSplit(true);
							break;
						case h3w:
							_applicationPane.setMergeType(3);
							_applicationPane.setHorizontalSplit(false);
							_applicationPane.setMixedSplitMode(false, true);
							break;
						case v3w:
							_applicationPane.setMergeType(3);
							_applicationPane.setHorizontalSplit(true);
							_applicationPane.setMixedSplitMode(false, true);
							break;
						case m3w:
							_applicationPane.setMergeType(3);
							_applicationPane.setMixedSplitMode(true, true);
							break;
					}

					break;
				}
			}
		} else {
			// Merge type 2 picks one of the two 2-way children by the split flag; any other type
			// counts as 3-way, where mixed mode takes precedence over the split flag.
			if (_applicationPane.getMergeType() == 2) {
				if (!_applicationPane.isHorizontalSplit()) {
					activeAction = h2w;
				} else {
					activeAction = v2w;
				}
			} else {
				if (_applicationPane.isMixedSplitMode()) {
					activeAction = m3w;
				} else
				if (!_applicationPane.isHorizontalSplit()) {
					activeAction = h3w;
				} else {
					activeAction = v3w;
				}
			}
		}

		// With only two children, a pane in a 3-way layout yields index 2, 3 or 4, which lies past
		// the array, so the selection is left as it was.
		if (activeAction >= _actions.length) {
			return;
		}

		Action[] actions = _actions;
		for (int i = 0; i < actions.length; i++) {
			if (i == activeAction) {
				actions[i].putValue("SelectedKey", Boolean.TRUE);
			} else {
				actions[i].putValue("SelectedKey", Boolean.FALSE);
			}
		}
		// The SelectedKey flags are set first; then the active child and the whole set go to the
		// base class.
		super.setChildActions(_actions[activeAction], actions);
	}

	/**
	 * Name and ShortDescription are matched case-insensitively and answered with fixed localized
	 * strings, so they do not follow the active child; every other key goes to the base class.
	 */
	public Object getValue(String propertyName) {
		if ("Name".equalsIgnoreCase(propertyName)) {
			return ResourceHelper.getString(
					"ui_i18n",
					"ToggleAllModesAction.switchComparisonModeActionNameId",
					"Switch Comparison Modes"
			);
		} else if ("ShortDescription".equalsIgnoreCase(propertyName)) {
			return ResourceHelper.getString(
					"ui_i18n",
					"ToggleAllModesAction.switchComparisonModeActionTooltipId",
					"Switch comparison modes"
			);
		} else {
			return super.getValue(propertyName);
		}
	}

	/**
	 * Enables or disables the three 3-way children together; it indexes slots 2 to 4 directly, so
	 * it relies on the five-slot array.
	 */
	public void allow3WayMode(boolean allow) {
		_actions[h3w].setEnabled(allow);
		_actions[v3w].setEnabled(allow);
		_actions[m3w].setEnabled(allow);
	}

}
