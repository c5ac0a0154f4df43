/*
 * Shows a TextDiffPanel in a frame, then runs two comparisons through it: one with files that
 * differ in a single line and one with identical files. Each comparison writes both files, runs
 * the diff on the event thread and then asks the panel for its verdict.
 */
package com.borland.dspspb.merger.cylavan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The diff panel that the client embeds: it answers whether the files differ once compared. */
class TextDiffPanelTest {
    @TempDir
    Path dir;

    private boolean compare(TextDiffPanel panel, String left, String right) throws Exception {
        // Both comparisons reuse the names l.txt and r.txt, so the second one overwrites the first
        // one's files.
        panel.setSourceFile(Files.writeString(dir.resolve("l.txt"), left).toFile(), null);
        panel.setTargetFile(Files.writeString(dir.resolve("r.txt"), right).toFile(), null);
        SwingUtilities.invokeAndWait(() -> {
            try {
                panel.performDiff();
            } catch (Exception e) {
                // A Runnable cannot throw a checked exception, so it is wrapped here;
                // invokeAndWait then reports it as an InvocationTargetException that fails the
                // test.
                throw new RuntimeException(e);
            }
        });
        // A preemptive 20-second timeout, so a call that blocks fails the test instead of hanging
        // it.
        return assertTimeoutPreemptively(Duration.ofSeconds(20), panel::hasDifferences);
    }

    @Test
    void tellsWhetherTheFilesDiffer() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Anything the panel writes under the home folder lands in the temporary folder.
        System.setProperty("user.home", dir.toString());
        TextDiffPanel[] panel = new TextDiffPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            panel[0] = new TextDiffPanel();
            frame.getContentPane().add(panel[0]);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
        assertTrue(compare(panel[0], "a\nb\n", "a\nB\n"));
        assertFalse(compare(panel[0], "same\n", "same\n"));
    }
}
