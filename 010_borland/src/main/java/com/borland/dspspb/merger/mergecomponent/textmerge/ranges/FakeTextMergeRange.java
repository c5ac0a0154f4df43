/*
 * Behaves exactly like DefaultTextMergeRange, except that isFake reports true.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.ranges;

public class FakeTextMergeRange extends DefaultTextMergeRange {
    public FakeTextMergeRange(final int position, final int startLine, final int lineCount, final int type) {
        super(position, startLine, lineCount, type);
    }

    public boolean isFake() {
        return true;
    }
}
