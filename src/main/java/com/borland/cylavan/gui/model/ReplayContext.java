/*
 * Lets replay code read the selection and replay to the selected view.
 */
package com.borland.cylavan.gui.model;

public interface ReplayContext
{
    public Object getSelected();

    public boolean isSelectedViewReplayTarget();

    public void replayToSelectedView();
}
