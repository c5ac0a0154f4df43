/*
 * Holds the regex patterns for "glue" lines, stored under the "glue-patterns" prefix. Its default
 * entries add a fourth argument, a comma-separated list of file extensions, to the name, regex and
 * sample text. Unlike IgnorablePatternsList, it leaves setMultiplyPatternsEnabled untouched.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.util.ArrayList;

public class MergeablePatternsList extends TextPatternsList {
    public static final String MERGEABLE_PATTERNS_PREFIX = "glue-patterns";

    public MergeablePatternsList() {
        super(MERGEABLE_PATTERNS_PREFIX);
    }

    public ArrayList getDefaultPatternsList() {
        return defaultPatternsList;
    }

    private static ArrayList defaultPatternsList = new ArrayList();

    static {
        // \s* matches empty lines and lines holding only whitespace, and the entry is given the
        // "txt" extension.
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "MergeablePatternsList.emptyLinesPatternNameId", "Glue lines that are empty"), "\\s*", ResourceHelper.getString("ui_i18n", "MergeablePatternsList.emptyLinesPatternTextId", "Lines that are empty \n \n and reside between replaced lines \n will be glued with these blocks"), "txt"));
        // Also accepts lines made only of braces and whitespace, such as "  }", and is given the
        // java, c, cpp, h and hpp extensions.
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "MergeablePatternsList.bracedLinesPatternNameId", "Glue lines that are empty or contain only braces"), "[{}\\s]*", ResourceHelper.getString("ui_i18n", "MergeablePatternsList.bracedLinesPatternTextId", "Lines that are empty \n \n or contain only braces \n { } \n and reside between replaced lines \n will be glued with these blocks"), "java,c,cpp,h,hpp"));
    }
}
