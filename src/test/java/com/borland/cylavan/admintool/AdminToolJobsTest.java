package com.borland.cylavan.admintool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.cylavan.admintool.gui.AccessRightsComponent;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.model.ServerLogModel;
import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.PurgeController;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerConfiguration;
import com.cylavan.ServerInfo;
import com.cylavan.SystemPolicy;
import com.cylavan.User;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.server.StubServer;

/** The admin tool's jobs on a remote server, through its connection model, against the stand-in server. */
class AdminToolJobsTest {

    private StubServer stub;
    private ServerInfo info;
    private final ServerConnectionsModel model = new ServerConnectionsModel();

    @BeforeEach
    void start() throws Exception {
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        info = new ServerInfo();
        info.setDescription("Stand-in " + stub.getPort());
        info.setHost("127.0.0.1");
        info.setPort(stub.getPort());
    }

    @AfterEach
    void stop() throws Exception {
        model.disconnectAllServers();
        stub.close();
    }

    private Server logOn(String user, String password) {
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
        assertEquals(s, logOn("Administrator", "Administrator"));
    }

    @Test
    void configurationIsSavedAndReadBack() {
        ServerAdministration admin = logOn("Administrator", "Administrator").getAdministration();
        ServerConfiguration config = admin.getConfiguration();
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
        User read = s.getAdministration().findUser(u.getID());
        assertEquals("jdoe", read.getLogOnName());
        read.setPassword("changed");
        read.update();
        Server asJane = new Server("127.0.0.1", stub.getPort());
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
        assertTrue(admin.getRights()[0].hasPermission(Permission.SERVER_VIEW_LOG));

        SystemPolicy policy = admin.getPolicy();
        policy.setMinimumPasswordLength(8);
        admin.setPolicy(policy);
        assertEquals(8, admin.getPolicy().getMinimumPasswordLength());
    }

    @Test
    void onlinePurgeRunsAndReportsCompletion() {
        PurgeController purge = logOn("Administrator", "Administrator").getAdministration().getPurgeController();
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
        assertEquals(size, all.size());
        admin.lockServer();
        ServerLogModel.getLog(tail, admin, ServerAdministration.ServerLogType.LOG_TYPE_SERVER,
                new ServerAdministration.ServerLogMode[] {ServerAdministration.ServerLogMode.LOG_ALL}, 1);
        assertTrue(tail.toString("UTF-8").trim().endsWith("Server locked"));
    }

    @Test
    void serverIsLockedUnlockedAndShutDown() {
        Server s = logOn("Administrator", "Administrator");
        model.setServerMode(s, ServerConnectionsModel.EXCLUSIVE_LOCK, null);
        assertTrue(model.getModeSetSuccessfully());
        assertEquals(ServerAdministration.LockStatus.LOCKED_EXCLUSIVELY, s.getAdministration().getServerLockStatus());
        model.setServerMode(s, ServerConnectionsModel.UNLOCK, null);
        assertEquals(ServerAdministration.LockStatus.UNLOCKED, s.getAdministration().getServerLockStatus());
        s.getAdministration().shutdownServer();
        assertThrows(RuntimeException.class, () -> new Server("127.0.0.1", stub.getPort()).logOn("Administrator", "Administrator"));
    }
}
