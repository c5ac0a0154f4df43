/*
 * Shares one StubServer, a logged-on Server and the default view of project Demo across both
 * tests. BeforeAll creates them together with a child view named Child, and AfterAll disconnects
 * and stops the stub. The name test types into ProjectNamePanel's Length256Field and checks
 * isSelectionEnabled and canProceed; canProceed blocks on a modal warning that a closer thread
 * disposes. The view test sets a parent view on ViewTypePanel and checks which derived view names
 * are refused.
 */
package com.caltalix.cylavan.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltalix.cylavan.gui.utility.Length256Field;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/**
 * The rules of the New Project and New View wizard pages, against the server stand-in (one project
 * "Demo" whose root view has a child "Child"). Needs a display (Xvfb).
 */
class ProjectAndViewWizardTest
{
    /**
     * The field is static so that BeforeAll can use it, and JUnit then gives one directory to the
     * whole class.
     */
    @TempDir
    static Path tmp;
    static StubServer stub;
    static Server server;
    static View parent;

    @BeforeAll
    static void projectWithAChildView() throws Exception
    {
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        server = new Server("localhost", stub.getPort());
        server.logOn("Administrator", "Administrator");
        Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
        p.update();
        // The default view is the parent of Child and the view that ViewTypePanel checks names
        // against.
        parent = p.getDefaultView();
        // Child gets its own working folder, apart from the project's root, and is saved with
        // update.
        new View(parent, "Child", "", tmp.resolve("child").toString()).update();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // The connection is dropped before the stub closes, while the stub still answers.
        server.disconnect();
        stub.close();
    }

    @Test
    void projectNameMustBeGivenAndNotInUse() throws Exception
    {
        ProjectNamePanel page = new ProjectNamePanel(new JDialog());
        page.setServer(server);
        Length256Field name = find(page, Length256Field.class);
        // A name of spaces alone does not enable selection, so blankness is judged after trimming.
        name.setText("  ");
        assertFalse(page.isSelectionEnabled());

        // The name demo with spaces around it enables selection, yet canProceed refuses it, since
        // after trimming and without regard to case it names the existing Demo.
        name.setText(" demo ");
        assertTrue(page.isSelectionEnabled());
        // The closer starts before canProceed, which blocks on its modal warning until the closer
        // disposes it. Here only the return value is checked, with no count.
        Thread closer = new Thread(ProjectAndViewWizardTest::closeWarning);
        closer.start();
        assertFalse(page.canProceed());
        closer.join();

        // Release matches no project, so no warning appears and no closer is needed.
        name.setText("Release");
        assertTrue(page.canProceed());
    }

    @Test
    void viewTypesFollowTheParentAndAChildNameInUseIsRefused()
    {
        ViewTypePanel page = new ViewTypePanel(new JDialog());
        page.setParentView(parent);
        // REFERENCE is read straight back, so that type stays available under this parent.
        page.setViewType(ViewTypePanel.REFERENCE);
        assertEquals(ViewTypePanel.REFERENCE, page.getViewType());

        // The name child is refused although the view is named Child, so the check ignores case,
        // while an unused name passes.
        assertFalse(page.checkDerivedViews("child"));
        assertTrue(page.checkDerivedViews("release"));
    }

    /**
     * Returns the first component of the given type in depth-first order, or null.
     */
    private static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Dismisses the modal warning that the page shows, once it is on screen. */
    private static void closeWarning()
    {
        // Polls 200 times, 50 ms apart, and gives up after about ten seconds without disposing
        // anything.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && find((JDialog) w, JOptionPane.class) != null)
                {
                    // The modal dialog is disposed on the event thread, which releases the blocked
                    // canProceed.
                    SwingUtilities.invokeLater(w::dispose);
                    return;
                }
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }
}
