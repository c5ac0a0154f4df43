/*
 * Computes line differences between two or three texts through the shared Differencer, and
 * performs a line-based three-way merge of files. Every diff run builds an option map from the
 * engine settings in Config, the enabled ignorable patterns and this processor's own options, with
 * the latter applied last. Results are kept in lastDifferences so a cached run can replay them,
 * and diffDone is told whether anything differed. hasDifferences and merge both clear the
 * processor options when they finish. Config change events mark the options stale and reload
 * patterns on the Swing event thread.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.diff.DiffCallback;
import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.DiffChangeHelper;
import com.borland.dspspb.diff.engine.rangediff.text.StreamedTextContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.text.TextContentSplitter;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.DifferencesProcessor;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.IgnorablePatternsList;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.TextPattern;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.io.AnnotatedFile;
import com.borland.dspspb.util.io.FileReadWriteHelper;

import java.io.File;
import java.io.InputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class TextDifferencesProcessor extends DifferencesProcessor implements ConfigPropertyChangeListener {
	 //perform no preliminary comparison before comparison itself
    public static Option.BooleanOption NO_PRELIMINARY_COMPARISON = new Option.BooleanOption("no-comparison", false);

    //perform quick search for difference ignoring all options. Default value.
    public static Option.BooleanOption DO_PRELIMINARY_COMPARISON_IGNORING_SETTINGS = new  Option.BooleanOption("do-comparison-ignoring-all-settings", true);

    //do quick preliminary comparison using all settings
    public static Option.BooleanOption DO_PRELIMINARY_COMPARISON_USING_SETTINGS = new  Option.BooleanOption("do-comparison-using-all-settings", false);

    //perform preliminary comparison ignoring all settings and then, if differences found perform comparison using all settings
    public static Option.BooleanOption DO_FULL_PRELIMINARY_COMPARISON = new  Option.BooleanOption("do-comparison-firstly-ignoring-and-then-using-all-settings", false);


	/**
	 * Same key object as Differencer.PROGRESS_OBSERVER, so a value stored under it in the
	 * processor options reaches the engine once prepareDiffEnv copies them.
	 */
	static final public Object PROGRESS_OBSERVER = Differencer.PROGRESS_OBSERVER;

	//indicates that differences will be calculated ignoring all config options
	static final public String IGNORE_ALL_CONFIG_OPTIONS = "ignore-all-config-options";
    /**
     * Read from the processor options only in three-way runs, default false, and passed to the
     * engine as its make-triple-list flag.
     */
    static final public String MERGE_TRIPLE_LIST = "merge-triple-list";

    private Differencer _differencer = Differencer.getInstance();

    /**
     * Loaded lazily on the first diff that uses config options, and reloaded on the event thread
     * when a patterns setting changes.
     */
    private IgnorablePatternsList _patternList;
    /**
     * Result of the latest run; null after a failed run, and replayed unchanged while cached
     * results are in use.
     */
    private LinkedDifference[] lastDifferences;

    /**
     * The two-way overloads pass a null base and triple=false; the three-way ones pass the base
     * and triple=true.
     */
    public LinkedDifference[] findDifferences(String left, String right, DiffCallback callBack, boolean wait) {
	    return findDifferences(left,null,right,callBack,wait,false);
    }

    public LinkedDifference[] findDifferences(String left, String base, String right, DiffCallback callBack, boolean wait) {
	    return findDifferences(left,base,right,callBack,wait,true);
    }

	public LinkedDifference[] findDifferences(InputStream left, InputStream right, DiffCallback callBack, boolean wait) {
		return findDifferences(left,null,right,callBack,wait,false);
	}

	public LinkedDifference[] findDifferences(InputStream left, InputStream base, InputStream right, DiffCallback callBack, boolean wait) {
		return findDifferences(left,base,right,callBack,wait,true);
	}

	/**
	 * Left and right may be Strings, InputStreams or ready TextContentSplitters; the base may be
	 * only a String or an InputStream, and other types fail the cast. Synchronized so two runs on
	 * one processor do not execute at the same time.
	 */
	private synchronized LinkedDifference[] findDifferences(Object left, Object base, Object right, DiffCallback callBack, boolean wait, boolean triple)  {
		// With cached results on, nothing is recomputed: the last result is stored again, which
		// repeats the diffDone notice, and is then reported to the callback.
		if (_useCachedResults != null && _useCachedResults.booleanValue()) {
            storeLastDifferences(lastDifferences);
            if (callBack != null) callBack.reportChanges(lastDifferences);
			return lastDifferences;
		}
		// Cleared before the options are rebuilt, so a config change that arrives during this run
		// marks them stale again.
		_optionsChanged = false;
		Map options = new HashMap();

		prepareDiffEnv(options); //also include other options

		TextContentSplitter leftSplitter = (left instanceof TextContentSplitter) ? (TextContentSplitter)left : ((left instanceof String) ? new TextContentSplitter((String)left) : new StreamedTextContentSplitter((InputStream)left));
		TextContentSplitter rightSplitter = (right instanceof TextContentSplitter) ? (TextContentSplitter)right :((right instanceof String) ? new TextContentSplitter((String)right) : new StreamedTextContentSplitter((InputStream)right));

		final DiffCallback originalCallback = callBack;

		//swap sides of the first list before storing the results and passing them on
		callBack = new DiffCallback() {
			public void reportChanges(LinkedDifference[] diffList) {
				// Only two-element results have their first change swapped, and the cast requires
				// that first element to be a DiffChange.
				if (diffList != null && diffList.length == 2) {
					DiffChangeHelper.swapSides((DiffChange) diffList[0]);
				}
				storeLastDifferences(diffList);
				if (originalCallback != null) {
					originalCallback.reportChanges(diffList);
				}
			}

			public void reportFail(Throwable e) {
				storeLastDifferences(null);
				if (originalCallback != null) {
					originalCallback.reportFail(e);
				}
			}
		};

        LinkedDifference[] differences;
        if (!triple) {
            differences = _differencer.findDifferences(leftSplitter,null,rightSplitter,callBack,wait,false, options);
        } else {
            boolean makeTripleList = MapHelper.getBoolean(_options,MERGE_TRIPLE_LIST, false);
            TextContentSplitter baseSplitter = (base instanceof String) ? new TextContentSplitter((String)base) : new StreamedTextContentSplitter((InputStream)base);
            differences = _differencer.findDifferences(leftSplitter,baseSplitter,rightSplitter,callBack,wait,makeTripleList, options);
        }

		return differences;
	}

    private void storeLastDifferences(LinkedDifference[] differences) {
        lastDifferences = differences;
        // diffDone gets true only when the array is non-null and its first element is non-null; a
        // failed run stores null and so reports false.
        diffDone(lastDifferences != null && lastDifferences[0] != null);
    }

	private void prepareDiffEnv(Map options){
		//first, add misc options
		if (!MapHelper.getBoolean(_options, IGNORE_ALL_CONFIG_OPTIONS, false)) {
			feedUpEnv(options);

			//then, add ignorable patterns
			if(_patternList == null) {
				_patternList = new IgnorablePatternsList();
				_patternList.load();
			}

			TextPattern[] textPatterns = _patternList.getEnabledPatterns();

			// With no enabled patterns, the IGNORABLE_PATTERNS key is not set at all.
			if (!ArrayHelper.isEmpty(textPatterns)) {
				Pattern[] patterns = new Pattern[textPatterns.length];
				for(int i=0; i<textPatterns.length; i++) {
					patterns[i] = textPatterns[i].getPattern();
				}

				options.put(Differencer.IGNORABLE_PATTERNS, patterns);
			}
		}
		// Put last so that a processor option overrides a config entry with the same key.
		options.putAll(_options);
	}

	private void feedUpEnv(Map env){
		Config config = ConfigAccess.getConfig();
		// The prefix is added back to each listed key, both for the lookup and for the map key.
		// For example, key x is read and stored as diff-engine-options/x, with an empty string
		// when it is unset.
		String[] miscOptions = config.keys("diff-engine-options/");
		for(int i=0; i<miscOptions.length; i++) {
			String miscOption = miscOptions[i];
			String value = config.getValue(new Option.StringOption("diff-engine-options/"+miscOption, ""));
			env.put("diff-engine-options/"+miscOption, value);
		}
	}

    /**
     * Keeps several pattern events that arrive before the reload runs from scheduling more than
     * one reload; the scheduled task resets it at its end.
     */
    private transient boolean _patternsChangeSheduled = false;

    public void configPropertyChanged(ConfigPropertyEvent e) {
        String propKey = e.getPropertyKey();
        // Both kinds of key mark the options changed; only pattern keys also trigger a reload.
        if (propKey.startsWith("diff-engine-options/")) {
            setOptionsChanged();
        } else if (propKey.startsWith("patterns")) {
            setOptionsChanged();
            if (!_patternsChangeSheduled) {
                _patternsChangeSheduled = true;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        //patterns are reloaded later on the event dispatch thread
                        if (_patternList == null) {
                            _patternList = new IgnorablePatternsList();
                        }
                        _patternList.load();
                        _patternsChangeSheduled = false;
                    }
                });
            }
        }
    }

    /**
     * Returns true when no preliminary comparison is configured or when any step throws, so a
     * failed check counts as different. files[0] and files[1] must be AnnotatedFile instances.
     * twoPasses[0], if present, is set true only when a second pass ran.
     */
    public boolean hasDifferences(File[] files, boolean[] twoPasses) throws Exception {
        Config config = ConfigAccess.getConfig();
        if (config.getValue(NO_PRELIMINARY_COMPARISON)) {
            return true;
        }

        // DO_FULL_PRELIMINARY_COMPARISON forces the first pass to ignore settings; when neither
        // option is set, the first pass uses the config settings.
        boolean ignoreSettings = config.getValue(DO_PRELIMINARY_COMPARISON_IGNORING_SETTINGS);
        if (config.getValue(DO_FULL_PRELIMINARY_COMPARISON)) {
            ignoreSettings = true;
        }

        if (ignoreSettings) {
	        getOptions().put(IGNORE_ALL_CONFIG_OPTIONS, Boolean.TRUE);
        }
        // The preliminary check always uses the engine searcher named suffix-trees-searcher.
        getOptions().put(Differencer.DIFF_SEARCHER, "suffix-trees-searcher");

        try {
            TextContentSplitter leftSplitter = new StreamedTextContentSplitter(FileReadWriteHelper.loadFile((AnnotatedFile)files[0], null, true));
            TextContentSplitter rightSplitter = new StreamedTextContentSplitter(FileReadWriteHelper.loadFile((AnnotatedFile)files[1], null, true));

			    // wait=true makes the run complete before hasDifferences is queried.
			    findDifferences(leftSplitter,null,rightSplitter, null,true,false);

            boolean hasDifferences = hasDifferences();

            if ( hasDifferences && config.getValue(DO_FULL_PRELIMINARY_COMPARISON)) {
                //do second pass with applied all settings
                getOptions().put(IGNORE_ALL_CONFIG_OPTIONS, Boolean.FALSE);
                // The streamed splitters were consumed by the first pass and must be rewound
                // before they are read again.
                leftSplitter.rewind();
                rightSplitter.rewind();
                findDifferences(leftSplitter,null,rightSplitter, null,true,false);
                hasDifferences = hasDifferences();

                if (twoPasses != null && twoPasses.length > 0) {
                    twoPasses[0] = true;
                }
            }
		    return hasDifferences;
        } catch (Exception e) {
            return true;
        } finally {
            // Clearing removes every processor option, including any that callers set before this
            // call.
            getOptions().clear();
        }
    }

    /**
     * A file that already has an encoding is returned as is; otherwise it gets the configured
     * default encoding, or none when the config holds the DEFAULT_ENC value.
     */
    private static AnnotatedFile convert(File f) {
        AnnotatedFile file = AnnotatedFile.getFile(f);
        if (file.getEncoding() != null) {
            return file;
        }
        String encoding = ConfigAccess.getConfig().getValue(TextMergeApplicationPane.DEFAULT_ENCODING);
        if (TextMergeApplicationPane.DEFAULT_ENC.equals(encoding)) {
            encoding = null;
        }
        file.setEncoding(encoding);
        return file;
    }

    public int merge(File file1, File file2, File base, File result) throws Exception {
        AnnotatedFile baseFile = convert(base);
        AnnotatedFile resultFile = convert(result);
        return merge(file1, file2, baseFile, resultFile);
    }

    /**
     * Returns 0 after a clean merge, 1 when changes from both sides overlap in the base, and -1
     * when nothing differed but copying base to result failed. For each change, left/leftEnd index
     * base lines and right/rightEnd index lines of its list's side file; the code takes list 0 to
     * pair with file1 and list 1 with file2. The result file is deleted only when an overlap set
     * the code to 1.
     */
    public int merge(File file1, File file2, AnnotatedFile baseFile, AnnotatedFile resultFile) throws Exception {
		getOptions().put(IGNORE_ALL_CONFIG_OPTIONS, new Object());

        int retCode = 0;

        try {
            TextContentSplitter left = new StreamedTextContentSplitter(FileReadWriteHelper.loadFile(AnnotatedFile.getFile(file1), null, true));

            TextContentSplitter right = new StreamedTextContentSplitter(FileReadWriteHelper.loadFile(AnnotatedFile.getFile(file2), null, true));
            TextContentSplitter base = new StreamedTextContentSplitter(FileReadWriteHelper.loadFile(baseFile, null, true));

            Map options = new HashMap();

            prepareDiffEnv(options);

            // Requests two-way lists against the base (make-triple-list false), synchronously and
            // without a callback.
            LinkedDifference[] diffList = _differencer.findDifferences(left,base,right,null,true,false,options);

            // All three streams were read by the diff and are rewound so that the merge reads them
            // from the first line.
            left.rewind();
            right.rewind();

            base.rewind();

            // Both lists being empty means neither side changed the base, so the result is a
            // straight copy of it.
            if (diffList == null || (diffList[0] == null && diffList[1] == null)) { //no differences

				if (FileReadWriteHelper.copyFiles(baseFile, resultFile)) {
	                return 0;
				}
                    return -1;

            }

            // A result with no encoding of its own is written in the base file's encoding.
            if (resultFile.getEncoding() == null) {
                resultFile.setEncoding(baseFile.getEncoding());
            }

            Writer writer = FileReadWriteHelper.getWriter(resultFile);

            // listIndex picks the list whose change is applied next. hasOpposite becomes false
            // once either list runs out and is never set back, because an exhausted list stays
            // null.
            int listIndex = 0;
            boolean hasOpposite = true;
            //index of original file line, corresponding to first
            //line that hasn't been processed
            int leftIndex = 0;
            int rightIndex = 0;
            int baseIndex = 0;


            while (diffList[0] != null || diffList[1] != null) {

                if (diffList[0] == null) {
                    listIndex = 1;
                    hasOpposite = false; //one list is already processed
                } else if (diffList[1] == null) {
                    listIndex = 0;
                    hasOpposite = false;
                }
                if (hasOpposite) {
                    // Overlapping base ranges cannot be merged line by line, so the merge stops
                    // with code 1.
                    if (intersects(diffList[0],diffList[1])) {
                        retCode = 1;
                        break;
                    }
                    // The change that starts earlier in the base goes first; on equal starts, list
                    // 0 wins.
                    if (diffList[1].left() < diffList[0].left()) {
                        listIndex = 1;
                    } else {
                        listIndex = 0;
                    }
                }

                // Side lines before the change are unchanged copies of base lines, so they are
                // skipped here and written from the base instead.
                if (listIndex == 0) {
                    for(; leftIndex < diffList[0].right(); ++leftIndex)
                        if (left.hasMoreElements())
                            left.nextElement();
                } else {
                    for(; rightIndex < diffList[1].right(); ++rightIndex)
                        if (right.hasMoreElements())
                            right.nextElement();
                }


                for(; baseIndex < diffList[listIndex].left(); ++baseIndex)
                    if (base.hasMoreElements())  {// pass base
                        String line = (String)base.nextElement();
                        writer.write(line);

                    }

                for(; baseIndex < diffList[listIndex].leftEnd(); ++baseIndex) // skip conflict/deleted
                    if (base.hasMoreElements())
                        base.nextElement();

                if (listIndex == 0) {
                    for(; leftIndex < diffList[0].rightEnd(); ++leftIndex) {
                        if (left.hasMoreElements()) {
                            String line = (String)left.nextElement();
                            writer.write(line);
                        }
                    }

                } else {
                    for(; rightIndex < diffList[1].rightEnd(); ++rightIndex) {
                        if (right.hasMoreElements()) {
                            String line = (String)right.nextElement();
                            writer.write(line);
                        }
                    }
                }

                // Only the applied list moves to its next change; the other list's current change
                // is compared again on the next round.
                diffList[listIndex] = diffList[listIndex].next();

            }
            // Base lines after the last applied change are copied. This also runs after an overlap
            // break, before finally deletes the result.
            while(base.hasMoreElements()) {
                String line = (String)base.nextElement();
                writer.write(line);
            }

            writer.close();

            return retCode;

        } finally {
			getOptions().clear();
            if (retCode != 0) {
                //merge failed
                resultFile.delete();
            }
        }
    }

	/**
	 * Compares only the base ranges [left, leftEnd). Two changes clash when one starts strictly
	 * inside the other, when the ranges are identical (so two insertions at the same base line
	 * clash), or when both start together and neither is empty. For example, [2,5) and [4,6)
	 * clash, [2,5) and [5,7) do not, and [3,3) with [3,5) does not.
	 */
	private boolean intersects(LinkedDifference change1, LinkedDifference change2) {
		int start1 = change1.left();
		int start2 = change2.left();
		int end1 = change1.leftEnd();
		int end2 = change2.leftEnd();
		return (start1 < start2 && start2 < end1) ||
		       (start2 < start1 && start1 < end2) ||
		       (start1 == start2 && end1 == end2) || (start1 == start2 && start1 != end1 && start2 != end2);
	}

}
