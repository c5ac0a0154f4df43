/*
 * Callback contract notified with an event when a configuration property changes.
 */
package com.borland.dspspb.merger.config.event;

import java.util.EventListener;

public interface ConfigPropertyChangeListener extends EventListener {

    void configPropertyChanged(ConfigPropertyEvent configPropertyEvent);
}
