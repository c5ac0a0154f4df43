package com.borland.cylavan.gui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

import org.junit.jupiter.api.Test;

import stubs.server.StubServer;

/** Logging on to the server stand-in as the client does: a LogOnContext handed to ServerConnectionsModel. */
class LogOnTest {

    @Test
    void logOnConnectsOnceAndReusesTheConnection() throws Exception {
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

            Server server = model.logOn(lc);
            assertNotNull(server);
            assertTrue(server.isConnected());
            assertEquals("Administrator", server.getLoggedInUser().getName());
            // a second log on to the same server takes the open connection
            assertSame(server, model.logOn(new LogOnContext(lc)));
            server.disconnect();
        } finally {
            stub.close();
        }
    }
}
