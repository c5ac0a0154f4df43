/*
 * Starts a StubServer on a daemon thread, makes one project on it through a separate administrator
 * session, then logs on through ServerConnectionsModel as the client does. It keeps that session
 * and the first project's default view for the tests. A second daemon thread scans the open Swing
 * windows every 200 ms, writes the text of each JOptionPane dialog into messages and disposes the
 * dialog, until close sets closed. Tests read messages to learn which errors a job reported. Call
 * close once at the end: it stops the scan and releases the session and the StubServer.
 */
package com.borland.cylavan.gui.jobs;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.view.GUIApplication;
import com.caltalix.cylavan.gui.license.Licenses;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.View;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.server.StubServer;

/** The stand-in server, logged on as the client does, with one project; message boxes are noted and closed. */
final class ClientServer {

    final StubServer stub;
    final Server server;
    final View view;
    /** The messages of the boxes that a job put up, in order. */
    final List<String> messages = new ArrayList<>();
    /**
     * Written by close and read by the scanning thread; volatile, so the loop sees the change
     * without a lock.
     */
    private volatile boolean closed;

    ClientServer(Path root) throws Exception {
        // the start's licence steps, as the client takes them: with no key, an evaluation install
        Licenses.getLicenses().startup();
        // An expired beta stops the setup here, before any server is started.
        if (Licenses.hasBetaExpired())
            throw new IllegalStateException("the beta has expired");
        Licenses.getLicenses().initForEval();
        // Port 0 is passed, and the port actually used is read back through getPort for every
        // session below.
        stub = new StubServer(0);
        // serve runs on its own thread so the constructor can go on. Being a daemon, that thread
        // does not keep the test JVM alive.
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        // the project stands on the server before the client opens it
        Server admin = new Server("localhost", stub.getPort());
        admin.logOn("Administrator", "Administrator");
        // update sends the new project to the server. This session is then closed, so the client
        // log-on below finds the project already there and uses its own connection.
        new Project(admin, "Jobs", root.toString(), null).update();
        admin.disconnect();
        server = logOn(stub.getPort());
        // The first project is taken, which is the one made above only while the server starts
        // with no other projects.
        view = server.getProjects()[0].getDefaultView();
        Thread closer = new Thread(this::closeMessageBoxes);
        closer.setDaemon(true);
        closer.start();
    }

    /** A second session, as another client on this machine would have, that sees only what the server holds. */
    Server otherSession() {
        Server other = new Server("localhost", stub.getPort());
        other.logOn("Administrator", "Administrator");
        return other;
    }

    /**
     * Fills a LogOnContext for the Administrator account on localhost and hands it to the default
     * model. The authenticator, password chooser and error handler are all set, because LogOnTest
     * shows a context without them gets no session. Each is built with a null argument.
     */
    static Server logOn(int port) {
        ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        model.setApplication(new GUIApplication("CPC"));
        ServerInfo info = new ServerInfo();
        info.setHost("localhost");
        info.setPort(port);
        LogOnContext lc = new LogOnContext();
        lc.setServerInfo(info);
        lc.setUserName("Administrator");
        lc.setPassword("Administrator");
        lc.setAuthenticator(new CylaVanAuthenticator(null));
        lc.setPasswordChooser(new CylaVanPasswordChooser(null));
        lc.setErrorHandler(new ErrorHandlerImpl(null));
        return model.logOn(lc);
    }

    /** An error box would wait for a user: note its text and close it, so the job goes on and the test can fail. */
    private void closeMessageBoxes() {
        // One round every 200 ms, so a box may stay up for about that long before it is noted.
        while (!closed) {
            try {
                Thread.sleep(200);
                // invokeAndWait runs the scan on the event thread, where Swing windows are read
                // and disposed, and this thread waits for it, so scans never overlap.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            // A dialog is handled only when its first content component is a
                            // JOptionPane; any other dialog is left open.
                            JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            // Locked on the list itself, so code that also syncs on messages sees
                            // each addition whole.
                            synchronized (messages) {
                                messages.add(text(pane.getMessage()));
                            }
                            w.dispose();
                        }
                });
            } catch (Exception e) {
                // Any failure ends the loop for good, whether an interrupt during the sleep or an
                // exception thrown inside the scan; boxes raised later then stay open.
                return;
            }
        }
    }

    /**
     * Turns a pane's message into text. Text components and labels give their own text, other
     * containers give their children's texts joined by spaces and trimmed, and anything else goes
     * through String.valueOf, so a null message gives "null". Example: a panel holding a label
     * "Failed" and a text area "disk full" gives "Failed disk full".
     */
    private static String text(Object o) {
        if (o instanceof javax.swing.text.JTextComponent)
            return ((javax.swing.text.JTextComponent) o).getText();
        if (o instanceof javax.swing.JLabel)
            return ((javax.swing.JLabel) o).getText();
        if (!(o instanceof java.awt.Container))
            return String.valueOf(o);
        StringBuilder b = new StringBuilder();
        for (java.awt.Component c : ((java.awt.Container) o).getComponents())
            b.append(text(c)).append(' ');
        return b.toString().trim();
    }

    void close() throws Exception {
        // Set first so the scan stops at its next check; the client session is then disconnected
        // before the StubServer is closed.
        closed = true;
        server.disconnect();
        stub.close();
    }
}
