/*
 * Contract for one range in the text merge view. A range has an int type code, with constants 0 to
 * 7 naming merge, insert, conflict, moved and delete kinds. It also has a resettable start line
 * and line count, the DiffChange it is bound to, a conflict flag, and whether it is active for a
 * given MergeRangeSelectionModel.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;

public interface TextMergeRange extends MergeRange {
    final public static int RANGE_TYPE_MERGE = 0;
    final public static int RANGE_TYPE_INSERT = 1;
    final public static int RANGE_TYPE_CONFLICT = 2;
    final public static int RANGE_TYPE_MOVED_BLOCK = 3;
    final public static int RANGE_TYPE_MOVED_MERGE = 4;
    final public static int RANGE_TYPE_MOVED_INSERT = 5;
    final public static int RANGE_TYPE_MADE_CHANGE = 6;
    final public static int RANGE_TYPE_DELETE = 7;

    int getType();

    int getStartLine();

    int getLineCount();

    void setDifference(DiffChange difference);

    DiffChange getDifference();

    boolean isConflict();

    void setStartLine(int startLine);

    void setLineCount(int lineCount);

    boolean isActive(MergeRangeSelectionModel selectionModel);
}
