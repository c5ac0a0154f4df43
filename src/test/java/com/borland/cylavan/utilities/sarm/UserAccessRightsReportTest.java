/*
 * Drives the second tab, the per-user effective-rights report, against a StubServer started inside
 * each test, with a JFrame as the tool's parent. The first test selects project P, runs the report
 * with the preselected right, waits for the end marker, then saves through the file chooser and
 * checks both the saved message and the file. The second test checks two files into P's default
 * view, denies the chosen file right on each for the logged-in user, and expects both names in the
 * report. The finally blocks dispose the frame on the event thread and close the server even when
 * an assertion fails.
 */
package com.borland.cylavan.utilities.sarm;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.cylavan.ACE;
import com.cylavan.CheckinManager;
import com.cylavan.File;
import com.cylavan.Permission;
import com.cylavan.Project;
import com.cylavan.Server;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The per-user effective-rights report, saved to a .txt file (needs a display). */
class UserAccessRightsReportTest {

    @TempDir
    Path dir;

    @Test
    @Timeout(120)
    void userReportIsSavedToATextFile() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        // Unlike the first-tab test, the tool here gets a real parent frame, which the finally
        // block disposes.
        JFrame frame = new JFrame();
        try {
            Server server = new Server("127.0.0.1", stub.getPort());
            server.logOn("Administrator", "Administrator");
            new Project(server, "P", dir.resolve("p").toString(), null).update();

            CylavanAccessRightsManager sarm = new CylavanAccessRightsManager(server, frame);
            // Index 1 is the second tab of the main pane; the cast fails if another panel type
            // sits there.
            UserAccessRightsPanel panel = (UserAccessRightsPanel) sarm.getPaneMain().getComponentAt(1);
            SwingUtilities.invokeAndWait(() -> panel.listProjects.setSelectedValue("P", false));
            // The preselected permission is read as shown in the combo box, with its dots removed;
            // that form is what the saved report must contain.
            String right = panel.listPermissions.getSelectedItem().toString().replace(".", "");
            SwingUtilities.invokeLater(panel.btnGetRights::doClick);
            String end = Res.getString(Res.END_OF_REPORT_TEXT);
            String error = Res.getString(Res.ERR_ACCESS_RIGHTS_TITLE);
            // Only the end marker is awaited here; whether the save button is enabled is asserted
            // afterwards, with the report text as the failure message.
            while (!panel.textPaneReport.getText().contains(end)) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && error.equals(((JDialog) w).getTitle()))
                        fail(CylavanAccessRightsManagerTest.find(w, JOptionPane.class, new ArrayList<>()).get(0).getMessage().toString());
                Thread.sleep(100);
            }

            assertTrue(panel.btnSaveReport.isEnabled(), panel.textPaneReport.getText());
            java.io.File file = dir.resolve("report.txt").toFile();
            SwingUtilities.invokeLater(panel.btnSaveReport::doClick);
            JFileChooser chooser = null;
            // The chooser is found by scanning showing dialogs for any JFileChooser rather than by
            // title. The loop has no bound of its own and relies on the 120-second timeout.
            while (chooser == null) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && !CylavanAccessRightsManagerTest.find(w, JFileChooser.class, new ArrayList<>()).isEmpty())
                        chooser = CylavanAccessRightsManagerTest.find(w, JFileChooser.class, new ArrayList<>()).get(0);
                Thread.sleep(100);
            }
            // A final copy is needed because chooser is reassigned and so cannot be captured by
            // the lambda.
            JFileChooser fc = chooser;
            SwingUtilities.invokeLater(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
            JOptionPane saved = CylavanAccessRightsManagerTest.dialog(UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.class);
            // The confirmation must begin with SAVED_TEXT followed directly by the chosen file
            // name.
            assertTrue(saved.getMessage().toString().startsWith(Res.getString(Res.SAVED_TEXT) + "report.txt"));
            SwingUtilities.invokeAndWait(() -> saved.setValue(JOptionPane.OK_OPTION));

            String text = new String(Files.readAllBytes(file.toPath()));
            assertTrue(text.contains("Administrator"), text);
            assertTrue(text.contains(right), text);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            stub.close();
        }
    }

    /** Every file of a view that denies the chosen right is reported, not only the first. */
    @Test
    @Timeout(120)
    void userReportListsEveryDeniedFile() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        JFrame frame = new JFrame();
        try {
            Server server = new Server("127.0.0.1", stub.getPort());
            server.logOn("Administrator", "Administrator");
            Project p = new Project(server, "P", dir.resolve("p").toString(), null);
            p.update();
            CylavanAccessRightsManager sarm = new CylavanAccessRightsManager(server, frame);
            UserAccessRightsPanel panel = (UserAccessRightsPanel) sarm.getPaneMain().getComponentAt(1);
            // Both selections run in one event-thread call. The right is read only afterwards, so
            // it is the one selected once the file type is chosen.
            SwingUtilities.invokeAndWait(() -> { panel.listProjects.setSelectedValue("P", false); panel.listTypes.setSelectedItem(server.getTypes().FILE.getDisplayName()); });
            String right = panel.listPermissions.getSelectedItem().toString();
            // Maps the displayed name back to a permission ID by matching getName over
            // Permission.ALL; orElseThrow fails the test if no permission carries that name.
            int perm = java.util.Arrays.stream(Permission.ALL).filter(x -> x.getName().equals(right)).findFirst().orElseThrow().getID();
            CheckinManager cm = p.getDefaultView().createCheckinManager();
            // Two files are used so the report must list more than the first denied one.
            for (String name : new String[] {"a.txt", "b.txt"}) {
                File f = (File) server.getTypes().FILE.createItem(p.getDefaultView().getRootFolder());
                f.setName(name);
                // Each working file is written under dir/p, the folder given when the project was
                // created, with its own name as content; createDirectories does nothing if the
                // folder already exists.
                cm.checkinFrom(f, Files.writeString(Files.createDirectories(dir.resolve("p")).resolve(name), name).toFile());
            }
            // One commit checks in both files together.
            cm.commit();
            // The items are copied with toArray, and each file's rights are replaced by a single
            // entry for the logged-in user with false, which denies the chosen right.
            for (Object f : p.getDefaultView().getRootFolder().getItems(server.getTypes().FILE).toArray())
                ((File) f).setRights(new ACE[] {new ACE(server.getLoggedInUser().getID(), perm, false)});
            SwingUtilities.invokeLater(panel.btnGetRights::doClick);
            // No error-dialog check here, so a failed report shows only as the timeout.
            while (!panel.textPaneReport.getText().contains(Res.getString(Res.END_OF_REPORT_TEXT)))
                Thread.sleep(100);
            String text = panel.textPaneReport.getText();
            assertTrue(text.contains("a.txt") && text.contains("b.txt"), text);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            stub.close();
        }
    }
}
