/*
 * String keys for the rollover and keystroke action properties.
 */
package com.borland.dspspb.merger.mergecomponent.action;

public interface MergerActionPropertyNames {
    public static final String ROLLOVER_ACTION_PROPERTY = "rollover";
    public static final String KEYSTROKE_PROPERTY = "action keystroke";
}
