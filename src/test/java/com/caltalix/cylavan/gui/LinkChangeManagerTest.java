/*
 * Checks that an ItemsPane shown without link support, and given the default link support only
 * afterwards, still passes link events on to its desktop listeners. Cancelling the links must fire
 * activeItemChanged exactly once. The test is skipped when no display is available.
 */
package com.caltalix.cylavan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.borland.cylavan.gui.model.DesktopOperationListener;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.swing.ItemsPane;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** An items pane shown without link support and given one afterwards hears the link events. Needs a display (Xvfb). */
class LinkChangeManagerTest {
    @Test
    void linkSupportSetAfterThePaneIsShownReportsLinkChanges() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ItemsPane pane = new ItemsPane();
        // A one-element array lets the anonymous listener count the calls it receives.
        int[] changed = new int[1];
        pane.addDesktopOperationListener(new DesktopOperationListener() {
            public void activeViewChanged() { }
            public void activeTypeChanged() { }
            public void activeItemChanged() { changed[0]++; }
        });
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Clearing the support before the pane is added and packed means it is shown
                // without one, so the later setLinkSupport is the late case under test.
                pane.setLinkSupport(null);
                frame.add(pane);
                frame.pack();
                pane.setLinkSupport(LinkSupport.getDefaultLinkSupport());
                // cancelLinks is the only link change made, so the count must be exactly one.
                LinkSupport.getDefaultLinkSupport().cancelLinks();
            });
            assertEquals(1, changed[0]);
        } finally {
            // The frame is disposed on the event thread even when the assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
