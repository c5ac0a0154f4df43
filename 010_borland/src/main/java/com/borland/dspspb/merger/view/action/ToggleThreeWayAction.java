/*
 * Offers a toggle between 2-way and 3-way comparison by switching the pane's merge type, with
 * merge type 3 counting as selected. A click asks the pane for the opposite type. The tooltip,
 * icon and SelectedKey are refreshed only when the pane reports success or when no change was
 * needed. The tooltip and icon describe the mode a click would switch to, and the icon also
 * follows the pane's split orientation.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ToggleThreeWayAction extends AbstractMergeAction {
    private final String THREE_WAY_ACTION_SHORT_DESCRIPTION
            = ResourceHelper.getString(
            "ui_i18n",
            "ToggleThreeWayAction.toggleTreeWayComparisonActionDescriptionId",
            "Toggle 3-way comparison"
    );

    private final String TWO_WAY_ACTION_SHORT_DESCRIPTION
            = ResourceHelper.getString(
            "ui_i18n",
            "ToggleThreeWayAction.toggleTwoWayComparisonActionDescriptionId",
            "Toggle 2-way comparison"
    );

    private ApplicationPane _applicationPane;

    public ToggleThreeWayAction(ApplicationPane applicationPane) {
        super(
                "toggle_comparison_id",
                ResourceHelper.getString(
                        "ui_i18n",
                        "ToggleThreeWayAction.toggleTreeWayComparisonActionNameId",
                        "Toggle Three Way Comparison"
                ),
                ResourceHelper.getString(
                        "ui_i18n",
                        "ToggleThreeWayAction.toggleTreeWayComparisonActionTooltipId",
                        "Toggle comparison modes"
                ),
                null
        );

        // The check runs after the base constructor but before updateState, whose first pane call
        // would otherwise throw on a null reference.
        if (applicationPane == null) {
            throw new NullPointerException("Null is passed instead of reference to application pane");
        }

        _applicationPane = applicationPane;
        updateState();
    }

    public void actionPerformed(ActionEvent e) {
        // When the pane rejects the merge type change, the display is left as it was.
        if (setSelected(!isSelected())) {
            updateState();
        }
    }

    public void updateState() {
        boolean isHorizontalSplit = _applicationPane.isHorizontalSplit();

        String description;
        Icon icon;

        boolean selected = isSelected();
        // In 3-way mode the description and icon point to 2-way, and the reverse; for example,
        // 3-way with a horizontal split shows toggle2way.gif.
        if (selected) {
            description = TWO_WAY_ACTION_SHORT_DESCRIPTION;
            icon = isHorizontalSplit ?
                    Icons.loadIcon("toggle2way.gif") : Icons.loadIcon("toggle2wayVert.gif");

        } else {
            description = THREE_WAY_ACTION_SHORT_DESCRIPTION;
            icon = isHorizontalSplit ?
                    Icons.loadIcon("toggle3way.gif") : Icons.loadIcon("toggle3wayVert.gif");
        }

        // Only the tooltip, icon and selection are refreshed; the name set in the constructor
        // stays fixed.
        putValue("ShortDescription", description);
        putValue("SmallIcon", icon);
        putValue("SelectedKey", new Boolean(selected));
    }

    private boolean isSelected() {
        return _applicationPane.getMergeType() == 3;
    }

    /**
     * Returns true when nothing needs changing, so the caller still refreshes. Otherwise it
     * returns the pane's result for the new type, which is 3 when selecting and 2 when
     * deselecting.
     */
    private boolean setSelected(boolean selected) {
        if (selected == isSelected()) {
            return true;
        }

        int mergeType;
        if (selected) {
            mergeType = 3;
        } else {
            mergeType = 2;
        }

        return _applicationPane.setMergeType(mergeType);
    }

    public void dispose() {
        _applicationPane = null;
    }
}
