/*
 * Records one replace step of a merge, where a block of lines from a source pane was copied over a
 * range of the text in pane 1, and keeps the overwritten text so the step can be undone. Two line
 * ranges are tracked: the source block (_fromStartLine, _fromLineCount) and the range in pane 1
 * (_startLine, _lineCount). Later edits are reported through linesRemoved, linesAdded and
 * lineChanged, which shift these ranges and return false once an edit touches the recorded block.
 * Instances sort by their start line in pane 1.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.advancedmerge;

public class ReplaceMergeChange implements Comparable {
    private String _replacedText;
    private int _startLine;
    private int _lineCount;
    private int _fromStartLine;
    private int _fromLineCount;
    private int _sourcePosition;

    /**
     * Counterpart change, assigned only through setMirror.
     */
    ReplaceMergeChange mirror;

    private final static boolean DEBUG = false;

    public ReplaceMergeChange(int sourcePosition,
                              int sourceStartLine, int sourceLineCount,
                              int startLine, int lineCount, String replacedText) {
        _startLine = startLine;
        _lineCount = lineCount;
        _fromStartLine = sourceStartLine;
        _fromLineCount = sourceLineCount;
        _sourcePosition = sourcePosition;
        _replacedText = replacedText;
    }

    public void setMirror(ReplaceMergeChange mirror) {
        this.mirror = mirror;
    }

    /**
     * Orders by start line in pane 1; distinct changes with the same start return -1 instead of 0,
     * so they are never treated as equal.
     */
    public int compareTo(Object o) {
        int delta = _startLine - ((ReplaceMergeChange) o)._startLine;
        if (delta != 0 || o == this)
            return delta;
        else
            return -1;
    }

    public boolean linesRemoved(int startLine, int lineCount, int sourcePosition) {
        String mergeChangeString = null;
        // Edits in the change's own source pane move the source block, and edits in pane 1 move
        // the replaced range. Edits in any other pane are ignored.
        if (sourcePosition == _sourcePosition) {
            if (startLine + lineCount > _fromStartLine && _fromStartLine + _fromLineCount > startLine) {
                return false;
            }
            // Removals wholly above the block pull it up, so removing 2 lines at 5 moves a start
            // of 10 to 8.
            if (startLine < _fromStartLine)
                _fromStartLine -= lineCount;
        } else if (sourcePosition == 1) {
            // In pane 1 the overlap width is the larger of the two line counts.
            if (startLine + lineCount > _startLine && _startLine + Math.max(_lineCount, _fromLineCount) > startLine) {
                return false;
            }
            if (startLine < _startLine)
                _startLine -= lineCount;
        }
        return true;
    }

    public boolean linesAdded(int startLine, int lineCount, int sourcePosition) {
        String mergeChangeString = null;
        if (sourcePosition == _sourcePosition) {
            // Only an insertion strictly after the first line and before the end splits the block.
            // Inserting exactly at the start, for example 2 lines at 4 with start 4, shifts the
            // start to 6.
            if (_fromStartLine < startLine && _fromStartLine + _fromLineCount > startLine) {
                return false;
            }
            if (startLine <= _fromStartLine)
                _fromStartLine += lineCount;
        } else if (sourcePosition == 1) {
            if (_startLine < startLine && _startLine + _lineCount > startLine) {
                return false;
            }
            if (startLine <= _startLine)
                _startLine += lineCount;
        }
        return true;
    }

    /**
     * Returns false when the changed line lies in the tracked range. The source test uses a strict
     * > on the start line, and the pane 1 test uses >=.
     */
    public boolean lineChanged(int line, int sourcePosition) {
        String mergeChangeString = null;
        if (sourcePosition == _sourcePosition) {
            if (line > _fromStartLine && _fromStartLine + _fromLineCount > line) {
                return false;
            }
        } else if (sourcePosition == 1) {
            if (line >= _startLine && _startLine + _lineCount > line) {
                return false;
            }
        }
        return true;
    }

    public void undo(AdvancedMergeModeSupport support) {
        // Puts the saved text back into pane 1 over _fromLineCount lines starting at _startLine.
        support.replaceText(1, _startLine, _fromLineCount, _replacedText);
    }

    public String toString() {
        return "Replace merge change[" + (_sourcePosition == 0 ? "FROM LEFT" : "FROM RIGHT") +
                ":" + _fromStartLine + "x" + _fromLineCount + ";" +
                _startLine + "x" + _lineCount;
    }

    public int getSourcePosition() {
        return _sourcePosition;
    }

    /**
     * Returns the start of the source block, not the start in pane 1. That value comes from
     * getBaseStart.
     */
    public int getStartLine() {
        return _fromStartLine;
    }

    public int getLineCount() {
        return _fromLineCount;
    }

    /**
     * Difference in line count between the source block and the replaced range, so 5 source lines
     * over 3 replaced lines gives 2.
     */
    public int getBaseLineDiff() {
        return _fromLineCount - _lineCount;
    }

    public int getBaseStart() {
        return _startLine;
    }

    public int getBaseEnd() {
        return _startLine + _lineCount;
    }

    public void setBaseStart(int start) {
        _startLine = start;
    }

    /**
     * Uses integer division, so a start of 10 with 5 lines gives 12.
     */
    public int getMiddleLineOfChangedBaseText() {
        return _startLine + _lineCount / 2;
    }
}
