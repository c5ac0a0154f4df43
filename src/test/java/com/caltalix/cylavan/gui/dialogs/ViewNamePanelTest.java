/*
 * Opens the view properties dialog on the merge preview of a promote session from a child view
 * into the project's default view. It checks that the ViewNamePanel reports
 * StatusMethod.WORKSPACE. The server setup follows ProjectPropertiesDialogTest, whose find()
 * helper is reused here from the same package.
 */
package com.caltalix.cylavan.gui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.StatusMethod;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/**
 * The view properties dialog opens for a compare/merge session's merge preview, whose files keep
 * their status in the session's workspace, and reports that method back unchanged. Runs against
 * the server stand-in; needs a display (Xvfb).
 */
class ViewNamePanelTest
{
    @TempDir
    Path tmp;

    @Test
    void opensForAMergePreviewWithItsWorkspaceStatusMethod() throws Exception
    {
        // Port 0 picks a free port, and the daemon thread does not keep the JVM alive.
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try
        {
            Server server = new Server("localhost", stub.getPort());
            server.logOn("Administrator", "Administrator");
            Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
            p.update();
            // The child view is derived from the default view and given its own working folder
            // under the temporary folder.
            View child = new View(p.getDefaultView(), "Child", "", tmp.resolve("child").toString());
            child.update();
            // PROMOTE with the child as source and the default view as target, and its merge
            // preview is what the dialog is opened on.
            Session session = new Session(MergeType.PROMOTE, child, p.getDefaultView());
            ViewPropertiesDialog[] dialog = new ViewPropertiesDialog[1];
            SwingUtilities.invokeAndWait(() -> dialog[0] = ViewPropertiesDialog.create(null, "Preview", session.getMergePreview()));

            assertEquals(StatusMethod.WORKSPACE, ProjectPropertiesDialogTest.find(dialog[0], ViewNamePanel.class).getStatusMethod());
            SwingUtilities.invokeAndWait(dialog[0]::dispose);
            // The session is closed before disconnecting. On a failed assertion only the stub is
            // closed, by the finally block.
            session.close();
            server.disconnect();
        }
        finally
        {
            stub.close();
        }
    }
}
