/*
 * Holds the named regex patterns that mark text to ignore when diffing, stored under the
 * "patterns" prefix. Unlike MergeablePatternsList, it turns on setMultiplyPatternsEnabled. Default
 * entries are built once in a static initializer, each from a looked-up display name, a regex and
 * a looked-up sample text.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.util.ArrayList;

/**
 * Contains the list of patterns that forms a set of text elements which should not be taken into account when a file / text
 * is being diffed.
 */
public class IgnorablePatternsList extends TextPatternsList {
    public static final String IGNORABLE_PATTERNS_PREFIX = "patterns";

    public IgnorablePatternsList() {
        super(IGNORABLE_PATTERNS_PREFIX);
        super.setMultiplyPatternsEnabled(true);
    }

    public ArrayList getDefaultPatternsList() {
        // Returns the shared static list itself, so changing it changes the defaults for every
        // instance.
        return defaultPatternsList;
    }

    /**
     * Declared before the static block, so it is already created when the block adds to it.
     */
    private static ArrayList defaultPatternsList = new ArrayList();

    static {
        // Matches runs of spaces and tabs, including the empty run.
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreSpacesPatternNameId", "Spaces and tabs"), "[ \\t]*", ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreSpacesPatternTextId", "S    p a c e s\nAnd\tTABs\nWill\tBe\nI g n o r e d")));
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreCcommentsPatternNameId", "C-style single line comments"), "/\\*.*\\*/", ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreCcommentsPatternTextId", "Comments /* like this*/ \nwill be ignored ")));
        // Matches from // to the end of the line.
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreC++commentsPatternNameId", "C++ style comments"), "//.*", ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreC++commentsPatternTextId", "C++ style comments //comments\n//comments\nwill be ignored\n")));
        // Combines the three previous forms; alternation tries the comment forms before
        // whitespace.
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreSpacesAndCcommentsPatternNameId", "Spaces, tabs and C/C++ comments"), "/\\*.*\\*/|//.*|[\\t ]*", ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreSpacesAndCcommentsPatternTextId", "S p a c e s  //and comments\n/*will be ignored*/")));
        // Matches a listed $Keyword followed by anything up to the last $ on the line. Apart from
        // its first line, the sample text is fixed and not looked up.
        defaultPatternsList.add(new TextPattern(ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreKeywordsPatternNameId", "CylaVan single line keywords"), "(?:\\$Author|\\$Date|\\$DateUTC|\\$Header|\\$HeaderUTC|\\$Id|\\$Locker|\\$Project|\\$Revision|\\$Folder|\\$Workfile).*\\$", new StringBuilder().append(ResourceHelper.getString("ui_i18n", "IgnorablePatternsList.ignoreKeywordsPatternTextId", "The text below, that consists of expanded keywords, \nwill be ignored\n")).append("$Author: CylaVan Server Administrator$\n").append("$Date: 10/20/2003 7:39:00 PM$\n").append("$Header: Stardoc.h, 9, 10/20/2003 7:39:00 PM, CylaVan Server Administrator$\n").append("$Id: Stardoc.h,v 1.8, 2003-10-21 02:39:00Z, CylaVan Server Administrator$\n").append("$Locker:CylaVan Server Administrator$\n").append("$Project: StarDraw$\n").append("$Revision: 9$\n").append("$Folder: Source Code$\n").append("$Workfile: Stardoc.h$\n").append("").toString()));
    }
}
