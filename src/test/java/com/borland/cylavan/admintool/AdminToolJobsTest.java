/*
 * Runs the admin tool's server jobs end to end against a fresh StubServer for each test: start()
 * serves it on a daemon thread and builds the ServerInfo that every log-on and CylaVanServer uses,
 * and stop() disconnects the shared ServerConnectionsModel before closing the stub. Most tests log
 * on through logOn(), carry out one job (configuration, users, rights, purge, logs, locking, merge
 * types, hives or dialogs) and then read the result back from the server. find() walks a Swing
 * component tree so tests can reach fields and buttons inside panels, and showingDialog() polls
 * for modal dialogs opened by other threads. Tests that build frames or dialogs are skipped when
 * headless.
 */
package com.borland.cylavan.admintool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.borland.cylavan.admintool.gui.AccessRightsComponent;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.CustomizeVCMMergeTree;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.HivePropertiesPanel;
import com.borland.cylavan.admintool.gui.NumberToggle;
import com.borland.cylavan.admintool.gui.Res;
import com.borland.cylavan.admintool.gui.ServerConfigurationComponent;
import com.borland.cylavan.admintool.gui.StTextField;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.model.CustomizeVCMShortcut;
import com.borland.cylavan.admintool.model.CylaVanAccessRightsManagerShortcut;
import com.borland.cylavan.admintool.model.CylaVanServer;
import com.borland.cylavan.admintool.model.CylaVanServerHiveManagerShortcut;
import com.borland.cylavan.admintool.model.CylaVanServerSecurityLogShortcut;
import com.borland.cylavan.admintool.model.LogOnAsCylaVanServerAction;
import com.borland.cylavan.admintool.model.SecurityLogModel;
import com.borland.cylavan.admintool.model.ServerLogModel;
import com.borland.cylavan.admintool.model.customVCM.CustomVCMInfo;
import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.borland.cylavan.admintool.model.customVCM.CustomVCMUtils;
import com.cylavan.ACE;
import com.cylavan.Folder;
import com.cylavan.HiveInfo;
import com.cylavan.Permission;
import com.cylavan.Project;
import com.cylavan.PurgeController;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerConfiguration;
import com.cylavan.ServerInfo;
import com.cylavan.SystemPolicy;
import com.cylavan.User;
import com.cylavan.viewcomparemerge.MergeType;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The admin tool's jobs on a remote server, through its connection model, against the stand-in server. */
class AdminToolJobsTest {

    /**
     * Replaced in every start(), so each test talks to its own stub.
     */
    private StubServer stub;
    /**
     * Rebuilt in start() from the current stub's port, and handed to every CylaVanLogOnContext and
     * CylaVanServer, so panels reach the same server the test logged on to.
     */
    private ServerInfo info;
    /** The model that the shortcuts and actions log on through. */
    private final ServerConnectionsModel model = ServerConnectionsModel.getDefault();

    @BeforeEach
    void start() throws Exception {
        stub = new StubServer(0);
        // serve runs off the test thread so start() can return and the test can connect while the
        // stub keeps serving.
        Thread t = new Thread(stub::serve);
        // A daemon thread does not keep the JVM alive, so a stub still serving when the tests end
        // cannot stop the run from exiting.
        t.setDaemon(true);
        t.start();
        info = new ServerInfo();
        info.setDescription("Stand-in " + stub.getPort());
        info.setHost("127.0.0.1");
        info.setPort(stub.getPort());
    }

    @AfterEach
    void stop() throws Exception {
        // The model is the shared default instance, so connections left open would carry into the
        // next test; they are dropped before the stub closes.
        model.disconnectAllServers();
        stub.close();
    }

    private Server logOn(String user, String password) {
        // Logging on through the model, not Server.logOn, registers the connection, which is what
        // lets getUserName, isServerConnected and the shortcut panels find it later.
        CylaVanLogOnContext context = new CylaVanLogOnContext(info, null);
        context.setUserName(user);
        context.setPassword(password);
        return model.logOn(context);
    }

