/*
 * Builds the toolbar/keyboard action that copies the selected tree nodes from one merge pane into
 * another. The constructor picks a left or right arrow icon from the direction.
 * `canBeAddedToRange` decides whether a range offers the action at all: the target pane must be
 * editable, copying must not be disabled, the range type must not be excluded, and the source node
 * must accept copying onto every linked range in the target tree. `doAction` checks the same
 * per-node rule again for the nodes actually collected, then hands them to the merge UI's copy.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges.actions;

import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.resources.icons.Icons;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

public class CopyAction extends SelectedRangeAction
{
    public CopyAction(DefaultTreeMergeUI treeMergeUI, int fromPosition, int toPosition)
    {
        // The action gets no text name, only an icon; the tooltip and keystroke are set afterwards
        // by the code that creates it.
        super(treeMergeUI, fromPosition, toPosition, null, getIcon(fromPosition, toPosition));
    }

    public void doAction(DiffTreeNode[] sourceNodes, DiffTreeNode[] targetNodes, int fromPosition, int toPosition)
    {
        // A null `targetNodes` skips every check and goes straight to the copy. Otherwise nodes
        // are paired by index up to the shorter array, and a single refusing pair aborts the whole
        // copy, so nothing is copied partially.
        for (int i = 0; targetNodes != null && i < sourceNodes.length && i < targetNodes.length; i++)
        {
            if (i < targetNodes.length && !sourceNodes[i].canCopy(targetNodes[i], fromPosition, toPosition))
            {
                return;
            }
        }

        getTreeMergeUI().copy(sourceNodes, targetNodes, fromPosition, toPosition);
    }

    public void updateStateWithModifiers(int modifiers)
    {
        int rollover = ActionEvent.ALT_MASK;
        // The XOR is zero only when the modifiers are exactly ALT. For example, ALT+CTRL leaves
        // the CTRL bit set and so clears rollover.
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
        // The copy writes into the target pane, so a read-only target never gets the action.
        if (!target.isComponentEditable())
        {
            return false;
        }

        if (_treeMergeUI.isDisabledCopyAction())
        {
            return false;
        }

        // range types that never accept a copy
        switch (range.getType())
        {
            case TreeMergeRange.RANGE_TYPE_RENAMED:
            case TreeMergeRange.RANGE_TYPE_CROSS_LINKED:
            case TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED:
            case TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED:
            case TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED:
                return false;
        }

        // The range's first row in the source tree stands for the whole range. A placeholder
        // (fake) node is swapped for its associated real node before testing.
        TreePath path = source.getTree().getPathForRow(range.getStartRow());
        DiffTreeNode sourceNode = (DiffTreeNode)path.getLastPathComponent();
        if (sourceNode instanceof FakeDiffTreeNode)
        {
            sourceNode = ((FakeDiffTreeNode)sourceNode).getAssociatedNode();
        }
        
        // `getRanges()` may list this range itself, which is skipped. Each other linked range is
        // resolved to its first node in the target tree, and all of them must accept the copy, or
        // the action is not offered.
        for (int i = 0; i < range.getRanges().length; i++)
        {
            if (range.getRanges()[i] != range)
            {
                path = target.getTree().getPathForRow(((TreeMergeRange)range.getRanges()[i]).getStartRow());
                DiffTreeNode targetNode = (DiffTreeNode)path.getLastPathComponent();
                if (targetNode instanceof FakeDiffTreeNode)
                {
                    targetNode = ((FakeDiffTreeNode)targetNode).getAssociatedNode();
                }
                // Uses the action's own positions rather than any taken from the range, so the
                // check matches the direction the action will copy in.
                if (!sourceNode.canCopy(targetNode, _sourcePosition, _targetPosition))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Equal positions fall to the else branch and get the left arrow.
     */
    private static Icon getIcon(int fromPosition, int toPosition)
    {
        if (fromPosition < toPosition)
        {
            return Icons.FAST_RIGHT_ICON;
        }
        else
        {
            return Icons.FAST_LEFT_ICON;
        }
    }
}
