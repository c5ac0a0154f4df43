/*
 * Places up to three components, registered under the TEXT, PROGRESS and COMPARTMENTS names, in a
 * bar 20 pixels high. The compartments sit flush right at their preferred width, the text starts
 * at the left, and the progress component fills the space between. When space runs short,
 * compartments are kept first, then the progress component, and the text is collapsed to zero
 * size.
 */
package com.borland.dspspb.merger.status.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Status bar layout
 */
public class StatusBarLayout implements LayoutManager {
    public static final String TEXT = "StatusBarLayout.text";
    public static final String PROGRESS = "StatusBarLayout.progress";
    public static final String COMPARTMENTS = "StatusBarLayout.compartmens";

    /**
     * This shared zero size stands in for a missing component, so the size sums need no null
     * checks.
     */
    private static final Dimension NULL_DIMENSION = new Dimension();
    /**
     * Each name maps to one component; adding again under the same name replaces the earlier one.
     */
    private Map componentMap = new HashMap();

    public StatusBarLayout() {}

    /**
     * Any other name, null included, throws IllegalArgumentException before anything is stored.
     */
    public void addLayoutComponent(String type, Component comp) {
        if (   !TEXT.equals(type)
            && !PROGRESS.equals(type)
            && !COMPARTMENTS.equals(type)) throw new IllegalArgumentException();
        componentMap.put(type, comp);
    }

    /**
     * The search matches by identity and returns at once after removing, so the iterator is never
     * advanced over a changed map.
     */
    public void removeLayoutComponent(Component comp) {
        for (Iterator it = componentMap.keySet().iterator(); it.hasNext();) {
            String type = (String) it.next();
            Component c = (Component) componentMap.get(type);
            if (comp == c) {
                componentMap.remove(type);
                return;
            }
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Component textComponent = (Component) componentMap.get(TEXT);
        Component progressComponent = (Component) componentMap.get(PROGRESS);
        Component compartmentsComponent = (Component) componentMap.get(COMPARTMENTS);

        Dimension textDim = textComponent == null ? NULL_DIMENSION : textComponent.getPreferredSize();
        Dimension progressDim = progressComponent == null ? NULL_DIMENSION : progressComponent.getPreferredSize();
        Dimension compartmentDim = compartmentsComponent == null  ? NULL_DIMENSION : compartmentsComponent.getPreferredSize();

        Dimension dim = new Dimension();
        dim.width = textDim.width + progressDim.width + compartmentDim.width;
        // The width adds the three preferred widths with no gaps; the height is fixed and ignores
        // the children.
        dim.height = 20;
        return dim;
    }

    public void layoutContainer(Container parent) {
        Component textComponent = (Component) componentMap.get(TEXT);
        Component progressComponent = (Component) componentMap.get(PROGRESS);
        Component compartmentsComponent = (Component) componentMap.get(COMPARTMENTS);

        Dimension textDim = textComponent == null ? NULL_DIMENSION : textComponent.getPreferredSize();
        Dimension compartmentDim = compartmentsComponent == null  ? NULL_DIMENSION : compartmentsComponent.getPreferredSize();

        Dimension parentDim = parent.getSize();
        // If the bar is no wider than the compartments, they fill the whole bar and the other two
        // get zero size.
        if (parentDim.width <= compartmentDim.width) {
            if (compartmentsComponent != null) compartmentsComponent.setBounds(0,0,parentDim.width, parentDim.height);
            if (textComponent != null) textComponent.setBounds(0,0,0,0);
            if (progressComponent != null) progressComponent.setBounds(0,0,0,0);
        } else if (progressComponent == null || !progressComponent.isVisible()){
            compartmentsComponent.setBounds(parentDim.width - compartmentDim.width, 0, compartmentDim.width, parentDim.height);
            textComponent.setBounds(0,0, parentDim.width - compartmentDim.width, parentDim.height);
            if (progressComponent != null) progressComponent.setBounds(0,0,0,0);
        }  else {
            compartmentsComponent.setBounds(parentDim.width - compartmentDim.width, 0, compartmentDim.width, parentDim.height);

            int progressMinWidht = progressComponent.getMinimumSize().width;
            // For example, with a 500 px bar, 150 px of compartments, 200 px of text and a 100 px
            // progress minimum, 450 fits, so the progress component gets 200..350; in a 400 px bar
            // it takes 0..250 and the text is hidden.
            if (compartmentDim.width + textDim.width + progressMinWidht > parentDim.width) {
                progressComponent.setBounds(0,0,parentDim.width - compartmentDim.width, parentDim.height);
                textComponent.setBounds(0,0,0,0);
            } else {
                textComponent.setBounds(0,0,textDim.width, parentDim.height);
                progressComponent.setBounds(textDim.width, 0, parentDim.width - compartmentDim.width - textDim.width, parentDim.height);
            }
        }
    }
}