    @Test
    void logsOnOnceAndReusesTheConnection() {
        Server s = logOn("Administrator", "Administrator");
        assertTrue(s.isLoggedOn());
        assertEquals("Administrator", model.getUserName(s));
        assertTrue(model.isServerConnected(info, "Administrator"));
        // A second log-on with the same user must hand back the same Server object, not open a new
        // connection.
        assertEquals(s, logOn("Administrator", "Administrator"));
    }

    @Test
    void configurationIsSavedAndReadBack() {
        ServerAdministration admin = logOn("Administrator", "Administrator").getAdministration();
        ServerConfiguration config = admin.getConfiguration();
        // Three different kinds of value (an int, a string and an enum) are written so that the
        // read-back checks each kind survives the round trip.
        config.setLogonTimeout(45);
        config.setSMTPCertificateName("mail.example");
        config.setSMTPSecurityType(ServerConfiguration.DirectoryServiceSecurityType.TLS);
        admin.setConfiguration(config);
        ServerConfiguration read = admin.getConfiguration();
        assertEquals(45, read.getLogonTimeout());
        assertEquals("mail.example", read.getSMTPCertificateName());
        assertEquals(ServerConfiguration.DirectoryServiceSecurityType.TLS, read.getSMTPSecurityType());
    }

    @Test
    void userIsAddedThenChanged() {
        Server s = logOn("Administrator", "Administrator");
        User u = new User(s);
        u.setName("Jane Doe");
        u.setLogOnName("jdoe");
        u.setPassword("secret");
        u.update();
        // The user is read back by the ID assigned when update() saved it, so the checks below see
        // the server's copy, not the local object.
        User read = s.getAdministration().findUser(u.getID());
        assertEquals("jdoe", read.getLogOnName());
        read.setPassword("changed");
        read.update();
        Server asJane = new Server("127.0.0.1", stub.getPort());
        // A separate Server connection is used so the administrator's connection in the model
        // stays untouched; the old password must now be refused.
        assertThrows(RuntimeException.class, () -> asJane.logOn("jdoe", "secret"));
        asJane.logOn("jdoe", "changed");
        assertEquals("Jane Doe", asJane.getLoggedInUser().getName());
    }

    @Test
    void accessRightsAndSystemPolicyAreSaved() {
        Server s = logOn("Administrator", "Administrator");
        ServerAdministration admin = s.getAdministration();
        ACE ace = new ACE(2, 0, true);
        ace.addPermission(Permission.SERVER_VIEW_CONFIGURATION);
        admin.setRights(new ACE[] {ace});
        // saving from the access rights page adds the right to see the log to the right to see the configuration
        new AccessRightsComponent(s).update();
        // The single ACE set above must come back with the log right added by the component's
        // update.
        assertTrue(admin.getRights()[0].hasPermission(Permission.SERVER_VIEW_LOG));

        SystemPolicy policy = admin.getPolicy();
        policy.setMinimumPasswordLength(8);
        admin.setPolicy(policy);
        assertEquals(8, admin.getPolicy().getMinimumPasswordLength());
    }

    @Test
    void onlinePurgeRunsAndReportsCompletion() {
        PurgeController purge = logOn("Administrator", "Administrator").getAdministration().getPurgeController();
        // Status is checked right after start() with no waiting, so this test needs start() to
        // finish the purge before it returns.
        assertEquals(PurgeController.Status.READY, purge.getPurgeStatus());
        purge.start();
        assertEquals(PurgeController.Status.COMPLETED, purge.getPurgeStatus());
    }

