package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.Fixed1LCSDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.Fixed2LCSDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.Fixed3LCSDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.FixedPrettyLCSDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.LCSDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.SESDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.straight.StraightDiff;
import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.SufftreeSearcher;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;

import java.util.Hashtable;
import java.util.Map;

public abstract class DiffSearcherFactory {
  
  public static final String COMPETE = "rcs-searcher";
  
  public static final String SES = "ses-searcher";
  
  public static final String LCS = "modified-lcs-searcher";
  
  public static final String LCS1 = "modified-lcs-searcher-revised1";
  
  public static final String LCS2 = "modified-lcs-searcher-revised2";
  
  public static final String LCS3 = "modified-lcs-searcher-revised3";
  
  public static final String LCS_PRETTY = "modified-lcs-searcher-revised4";
  
  public static final String FIRST_MATCH = "first-match-searcher";
  
  public static final String SUFFIX_TREES = "suffix-trees-searcher";
  
  public static final Option.StringOption DIFF_BUILDER_SELECTION_OPTION =
    Options.getOption( "diff-searcher-selection-options", DiffSearcherFactory.LCS3);
  
  // If this target is specified in options map then factory ignore map and all
  // options defined in his and returns explicitly specified differ in resulting
  // options map.
  public static final Object DIFF_BUILDER =
    new Object();
  
  // ---------------------------------------------------------------------------
  
  /**
   * Creation of searcher should be done through factory class only. For this
   * way we enable changing real implementations for object without changing
   * client code. */
  public static DiffSearcher getSearcher(java.util.Map options) {
    // A searcher stored under DIFF_BUILDER wins over every other setting in the map.
    DiffSearcher differ = (DiffSearcher) MapHelper.getObject(options, DIFF_BUILDER, DiffSearcher.class);
    if (differ != null) return differ;
    // When the map has no selection, the option's default applies, which is LCS3 unless changed.
    Object differFeatured = MapHelper.getString(options, DIFF_BUILDER_SELECTION_OPTION,
      DIFF_BUILDER_SELECTION_OPTION.stringValue());
    if (differFeatured != null) {
      // Names that are not registered give null here and fall through to the final fallback.
      Class searcherClass = (Class) availableSearchers.get(differFeatured);
      if (searcherClass != null) {
        try {
          // The class needs a public no-argument constructor. Any failure to create it is
          // swallowed and the fallback is used instead.
          return (DiffSearcher) searcherClass.newInstance();
        }
        catch (Exception e) {
          // innersting - class can't be instanciated - just ignore it
        }
      }
    }
    // This fallback is FixedPrettyLCSDiff, not the option's default LCS3.
    return new FixedPrettyLCSDiff();
  }
  
  public static final Map availableSearchers;
  // fill
  static {
    // Any entry added to this map can be selected by name in getSearcher.
    Map searchers = new Hashtable();
    try {
      // RCS searcher is registered only if its class is available.
      Class rcsSearcher = Class.forName("com.borland.dspspb.diff.engine.rangediff.strategy.matrix.compete.RcsDiffBuilder");
      searchers.put(COMPETE, rcsSearcher);
    }
    catch (Exception e) {}
    searchers.put(FIRST_MATCH, StraightDiff.class);
    searchers.put(LCS, LCSDiff.class);
    searchers.put(LCS1, Fixed1LCSDiff.class);
    searchers.put(LCS2, Fixed2LCSDiff.class);
    searchers.put(LCS3, Fixed3LCSDiff.class);
    searchers.put(LCS_PRETTY, FixedPrettyLCSDiff.class);
    searchers.put(SUFFIX_TREES, SufftreeSearcher.class);
    searchers.put(SES, SESDiff.class);
    availableSearchers = searchers;
  }
}
