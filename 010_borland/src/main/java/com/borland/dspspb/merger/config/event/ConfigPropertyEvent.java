/*
 * Event that carries the source configuration and the key of the property that changed.
 */
package com.borland.dspspb.merger.config.event;

import com.borland.dspspb.merger.config.Config;

import java.util.EventObject;

public class ConfigPropertyEvent extends EventObject {
    private String propertyKey;

    public ConfigPropertyEvent(Object source,String propertyKey) {
        super(source);
        this.propertyKey = propertyKey;
    }

    public Config getConfig() {
        // Casts the event source, so getConfig throws ClassCastException unless a Config was given
        // as the source.
        return (Config) source;
    }

    public String getPropertyKey() {
        return propertyKey;
    }
}
