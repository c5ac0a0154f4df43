/*
 * Lays out status-bar compartments in one left-to-right row inside the parent. The provider
 * chooses which of the parent's components take part; each gets its preferred width and the
 * parent's full height, with hGap pixels between neighbours.
 */
package com.borland.dspspb.merger.status.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Layout of compartments
 */
public class CompartmentLayout implements LayoutManager {
    private int hGap = 0;

    /**
     * Only the components this provider returns are sized or placed; other children of the parent
     * are left as they are.
     */
    private CompartmentsUIProvider myCompartmentsUI;
    public CompartmentLayout(CompartmentsUIProvider compartmentsProvider, int hGap) {
        myCompartmentsUI = compartmentsProvider;
        this.hGap = hGap;
    }

    public void addLayoutComponent(String name, Component comp) {}
    public void removeLayoutComponent(Component comp) {}

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension();
        Component[] components = myCompartmentsUI.getComponents(parent);
        int nComps = components.length;
        int sumWidth = 0;
        for (int i = 0; i < nComps; i++) {
            sumWidth += components[i].getPreferredSize().width;
        }
        // Gaps go only between components, so zero or one component adds none; widths 30, 40 and
        // 50 with hGap 4 give 120 + 2*4 = 128.
        dim.width = sumWidth + (nComps > 1 ? (nComps - 1) * hGap : 0);
        // The height follows the parent's current size, so it is 0 until the parent has been
        // sized.
        dim.height = parent.getSize().height;
        return dim;
    }

    public void layoutContainer(Container parent) {
        Component[] components = myCompartmentsUI.getComponents(parent);
        int leadingX = 0;
        int height = parent.getSize().height;
        for (int i = 0; i < components.length; i++) {
            int x = leadingX;
            int y = 0;
            int w = components[i].getPreferredSize().width;
            int h = height;
            components[i].setBounds(x,y,w,h);
            // Components are never shrunk, so a row wider than the parent runs past its right
            // edge.
            leadingX += w + hGap;
        }
    }

    public interface CompartmentsUIProvider {
        Component[] getComponents(Container parent);
    }
}