    @Test
    void serverLogShowsTheLogOnsAndItsTail() throws Exception {
        ServerAdministration admin = logOn("Administrator", "Administrator").getAdministration();
        ByteArrayOutputStream all = new ByteArrayOutputStream(), tail = new ByteArrayOutputStream();
        long size = ServerLogModel.getLog(all, admin, ServerAdministration.ServerLogType.LOG_TYPE_SERVER,
                new ServerAdministration.ServerLogMode[] {ServerAdministration.ServerLogMode.LOG_ALL}, -1);
        assertTrue(all.toString("UTF-8").contains("User Administrator logged on"));
        // The size returned by getLog must equal the number of bytes written into the stream.
        assertEquals(size, all.size());
        admin.lockServer();
        // With 1 as the last argument, the output only has to end with the entry that lockServer
        // just wrote.
        ServerLogModel.getLog(tail, admin, ServerAdministration.ServerLogType.LOG_TYPE_SERVER,
                new ServerAdministration.ServerLogMode[] {ServerAdministration.ServerLogMode.LOG_ALL}, 1);
        assertTrue(tail.toString("UTF-8").trim().endsWith("Server locked"));
    }

    @Test
    void ipRangeAcrossTheMiddleOfTheAddressSpaceIsAccepted() {
        Server s = logOn("Administrator", "Administrator");
        ServerConfigurationComponent c = new ServerConfigurationComponent(s.getAdministration().getConfiguration(), s);
        assertNull(c.badIPRangeMessage("10.0.0.1", "192.168.0.1", false));
        assertEquals(Res.getString(Res.ERR_INVALID_IP_ADDRESS_RANGE), c.badIPRangeMessage("192.168.0.1", "10.0.0.1", false));
    }

    @Test
    void inactivityTimeoutTurnedOffAndOnAgainIsSavedOn() {
        Server s = logOn("Administrator", "Administrator");
        ServerConfiguration config = s.getAdministration().getConfiguration();
        config.setInactivityTimeout(3600);
        s.getAdministration().setConfiguration(config);
        ServerConfigurationComponent c = new ServerConfigurationComponent(s.getAdministration().getConfiguration(), s);
        // The toggle has no accessor on the component, so it is found by the display text of its
        // check box.
        String text = Res.getActionInfo(Res.ENABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE).getDisplayText();
        NumberToggle timeout = find(c, NumberToggle.class, new ArrayList<>()).stream()
                .filter(t -> t.getCheckBox() != null && text.equals(t.getCheckBox().getText())).findFirst().get();
        // Two clicks turn the timeout off and then on again.
        timeout.getCheckBox().doClick();
        timeout.getCheckBox().doClick();
        assertNull(timeout.getErrorMessage());
        assertTrue(c.validFieldValues());
        // After the timeout is turned back on, it reads 1800 seconds rather than the 3600 saved
        // earlier.
        assertEquals(30 * 60, c.getServerConfiguration().getInactivityTimeout());
    }

    @Test
    void serverIsLockedUnlockedAndShutDown() {
        Server s = logOn("Administrator", "Administrator");
        model.setServerMode(s, ServerConnectionsModel.EXCLUSIVE_LOCK, null);
        // Reports the outcome of the setServerMode call just made.
        assertTrue(model.getModeSetSuccessfully());
        assertEquals(ServerAdministration.LockStatus.LOCKED_EXCLUSIVELY, s.getAdministration().getServerLockStatus());
        model.setServerMode(s, ServerConnectionsModel.UNLOCK, null);
        assertEquals(ServerAdministration.LockStatus.UNLOCKED, s.getAdministration().getServerLockStatus());
        s.getAdministration().shutdownServer();
        // After shutdown, a fresh connection must fail to log on.
        assertThrows(RuntimeException.class, () -> new Server("127.0.0.1", stub.getPort()).logOn("Administrator", "Administrator"));
    }

