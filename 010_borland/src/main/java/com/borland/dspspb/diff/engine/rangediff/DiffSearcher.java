package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for diff strategies. Each instance keeps its own string option map, separate from the
 * options map passed to findDiff.
 */
public abstract class DiffSearcher {
  
  /**
   * This option enables algorithm making preliminar discard from both texts of first and
   * last discardable elements before starting the main search of differences.
   */  
  public static final Option.BooleanOption PRELIMINARY_DISCARD =
    Options.getOption("preliminaryDiscard", true);

  /**
   * Returns the names of the options that have been set
   */
  public String[] getOptions() {
    // An empty array is returned when no option has been set.
    return (String[])myOptions.keySet().toArray(new String[0]);
  }

  /**
   * Returns the value of the named option
   */
  public String getOption(String optionName) {
    return (String)myOptions.get(optionName);
  }

  /**
   * Set an option
   * @param optionName the name of the option
   * @param optionValue the new value of the option
   */
  public void setOption(String optionName, String optionValue) {
    myOptions.put(optionName, optionValue);
  }

  /**
   * Main method - difference finder.
   * @param sourceContent provider of texts being compared
   * @param options map of settings
   * @param progressObserver callback that receive notification abount work progress
   * */
  public abstract DiffChange findDiff(DiffContentProvider sourceContent, java.util.Map options, ProgressObserver progressObserver);
  
  // --------------------------------------------------------------------------
  
  protected Map myOptions;
  
  {
    // Every searcher starts with its own empty map, so options set on one instance never affect
    // another.
    myOptions = new HashMap();
  };
}
