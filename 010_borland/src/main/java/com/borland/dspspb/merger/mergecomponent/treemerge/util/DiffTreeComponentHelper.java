/*
 * Provides static index helpers for a set of two or three diff tree panes. The helpers pick the
 * main pane, find which root a component belongs to, step through indices cyclically and list the
 * panes opposite a given one.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.util;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;

public class DiffTreeComponentHelper {
    /**
     * A count of 2 gives 0; any other count, including 3, 1 or 0, gives 1.
     */
    public static int getMainComponentIndex(int componentsCount) {
        return componentsCount == 2 ? 0 : 1;
    }

    public static int getPosition(DiffTreeComponent component, DiffTreeComponentSystem components) {
        DiffTreeComponent[] rootComponents = components.getRootComponents();
        for (int i = 0; i < rootComponents.length; i++) {
            // Matches when the component's full name begins with the root's full name, and the
            // first such root in array order wins; -1 means no root matched.
            if (component.getFullName().indexOf(rootComponents[i].getFullName()) == 0) {
                return i;
            }
        }
        return -1;
    }

    public static int getPosition(String[] componentIds, DiffTreeComponentSystem components) {
        if (componentIds != null && componentIds.length > 0) {
            DiffTreeComponent[] rootComponents = components.getRootComponents();
            for (int i = 0; i < rootComponents.length; i++) {
                // Only the first id is compared; a null or empty array returns -1 without reading
                // the roots.
                if (componentIds[0].equals(rootComponents[i].getComponentId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Wraps around: prevIndex(0, 3) gives 2 and nextIndex(2, 3) gives 0.
     */
    public static int prevIndex(int i, int count) {
        i--;
        if (i < 0) i = count - 1;
        return i;
    }

    public static int nextIndex(int i, int count) {
        i++;
        if (i >= count) i = 0;
        return i;
    }

    public static int oppositePositionsCounter(int diffList) {
        return diffList == 0 ? 1 : 2;
    }

    /**
     * Position 0 faces only 1; every other value, including 2, faces both 0 and 2.
     */
    public static int[] oppositePositions(int diffList) {
        return diffList == 0 ? new int[]{1} : new int[]{0,2};
    }

    /**
     * Returns 1 for 0 and 2 for anything else, so 2 maps to itself.
     */
    public static int oppositePosition(int position) {
        return position == 0 ? 1 : 2;
    }
}
