package com.borland.cylavan.gui.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cylavan.ConfigFiles;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

import java.io.File;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The client model's jobs against the server stand-in, with no window. */
class ModelJobsTest {

    @TempDir
    static Path tmp;
    static StubServer stub;
    static Server server;
    static View view;

    @BeforeAll
    static void logOnAndCreateAProject() throws Exception {
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        server = new Server("localhost", stub.getPort());
        server.logOn("Administrator", "Administrator");
        Project p = new Project(server, "Model", tmp.resolve("root").toString(), null);
        p.update();
        view = p.getDefaultView();
    }

    @AfterAll
    static void stop() throws Exception {
        stub.close();
    }

    /** The select-view tree: a view's derived views hang under it, theirs under them. */
    @Test
    void viewTreeShowsDerivedViews() {
        View child = new View(view, "Child", "", tmp.resolve("child").toString());
        child.update();
        new View(child, "Grandchild", "", tmp.resolve("grandchild").toString()).update();
        TreeBuilder nodes = new TreeBuilder() {
            public Object createNode(Object o) { return new DefaultMutableTreeNode(((View) o).getName()); }
            public void addChild(Object parent, Object c) { ((DefaultMutableTreeNode) parent).add((DefaultMutableTreeNode) c); }
        };
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) new ViewTreeModel().buildTree(view, nodes);
        assertEquals(view.getName(), root.getUserObject());
        assertEquals(1, root.getChildCount());
        DefaultMutableTreeNode c = (DefaultMutableTreeNode) root.getChildAt(0);
        assertEquals("Child", c.getUserObject());
        assertEquals("Grandchild", ((DefaultMutableTreeNode) c.getChildAt(0)).getUserObject());
    }

    /** History columns chosen for an item's type are written to history-columns.xml and read back from it. */
    @Test
    void historyColumnsSavedAndReadBack() throws Exception {
        Folder item = view.getRootFolder();
        File file = new File(ConfigFiles.getServerList().getParentFile(), "history-columns.xml");
        boolean existed = file.exists();
        XMLHistoryColumnManager manager = XMLHistoryColumnManager.getDefault();
        try {
            manager.saveColumns(item, new HistoryColumnInfo[] {new HistoryColumnInfo("Name", 120), new HistoryColumnInfo("Revision", 40)});
            // another session's write: the manager takes the file's contents, not what it holds
            file.setLastModified(file.lastModified() - 60000);
            manager.reloadIfNeeded();
            HistoryColumnInfo[] read = manager.getColumns(item);
            assertArrayEquals(new String[] {"Name", "Revision"}, new String[] {read[0].getColumnName(), read[1].getColumnName()});
            assertEquals(120, read[0].getWidth());
            assertEquals(null, manager.getColumns(server.getRepositoryID().getCanonicalFormat(), "File"));
        } finally {
            manager.saveColumns(item, null);
            if (!existed)
                file.delete();
        }
    }
}
