package com.borland.cylavan.gui.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.ACE;
import com.cylavan.ConfigFiles;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.borland.cylavan.gui.model.action.ExportContext;
import com.borland.cylavan.gui.model.customVCM.CustomVCMAttributeDictionary;
import com.borland.cylavan.gui.model.customVCM.CustomVCMElements;

import stubs.server.StubServer;

/** The client model's jobs against the server stand-in, with no window. */
class ModelJobsTest {

    @TempDir
    static Path tmp;
    static StubServer stub;
    static Server server;
    static Project project;
    static View view;

    @BeforeAll
    static void logOnAndCreateAProject() throws Exception {
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        server = new Server("localhost", stub.getPort());
        server.logOn("Administrator", "Administrator");
        project = new Project(server, "Model", tmp.resolve("root").toString(), null);
        project.update();
        view = project.getDefaultView();
    }

    @AfterAll
    static void stop() throws Exception {
        stub.close();
    }

    /** Adds a file to a folder through a working file, as the client's add does. */
    static com.cylavan.File add(Folder folder, String name, String description) throws Exception {
        Path working = Files.createDirectories(Path.of(folder.getPath())).resolve(name);
        Files.write(working, name.getBytes(StandardCharsets.UTF_8));
        com.cylavan.File file = (com.cylavan.File) server.getTypes().FILE.createItem(folder);
        file.setName(name);
        file.setDescription(description);
        com.cylavan.CheckinManager cm = view.createCheckinManager();
        cm.checkinFrom(file, working.toFile());
        cm.commit();
        return file;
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

    /** History columns chosen for an item's type (a name with "&" or quotes among them) are written to
     *  history-columns.xml and read back from it. */
    @Test
    void historyColumnsSavedAndReadBack() throws Exception {
        Folder item = view.getRootFolder();
        File file = new File(ConfigFiles.getServerList().getParentFile(), "history-columns.xml");
        boolean existed = file.exists();
        XMLHistoryColumnManager manager = XMLHistoryColumnManager.getDefault();
        try {
            manager.saveColumns(item, new HistoryColumnInfo[] {new HistoryColumnInfo("Name", 120), new HistoryColumnInfo("Revision", 40), new HistoryColumnInfo("R&D \"Owner\"", 60)});
            // another session's write: the manager takes the file's contents, not what it holds
            file.setLastModified(file.lastModified() - 60000);
            manager.reloadIfNeeded();
            HistoryColumnInfo[] read = manager.getColumns(item);
            assertArrayEquals(new String[] {"Name", "Revision", "R&D \"Owner\""}, new String[] {read[0].getColumnName(), read[1].getColumnName(), read[2].getColumnName()});
            assertEquals(120, read[0].getWidth());
            assertEquals(null, manager.getColumns(server.getRepositoryID().getCanonicalFormat(), "File"));
        } finally {
            manager.saveColumns(item, null);
            if (!existed)
                file.delete();
        }
    }

    /** A project's access rights, as the rights dialog shows and sets them: one group of the generic rights. */
    @Test
    void projectAccessRightsSetAndRead() {
        AccessRightsModel model = new ProjectAccessRightsModel(project);
        String group = model.getGroups()[0];
        assertEquals("Generic object rights", model.getGroupName(group));
        assertEquals(4, model.getPermissions(group).length);
        int id = server.getLoggedInUser().getID();
        model.setACL(new ACE[] {new ACE(id, 6, true)});
        assertArrayEquals(new ACE[] {new ACE(id, 6, true)}, new ProjectAccessRightsModel(project).getACL());
    }

    /** The log window shows the client's log file, in the folder the options name, as the logger writes it. */
    @Test
    void logViewerShowsWhatWasLogged() throws Exception {
        CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
        com.cylavan.CylaVanClientOptions opts = com.cylavan.CylaVanClientOptions.getDefault();
        String old = opts.getOption("Workspace::Log Output Path", "");
        opts.setOption("Workspace::Log Output Path", tmp.resolve("log").toString());
        logger.reload();
        try {
            logger.logWarning("model jobs warning");
            logger.logError("model jobs error");
            String log = CylaVanLogViewerModel.getLog();
            assertTrue(log.contains("\tW\tmodel jobs warning\r\n"), log);
            assertTrue(log.contains("\tE\tmodel jobs error\r\n"), log);
        } finally {
            opts.setOption("Workspace::Log Output Path", old);
            logger.reload();
        }
    }

    /** A workspace shortcut written for a view, folder and selected file opens the same ones again. */
    @Test
    void shortcutReopensViewFolderAndSelection() throws Exception {
        Folder folder = new Folder(view.getRootFolder(), "docs", "docs");
        folder.update();
        com.cylavan.File file = add(folder, "a.txt", "first");
        final Type type = server.getTypes().FILE;
        File stx = tmp.resolve("docs.stx").toFile();
        Shortcut.createShortcut(stx, new AbstractShortcutContainer() {
            public View getView() { return view; }
            public Type getType() { return type; }
            public Folder getFolder() { return folder; }
            public IViewMembers getSelectedItems() { return new ViewMemberList(file); }
        });
        Shortcut opened = openShortcut(stx);
        assertEquals(view.getID(), opened.getView().getID());
        assertEquals(type.getName(), opened.getType().getName());
        assertEquals(folder.getItemID(), opened.getFolder().getItemID());
        assertEquals(1, opened.getSelectedItems().size());
        assertEquals(file.getID(), opened.getSelectedItems().getAt(0).getID());
    }

    /** A shortcut to a folder that another session made after this one read its folder tree opens that folder. */
    @Test
    void shortcutOpensAFolderMadeInAnotherSession() throws Exception {
        view.getRootFolder().getSubFolders();
        Server other = new Server("localhost", stub.getPort());
        other.logOn("Administrator", "Administrator");
        final View otherView = other.findProject(project.getName()).getDefaultView();
        final Folder folder = new Folder(otherView.getRootFolder(), "later", "later");
        folder.update();
        File stx = tmp.resolve("later.stx").toFile();
        Shortcut.createShortcut(stx, new AbstractShortcutContainer() {
            public View getView() { return otherView; }
            public Type getType() { return server.getTypes().FILE; }
            public Folder getFolder() { return folder; }
            public IViewMembers getSelectedItems() { return new ViewMemberList(); }
        });
        Shortcut opened = openShortcut(stx);
        assertEquals(folder.getItemID(), opened.getFolder().getItemID());
    }

    /** Opens a shortcut against this test's server. */
    private Shortcut openShortcut(File stx) throws Exception {
        return Shortcut.openShortcut(stx, new ShortcutContext() {
            public Server getServer(ServerInfo info) { return info.getPort() == stub.getPort() ? server : null; }
            public MultipleOpenMgr getMultipleOpenMgr() { return new MultipleOpenMgr(); }
            public boolean isWorkspaceShortcut() { return false; }
        });
    }

    /** The recent-projects list is written to its file, read back, and its entry opens the same view. */
    @Test
    void recentProjectSavedAndReopened() throws Exception {
        RecentProjects recent = new RecentProjects();
        recent.addRecentProject(view);
        File saved = tmp.resolve("recent.xml").toFile();
        recent.saveTo(saved);
        RecentProjects read = new RecentProjects();
        read.load(saved);
        RecentProjectItem[] items = read.getRecentProjects();
        assertEquals(1, items.length);
        View reopened = items[0].resolveToView(info -> info.getPort() == stub.getPort() ? server : null);
        assertEquals(view.getID(), reopened.getID());
        assertEquals(project.getID(), reopened.getProject().getID());
    }

    /** On a first run, before any recent-projects file was written, the list starts empty and is saved there. */
    @Test
    void recentProjectsStartEmptyBeforeTheirFileExists() throws Exception {
        File first = tmp.resolve("first-run.xml").toFile();
        RecentProjects recent = new RecentProjects();
        recent.load(first);
        assertEquals(0, recent.getRecentProjects().length);
        recent.addRecentProject(view);
        recent.save();
        assertTrue(first.isFile());
    }

    /** A new folder's working folder beside its parent's, with a name that starts the same, stays that folder. */
    @Test
    void newFolderWorkingFolderBesideItsParent() {
        Folder root = view.getRootFolder();
        String beside = root.getPath() + "guides";
        Folder made = FolderModel.createNewFolder(root, "guides", "", beside, null);
        assertEquals(beside, made.getPath());
    }

    /** Export writes the chosen properties of the selected items as delimited, quoted text. */
    @Test
    void exportWritesSelectedItemsAsDelimitedText() throws Exception {
        Folder folder = new Folder(view.getRootFolder(), "export", "export");
        folder.update();
        final ViewMemberList items = new ViewMemberList(new ViewMember[] {add(folder, "x.txt", "say \"hi\""), add(folder, "y.txt", "plain")});
        final Path out = tmp.resolve("out").resolve("export.csv");
        final Property[] fields = {server.getTypes().FILE.getProperties().find("Name"), server.getTypes().FILE.getProperties().find("Description")};
        ErrorHandler yes = new ErrorHandler() {
            public ErrorHandlerOption handleError(String t, String m, Throwable e, Object s, ErrorHandlerOption[] o, int d, int r, int k) { throw new AssertionError(m, e); }
            public ErrorHandlerOption handleMessage(String t, Object m, ErrorHandlerOption[] o, int d, int r, int k) { return ErrorHandlerOption.YES; }
            public int getAccumulatedErrorCount() { return 0; }
            public void addOption(String key, boolean[] results) { }
            public void markFramesDisconnected(Server s, boolean b) { }
            public boolean checkServerNeedsRefresh(Throwable t) { return false; }
        };
        assertTrue(ExportModel.doExport(new ExportContext() {
            public IViewMembers getSelectedItems() { return items; }
            public String getOutputPath() { return out.toString(); }
            public Property[] getFields() { return fields; }
            public boolean exportFields() { return false; }
            public boolean replaceCarriageReturns() { return true; }
            public String getQuoteString() { return "\""; }
            public String getDelimiter() { return ";"; }
            public String getEncoding() { return "UTF-8"; }
        }, yes));
        assertEquals(java.util.List.of("\"x.txt\";\"say \"\"hi\"\"\"", "\"y.txt\";\"plain\""), Files.readAllLines(out));
    }

    /** A view label made in the label dialog, then renamed and frozen; an unchanged label sends nothing. */
    @Test
    void viewLabelCreatedAndUpdated() throws Exception {
        Label label = LabelEditorModel.createNewLabel(view, null, view.getConfiguration(), false, "Build 1", "first build", true, false);
        assertTrue(label.isViewLabel());
        assertTrue(LabelEditorModel.updateLabel(label, "Build 1a", "first build", true));
        assertFalse(LabelEditorModel.updateLabel(label, "Build 1a", "first build", true));
        Server other = new Server("localhost", stub.getPort());
        other.logOn("Administrator", "Administrator");
        Label read = null;
        for (Label l : other.findProject(project.getID()).getDefaultView().getLabels())
            if (l.getID() == label.getID())
                read = l;
        assertEquals("Build 1a", read.getName());
        assertTrue(read.isLocked());
        other.disconnect();
    }

    /** Checking a new server entry against its server, as adding it to the list does, leaves no connection open. */
    @Test
    void serverEntryCheckLeavesNoConnectionOpen() throws Exception {
        ServerInfo info = new ServerInfo();
        info.setDescription("Stand-in");
        info.setHost("localhost");
        info.setPort(stub.getPort());
        long before = stubConnections();
        assertTrue(ServerInfoModel.validateServerInfo(info, null));
        for (int i = 0; i < 50 && stubConnections() > before; i++)
            Thread.sleep(100);
        assertEquals(before, stubConnections());
    }

    /** The connections the stand-in is serving, one thread each. */
    static long stubConnections() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("stub-connection")).count();
    }

    /** The folder tree's identity map keeps two objects that share an identity hash code apart. */
    @Test
    void identityMapKeepsObjectsWithOneHashApart() {
        java.util.Map<Integer, Object> seen = new java.util.HashMap<>();
        Object a = null, b = new Object();
        while ((a = seen.putIfAbsent(System.identityHashCode(b), b)) == null)
            b = new Object();
        IdentityMap map = new IdentityMap(100);
        map.put(a, "a");
        map.put(b, "b");
        assertEquals("a", map.get(a));
        assertEquals("b", map.get(b));
    }

    /** The custom compare/merge rules' dictionary finds its element types and attributes by their tags. */
    @Test
    void customVCMDictionaryFindsTypesAndAttributesByTag() {
        CustomVCMAttributeDictionary dictionary = new CustomVCMAttributeDictionary();
        assertSame(CustomVCMElements.TYPE_VIEW, dictionary.getTypeByTag("view"));
        assertSame(CustomVCMElements.ATTRIBUTE_ID, dictionary.getAttribByTag("id"));
    }
}
