package com.borland.dspspb.merger.util;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.util.Option;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility class to easily temporary replace boolean options values and restore them in finalizer method.
 * Use this instead aggregating initial values of options and setting them back in the code.
 *
 */
public class ConfigOptionsReplacer {
    private HashMap replacedOptionsMap = new HashMap();

    /**
     * Set new option value to the config temporarily.
     * The initial value will be restored when <code>finalize()</code> is called on this object
     * or when <code>restoreReplacedOptions()</code> is called explicitly.
     *
     * @param option
     * @param newValue
     */
    public void temporaryReplace(Option.BooleanOption option, boolean newValue) {
        Config config = ConfigAccess.getConfig();
        // Only options already in the config get a prior value recorded for restore. A missing
        // option is marked non-persistent and left at newValue by restore. Replacing the same
        // option twice records the value current at the second call.
        if (config.isNodeExist(option.key())) {
            replacedOptionsMap.put(option, config.getValue(option) ? Boolean.TRUE : Boolean.FALSE);
        } else {
            option.setPersistent(false);
        }
        config.setValue(option, newValue);
    }

    /**
     * Restores when the object is collected; after an explicit restore the map is empty, so this
     * does nothing.
     */
    protected void finalize() {
        restoreReplacedOptions();
    }

    /**
     * Restore all replaced options to initial values without environment change notification.
     */
    public void restoreReplacedOptions() {
        Config config = ConfigAccess.getConfig();
        // Silent mode suppresses change notification during restore. The finally block turns it
        // off and empties the map even if a setValue throws, so a second call is a no-op.
        synchronized (config) {
            config.setSilentMode(true);
            try {
                Iterator i = replacedOptionsMap.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry)i.next();
                    config.setValue((Option.BooleanOption)entry.getKey(), ((Boolean)entry.getValue()).booleanValue());
                }
            } finally {
                config.setSilentMode(false);
                replacedOptionsMap.clear();
            }
        }
    }

} // eof ConfigOptionsReplacer.
