package com.borland.dspspb.merger.mergecomponent.util;

import java.util.EventListener;

/**
 * Listener to be invoked on invalidate events
 */
public interface InvalidateListener extends EventListener {
    /**
     * Indicates that merge component provides this helper should adjust the height of its toolbars.
     * See the ToolbarComponent interface.
     */
    public void invalidateEvent();
}