    /** The components of a type in a component's tree. */
    static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        // Depth-first, parent before children, so get(0) in the tests is the first match in that
        // order; matches build up in out, which is also returned.
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, out);
        return out;
    }

    private static JButton button(Component c, String resID) {
        String text = Res.getActionInfo(resID).getDisplayText();
        // get() throws NoSuchElementException when no button shows the resource's text, which
        // fails the test.
        return find(c, JButton.class, new ArrayList<>()).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    void customizedMergeTypesAreSavedInTheExtensionsProject(@TempDir Path dir) {
        Server s = logOn("Administrator", "Administrator");
        // The extensions project and its projects folder must exist before the customize panel can
        // save into them.
        Project p = new Project(s, CustomVCMUtils.EXTENSIONS_PROJECT_NAME, dir.toString(), null);
        p.update();
        new Folder(p.getDefaultView().getRootFolder(), CustomVCMUtils.PROJECTS_FOLDER_NAME, "Projects").update();
        // The panel finds the logged-on server through a CylaVanServer built from the same info.
        AdminToolPanel panel = new CustomizeVCMShortcut(null, null).getToolPanel(null, new CylaVanServer(info, "CylaVan"));
        // REBASE is picked in the list and tree row 0 is picked as the target before Add is
        // clicked.
        find(panel, JList.class, new ArrayList<>()).get(0).setSelectedValue(MergeType.REBASE, false);
        find(panel, CustomizeVCMMergeTree.class, new ArrayList<>()).get(0).setSelectionRow(0);
        button(panel, Res.CUSTOMIZE_VCM_ADD_BUTTON).doClick();
        // close(true) must succeed, and the saved order in the extensions project must then hold
        // just REBASE.
        assertTrue(panel.close(true));
        assertEquals(List.of(MergeType.REBASE), CustomVCMUtils.getOrderedVCMMergeTypes(p.getDefaultView()));
    }

    @Test
    void copiedMergeTypeAndADescriptionWithAnAmpersandAreSavedAsEdited(@TempDir Path dir) throws Exception {
        Server s = logOn("Administrator", "Administrator");
        Project p = new Project(s, CustomVCMUtils.EXTENSIONS_PROJECT_NAME, dir.toString(), null);
        p.update();
        new Folder(p.getDefaultView().getRootFolder(), CustomVCMUtils.PROJECTS_FOLDER_NAME, "Projects").update();
        // This local info hides the ServerInfo field for the rest of the test; the server is
        // reached through s instead.
        CustomVCMInfo info = new CustomVCMInfo();
        CustomVCMMergeType fast = new CustomVCMMergeType("Fast", MergeType.REBASE);
        fast.setDescription("Fixes & features");
        info.addCustomMergeType(fast);
        CustomVCMMergeType copy = fast.createCopy("Fast copy");
        // The option is set only on the copy, so reading it back as false on the original shows
        // the copy's edits did not change the type it was copied from.
        copy.addOption(CustomVCMMergeType.AUTO_MERGE_FILE_CONTENT_OPTION, true);
        info.addCustomMergeType(copy);
        assertNotNull(CustomVCMUtils.save(info, s, ""));
        CustomVCMMergeType read = (CustomVCMMergeType) CustomVCMUtils.findCustomVCMInfo(s).getAllMergeTypes().stream()
                .filter(t -> t instanceof CustomVCMMergeType && "Fast".equals(((CustomVCMMergeType) t).getName())).findFirst().get();
        // The ampersand in the description must come back unchanged after save and reload.
        assertEquals("Fixes & features", read.getDescription());
        assertFalse(read.getOption(CustomVCMMergeType.AUTO_MERGE_FILE_CONTENT_OPTION));
    }

    @Test
    void hiveIsRenamedFromTheHiveManager() {
        logOn("Administrator", "Administrator");
        CylaVanServer server = new CylaVanServer(info, "CylaVan");
        AdminToolPanel panel = new CylaVanServerHiveManagerShortcut(null, null).getToolPanel(null, server);
        // The first hive listed by the manager panel is the one renamed.
        HiveInfo hive = (HiveInfo) find(panel, JList.class, new ArrayList<>()).get(0).getModel().getElementAt(0);
        HivePropertiesPanel props = new HivePropertiesPanel(null, server, hive);
        // The test needs the first StTextField in the properties panel to be the name field, as
        // the rename check below shows.
        find(props, StTextField.class, new ArrayList<>()).get(0).setText("Main");
        assertTrue(props.updateHive());
        // The new name is read back from the server, not taken from the panel.
        assertEquals("Main", server.getHiveInfo(null)[0].getName());
    }

    @Test
    void securityLogShowsAFailedLogOn() {
        // A failed log-on is made before the model log-on so that the security log holds exactly
        // one LOGIN_FAILURE entry.
        assertThrows(RuntimeException.class, () -> new Server("127.0.0.1", stub.getPort()).logOn("Administrator", "wrong"));
        logOn("Administrator", "Administrator");
        AdminToolPanel panel = new CylaVanServerSecurityLogShortcut(null, null).getToolPanel(null, new CylaVanServer(info, "CylaVan"));
        JTable table = find(panel, JTable.class, new ArrayList<>()).get(0);
        ((SecurityLogModel) table.getModel()).setEventType(ServerAdministration.SecurityLogEntry.EventType.LOGIN_FAILURE);
        // The event-type filter must leave just that one row, with the user in column 1 and TRUE
        // in column 4.
        assertEquals(1, table.getRowCount());
        assertEquals("Administrator", table.getValueAt(0, 1));
        assertEquals(Boolean.TRUE, table.getValueAt(0, 4));
    }

    @Test
    void projectAccessRightsManagerListsTheProjects(@TempDir Path dir) {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the manager builds its own frame
        Server s = logOn("Administrator", "Administrator");
        new Project(s, "Shown", dir.toString(), null).update();
        AdminToolPanel panel = new CylaVanAccessRightsManagerShortcut(null, null).getToolPanel(null, new CylaVanServer(info, "CylaVan"));
        // Only the first element of each list is checked against the new project's name.
        assertTrue(find(panel, JList.class, new ArrayList<>()).stream().anyMatch(l -> "Shown".equals(l.getModel().getElementAt(0))));
    }

    /** Waits up to 20 seconds for a modal dialog to show, and returns it. */
    private static JDialog showingDialog() throws InterruptedException {
        // 200 passes with 100 ms sleeps give the 20 seconds; the sleep sits in the update clause,
        // so it runs after each pass that finds nothing.
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
        // Null when no dialog showed in time; when several are showing, the last one in getWindows
        // order is returned.
        return dialog;
    }

    @Test
    void closingTheContinueQuestionStopsTheRemainingSteps() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the question is a modal dialog
        // A one-element array lets the lambda store its result; it starts as true, so the final
        // assertFalse proves continueError really returned false.
        boolean[] go = {true};
        Thread t = new Thread(() -> go[0] = ErrorHandler.continueError(null, new IllegalStateException("User is locked"), false));
        t.start();
        JDialog d = showingDialog();
        // The closing event is sent on the event dispatch thread and this call waits until it has
        // been handled.
        SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        // If the thread is still blocked after 20 seconds, go[0] is still true and the assertion
        // fails.
        t.join(20000);
        assertFalse(go[0]);
    }

    @Test
    void logOnAsAsksForTheUserAndSwitchesToIt() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the action always shows the log-on dialog
        Server s = logOn("Administrator", "Administrator");
        User u = new User(s);
        u.setName("Jane Doe");
        u.setLogOnName("jdoe");
        u.setPassword("secret");
        u.update();
        // Written by the action's thread and read after join, which makes the write visible here.
        boolean[] done = new boolean[1];
        Thread t = new Thread(() -> done[0] = new LogOnAsCylaVanServerAction(null, null).performAction(null, new CylaVanServer(info, "CylaVan")));
        t.start();
        JDialog d = showingDialog();
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(d, JComboBox.class, new ArrayList<>()).get(0).getEditor().getEditorComponent()).setText("jdoe");
            find(d, JPasswordField.class, new ArrayList<>()).get(0).setText("secret");
        });
        // The click is queued behind the field updates already done by invokeAndWait, so the
        // dialog submits the new user and password.
        SwingUtilities.invokeLater(() -> d.getRootPane().getDefaultButton().doClick());
        t.join(20000);
        assertTrue(done[0]);
        // The model must now hold a connection logged on as the new user.
        assertTrue(model.isServerConnected(info, "jdoe"));
    }
}
