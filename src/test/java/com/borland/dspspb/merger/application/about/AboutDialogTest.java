/*
 * Opens the About dialog on the event thread, waits for it to show, then checks the height of the
 * picture's panel and the text of the version label before hiding it; the test is skipped without
 * a display.
 */
package com.borland.dspspb.merger.application.about;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Help > About as the program opens it from its classes folder: the picture and the version of the manifest. */
class AboutDialogTest {
    /**
     * Gathers every JLabel depth-first, including labels nested inside panels and containers.
     */
    private static void labels(Component c, List<JLabel> out) {
        if (c instanceof JLabel) out.add((JLabel) c);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) labels(k, out);
    }

    @Test
    void showsThePictureAndTheVersion() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeLater(() -> AboutDialog.showDialog(null));
        AboutDialog dialog = null;
        // At most 100 polls of 100 ms, so the dialog has about ten seconds to show before dialog
        // stays null and the assertion fails.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) if (w instanceof AboutDialog && w.isShowing()) dialog = (AboutDialog) w;
        }
        assertNotNull(dialog);
        List<JLabel> labels = new ArrayList<>();
        labels(dialog, labels);
        JLabel picture = labels.stream().filter(l -> l.getIcon() != null) // the largest: tree cells are labels too
            .max(java.util.Comparator.comparingInt(l -> l.getIcon().getIconWidth())).get();
        assertEquals(200, picture.getParent().getPreferredSize().height); // as high as the page's tree
        // String.valueOf turns a null label text into a string, so labels without text are passed
        // over instead of throwing.
        assertEquals("Version 1.0-SNAPSHOT", labels.stream().filter(l -> String.valueOf(l.getText()).startsWith("Version"))
            .findFirst().get().getText());
        // An effectively final copy for the lambda, since dialog is reassigned inside the polling
        // loop.
        AboutDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
    }
}
