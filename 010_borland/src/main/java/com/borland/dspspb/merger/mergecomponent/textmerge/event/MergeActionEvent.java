/*
 * Carries one merge action to listeners: an action ID, and the source and target pane positions,
 * each with a start and a length. The IDs come in pairs, one sent before the action and one after
 * it, except for swap, which has only the after ID.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.event;

import java.util.EventObject;

public class MergeActionEvent extends EventObject {
    /**
     * Even IDs mark the notice sent before a replace, append or delete. The odd ID that follows
     * marks the same action once done.
     */
    public final static int BEFORE_REPLACE_MERGE_ACTION_EVENT_ID = 0;
    public final static int REPLACE_MERGE_ACTION_EVENT_ID = 1;
    public final static int BEFORE_APPEND_MERGE_ACTION_EVENT_ID = 2;
    public final static int APPEND_MERGE_ACTION_EVENT_ID = 3;
    public final static int BEFORE_DELETE_MERGE_ACTION_EVENT_ID = 4;
    public final static int DELETE_MERGE_ACTION_EVENT_ID = 5;
    public final static int SWAP_MERGE_ACTION_EVENT_ID = 6;

    private int _eventID;
    private int _sourcePosition;
    private int _sourceStart;
    private int _sourceLength;
    private int _targetPosition;
    private int _targetStart;
    private int _targetLength;

    public MergeActionEvent(Object source,
                            int eventID,
                            int sourcePosition, int sourceStart, int sourceLength,
                            int targetPosition, int targetStart, int targetLength) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        _eventID = eventID;
        _sourcePosition = sourcePosition;
        _sourceStart = sourceStart;
        _sourceLength = sourceLength;
        _targetPosition = targetPosition;
        _targetStart = targetStart;
        _targetLength = targetLength;
    }

    public int getEventID() {
        return _eventID;
    }

    public int getSourcePosition() {
        return _sourcePosition;
    }

    public int getSourceStart() {
        return _sourceStart;
    }

    public int getSourceLength() {
        return _sourceLength;
    }

    public int getTargetPosition() {
        return _targetPosition;
    }

    public int getTargetStart() {
        return _targetStart;
    }

    public int getTargetLength() {
        return _targetLength;
    }
}
