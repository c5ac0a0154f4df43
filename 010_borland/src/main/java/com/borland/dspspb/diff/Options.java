package com.borland.dspspb.diff;

import com.borland.dspspb.util.Option;

/**
 *	Diff engine options.
 */
public class Options {
    /**
     * Every option name gets this prefix, e.g. "x" becomes "diff-engine-options/x".
     */
    public final static String optionsPrefix = "diff-engine-options/";
    
    /**
     * Returns diff engine string option.
     */
    public static Option.StringOption getOption (String optName, String defaultValue) {
        return new Option.StringOption (optionsPrefix+optName, defaultValue);
    }
    /**
     * Returns diff engine boolean option
     */
    public static Option.BooleanOption getOption (String optName, boolean defaultValue) {
        return new Option.BooleanOption (optionsPrefix+optName, defaultValue);
    }
    /**
     * Returns diff engine integer option
     */
    public static Option.IntegerOption getOption (String optName, int defaultValue) {
        return new Option.IntegerOption (optionsPrefix+optName, defaultValue);
    }
}
