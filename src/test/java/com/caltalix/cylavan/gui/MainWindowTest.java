package com.caltalix.cylavan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.caltalix.cylavan.gui.license.RegistrationDialog;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's start under a display (Xvfb): Main opens the main window, behind the licence check. */
class MainWindowTest {
    @TempDir
    static Path home;

    @Test
    void mainOpensTheFrameWithTheRegistrationDialogOfAnUnregisteredInstall() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        Thread main = new Thread(() -> Main.main(new String[] {"-nosplash"}), "client main");
        main.setDaemon(true);
        main.start();
        try {
            RegistrationDialog reg = null;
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
            assertTrue(bar.getMenu(0).getItemCount() > 0);
            reg.dispose();
            main.join(30000);
        } finally {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            System.setProperty("user.home", oldHome);
        }
    }
}
