/*
 * Shifts and splits diff changes around lines that the splitter's handlers dropped. The watchers
 * set a bit for each line number whose line arrives as null, which in TextContentSplitter.shift
 * reaches only post watchers. handle moves each change past leading dropped lines, clearing their
 * bits, and splits it where a dropped line falls inside. leftShift and rightShift accumulate
 * across calls and are reset only by the watcher getters.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeHandler;

import java.util.BitSet;
import java.util.HashSet;

public class RemovedLinesCorrector
    implements DiffChangeHandler
{
	private void reset() {
		rightShift = 0;
		leftShift = 0;
		removedLines[0].clear();
		removedLines[1].clear();
		correctedChanges.clear();
	}
	public TextContentSplitter.LineWatcher getLeftWatcher() {
		// Each getter clears the bits and shifts of both sides, so both watchers must be obtained
		// before any line is read.
		reset();
        return getWatcher(0);
	}
	private TextContentSplitter.LineWatcher getWatcher(final int index) {
		return new TextContentSplitter.LineWatcher() {
			public void handleLine(String line, int lineNumber) {
				if (line == null) RemovedLinesCorrector.this.removedLines[index].set(lineNumber);
			}
		};
	}
	public TextContentSplitter.LineWatcher getRightWatcher() {
		reset();
        return getWatcher(1);
	}
	public DiffChange handle(DiffChange previousChange, DiffChange thisChange) {
        // Pieces this method created are returned as they are, and the set is emptied at the end
        // of the chain.
        if (correctedChanges.contains(thisChange)) {
            if (thisChange.link == null) {
                correctedChanges.clear();
            }
            return thisChange;
        }
		DiffChange retChange = thisChange;
		while (true) {
			int left = 0, right = 0;
			while (isLineRemoved(false , leftShift + thisChange.left, true)) {
				leftShift++;
			}
			while (left < thisChange.deleted && !isLineRemoved(false , leftShift + thisChange.left + ++left, false)) ;
			while (isLineRemoved(true, rightShift + thisChange.right, true)) {
				rightShift++;
			}
			while (right < thisChange.inserted && !isLineRemoved(true   , rightShift + thisChange.right + ++right, false)) ;
			thisChange.left  += leftShift;
			thisChange.right += rightShift;
			if (left < thisChange.deleted || right < thisChange.inserted) {
				DiffChange newChange = new DiffChange(thisChange.left, thisChange.right, left, right, previousChange, true);
				if (retChange == thisChange) {
					retChange = newChange;
				}
				thisChange.link = newChange;
				// The remainder takes the shift back out, because the next loop pass adds the
				// shift again after skipping the dropped line.
				thisChange = new DiffChange(thisChange.left - leftShift + newChange.deleted, thisChange.right - rightShift + newChange.inserted, thisChange.deleted - newChange.deleted, thisChange.inserted - newChange.inserted, newChange, true);
				newChange.link = thisChange;
				previousChange = newChange;
				correctedChanges.add(newChange);
                correctedChanges.add(thisChange);
			}
			else
				break;
		}
		return retChange;
	}
	private boolean isLineRemoved(boolean right, int index, boolean clear) {
		boolean yes = removedLines[right ? 1 : 0].get(index);
		if (clear) removedLines[right ? 1 : 0].clear(index);
		return yes;
	}
	private int leftShift, rightShift;
	private BitSet[] removedLines = { new BitSet(), new BitSet() };
	private HashSet correctedChanges = new HashSet();
}
