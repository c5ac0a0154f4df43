/*
 * Writes two small text files to a temporary folder and drives TextDiffFrame over them inside
 * invokeAndWait. It loads both sides, runs the diff, fires menu items by their action command and
 * reads the current line from the first DefaultDiffViewer in the SplitDualDiffPane. Find and the
 * compare flags are called on the pane directly, and the diff is rerun after IGNORE_CASE is added.
 * The second test swaps the sides through the menu, marks the viewer found first as holding a
 * selection and checks that find succeeds.
 */
package com.caltalix.visdiff;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.caltalix.diff.BasicCompare;

/** VisDiff on two local files: open, next/previous difference, find, compare options (needs a display). */
class VisDiffTest
{
    @TempDir
    File dir;

    /**
     * Returns the first component of the type in depth-first order, or null; the callers cast the
     * result.
     */
    private static Component find(Container c, Class<?> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Only the items of each top-level menu are scanned, so items in submenus are not reached.
     * getItem gives null for separators, hence the null check.
     */
    private static void click(TextDiffFrame frame, String command)
    {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
        {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++)
            {
                JMenuItem item = menu.getItem(j);
                if (item != null && command.equals(item.getActionCommand()))
                {
                    // A disabled item fails the test rather than being clicked, because doClick on
                    // it fires no action.
                    assertTrue(item.isEnabled(), command);
                    item.doClick();
                    return;
                }
            }
        }
        // fail throws, so the test ends here whenever no top-level menu item has the command.
        fail("no menu item " + command);
    }

    @Test
    void diffNavigateFindAndOptions() throws Exception
    {
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.txt");
        // Lines two and six differ only in case, which gives two separate differences with
        // unchanged lines between them.
        Files.writeString(a.toPath(), "one\ntwo\nthree\nfour\nfive\nsix\nseven\n");
        Files.writeString(b.toPath(), "one\nTWO\nthree\nfour\nfive\nSIX\nseven\n");
        // Checked exceptions are wrapped at the end because the lambda is a Runnable.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                TextDiffFrame frame = new TextDiffFrame(Locale.US);
                // 8859_1 is the Java name of the ISO-8859-1 encoding, which is enough for this
                // ASCII text.
                frame.setSourceFile(a, "8859_1");
                frame.setTargetFile(b, "8859_1");
                // The diff runs once both files are set, and pack lays the frame out without
                // showing it.
                frame.performDiff();
                frame.pack();
                assertTrue(frame.hasDifferences());

                SplitDualDiffPane pane = (SplitDualDiffPane) find(frame.getContentPane(), SplitDualDiffPane.class);
                // The viewer found first in the pane's tree is the one whose current line is
                // tracked.
                DefaultDiffViewer viewer = (DefaultDiffViewer) find(pane, DefaultDiffViewer.class);
                // Two Next clicks land on the two differences in order, so the second line must be
                // greater, and Prev then returns to the first.
                click(frame, TextDiffFrame.ACT_DIFF_NEXT);
                int first = viewer.getCurrentLine();
                click(frame, TextDiffFrame.ACT_DIFF_NEXT);
                int second = viewer.getCurrentLine();
                assertTrue(second > first, first + " " + second);
                click(frame, TextDiffFrame.ACT_DIFF_PREV);
                assertEquals(first, viewer.getCurrentLine());

                assertTrue(pane.find("five", false, true));
                // The word five occurs in both files and absent occurs in neither, so only the
                // first call succeeds.
                assertFalse(pane.find("absent", false, true));

                // IGNORE_CASE is ORed into the current flags so that the others stay set, and the
                // diff reruns with the line types already shown. TWO and SIX then match two and
                // six, leaving no differences.
                pane.setCompareFlags(pane.getCompareFlags() | BasicCompare.IGNORE_CASE);
                pane.performDiff(pane.getLineTypesDisplayed());
                assertFalse(pane.hasDifferences());
                frame.dispose();
            }
            catch (Exception e)
            {
                // invokeAndWait wraps whatever the Runnable throws, assertion failures included,
                // in InvocationTargetException, which fails the test.
                throw new RuntimeException(e);
            }
        });
    }

    /** After Swap Sources, a selection in a view makes that view the one Find searches. */
    @Test
    void findFollowsSelectedViewAfterSwap() throws Exception
    {
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.txt");
        Files.writeString(a.toPath(), "one\ntwo\n");
        Files.writeString(b.toPath(), "one\nTWO\n");
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                TextDiffFrame frame = new TextDiffFrame(Locale.US);
                frame.setSourceFile(a, "8859_1");
                frame.setTargetFile(b, "8859_1");
                frame.performDiff();
                SplitDualDiffPane pane = (SplitDualDiffPane) find(frame.getContentPane(), SplitDualDiffPane.class);
                // This viewer is taken before the swap, so it is the one that showed the source
                // side at first.
                DefaultDiffViewer sourceView = (DefaultDiffViewer) find(pane, DefaultDiffViewer.class);
                click(frame, TextDiffFrame.ACT_SWAP_SOURCES);
                // setSelectionPresent marks a selection in that viewer without selecting text, and
                // find for two must then succeed.
                sourceView.setSelectionPresent(true);
                assertTrue(pane.find("two", true, true));
                frame.dispose();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }
}
