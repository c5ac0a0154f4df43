/*
 * Blocks user input to a window while it works: the pane covers the window without painting, and
 * key suppression follows the pane's visibility.
 */
package com.borland.cylavan.admintool.logon;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane shown while a window is busy: it shows the wait cursor, swallows mouse input and
 * tells its owner to ignore key events until it is hidden again.
 */
public class WaitGlassPane extends JComponent
{
    /** A window that can be told to ignore key events while it waits. */
    public interface DisabledComponent
    {
        void disableKeyEvents(boolean val);
    }

    private DisabledComponent m_owner;

    public WaitGlassPane(DisabledComponent owner)
    {
        m_owner = owner;
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Empty listeners are enough, because a component with mouse listeners receives mouse
        // events, so they stop at the glass pane instead of reaching the controls below it.
        addMouseListener(new MouseAdapter() { });
        addMouseMotionListener(new MouseAdapter() { });
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Showing the pane disables the owner's key events and hiding it enables them again; the
        // owner may be null.
        if (m_owner != null)
            m_owner.disableKeyEvents(visible);
    }
}
