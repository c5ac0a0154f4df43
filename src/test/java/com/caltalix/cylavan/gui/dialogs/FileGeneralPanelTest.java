/*
 * Starts a StubServer on a daemon thread, logs on, saves a project, creates a new File item in its
 * root folder and builds the General tab panel for that file. The name test edits the panel's
 * LengthLimitField and calls verifyName, which blocks on a modal warning for a bad name. A second
 * thread, closeWarning, polls the open windows, counts the JOptionPane dialog and disposes it so
 * that the call can return. The shared warnings counter is checked and reset after each bad name.
 */
package com.caltalix.cylavan.gui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.cylavan.File;
import com.cylavan.Project;
import com.cylavan.Server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/**
 * The file properties editor's General tab refuses a blank name and a name holding a character
 * that no file name may hold, with a warning each time, and keeps the file's character set (ASCII,
 * code 1, when none is given), and offers no line-ending choice for a new file. Runs against the
 * server stand-in; needs a display (Xvfb).
 */
class FileGeneralPanelTest
{
    @TempDir
    Path tmp;

    @Test
    void blankAndInvalidNamesAreRefusedWithAWarning() throws Exception
    {
        // The stub is built with 0 and its actual port is read back through getPort, so the test
        // fixes no port number. The daemon flag keeps the serve loop from holding the JVM open,
        // and close in the finally block stops it even when an assertion fails.
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try
        {
            Server server = new Server("localhost", stub.getPort());
            server.logOn("Administrator", "Administrator");
            Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
            p.update();
            File file = (File) server.getTypes().FILE.createItem(p.getDefaultView().getRootFolder());
            // The panel gets a.txt as the name and blank strings for the other text values. The
            // last argument ties it to the new File, whose encoding is read back later.
            FileGeneralPanel page = new FileGeneralPanel("a.txt", "", "", "", "", "", "", "", "",
                false, false, null, null, file);
            // find returns the first LengthLimitField in depth-first order, which the test uses as
            // the name field.
            LengthLimitField name = find(page, LengthLimitField.class);

            // No closer thread runs here, so this call would hang if a.txt were refused with a
            // dialog.
            assertTrue(page.verifyName());
            for (String bad : new String[] { "", "a:b.txt" })
            {
                name.setText(bad);
                // The closer must start before verifyName, because the modal warning keeps this
                // thread waiting until the closer disposes it. join ensures that the count has
                // been written before it is checked.
                Thread closer = new Thread(FileGeneralPanelTest::closeWarning);
                closer.start();
                assertFalse(page.verifyName(), bad);
                closer.join();
                // Exactly one warning per bad name is expected; a count of 0 means that no dialog
                // appeared within the closer's polling time.
                assertEquals(1, warnings, bad);
                warnings = 0;
            }
            name.setText("b.txt");
            assertTrue(page.verifyName());
            assertEquals("b.txt", page.getFileName());
            // getFileEncoding returns an Integer, so the expected value is boxed and assertEquals
            // compares equal objects.
            assertEquals(Integer.valueOf(1), page.getFileEncoding());
            server.disconnect();
        }
        finally
        {
            stub.close();
        }
    }

    @Test
    void eolChoiceStaysDisabledForANewFile() throws Exception
    {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try
        {
            Server server = new Server("localhost", stub.getPort());
            server.logOn("Administrator", "Administrator");
            Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
            p.update();
            File file = (File) server.getTypes().FILE.createItem(p.getDefaultView().getRootFolder());
            FileGeneralPanel page = new FileGeneralPanel("a.txt", "", "", "", "", "", "", "", "",
                false, false, null, null, file);
            // The first ComboPropertyEditor in the panel is the line-ending choice, and for this
            // never-saved File it must report itself disabled.
            assertFalse(find(page, ComboPropertyEditor.class).getEnabled());
            server.disconnect();
        }
        finally
        {
            stub.close();
        }
    }

    /**
     * The closer thread writes this field and the test thread reads it after join. Only one closer
     * runs at a time, so the non-atomic ++ has no competing writer.
     */
    private static volatile int warnings;

    /**
     * Searches the tree in pre-order: each child is tested before its own descendants, and earlier
     * siblings' subtrees are searched first. It returns null when nothing matches, and the callers
     * do not check for it.
     */
    private static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Dismisses the modal warning once it is on screen, and counts it. */
    private static void closeWarning()
    {
        // Polls up to 200 times, 50 ms apart, so it gives up after about ten seconds and leaves
        // the count at 0.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && find((JDialog) w, JOptionPane.class) != null)
                {
                    warnings++;
                    // dispose is posted to the event thread, which owns Swing components. Closing
                    // the modal dialog there lets the blocked verifyName return.
                    SwingUtilities.invokeLater(w::dispose);
                    return;
                }
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }
}
