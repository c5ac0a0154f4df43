/*
 * JTree that starts without a model and draws its cells with a Renderer for the position number it
 * is built with. The same number is kept and returned by getPosition.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.util;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * A tree that shows one position (side) of a diff tree, drawn by a {@link Renderer} for that
 * position.
 */
public class JTreeAdapter extends JTree
{
    protected int _position;

    public JTreeAdapter(int position)
    {
        super((javax.swing.tree.TreeModel)null);
        _position = position;
        setCellRenderer(new Renderer(position));
    }

    public int getPosition()
    {
        return _position;
    }

    /**
     * Makes the tree UI forget the sizes it keeps for the rows, so that the next layout measures
     * them again.
     */
    public void clearTreeSizeCaches()
    {
        // Other tree UIs are left untouched.
        if (getUI() instanceof BasicTreeUI)
        {
            BasicTreeUI ui = (BasicTreeUI)getUI();
            // Setting the indent to its current value is enough: BasicTreeUI drops its cached row
            // sizes whenever the indent is set.
            ui.setLeftChildIndent(ui.getLeftChildIndent());
        }
    }
}
