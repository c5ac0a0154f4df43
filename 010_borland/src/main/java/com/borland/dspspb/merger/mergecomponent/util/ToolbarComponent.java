package com.borland.dspspb.merger.mergecomponent.util;

import java.awt.Component;

/**
 * Implement this interface to receive toolbar components from the ToolbarHeigthProvider
 *@todo: use MergeComponent interface instead?
 */
public interface ToolbarComponent {
    /**
     * Sets a child to be used during merge toolbar height calculation.
     * MergeComponents is to use result value for layout.
     * @param component Component
     */
    public void setComponent(Component component);

    /**
     * @return component previously set or null
     */
    public Component getComponent();

    /**
     * @return Component toolbar component that should be displayed as a toolbar
     */
    public Component getToolbarComponent();
}
