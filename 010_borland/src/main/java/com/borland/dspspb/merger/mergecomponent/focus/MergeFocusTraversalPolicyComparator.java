/*
 * Sorts components for a focus traversal policy. The focus order from DefaultMergerUI decides
 * first, and only components with equal order are compared by their position on screen.
 */
package com.borland.dspspb.merger.mergecomponent.focus;

import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;

import java.awt.Component;
import java.util.Comparator;

/**
 * Orders components for focus traversal in the merger: by the focus order the merger UI gives
 * their pane or toolbar, and within one pane from top to bottom, then left to right.
 */
public class MergeFocusTraversalPolicyComparator implements Comparator
{
    private DefaultMergerUI _mergeUI;

    public MergeFocusTraversalPolicyComparator(DefaultMergerUI mergeUI)
    {
        _mergeUI = mergeUI;
    }

    public int compare(Object o1, Object o2)
    {
        Component c1 = (Component)o1;
        Component c2 = (Component)o2;
        int order1 = _mergeUI.getComponentFocusOrder(c1);
        int order2 = _mergeUI.getComponentFocusOrder(c2);
        if (order1 != order2) return order1 < order2 ? -1 : 1;
        // getLocationOnScreen needs a showing component, so when either component is hidden the
        // two count as equal within their focus order.
        if (!c1.isShowing() || !c2.isShowing()) return 0;
        int y1 = c1.getLocationOnScreen().y;
        int y2 = c2.getLocationOnScreen().y;
        // Top to bottom comes first: a component at y 10 precedes one at y 40, whatever their x.
        if (y1 != y2) return y1 < y2 ? -1 : 1;
        int x1 = c1.getLocationOnScreen().x;
        int x2 = c2.getLocationOnScreen().x;
        return x1 < x2 ? -1 : (x1 == x2 ? 0 : 1);
    }
}
