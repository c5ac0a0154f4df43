/*
 * Cell renderer for one position of a diff tree. A DiffTreeNode that exists at that position shows
 * its visible name and icon there. A missing node, a FakeDiffTreeNode, or any DiffTreeNode while
 * painting is suspended gets a space and a transparent icon of the same size, so its row stays as
 * high as a real one. Values that are not DiffTreeNodes keep the default rendering.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.util;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the tree of one position: the name and icon of the node's component at that
 * position, a blank of the same height for a node that has no component there. While painting is
 * suspended the cells are left blank.
 */
public class Renderer extends DefaultTreeCellRenderer
{
    private int _position;
    /**
     * Set by suspendPaint; while true, every DiffTreeNode cell is drawn blank.
     */
    private boolean _suspended;
    // the transparent icon of the last size asked for, kept so that painting makes no image a row
    private ImageIcon _blank;

    public Renderer(int position)
    {
        _position = position;
    }

    public void suspendPaint(boolean suspend)
    {
        _suspended = suspend;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The super call sets colours, selection look and the default text and icon; the lines
        // below only replace the text and icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (!(value instanceof DiffTreeNode)) return this;
        DiffTreeNode node = (DiffTreeNode)value;
        if (_suspended || node instanceof FakeDiffTreeNode || !node.exists(_position))
        {
            // Blank, but as high as the row of a present node, so that the rows of the trees stay
            // in line: a space, and a transparent icon of the size of the node's icon elsewhere.
            Icon icon = node.getIcon(_position, expanded);
            setText(" ");
            // A new image is made only when the size changes, for example from 16x16 to 20x16; the
            // same size reuses _blank.
            if (icon != null && (_blank == null || _blank.getIconWidth() != icon.getIconWidth() || _blank.getIconHeight() != icon.getIconHeight()))
                _blank = new ImageIcon(new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB));
            // If the node has no icon at this position, the blank cell has none either.
            setIcon(icon == null ? null : _blank);
            return this;
        }
        setText(node.getVisibleName(_position));
        setIcon(node.getIcon(_position, expanded));
        return this;
    }
}
