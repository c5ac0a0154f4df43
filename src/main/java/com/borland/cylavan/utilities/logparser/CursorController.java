package com.borland.cylavan.utilities.logparser;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

/** Controller for managing cursor changes */
public final class CursorController
{
    /** Busy cursor instance to use everywhere */
    public static final Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    /** Default cursor instance to use everywhere */
    public static final Cursor defaultCursor = Cursor.getDefaultCursor();
    /** The amount of time to wait before showing the busy cursor (in milliseconds) */
    public static final int delay = 500; //milliseconds

    /**
     * Hidden constructor, can't be instantiated
     *
     */
    private CursorController() {}

    /**
     * Returns a new {@link ActionListener ActionListener} wrapping the given action listener. The wrapped
     * listener provides cursor capabilities for the given component. It sets the given cursor to the
     * component if the operation does not end before the specified delay
     *
     * @param component Component whose cursor must be set.
     * @param mainActionListener Real listener to be wrapped.
     * @return Listener that wraps the given listener and provide cursor capabilities.
     */
    public static ActionListener createListener(final Component component, final ActionListener mainActionListener)
    {
        // The wrapped action runs synchronously. The busy cursor appears only if it takes longer
        // than delay (500 ms).
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                TimerTask timerTask = new TimerTask()
                {
                    public void run()
                    {
                        // Runs on the Timer's own thread, not on the event dispatch thread.
                        component.setCursor(busyCursor);
                    }
                };
                // Start a timer thread to show the busy cursor after the specified delay
                Timer timer = new Timer();
                // The finally block cancels the timer and restores the default cursor even when
                // the action throws. cancel() also ends the timer thread that each event creates.
                try
                {
                    timer.schedule(timerTask, delay);
                    mainActionListener.actionPerformed(ae);
                }
                finally
                {
                    timer.cancel();
                    component.setCursor(defaultCursor);
                }
            }
        };
        return actionListener;
    }
}
