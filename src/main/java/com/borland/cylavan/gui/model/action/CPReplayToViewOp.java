/*
 * Replays into the selected view through the source's ReplayContext. The action is enabled only
 * when a context exists and reports its selected view as a replay target. performAction fetches
 * the context again and skips the replay when it is null.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ReplayContext;

public class CPReplayToViewOp extends CPReplayOp
{
    public String getID()
    {
        return "cylavan.cp.replay.to.view";
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        ReplayContext rc = getReplayContext(source);
        return (rc != null && rc.isSelectedViewReplayTarget());
    }

    public void performAction(Object source, ErrorHandler h)
    {
        ReplayContext rc = getReplayContext(source);
        if (rc != null)
        {
            rc.replayToSelectedView();
        }
    }
}
