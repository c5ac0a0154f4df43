/*
 * Keeps an ordered list of TextPattern entries (name, regex, test string, extension) and a subset
 * marked enabled, serves the list to Swing as a list model, and persists both to the shared Config
 * tree under a per-instance prefix. The constructor calls load, which reads numbered entries from
 * Config, or appends the subclass's default list when the prefix node is absent. add, remove and
 * set edit the list and fire list-model events, while save writes every entry back under its
 * current index. The multiple-patterns flag decides whether enabling one pattern drops the others,
 * and the first enabled pattern serves as the default.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.util.Option;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public abstract class TextPatternsList extends AbstractListModel implements Cloneable {
    /*
    List of all ignorable patterns list
    these are stored in configuration file
     */
    //consts for load/store from Config
    private static final String PATTERN_PREFIX = "pattern.";
    private static final String PATTERN_NAME = "name";
    private static final String PATTERN_REGEX = "regex";
    private static final String PATTERN_TEST_TEXT = "test string";
    private static final String PATTERN_FILE_EXT_SET = "ext";
    private static final String PATTERN_ENABLED = "enabled";

    /**
     * Enabled subset of myPatterns in the order it was enabled; element 0 is what
     * getDefaultPattern returns.
     */
    private ArrayList myEnabledPatterns = new ArrayList();
    private ArrayList myPatterns = new ArrayList();
    /**
     * Gets one entry per remove call; save reads only its size, to decide whether to clear old
     * Config slots and how many.
     */
    private List removedPatternIndexList = new ArrayList();
    private String patternsPrefix;
    /**
     * Starts false, so while the constructor runs load, enabling a pattern always replaces the
     * previous one.
     */
    private boolean isMultiplyPatternsEnabled;

    public TextPatternsList(String patternsPrefix) {
        this.patternsPrefix = patternsPrefix;
        load();
    }

    public boolean isMultiplyPatternsEnabled() {
        return isMultiplyPatternsEnabled;
    }

    /**
     * Turning the flag off keeps only the first enabled pattern, e.g. enabled [A, B, C] becomes
     * [A]; turning it on changes nothing.
     */
    public void setMultiplyPatternsEnabled(boolean set) {
        isMultiplyPatternsEnabled = set;
        if (!set && myEnabledPatterns.size() > 0) {
            Object single = myEnabledPatterns.get(0);
            myEnabledPatterns.clear();
            myEnabledPatterns.add(single);
        }
    }

    /**
     * The enabled set is cleared only when stored entries exist; the default branch leaves it as
     * it was.
     */
    public void load() {
        myPatterns.clear();
        Config config = ConfigAccess.getConfig();
        if (!config.isNodeExist(patternsPrefix)) {
            setupDefaultPatterns();
            return;
        }
        int index = 0;
        myEnabledPatterns.clear();
        // Reads pattern.0, pattern.1 and so on until an index has no name, so with entries 0, 1
        // and 3 stored only 0 and 1 are loaded.
        while (true) {
            TextPattern p = loadIgnorablePattern(config, index);
            if (p == null) {
                break;
            }
            myPatterns.add(p);

            // index is advanced only after a pattern loaded, so the enabled flag is read from the
            // same slot as that pattern.
            if (isEnabledPattern(index++, config)) {
                setEnabledPattern(p, true);
            }
        }
    }

    /*
    gets path in CONFIG tree for specified index
     */
    private String getKey(int index) {
        // For prefix "ignore" and index 2 this gives "ignore/pattern.2/", and the field names are
        // appended straight after the slash.
        return patternsPrefix + "/" + PATTERN_PREFIX + index + "/";
    }

    private boolean isEnabledPattern(int index, Config config) {
        final String key = getKey(index);
        return config.getValue(new Option.BooleanOption(key + PATTERN_ENABLED, false));
    }

    //loads index-th pattern, returns null if there is no pattern with this index
    private TextPattern loadIgnorablePattern(Config config, int index) {
        String key = getKey(index);

        String name = config.getValue(new Option.StringOption(key + PATTERN_NAME, null));
        // A slot exists only if it has a name; a missing regex or test string reads as "" and a
        // missing extension as null.
        if (name == null) {
            return null;
        }

        String pattern = config.getValue(new Option.StringOption(key + PATTERN_REGEX, ""));
        String testString = config.getValue(new Option.StringOption(key + PATTERN_TEST_TEXT, ""));
        String ext = config.getValue(new Option.StringOption(key + PATTERN_FILE_EXT_SET, null));
        return new TextPattern(name, pattern, testString, ext);
    }

    //stores index-th pattern in CONFIG
    private void savePattern(Config config, TextPattern pattern, int index, boolean enabled) {
        String key = getKey(index);
        config.setValue(new Option.StringOption(key + PATTERN_NAME, null), pattern.getName());
        config.setValue(new Option.StringOption(key + PATTERN_REGEX, null), pattern.getRegExp());
        config.setValue(new Option.StringOption(key + PATTERN_TEST_TEXT, null), pattern.getTestString());
        config.setValue(new Option.StringOption(key + PATTERN_FILE_EXT_SET, null), pattern.getExt());
        config.setValue(new Option.BooleanOption(key + PATTERN_ENABLED, false), enabled);
    }

    private void removePattern(Config config, int index) {
        String key = getKey(index);
        config.clearNode(key);
    }

    /**
     * Slots are rewritten by current position, and each slot's enabled flag comes from membership
     * in the enabled list.
     */
    public void save() {
        Config config = ConfigAccess.getConfig();
        if (removedPatternIndexList.size() > 0) {
            // Clears removed-count plus current-count slots, which covers the old, longer list:
            // with 5 stored and 1 removed, slots 0 to 4 are cleared and 0 to 3 rewritten, so no
            // stale pattern.4 remains.
            for (int i = 0; i < removedPatternIndexList.size() + myPatterns.size(); i++) {
                removePattern(config, i);
            }
        }

        for (int i = 0; i < myPatterns.size(); i++) {
            TextPattern p = get(i);
            savePattern(config, p, i, myEnabledPatterns.contains(p));
        }
    }

    /**
     * Returns null when nothing is enabled.
     */
    public TextPattern getDefaultPattern() {
        if (myEnabledPatterns.size() > 0) {
            return (TextPattern) myEnabledPatterns.get(0);
        }

        return null;
    }

    public boolean isEnabledPattern(TextPattern pattern) {
        return myEnabledPatterns.contains(pattern);
    }

    /*
    get array of enabled patterns
    */
    public TextPattern[] getEnabledPatterns() {
        return (TextPattern[]) myEnabledPatterns.toArray(new TextPattern[0]);
    }

    /**
     * Enabling an already enabled pattern does nothing and keeps its place; with the multiple flag
     * off the list is emptied first, so at most one stays enabled.
     */
    public void setEnabledPattern(final TextPattern pattern, boolean set) {
        if (set && !isEnabledPattern(pattern)) {
            if (!isMultiplyPatternsEnabled()) {
                myEnabledPatterns.clear();
            }
            myEnabledPatterns.add(pattern);
        }
        if (!set) {
            myEnabledPatterns.remove(pattern);
        }
    }

    /**
     * Replaces the enabled set, keeping the array's order; a null array leaves nothing enabled,
     * and entries not in the pattern list are skipped.
     */
    public void setEnabledPatterns(TextPattern[] patterns) {
        myEnabledPatterns.clear();

        if (patterns == null) {
            return;
        }

        for (int i = 0; i < patterns.length; i++) {
            if (myPatterns.contains(patterns[i])) {
                myEnabledPatterns.add(patterns[i]);
            }
        }
    }

    public void add(TextPattern pattern) {
        myPatterns.add(pattern);
        // The event is fired after the insert so listeners see the new size; index is the last
        // slot.
        fireIntervalAdded(this, myPatterns.size() - 1, myPatterns.size() - 1);
    }

    public void add(int i, TextPattern pattern) {
        myPatterns.add(i, pattern);
        fireIntervalAdded(this, i, i);
    }

    /**
     * Lookup is by equals; an unknown pattern is ignored. The index is recorded before removal,
     * and the pattern also leaves the enabled set.
     */
    public void remove(TextPattern pattern) {
        int i = myPatterns.indexOf(pattern);
        if (i < 0) {
            return;
        }
        removedPatternIndexList.add(new Integer(i));
        myPatterns.remove(i);
        myEnabledPatterns.remove(pattern);
        fireIntervalRemoved(this, i, i);
    }

    public int indexOf(TextPattern pattern) {
        return myPatterns.indexOf(pattern);
    }

    /**
     * A null pattern or an index outside 0 to size-1 is ignored. If the replaced pattern was
     * enabled, the new one takes its exact place in the enabled list.
     */
    public void set(TextPattern pattern, int index) {
        if (pattern == null) {
            return;
        }

        if (index < 0 || index >= myPatterns.size()) {
            return;
        }

        TextPattern removed = (TextPattern) myPatterns.set(index, pattern);
        int enabledIndex = myEnabledPatterns.indexOf(removed);
        if (removed != null && enabledIndex >= 0) {
            myEnabledPatterns.set(enabledIndex, pattern);
        }

        fireContentsChanged(this, index, index);
    }

    /**
     * Returns null rather than throwing for an out-of-range index, and getElementAt inherits that.
     */
    public TextPattern get(int index) {
        if (index < 0 || index >= myPatterns.size()) {
            return null;
        }
        return (TextPattern) myPatterns.get(index);
    }

    public int getSize() {
        return myPatterns.size();
    }

    public Object getElementAt(int index) {
        return get(index);
    }

    public abstract ArrayList getDefaultPatternsList();

    /**
     * Appends without clearing, so calling it on a filled list duplicates the defaults.
     */
    public void setupDefaultPatterns() {
        myPatterns.addAll(getDefaultPatternsList());
    }

}
