package com.borland.dspspb.merger.mergecomponent.imagemerge;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;

/**
 * An UndoManager that also notifies change listeners. Subclasses decide when to call
 * fireChangeEvent and track changes per column.
 */
public abstract class ImageMergeUndoManager extends UndoManager {
    private EventListenerList _eventListenerList = new EventListenerList();
    /**
     * One event instance, with this manager as source, is reused for every notification.
     */
    private ChangeEvent _changeEvent = new ChangeEvent(this);

    public void addChangeListener(ChangeListener l) {
        _eventListenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        _eventListenerList.remove(ChangeListener.class, l);
    }

    protected void fireChangeEvent() {
        // Guaranteed to return a non-null array
        Object[] listeners = _eventListenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The listener array holds class and listener pairs, so the loop steps by 2 from the
            // last pair.
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
            }
        }
    }


    /**
     * Removes the edits of the given column from the undo queue.
     *
     * @param columnIndex
     */
    public abstract void reset(int columnIndex);

    /**
     * @param columnIndex
     * @return returns true, if any edits have been performed in specified model since after last reset
     */
    public abstract boolean isChanged(int columnIndex);
}
