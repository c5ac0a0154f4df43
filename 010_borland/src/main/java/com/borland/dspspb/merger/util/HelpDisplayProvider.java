package com.borland.dspspb.merger.util;

import java.awt.Window;

/**
 * An interface to supply helper. This interface can be implemented by
 * specific layout managers to allow help content displaying in a specific way.
 */
public interface HelpDisplayProvider {
    /**
     * Provide help for the associated dialog / frame
     *
     * @param parent
     */
    void showHelp(Window parent);
}
