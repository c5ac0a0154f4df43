/*
 * Drives the admin tool's server properties dialog without showing it. Each test starts a
 * StubServer on a daemon thread. It fills the dialog's fields, found by walking the content pane,
 * and presses the root pane's default button. The first test saves the ServerInfoCollection to an
 * XML file and reads it back through a fresh collection. The second waits for the error dialog
 * that a taken name raises and closes it. The stub is closed in finally, so a failed assertion
 * still releases it.
 */
package com.borland.cylavan.admintool.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The admin tool's server list: an entry added and edited through the server properties dialog, saved, deleted (needs a display). */
class ServerListTest {

    /**
     * JUnit injects a new folder for each test method, so both tests write their own servers.xml.
     */
    @TempDir
    Path dir;

    /**
     * Walks the tree depth-first, checking the root before its children, so the list is in layout
     * order. The tests rely on that order: index 0 of the StTextFields is the description and
     * index 1 is the host.
     */
    private static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, out);
        return out;
    }

    @Test
    void serverIsAddedEditedSavedAndDeleted() throws Exception {
        // The stub is created with 0, and its real port is read back through getPort for the
        // dialog and the assertions.
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        // As a daemon, the serve loop cannot keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
        try {
            ServerInfoCollection list = new ServerInfoCollection();
            ServerPropertiesDialog add = new ServerPropertiesDialog(null, "Add");
            add.setServerList(list);
            List<StTextField> fields = find(add.getContentPane(), StTextField.class, new ArrayList<>());
            fields.get(0).setText("Stand-in");
            fields.get(1).setText("127.0.0.1");
            // The one NumberField in the dialog holds the port.
            find(add.getContentPane(), NumberField.class, new ArrayList<>()).get(0).setValue(stub.getPort());
            // The default button's OK path runs synchronously here, so its effect on the list can
            // be checked on the next line.
            add.getRootPane().getDefaultButton().doClick();
            assertTrue(add.m_userClickedOK);
            assertEquals(1, list.size());

            // The edit dialog is opened on the entry the add dialog put into the list, and given
            // the same list.
            ServerPropertiesDialog edit = new ServerPropertiesDialog(null, "Edit", list.get(0));
            edit.setServerList(list);
            find(edit.getContentPane(), StTextField.class, new ArrayList<>()).get(0).setText("Renamed");
            edit.getRootPane().getDefaultButton().doClick();
            File file = dir.resolve("servers.xml").toFile();
            list.saveTo(file);
            // A new collection built from the file proves the rename and the port reached disk,
            // not just the object in memory.
            ServerInfo read = new ServerInfoCollection(file).get(0);
            assertEquals("Renamed", read.getDescription());
            assertEquals(stub.getPort(), read.getPort());

            // Removing the entry and saving again must leave a file that reads back as empty.
            list.remove(list.get(0));
            list.saveTo(file);
            assertEquals(0, new ServerInfoCollection(file).size());
        } finally {
            stub.close();
        }
    }

    @Test
    void editingAServerToAnotherOnesNameKeepsItInTheList() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            ServerInfoCollection list = new ServerInfoCollection();
            // Both entries point at the same stub and differ only in description, so renaming one
            // to the other's name is the only clash.
            for (String name : new String[] {"First", "Second"}) {
                ServerInfo info = new ServerInfo();
                info.setDescription(name);
                info.setHost("127.0.0.1");
                info.setPort(stub.getPort());
                list.add(info);
            }
            ServerInfo second = list.get(1);
            ServerPropertiesDialog edit = new ServerPropertiesDialog(null, "Edit", second);
            edit.setServerList(list);
            find(edit.getContentPane(), StTextField.class, new ArrayList<>()).get(0).setText("First");
            // The click runs off the test thread because it does not return until the error dialog
            // it raises is closed.
            Thread ok = new Thread(() -> edit.getRootPane().getDefaultButton().doClick());
            ok.start();
            JDialog error = null;
            // Polls every 100 ms, up to 200 times (about 20 seconds), for any showing JDialog.
            for (int i = 0; i < 200 && error == null; i++, Thread.sleep(100))
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) error = (JDialog) w;
            JDialog d = error;
            // The close event is sent on the event thread and waited for, which lets the blocked
            // click return.
            SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
            ok.join(20000);
            // The refused edit leaves OK unset, keeps both entries, and keeps the edited object
            // itself in the list.
            assertFalse(edit.m_userClickedOK);
            assertEquals(2, list.size());
            assertTrue(list.contains(second));
        } finally {
            stub.close();
        }
    }
}
