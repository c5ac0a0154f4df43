/*
 * Drives the clone-project-rights tab of CylavanAccessRightsManager against a StubServer. It sets
 * an ACE on one project, selects source and target in the tab's two lists, clicks the clone button
 * and answers the confirmation. It then checks that the target now has the same ACE. Swing work
 * runs on the event thread through invokeLater and invokeAndWait while the test thread polls for
 * the dialog. Real dialogs are shown, so a display is needed, and the 120-second timeout ends a
 * hung run.
 */
package com.borland.cylavan.utilities.sarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.ACE;
import com.cylavan.Group;
import com.cylavan.Project;
import com.cylavan.Server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The access-rights manager on the stand-in server (needs a display). */
class CylavanAccessRightsManagerTest {

    @TempDir
    Path dir;

    /**
     * Searches depth-first and adds a parent before its children, so the first JList found is the
     * source list and the second is the target list.
     */
    static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, out);
        return out;
    }

    /**
     * The showing dialog of this title that holds a component of the given type. Only the title
     * is matched, so a box left open by an earlier test in the same JVM is never taken for ours.
     */
    static <T> T dialog(String title, Class<T> type) throws Exception {
        // Polls up to 200 times at 100 ms, about twenty seconds, because the dialog opens on the
        // event thread some time after the click.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())
                        && !find(w, type, new ArrayList<>()).isEmpty())
                    return find(w, type, new ArrayList<>()).get(0);
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Answers Yes to the confirmation that the clone button asks for. */
    private static void confirm() throws Exception {
        JOptionPane pane = dialog(Res.getString(Res.CLONE_ACCESS_RIGHTS_TEXT), JOptionPane.class);
        // Setting the pane's value on the event thread has the same effect as clicking Yes in a
        // dialog made by JOptionPane.
        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
    }

    @Test
    @Timeout(120)
    void projectRightsAreClonedToAnotherProject() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            Server server = new Server("127.0.0.1", stub.getPort());
            server.logOn("Administrator", "Administrator");
            assertTrue(server.getSession().getUser().isMemberOf(Group.ADMINISTRATORS)); // what the stand-alone log-on checks
            Project source = new Project(server, "Source", dir.resolve("s").toString(), null);
            source.update();
            Project target = new Project(server, "Target", dir.resolve("t").toString(), null);
            target.update();
            int id = server.getLoggedInUser().getID();
            // The target starts with no rights at all, so a matching ACE found on it later can
            // only have come from the clone.
            source.setRights(new ACE[] {new ACE(id, 6, true)});
            assertNull(target.getRights());

            CylavanAccessRightsManager sarm = new CylavanAccessRightsManager(server, null);
            // The clone panel is taken as tab index 2, so this breaks if the tab order changes.
            Component clonePanel = sarm.getPaneMain().getComponentAt(2);
            List<JList> lists = find(clonePanel, JList.class, new ArrayList<>());
            // setSelectedValue matches by equals, so the lists must hold the project names as
            // strings; the selection is made on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                lists.get(0).setSelectedValue("Source", false);
                lists.get(1).setSelectedValue("Target", false);
            });
            for (JButton b : find(clonePanel, JButton.class, new ArrayList<>()))
                if (b.getText().equals(Res.getString(Res.CLONE_PROJECT_RIGHTS_BTN)))
                    SwingUtilities.invokeLater(b::doClick);
            confirm();
            // An empty invokeAndWait returns only after the event thread has run everything queued
            // before it, including the rest of the click handler after Yes.
            SwingUtilities.invokeAndWait(() -> { });
            // The project is looked up again by name, and its rights must equal the source's
            // single ACE.
            ACE[] cloned = server.findProject("Target").getRights();
            assertEquals(1, cloned.length);
            assertEquals(new ACE(id, 6, true), cloned[0]);
        } finally {
            stub.close();
        }
    }
}
