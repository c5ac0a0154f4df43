/*
 * Builds the action that deletes the selected nodes from one merge pane. It is offered only on
 * ranges in an editable source pane whose first row is a real, visible node. When run, it deletes
 * all the collected nodes or none of them. Its rollover state is set only by the exact CTRL+ALT
 * combination.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges.actions;

import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.resources.icons.Icons;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

public class DeleteAction extends SelectedRangeAction
{
    public DeleteAction(DefaultTreeMergeUI treeMergeUI, int fromPosition, int toPosition)
    {
        super(treeMergeUI, fromPosition, toPosition, null, Icons.CROSS_ICON);
    }

    public void doAction(DiffTreeNode[] nodes, DiffTreeNode[] targetNodes, int fromPosition, int toPosition)
    {
        // If any node refuses deletion, the method returns before anything is removed.
        // `targetNodes` and `toPosition` play no part in a delete.
        for (int i = 0; i < nodes.length; i++)
        {
            if (!nodes[i].canDelete(fromPosition))
            {
                return;
            }
        }

        getTreeMergeUI().delete(nodes, fromPosition);
    }

    public void updateStateWithModifiers(int modifiers)
    {
        int rollover = ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK;
        // Rollover needs exactly CTRL and ALT together; ALT alone or CTRL+ALT+SHIFT both leave a
        // non-zero XOR and give FALSE.
        if ((modifiers ^ rollover) == 0)
        {
            putValue("rollover", Boolean.TRUE);
        }
        else
        {
            putValue("rollover", Boolean.FALSE);
        }
    }

    public boolean canBeAddedToRange(TreeMergeRange range, TreeMergeComponent source, TreeMergeComponent target)
    {
        if (source.isComponentEditable())
        {
            // `getPathForRow` gives null for a row that is not currently shown, and then the
            // action is not offered.
            TreePath treePath = source.getTree().getPathForRow(range.getStartRow());
            if (treePath != null)
            {
                // Placeholder rows have no node of their own in this pane to delete.
                return !(treePath.getLastPathComponent() instanceof FakeDiffTreeNode);
            }
        }
        return false;
    }
}
