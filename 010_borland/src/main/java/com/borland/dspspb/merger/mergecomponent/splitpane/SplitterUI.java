/*
 * Makes BasicSplitPaneUI's protected divider-dragging steps public, so outside code can drive a
 * drag. The calls go in order: startDragging, then any number of dragDividerTo calls, then
 * finishDraggingTo.
 */
package com.borland.dspspb.merger.mergecomponent.splitpane;

import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI of {@link Splitter}: opens the divider dragging steps to the splitter, which
 * drives them from its own mouse handling.
 */
public class SplitterUI extends BasicSplitPaneUI
{
    public void startDragging()
    {
        super.startDragging();
    }

    public void dragDividerTo(int location)
    {
        super.dragDividerTo(location);
    }

    public void finishDraggingTo(int location)
    {
        super.finishDraggingTo(location);
    }
}
