/*
 * Two log-on tests, each starting its own StubServer on a daemon thread and closing it in finally.
 * The first builds a LogOnContext step by step. Without its three callbacks logOn returns null;
 * with them it connects as Administrator; and a second logOn to the same server returns the same
 * Server object. The second test makes a user who must change their password, then logs on as that
 * user with a password chooser that gives one new password. It checks that no error reached the
 * handler, that the chooser was asked once, and that the new password works in a fresh session.
 */
package com.borland.cylavan.gui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.view.GUIApplication;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.StubServer;

/** Logging on to the server stand-in as the client does: a LogOnContext handed to ServerConnectionsModel. */
class LogOnTest {

    @Test
    void logOnConnectsOnceAndReusesTheConnection() throws Exception {
        // Port 0 is passed, and the real port is read back through getPort.
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            model.setApplication(new GUIApplication("CPC"));
            ServerInfo info = new ServerInfo();
            info.setHost("localhost");
            info.setPort(stub.getPort());
            LogOnContext lc = new LogOnContext();
            lc.setServerInfo(info);
            lc.setUserName("Administrator");
            lc.setPassword("Administrator");
            // a context that lacks its authenticator, password chooser or error handler logs nothing on
            assertNull(model.logOn(new LogOnContext(lc)));
            lc.setAuthenticator(new CylaVanAuthenticator(null));
            lc.setPasswordChooser(new CylaVanPasswordChooser(null));
            lc.setErrorHandler(new ErrorHandlerImpl(null));

            // The same context now has all three callbacks set, so this log-on is expected to
            // connect.
            Server server = model.logOn(lc);
            assertNotNull(server);
            assertTrue(server.isConnected());
            assertEquals("Administrator", server.getLoggedInUser().getName());
            // a second log on to the same server takes the open connection
            assertSame(server, model.logOn(new LogOnContext(lc)));
            // Disconnected before the StubServer is closed in finally.
            server.disconnect();
        } finally {
            stub.close();
        }
    }

    @Test
    void aUserForcedToChangeThePasswordGivesANewOneAtLogOn() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            Server admin = new Server("localhost", stub.getPort());
            admin.logOn("Administrator", "Administrator");
            // ann is created through the administrator session, then found again by log-on name so
            // her next log-on must change the password.
            User ann = new User(admin);
            ann.setName("Ann");
            ann.setLogOnName("ann");
            ann.setPassword("annpw");
            ann.update();
            admin.getAdministration().findUser("ann").forcePasswordChange();

            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            model.setApplication(new GUIApplication("CPC"));
            ServerInfo info = new ServerInfo();
            info.setHost("localhost");
            info.setPort(stub.getPort());
            LogOnContext lc = new LogOnContext();
            lc.setServerInfo(info);
            lc.setUserName("ann");
            lc.setPassword("annpw");
            lc.setAuthenticator(context -> null); // a log-on that fails asks no further
            // An array, so the lambda below can count its calls.
            int[] asked = {0};
            lc.setPasswordChooser(user -> asked[0]++ == 0 ? "annpw2" : null); // a second ask gives up
            List<Throwable> errors = new ArrayList<>();
            // Collects errors instead of showing them and answers every error and message with
            // null. Any failure in the log-on therefore ends up in errors, and the assertion below
            // prints it.
            lc.setErrorHandler(new ErrorHandler() {
                public ErrorHandlerOption handleError(String title, String message, Throwable error, Object source,
                                                      ErrorHandlerOption[] options, int defaultOption, int order, int messageType) {
                    errors.add(error);
                    return null;
                }
                public ErrorHandlerOption handleMessage(String title, Object message, ErrorHandlerOption[] options,
                                                        int defaultOption, int order, int messageType) {
                    return null;
                }
                public int getAccumulatedErrorCount() { return errors.size(); }
                public void addOption(String key, boolean[] results) { }
                public void markFramesDisconnected(Server server, boolean showBugerNotFoundPanel) { }
                public boolean checkServerNeedsRefresh(Throwable t) { return false; }
            });

            Server server = model.logOn(lc);
            // No error and a single ask: the forced change was met by the one new password the
            // chooser gave.
            assertEquals(List.of(), errors);
            assertEquals(1, asked[0]);
            assertTrue(server.isLoggedOn());
            // A separate session that logs on with the new password shows the server stored it and
            // cleared the change flag.
            Server next = new Server("localhost", stub.getPort());
            next.logOn("ann", "annpw2");
            assertFalse(next.getLoggedInUser().getPasswordChangeRequired());
            server.disconnect();
        } finally {
            stub.close();
        }
    }
}
