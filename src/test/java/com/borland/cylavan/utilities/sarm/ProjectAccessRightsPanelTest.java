/*
 * Drives the first tab of the access-rights tool against a StubServer that serves on a daemon
 * thread. Each test logs on as Administrator and creates project P, whose rights start as one
 * modify entry for the logged-in user. Buttons are clicked through invokeLater, so the test thread
 * stays free to poll for report text or to catch the dialogs a click opens, using the dialog and
 * find helpers shared with CylavanAccessRightsManagerTest. One test saves the report through the
 * file chooser and reads the file back. The other selects every right in the editor and reads the
 * project's rights back from the server.
 */
package com.borland.cylavan.utilities.sarm;

import static com.borland.cylavan.utilities.sarm.CylavanAccessRightsManagerTest.dialog;
import static com.borland.cylavan.utilities.sarm.CylavanAccessRightsManagerTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.Project;
import com.cylavan.Server;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The first tab: the project report saved to a .txt file, and the rights editor (needs a display). */
class ProjectAccessRightsPanelTest {

    @TempDir
    Path dir;
    StubServer stub;
    Server server;
    ProjectAccessRightsPanel panel;

    /** A project whose rights grant the Administrator one right, and the tool started as a stand-alone one (no parent frame). */
    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system choose a free port, and getPort then tells the client where to
        // connect.
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        // As a daemon, the serve loop cannot keep the JVM alive after the tests, even if close
        // does not stop it.
        t.setDaemon(true);
        t.start();
        server = new Server("127.0.0.1", stub.getPort());
        server.logOn("Administrator", "Administrator");
        Project p = new Project(server, "P", dir.resolve("p").toString(), null);
        p.update();
        p.setRights(new ACE[] {new ACE(server.getLoggedInUser().getID(), Permission.GENERIC_MODIFY_OBJECT.getID(), true)});
        // The cast ties the test to tab index 0 of the main pane holding a
        // ProjectAccessRightsPanel; any other layout fails here with a ClassCastException.
        panel = (ProjectAccessRightsPanel) new CylavanAccessRightsManager(server, null).getPaneMain().getComponentAt(0);
        // The selection is made on the event thread and waited for, so it is in place before any
        // test clicks; false asks the list not to scroll.
        SwingUtilities.invokeAndWait(() -> panel.listProjects.setSelectedValue("P", false));
    }

    @AfterEach
    void stop() throws Exception {
        stub.close();
    }

    /**
     * Clicks every button under the component whose text matches, and does nothing if none match.
     * invokeLater keeps a click that opens a modal dialog from blocking the test thread.
     */
    static void click(Component in, String text) throws Exception {
        for (JButton b : find(in, JButton.class, new ArrayList<>()))
            if (b.getText().equals(text))
                SwingUtilities.invokeLater(b::doClick);
    }

    @Test
    @Timeout(120)
    void projectReportIsSavedToATextFile() throws Exception {
        SwingUtilities.invokeLater(panel.btnGetRights::doClick);
        String end = Res.getString(Res.END_OF_REPORT_TEXT), error = Res.getString(Res.ERR_ACCESS_RIGHTS_TITLE);
        // Waits for both the end marker and an enabled save button, since the text can be complete
        // before the button is enabled. Each round also looks for a showing error dialog, so a
        // failure reports that dialog's message instead of running into the timeout.
        while (!panel.textPaneReport.getText().contains(end) || !panel.btnSaveReport.isEnabled()) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && error.equals(((JDialog) w).getTitle()))
                    fail(find(w, JOptionPane.class, new ArrayList<>()).get(0).getMessage().toString());
            Thread.sleep(100);
        }

        SwingUtilities.invokeLater(panel.btnSaveReport::doClick);
        // The title comes from UIManager, so it matches the save-dialog title of whatever look and
        // feel is installed.
        JFileChooser fc = dialog(UIManager.getString("FileChooser.saveDialogTitleText"), JFileChooser.class);
        java.io.File file = dir.resolve("report.txt").toFile();
        SwingUtilities.invokeLater(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
        JOptionPane saved = dialog(UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.class);
        // Setting the option pane's value dismisses the message; invokeAndWait waits until that
        // has been handled before the file is read.
        SwingUtilities.invokeAndWait(() -> saved.setValue(JOptionPane.OK_OPTION));

        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains(Res.formatKey(Res.PROJ_LEVEL_RIGHTS_TEXT, new Object[] {"P"})), text);
        // The entries are marked (U) for a user and (G) for a group, and both kinds must be
        // listed.
        assertTrue(text.contains("Granted - Administrator (U)"), text);
        assertTrue(text.contains("Granted - Administrators (G)"), text);
        assertTrue(text.contains(end), text);
    }

    @Test
    @Timeout(120)
    void projectRightsAreEditedInTheRightsDialog() throws Exception {
        click(panel, Res.getString(Res.EDIT_PROJECT_ACCESS_BTN));
        Component editor = dialog("Project (P) Access Rights", com.borland.cylavan.gui.AccessRightsAdminComponent.class);
        click(editor, "Select All");
        // An empty invokeAndWait flushes the event queue, so the queued Select All click has run
        // before OK is queued.
        SwingUtilities.invokeAndWait(() -> { });
        click(SwingUtilities.getWindowAncestor(editor), "OK");
        SwingUtilities.invokeAndWait(() -> { });

        // The rights are looked up again through findProject, so the check sees what the dialog
        // stored and not the local Project from setup.
        ACE[] rights = server.findProject("P").getRights();
        assertEquals(1, rights.length);
        // The starting entry held only the modify right, so delete can only come from Select All.
        // A length of 1 shows the existing entry was changed rather than a second one added.
        assertTrue(rights[0].hasPermission(Permission.GENERIC_DELETE_OBJECT));
    }
}
