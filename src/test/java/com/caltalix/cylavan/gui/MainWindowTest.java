/*
 * Starts the client's Main with -nosplash under a temporary home that holds no licence key. It
 * waits for the registration dialog and checks that the dialog is owned by the showing main frame,
 * whose first menu is Project. It then creates project Shown on a local server and adds a.txt
 * through the impl API. Next it opens the view in the frame and polls until the File, Change and
 * Folder tabs appear and the file list holds the checked-in file. The finally block disposes every
 * window, stops the server and restores user.home.
 */
package com.caltalix.cylavan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.caltalix.cylavan.gui.license.RegistrationDialog;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.cylavan.File;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The client's start under a display (Xvfb): Main opens the main window, behind the licence check, and it shows a view. */
class MainWindowTest {
    /**
     * A static temporary folder used as user.home, so no key or settings from the real home are
     * found.
     */
    @TempDir
    static Path home;

    @Test
    void mainOpensTheFrameOfAnUnregisteredInstallThatShowsAView() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        StubServer stub = new StubServer(0);
        Thread serve = new Thread(stub::serve);
        serve.setDaemon(true);
        serve.start();
        // Main runs on a daemon thread so the test thread stays free to poll the windows.
        Thread main = new Thread(() -> Main.main(new String[] {"-nosplash"}), "client main");
        main.setDaemon(true);
        main.start();
        try {
            RegistrationDialog reg = null;
            // Up to 600 polls of 100 ms, about a minute, for the dialog to appear.
            for (int i = 0; i < 600 && reg == null; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof RegistrationDialog && w.isShowing()) {
                        reg = (RegistrationDialog) w;
                    }
                }
                Thread.sleep(100);
            }
            assertNotNull(reg, "no key: the registration dialog shows at start");
            CylaVanFrame frame = MainImpl.getMainFrame();
            assertTrue(frame.isShowing());
            assertEquals(frame, reg.getOwner());
            JMenuBar bar = frame.getJMenuBar();
            assertEquals("Project", bar.getMenu(0).getText());
            reg.dispose();
            // Waits at most 30 seconds for Main to return after the dialog is disposed.
            main.join(30000);

            // a view opened in the desktop, as the open-project wizard hands it on
            Server server = new Server("localhost", stub.getPort());
            server.logOn("Administrator", "Administrator");
            // The project's working folder, home/shown, is the folder that a.txt is written into
            // below.
            Project project = new Project(server, "Shown", home.resolve("shown").toString(), null);
            project.update();
            View view = project.getDefaultView();
            Path working = Files.createDirectories(home.resolve("shown")).resolve("a.txt");
            Files.writeString(working, "shown");
            // A second connection through the impl Server adds a.txt to the root folder of
            // getProjects()[0], which is taken to be Shown, the only project on this fresh server.
            com.borland.cylavan.impl.Server sdk = new com.borland.cylavan.impl.Server("localhost", stub.getPort());
            sdk.logOn("Administrator", "Administrator");
            new com.borland.cylavan.impl.File(sdk.getProjects()[0].getDefaultView().getRootFolder())
                .add(working.toFile(), "a.txt", "a file", "first", com.borland.cylavan.impl.Item.LockType.UNLOCKED, false, true);
            frame.showView(view);
            List<String> tabs = new ArrayList<>();
            // Polls up to 300 times at 100 ms until a File tab appears, clearing the titles each
            // round so they reflect the current layout.
            for (int i = 0; i < 300 && !tabs.contains("File"); i++) {
                Thread.sleep(100);
                tabs.clear();
                tabTitles(frame.getContentPane(), tabs);
            }
            assertNotNull(frame.getViewComponent(view));
            assertTrue(tabs.containsAll(List.of("File", "Change", "Folder")), tabs.toString());
            ItemsPane files = frame.getViewComponent(view).getComponentForType(server.getTypes().FILE);
            // The item list may fill after the view opens, so it is polled until it is non-empty.
            for (int i = 0; i < 300 && files.getItemList().size() == 0; i++) {
                Thread.sleep(100);
            }
            File listed = (File) files.getItemList().getAt(0);
            assertEquals("a.txt", listed.getName());
            assertFalse(listed.isNew(), "the checked-in file, not only the working file");
        } finally {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            stub.close();
            System.setProperty("user.home", oldHome);
        }
    }

    /**
     * Collects the tab titles of every showing JTabbedPane at any depth, recursing into all
     * containers.
     */
    private static void tabTitles(Container c, List<String> out) {
        for (Component x : c.getComponents()) {
            if (x instanceof JTabbedPane && x.isShowing()) {
                for (int i = 0; i < ((JTabbedPane) x).getTabCount(); i++) {
                    out.add(((JTabbedPane) x).getTitleAt(i));
                }
            }
            if (x instanceof Container) {
                tabTitles((Container) x, out);
            }
        }
    }
}
