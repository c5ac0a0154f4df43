package com.borland.dspspb.merger.mergecomponent.treemerge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DefaultDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.filetree.FileDiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.CopyOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DeleteOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DiffTreeOperation;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderCompareTest {
    @TempDir
    Path dir;

    private DiffTreeNode child(DiffTreeNode root, String name) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (name.equals(root.getChildDiffTreeNodeAt(i).getVisibleName(0))) return root.getChildDiffTreeNodeAt(i);
        }
        throw new AssertionError(name);
    }

    @Test
    void copiesAndDeletesBetweenFolders() throws Exception {
        Path left = Files.createDirectories(dir.resolve("left"));
        Path right = Files.createDirectories(dir.resolve("right"));
        Files.writeString(left.resolve("onlyleft.txt"), "l\n");
        Files.writeString(right.resolve("onlyright.txt"), "r\n");
        FileDiffTreeComponentSystem system = new FileDiffTreeComponentSystem(2);
        system.setRootFile(left.toFile(), 0);
        system.setRootFile(right.toFile(), 1);
        DiffTree tree = new DiffTree(new DefaultDiffTreeStructureBuilder());
        DiffTreeNode root = tree.buildTree(null, system);
        SwingUtilities.invokeAndWait(() -> tree.setRootNode(root));

        DiffTreeNode onlyLeft = child(root, "onlyleft.txt");
        assertTrue(onlyLeft.exists(0));
        assertFalse(onlyLeft.exists(1));
        tree.makeOperations(new DiffTreeOperation[] {new CopyOperation(tree, onlyLeft, onlyLeft, 0, 1, system)});
        DiffTreeNode onlyRight = tree.getRootNode().getDiffTreeNodeByIdPath(child(root, "onlyright.txt").getIdPath());
        tree.makeOperations(new DiffTreeOperation[] {new DeleteOperation(onlyRight, 1, system)});
        tree.getOperations().commitOperations(false);

        assertTrue(Files.exists(right.resolve("onlyleft.txt")));
        assertFalse(Files.exists(right.resolve("onlyright.txt")));
    }
}
