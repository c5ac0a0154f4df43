/*
 * Describes one merge range, a run of lines on one side given by start line and line count, typed
 * by one of eight range constants that also pick its highlight color. An optional DiffChange
 * decides whether a MERGE range is a conflict. The range also carries Swing actions, free-form
 * attributes, a related ranges array, a father array and a dependency list. Ranges order by start
 * line and then by line count, and a range counts as active when any of its dependencies is
 * selected in the given selection model.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.ranges;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.ColorPreferences;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.Action;

public class DefaultTextMergeRange implements TextMergeRange {
    /**
     * Side of the range; toString takes position 0 of the first related range to mean the left
     * side.
     */
    private int _position;
    private int _startLine;
    private int _lineCount;
    private int _type;
    private DiffChange _difference;

    private Segment _segment;

    /**
     * Actions are collected here, and _actionsArray caches them as an array until the next
     * addAction.
     */
    private ArrayList _actions = new ArrayList();
    private Action[] _actionsArray = null;

    /**
     * Set through setRanges; toString reads element 0, so it needs a non-empty array set first.
     */
    private MergeRange[] _ranges;

    private Map _attributeMap = new HashMap();

    /**
     * Ranges whose selection makes this one active, as checked in isActive.
     */
    private LinkedList dependencies = new LinkedList();
    private MergeRange[] _father;

    /**
     * _type is assigned only here and has no setter, so every later switch on it sees one of the
     * eight constants.
     */
    public DefaultTextMergeRange(final int position, final int startLine, final int lineCount, final int type) {
        _position = position;
        _startLine = startLine;
        _lineCount = lineCount;

        // valid types are the indices of the types array below
        switch (type) {
            case RANGE_TYPE_MERGE:
            case RANGE_TYPE_INSERT:
            case RANGE_TYPE_CONFLICT:
            case RANGE_TYPE_MOVED_BLOCK:
            case RANGE_TYPE_MOVED_MERGE:
            case RANGE_TYPE_MOVED_INSERT:
            case RANGE_TYPE_MADE_CHANGE:
            case RANGE_TYPE_DELETE:
                _type = type;
                break;

            default:
                // Any other value fails fast, which also keeps the index into the types name array
                // in range.
                throw new IllegalArgumentException("Invalid type: " + type);
        }
    }

    public void addAction(Action action) {
        // The cache is dropped before the add so the next getActions rebuilds it; until then
        // callers share one array.
        _actionsArray = null;
        _actions.add(action);
    }

    public Action[] getActions() {
        if (_actionsArray == null) {
            _actionsArray = (Action[]) _actions.toArray(new Action[_actions.size()]);
        }

        return _actionsArray;
    }

    /**
     * MERGE maps to the conflict color when the attached DiffChange is flagged as a conflict,
     * otherwise to the changed color. Each other type has its own color, and the default branch
     * cannot be reached because of the constructor check.
     */
    public Color getColor() {
        switch (_type) {
            case RANGE_TYPE_MERGE:
                if (isConflict()) {
                    return ColorPreferences.getConflictTextColor();
                } else {
                    return ColorPreferences.getChangedTextColor();
                }
            case RANGE_TYPE_INSERT:
                return ColorPreferences.getInsertedTextColor();
            case RANGE_TYPE_CONFLICT:
                return ColorPreferences.getConflictTextColor();
            case RANGE_TYPE_MOVED_BLOCK:
                return ColorPreferences.getMovedBlockTextColor();
            case RANGE_TYPE_MOVED_MERGE:
                return ColorPreferences.getMovedChangeTextColor();
            case RANGE_TYPE_MOVED_INSERT:
                return ColorPreferences.getMovedInsertTextColor();
            case RANGE_TYPE_MADE_CHANGE:
                return ColorPreferences.getMadeChangeTextColor();
            case RANGE_TYPE_DELETE:
                return ColorPreferences.getDeletedTextColor();
            default:
                return null;
        }
    }

    public MergeRange[] getRanges() {
        return _ranges;
    }

    public void setRanges(MergeRange[] ranges) {
        _ranges = ranges;
    }

    public int getRangePosition() {
        return _position;
    }

    public Segment getSegment() {
        return _segment;
    }

    public void setSegment(final Segment segment) {
        _segment = segment;
    }

    public int getStartLine() {
        return _startLine;
    }

    public void setStartLine(int startLine) {
        _startLine = startLine;
    }

    public int getLineCount() {
        return _lineCount;
    }

    public void setLineCount(int lineCount) {
        _lineCount = lineCount;
    }

    public int getType() {
        return _type;
    }

    public void setDifference(DiffChange d) {
        _difference = d;
    }

    public DiffChange getDifference() {
        return _difference;
    }

    /**
     * A range with no DiffChange attached is never a conflict.
     */
    public boolean isConflict() {
        return _difference != null ? _difference.getIsConflict() : false;
    }

    public void putAttribute(String key, Object value) {
        _attributeMap.put(key, value);
    }

    public Object getAttribute(String key) {
        return _attributeMap.get(key);
    }

    public boolean isFake() {
        return false;
    }

    /**
     * Compares by start line, then line count. Start 10 with 3 lines against start 10 with 5 lines
     * gives -1, and start 12 against start 10 gives 1. An argument that is not a TextMergeRange
     * fails the cast.
     */
    public int compareTo(Object o) {
        TextMergeRange range1 = this;
        TextMergeRange range2 = (TextMergeRange) o;

        int s1 = range1.getStartLine();
        int s2 = range2.getStartLine();

        if (s1 < s2) {
            return -1;
        } else if (s1 > s2) {
            return 1;
        }

        int lc1 = range1.getLineCount();
        int lc2 = range2.getLineCount();

        return lc1 < lc2 ? -1 : (lc1 == lc2 ? 0 : 1);
    }

    public void addDependency(MergeRange range) {
        dependencies.add(range);
    }

    public LinkedList getDependencies() {
        return dependencies;
    }

    public void setFather(MergeRange[] father) {
        _father = father;
    }

    public MergeRange[] getFather() {
        return _father;
    }

    /*
    if one of range from dependencies active, than this TextMergeRange also active
     */
    public boolean isActive(MergeRangeSelectionModel mergeRangeSelectionModel) {
        // A null model or an empty dependency list gives false; whether this range itself is
        // selected is not checked.
        if (mergeRangeSelectionModel == null) {
            return false;
        }
        for (Iterator itr = getDependencies().iterator(); itr.hasNext();) {
            MergeRange cur = (MergeRange) itr.next();
            if (mergeRangeSelectionModel.isMergeRangeSelected(cur)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for the three moved types only.
     */
    public boolean isCrossLinkRange() {
        return _type == RANGE_TYPE_MOVED_BLOCK || _type == RANGE_TYPE_MOVED_INSERT || _type == RANGE_TYPE_MOVED_MERGE;
    }

    private static final String[] types = new String[]{"MERGE", "INSERT", "CONFLICT", "MOVED_BLOCK", "MOVED_MERGE", "MOVED_INSERT", "MADE_CHANGE", "DELETE"};

    public String toString() {
        // Needs setRanges to have been called with at least one range.
        boolean isLeft = getRanges()[0].getRangePosition() == 0;
        return (isLeft ? "LEFT:" : "RIGHT:") + " type=" + types[getType()] + ", startLine=" + getStartLine() + ", lineCount=" + getLineCount();
    }
}
