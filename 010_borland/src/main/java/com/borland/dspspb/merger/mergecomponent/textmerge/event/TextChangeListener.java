/*
 * Receives TextChangeEvent notices about edits in a text pane.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.event;

import java.util.EventListener;

public interface TextChangeListener extends EventListener {
    void linesChanged(TextChangeEvent event);
}
