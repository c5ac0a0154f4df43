/*
 * Describes an edit in one merge text pane: whether it was a full change, changed lines, added
 * lines or removed lines, with a start line and a line count. The pane's position is captured when
 * the event is built.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.event;

import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;

import java.util.EventObject;

public class TextChangeEvent extends EventObject {
    private int _textAreaPosition;

    public static final int FULLY_CHANGED = 0;
    public static final int LINES_CHANGED = 1;
    public static final int LINES_ADDED = 2;
    public static final int LINES_REMOVED = 3;

    private int _type;
    private int _startLine;
    private int _lineCount;

    public TextChangeEvent(MergeTextComponent source, int type, int startLine, int lineCount) {
        super(source);
        // Taken once here, so getTextAreaPosition gives the position as it was when the event was
        // created.
        _textAreaPosition = source.getPosition();
        _type = type;
        _startLine = startLine;
        _lineCount = lineCount;
    }

    public int getType() {
        return _type;
    }

    public int getStartLine() {
        return _startLine;
    }

    public int getLineCount() {
        return _lineCount;
    }

    public MergeTextComponent getMergeTextComponent() {
        // The cast holds because the constructor accepts only a MergeTextComponent as source.
        return (MergeTextComponent) getSource();
    }

    public int getTextAreaPosition() {
        return _textAreaPosition;
    }
}
