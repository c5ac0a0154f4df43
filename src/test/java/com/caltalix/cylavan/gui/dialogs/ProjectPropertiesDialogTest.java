/*
 * Starts a StubServer on a background thread, logs on, creates the project Demo and builds the
 * project properties dialog on the Swing event thread. It then inspects the dialog's component
 * tree: the tab count, the title of the third tab, and the type names offered in the editors
 * panel's combo box. The static find() helper is also used by ViewNamePanelTest.
 */
package com.caltalix.cylavan.gui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cylavan.Project;
import com.cylavan.Server;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/**
 * The project properties dialog shows its four tabs, the Process Rules tab included when the
 * server's project type has the rule, and offers alternate editors for the item types of the
 * server. Runs against the server stand-in; needs a display (Xvfb).
 */
class ProjectPropertiesDialogTest
{
    @TempDir
    Path tmp;

    @Test
    void showsItsTabsAndTheItemTypesThatMayHaveAnAlternateEditor() throws Exception
    {
        // Port 0 lets the system pick a free port, which getPort() reports. The daemon flag keeps
        // the serve loop from holding the JVM open.
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try
        {
            Server server = new Server("localhost", stub.getPort());
            server.logOn("Administrator", "Administrator");
            // The project's root folder lies under the temporary folder, and update() is called
            // before the dialog reads the project.
            Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
            p.update();
            ProjectPropertiesDialog[] dialog = new ProjectPropertiesDialog[1];
            // The dialog is created on the event thread, and the one-element array carries it out
            // of the lambda.
            SwingUtilities.invokeAndWait(() -> dialog[0] = ProjectPropertiesDialog.create(null, "Demo", p));

            JTabbedPane tabs = find(dialog[0], JTabbedPane.class);
            // Index 2 is the third of the four tabs, where the Process Rules tab is expected.
            assertEquals(4, tabs.getTabCount());
            assertEquals(Res.getString(Res.PROCESS_RULES_TAB_NAME), tabs.getTitleAt(2));
            // The combo box searched for is the first one inside ProjectEditorsPanel, not the
            // first one anywhere in the dialog.
            JComboBox types = find(find(dialog[0], ProjectEditorsPanel.class), JComboBox.class);
            // String.valueOf turns each item into its display text, printing a null item as "null"
            // instead of throwing.
            String[] offered = new String[types.getItemCount()];
            for (int i = 0; i < offered.length; i++)
                offered[i] = String.valueOf(types.getItemAt(i));
            // Comparing the comma-joined strings checks both which type names are offered and
            // their order, with Topic looked up by name and expected last.
            assertEquals(String.join(",", server.getTypes().CHANGE_REQUEST.getDisplayName(),
                server.getTypes().FILE.getDisplayName(), server.getTypes().FOLDER.getDisplayName(),
                server.getTypes().REQUIREMENT.getDisplayName(), server.getTypes().SPRINT.getDisplayName(),
                server.getTypes().STORY.getDisplayName(), server.getTypes().TASK.getDisplayName(),
                server.getTypes().find("Topic").getDisplayName()), String.join(",", offered));
            // The dialog is disposed on the event thread before the server connection is closed.
            SwingUtilities.invokeAndWait(dialog[0]::dispose);
            server.disconnect();
        }
        finally
        {
            // Closing the stub in finally stops it even when an assertion or the setup fails.
            stub.close();
        }
    }

    /**
     * Depth-first search in component order that returns the first component of the given type. A
     * matching container is returned without searching inside it, and null is returned when
     * nothing matches.
     */
    static <T> T find(Container c, Class<T> type)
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
}
