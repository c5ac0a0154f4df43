/*
 * GridLayout whose cells all take the largest preferred width and height among the components. The
 * cells are packed from the top-left inset corner instead of being stretched over the container.
 * Row and column counts follow GridLayout's rule: a nonzero row count wins and the columns are
 * derived from it.
 */
package com.borland.dspspb.merger.util.ui.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A grid layout whose cells all take the size of the largest preferred size among the components,
 * laid out from the container's top left corner, instead of being stretched over the container.
 * Rows of dialog buttons keep their natural width with it.
 */
public class ModifiedGridLayout extends GridLayout
{
    public ModifiedGridLayout(int rows, int cols, int hgap, int vgap)
    {
        super(rows, cols, hgap, vgap);
    }

    public void layoutContainer(Container parent)
    {
        // Holding the AWT tree lock keeps the component list from changing during the pass.
        synchronized (parent.getTreeLock())
        {
            int count = parent.getComponentCount();
            if (count == 0) return;
            int rows = getRows();
            int cols = getColumns();
            // Ceiling division; for example, 5 components in 2 rows give 3 columns, and with rows
            // 0, 5 components in 2 columns give 3 rows.
            if (rows > 0) cols = (count + rows - 1) / rows;
            else rows = (count + cols - 1) / cols;
            Dimension cell = cellSize(parent);
            Insets insets = parent.getInsets();
            boolean ltr = parent.getComponentOrientation().isLeftToRight();
            for (int i = 0; i < count; i++)
            {
                int row = i / cols;
                int col = i % cols;
                // Right-to-left containers fill each row from its rightmost cell.
                if (!ltr) col = cols - 1 - col;
                int x = insets.left + col * (cell.width + getHgap());
                int y = insets.top + row * (cell.height + getVgap());
                // Every component gets the same cell size, so smaller components are stretched to
                // the largest.
                parent.getComponent(i).setBounds(x, y, cell.width, cell.height);
            }
        }
    }

    /**
     * Visibility is not checked, so hidden components still widen the cells.
     */
    private static Dimension cellSize(Container parent)
    {
        Dimension cell = new Dimension();
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            Dimension d = c.getPreferredSize();
            cell.width = Math.max(cell.width, d.width);
            cell.height = Math.max(cell.height, d.height);
        }
        return cell;
    }
}
