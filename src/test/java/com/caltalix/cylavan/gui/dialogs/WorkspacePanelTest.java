/*
 * Clicks the Advanced button on a Workspace page while look-and-feel changes are disallowed, and
 * expects an OkCancelDialog titled like the button to appear. Because the click runs inside
 * invokeAndWait, a separate daemon thread watches the open windows, records the title of the
 * dialog that shows, and queues its disposal so the click can return. The test is skipped when no
 * display is available.
 */
package com.caltalix.cylavan.gui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.caltalix.cylavan.gui.utility.LookAndFeelUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Workspace page's Advanced button opens its dialog also where the look and feel may not be
 * changed (the components used outside the client, which leaves the look-and-feel panel out).
 * Needs a display (Xvfb).
 */
class WorkspacePanelTest
{
    @Test
    void advancedOpensWithoutTheLookAndFeelPanel() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // This is a global setting, and the test does not restore it afterwards.
        LookAndFeelUtils.setAllowUserChanges(false);
        // The button's display text is both the text the button is found by and the title expected
        // on the dialog.
        String advanced = Res.getActionInfo(Res.WORKSPACE_ADVANCED_BUTTON_ACTION).getDisplayText();
        String[] opened = new String[1];
        // Polls up to 100 times, 100 ms apart, which is about ten seconds, and stops early once a
        // title is recorded.
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 100 && opened[0] == null; i++)
            {
                for (Window w : Window.getWindows())
                {
                    if (w instanceof OkCancelDialog && w.isShowing())
                    {
                        opened[0] = ((OkCancelDialog) w).getTitle();
                        // Disposal is queued on the event thread rather than done from this
                        // watcher thread.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                // An interrupt ends the polling without recording a title.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        closer.setDaemon(true);
        closer.start();
        SwingUtilities.invokeAndWait(() -> {
            WorkspacePanel page = new WorkspacePanel("1", "1", "1", "1", "1", "0", "0", "0", "1", "0", "1", "0",
                "0", "10", "1", "", "", "0", "0", "0", "0", "0", "", "0", "File", "0", "1", "0");
            // If no button has this text, find returns null and the click fails with a
            // NullPointerException.
            find(page, advanced).doClick();
        });
        // The join waits up to 15 seconds, longer than the roughly ten-second polling window, so
        // the assertion runs after the watcher has either seen the dialog or given up.
        closer.join(15000);
        assertEquals(advanced, opened[0]);
    }

    /**
     * Depth-first search in component order for the first button whose text equals the given text
     * exactly, returning null when there is none.
     */
    private static AbstractButton find(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container)
            {
                AbstractButton found = find((Container) child, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
