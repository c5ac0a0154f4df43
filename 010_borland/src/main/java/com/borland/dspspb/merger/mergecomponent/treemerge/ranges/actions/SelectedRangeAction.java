/*
 * Base class for actions that work on the nodes covered by a selected merge range, running from a
 * source pane position to a target pane position. When fired, it finds the ranges either from the
 * handler button that was clicked or from the current selection for its two positions. It turns
 * each range's rows into tree nodes and passes the source and target node arrays to the subclass's
 * `doAction`. Subclasses also say which ranges may carry them (`canBeAddedToRange`) and react to
 * modifier keys (`updateStateWithModifiers`).
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.handler.HandlerButton;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public abstract class SelectedRangeAction extends AbstractAction
{
    public SelectedRangeAction(DefaultTreeMergeUI merge, int sourcePosition, int targetPosition)
    {
        _sourcePosition = sourcePosition;
        _targetPosition = targetPosition;
        _treeMergeUI = merge;
    }

    public SelectedRangeAction(DefaultTreeMergeUI merge, int sourcePosition, int targetPosition, String name)
    {
        super(name);
        _sourcePosition = sourcePosition;
        _targetPosition = targetPosition;
        _treeMergeUI = merge;
    }

    public SelectedRangeAction(DefaultTreeMergeUI merge, int sourcePosition, int targetPosition, String name, Icon icon)
    {
        super(name, icon);
        _sourcePosition = sourcePosition;
        _targetPosition = targetPosition;
        _treeMergeUI = merge;
    }

    protected DefaultTreeMergeUI getTreeMergeUI()
    {
        return _treeMergeUI;
    }

    protected int getFromPosition()
    {
        return _sourcePosition;
    }

    protected int getToPosition()
    {
        return _targetPosition;
    }

    /**
     * A click on a range's handler button uses that button's group of linked ranges. A keystroke
     * or other trigger uses the ranges currently selected between the two positions.
     */
    public void actionPerformed(ActionEvent e)
    {
        DiffTreeNode[] sourceNodes;
        DiffTreeNode[] targetNodes;
        MergeRange[] selectedRanges;
        if (e.getSource() instanceof HandlerButton)
        {
            selectedRanges = ((HandlerButton)e.getSource()).getMergeRange().getRanges();
        }
        else
        {
            selectedRanges = _treeMergeUI.getMergeUI().getMergeRangeSelectionModel().getSelectedRanges(_sourcePosition, _targetPosition, null);
        }

        sourceNodes = null;
        targetNodes = null;
        // Ranges are sorted into source or target by their pane position. Ranges in any third pane
        // are ignored, and a later range in the same pane replaces an earlier one.
        for (int i = 0; i < selectedRanges.length; i++)
        {
            TreeMergeRange range = (TreeMergeRange)selectedRanges[i];

            if (selectedRanges[i].getRangePosition() == _sourcePosition)
            {
                sourceNodes = collectNodes(range);
            }
            else
            if (selectedRanges[i].getRangePosition() == _targetPosition)
            {
                targetNodes = collectNodes(range);
            }
        }

        // With no source range, or a source range of zero rows, nothing is done. The target array
        // may still be null when passed on.
        if (sourceNodes == null)
        {
            return;
        }

        doAction(sourceNodes, targetNodes, _sourcePosition, _targetPosition);
    }

    public abstract void doAction(DiffTreeNode[] sourceNodes, DiffTreeNode[] targetNodes, int fromPosition, int toPosition);
    public abstract void updateStateWithModifiers(int modifiers);
    public abstract boolean canBeAddedToRange(TreeMergeRange range, TreeMergeComponent source, TreeMergeComponent target);

    /**
     * Package-level bridge that looks up the source and target tree components for this action's
     * positions before asking the subclass.
     */
    final boolean canBeAddedToRange(MergeRange range)
    {
        return canBeAddedToRange((TreeMergeRange)range, _treeMergeUI.getMergeTreeComponent(_sourcePosition), _treeMergeUI.getMergeTreeComponent(_targetPosition));
    }

    /**
     * Collects the nodes for rows `startRow` up to `startRow+rowCount-1`, keeping only top-level
     * ones. A row is skipped when its path lies under a path already collected. For example, with
     * rows 4 to 6 where row 5 is a child of row 4 and row 6 is its sibling, it returns the nodes
     * of rows 4 and 6. It returns null for an empty range.
     */
    private DiffTreeNode[] collectNodes(TreeMergeRange range)
    {
        int startRow = range.getStartRow();
        int rowCount = range.getRowCount();
        if (rowCount == 0)
        {
            return null;
        }

        TreeMergeComponent mergeComponent = _treeMergeUI.getMergeTreeComponent(range.getRangePosition());
        JTree tree = mergeComponent.getTree();

        int endRow = startRow + rowCount;
        ArrayList treePaths = new ArrayList();
        TreePath path = null;
        TreePath collectedPath = null;
        int pathCount = 0;

        for (int i = startRow; i < endRow; i++)
        {
            // Rows are visited top-down, so a parent is always collected before any of its visible
            // children are tested.
            path = tree.getPathForRow(i);

            pathCount = treePaths.size();
            int j;
            for (j = 0; j < pathCount; j++)
            {
                collectedPath = (TreePath)treePaths.get(j);
                if (collectedPath.isDescendant(path))
                {
                    break;
                }
            }

            //normal row, include in collection
            if(j == pathCount)
            {
                //reached the end of array, add
                treePaths.add(path);
            } //else is hidden row, don't include
        }

        //assemble nodes
        DiffTreeNode[] nodes = new DiffTreeNode[treePaths.size()];
        // Placeholder nodes are replaced by their associated real nodes, so callers only see real
        // nodes.
        for (int i = 0; i < nodes.length; i++)
        {
            path = (TreePath)treePaths.get(i);
            nodes[i] = (DiffTreeNode)path.getLastPathComponent();
            if(nodes[i] instanceof FakeDiffTreeNode)
            {
                nodes[i] = ((FakeDiffTreeNode)nodes[i]).getAssociatedNode();
            }
        }

        return nodes;
    }

    /**
     * Set once in the constructor and read by `actionPerformed`, `canBeAddedToRange` and
     * subclasses; from/to positions are pane indexes.
     */
    protected DefaultTreeMergeUI _treeMergeUI;
    protected int _sourcePosition;
    protected int _targetPosition;
}
