/*
 * Blocks input to a window while its glass pane is showing. The empty listeners make the pane the
 * target of mouse and key events, so those events do not reach the components below it. setVisible
 * passes the pane's visibility to the owner's key-event switch.
 */
package com.caltalix.cylavan.gui.utility;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane that UIUtil shows over a frame or dialog while a task runs: it shows the wait cursor,
 * swallows mouse and key input, and tells its owner to drop key events until it is hidden.
 */
public class WaitGlassPane extends JComponent
{
    /**
     * A window that stops handling key events while its wait pane is up.
     */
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
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseAdapter() {});
        addKeyListener(new KeyAdapter() {});
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // The owner may be null; the pane still shows the wait cursor and swallows input.
        if (m_owner != null)
        {
            m_owner.disableKeyEvents(visible);
        }
    }
}
