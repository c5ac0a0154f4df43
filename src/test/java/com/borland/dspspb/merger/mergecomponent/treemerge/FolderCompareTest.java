/*
 * Compares a left and a right folder that each hold one file the other lacks, and checks three
 * consumers of the resulting diff tree. File operations reach the disk on commit, the right-hand
 * tree renderer gives an absent file the same row height as a present one, and the merge component
 * maps a row to its range. compare() must run first in each test, because it creates the folders,
 * builds the tree on the test thread, installs the root on the Swing event thread and sets the
 * shared system field.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DefaultDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeModel;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.filetree.FileDiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.CopyOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DeleteOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DiffTreeOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.ranges.DefaultTreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.JTreeAdapter;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderCompareTest {
    @TempDir
    Path dir;

    /**
     * Searches only the direct children and matches on the name shown for side 0. The lookups of
     * onlyright.txt rely on that name being given even for an entry that exists only on side 1. A
     * miss fails the test with the missing name as the message.
     */
    private DiffTreeNode child(DiffTreeNode root, String name) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (name.equals(root.getChildDiffTreeNodeAt(i).getVisibleName(0))) return root.getChildDiffTreeNodeAt(i);
        }
        throw new AssertionError(name);
    }

    /**
     * Set by compare(); the copy and delete operations are given the same component system the
     * tree was built from.
     */
    private FileDiffTreeComponentSystem system;

    private DiffTree compare() throws Exception {
        Path left = Files.createDirectories(dir.resolve("left"));
        Path right = Files.createDirectories(dir.resolve("right"));
        Files.writeString(left.resolve("onlyleft.txt"), "l\n");
        Files.writeString(right.resolve("onlyright.txt"), "r\n");
        // Two sides: index 0 is the left folder and index 1 the right, matching the side arguments
        // used below.
        system = new FileDiffTreeComponentSystem(2);
        system.setRootFile(left.toFile(), 0);
        system.setRootFile(right.toFile(), 1);
        DiffTree tree = new DiffTree(new DefaultDiffTreeStructureBuilder());
        DiffTreeNode root = tree.buildTree(null, system);
        // The root is installed on the event thread, and invokeAndWait makes sure it is in place
        // before compare() returns it.
        SwingUtilities.invokeAndWait(() -> tree.setRootNode(root));
        return tree;
    }

    @Test
    void copiesAndDeletesBetweenFolders() throws Exception {
        DiffTree tree = compare();
        DiffTreeNode root = tree.getRootNode();

        DiffTreeNode onlyLeft = child(root, "onlyleft.txt");
        assertTrue(onlyLeft.exists(0));
        assertFalse(onlyLeft.exists(1));
        // Copies the left-only file from side 0 to side 1, with the same node given as both source
        // and target.
        tree.makeOperations(new DiffTreeOperation[] {new CopyOperation(tree, onlyLeft, onlyLeft, 0, 1, system)});
        // After the copy, the right-only node is looked up again by its id path from the tree's
        // current root rather than taken from the root read before the copy.
        DiffTreeNode onlyRight = tree.getRootNode().getDiffTreeNodeByIdPath(child(root, "onlyright.txt").getIdPath());
        tree.makeOperations(new DiffTreeOperation[] {new DeleteOperation(onlyRight, 1, system)});
        // The file-system checks below are made only after commitOperations, which applies the
        // queued copy and delete.
        tree.getOperations().commitOperations(false);

        assertTrue(Files.exists(dir.resolve("right/onlyleft.txt")));
        assertFalse(Files.exists(dir.resolve("right/onlyright.txt")));
    }

    @Test
    void aFileMissingOnOneSideKeepsItsRowHeightThere() throws Exception {
        DiffTreeNode root = compare().getRootNode();
        // Renders side 1, the right folder, where onlyright.txt exists and onlyleft.txt does not.
        JTreeAdapter rightTree = new JTreeAdapter(1);
        TreeCellRenderer renderer = rightTree.getCellRenderer();
        int present = renderer.getTreeCellRendererComponent(rightTree, child(root, "onlyright.txt"), false, false, true, 2, false)
            .getPreferredSize().height;
        int absent = renderer.getTreeCellRendererComponent(rightTree, child(root, "onlyleft.txt"), false, false, true, 1, false)
            .getPreferredSize().height;
        assertTrue(present > 0);
        // The absent entry must take the same height as the present one, so rows on both sides
        // stay aligned.
        assertEquals(present, absent);
    }

    @Test
    void rangeForRowFindsARangeBeforeTheMiddleOne() throws Exception {
        DiffTree tree = compare();
        // The component is built and queried on the event thread, and an assertion failure there
        // propagates out of invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            DefaultTreeMergeComponent view = new DefaultTreeMergeComponent(tree, 0);
            view.setModel(new DiffTreeModel(tree, 0));
            // The three ranges differ only in their second argument (0, 1, 2). Row 0 is expected
            // to return ranges[0], which lies before the middle entry of the array.
            MergeRange[] ranges = {new DefaultTreeMergeRange(0, 0, 1, 0), new DefaultTreeMergeRange(0, 1, 1, 0), new DefaultTreeMergeRange(0, 2, 1, 0)};
            view.updateRanges(ranges);
            assertSame(ranges[0], view.getRangeForRow(0));
        });
    }
}
