/*
 * Aligns the vertical scroll of two panes when a merge-range button is clicked. actionPerformed
 * takes the clicked HandlerButton's range and looks through its sub-ranges for the ones at this
 * action's from and to positions. It then passes their segments to the merge UI. Coordinated
 * vertical scrolling is switched off for the sync and switched back on in a finally block.
 * canBeAddedToRange decides which ranges offer the action, and the node-based doAction hook does
 * nothing.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.handler.HandlerButton;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SyncTreeScrollAction extends SelectedRangeAction {
    public SyncTreeScrollAction(DefaultTreeMergeUI merge, int fromPosition, int toPosition) {
        super(merge, fromPosition, toPosition);
    }

    public SyncTreeScrollAction(DefaultTreeMergeUI merge, int fromPosition, int toPosition, String id) {
        super(merge, fromPosition, toPosition, id);
    }

    public SyncTreeScrollAction(DefaultTreeMergeUI merge, int fromPosition, int toPosition, String id, Icon icon) {
        super(merge, fromPosition, toPosition, id, icon);
    }

    public void actionPerformed(ActionEvent e) {
        int fromPos = getFromPosition(),
                toPos = getToPosition();
        MergeRange rangeFrom = null, rangeTo = null;
        // The event source is cast to HandlerButton, so any other source throws
        // ClassCastException; a null ranges array leaves both ends null and nothing scrolls.
        MergeRange[] ranges = ((HandlerButton)e.getSource()).getMergeRange().getRanges();
        if (ranges != null) {
            for (int i = 0; i < ranges.length; i++) {
                MergeRange r = ranges[i];
                // The else-if means that when fromPos equals toPos only rangeFrom is set, so the
                // check below fails and the click does nothing; on duplicate positions the last
                // match wins.
                if (r.getRangePosition() == fromPos) rangeFrom = r;
                else if (r.getRangePosition() == toPos) rangeTo = r;
            }
        }
        // Both ends must be present; if either position has no range, the click has no effect.
        if (rangeFrom != null && rangeTo != null) {
            // Suspend coordinated scrolling while aligning the two ranges
            getTreeMergeUI().getMergeUI().setVerticalCoordinationEnabled(false);
            try {
                getTreeMergeUI().getMergeUI().syncVerticalScroll(fromPos, toPos, rangeFrom.getSegment(), rangeTo.getSegment());
            } finally {
                // Runs even if the sync throws, so coordination is never left disabled.
                getTreeMergeUI().getMergeUI().setVerticalCoordinationEnabled(true);
            }
        }
    }

    /**
     * Left empty; the scrolling is done entirely in actionPerformed from the event source.
     */
    public void doAction(DiffTreeNode[] fromNodes, DiffTreeNode[] toNodes, int fromPosition, int toPosition) {}

    public void updateStateWithModifiers(int modifiers) {
    }

    public boolean canBeAddedToRange(TreeMergeRange range, TreeMergeComponent startComponent, TreeMergeComponent range2ComponentTo) {
        // Only cross-link ranges qualify, and RENAMED and RENAMED_MODIFIED are excluded.
        return range.isCrossLinkRange() && range.getType() != TreeMergeRange.RANGE_TYPE_RENAMED && range.getType() != TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED;
    }
}
