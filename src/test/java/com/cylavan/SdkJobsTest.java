/*
 * Runs the SDK's client jobs end to end against one StubServer that all tests share. setup starts
 * it once on a daemon thread, logs one Server session on as Administrator and creates the Demo
 * project, whose default view most tests write into. Each test changes things through that shared
 * session and then reads them back through fresh(), a second logged-on session, so an assertion
 * sees what the server returned and not the objects that made the change. Files are added and
 * checked in from working files written under the temporary folder, the way a client does it. All
 * tests share one project and view, so each one uses its own file and folder names, and the lists
 * and counts it asserts see only its own items.
 */
package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.exceptions.LogonException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The SDK's jobs through the public com.cylavan API against the server stand-in, one server for all. */
class SdkJobsTest {

    @TempDir
    static Path tmp;
    /**
     * These are shared by every test: stub is closed in stop, server is the writing session, and
     * view is the Demo project's default view.
     */
    static StubServer stub;
    static Server server;
    static View view;

    @BeforeAll
    static void logOnAndCreateAProject() throws Exception {
        stub = new StubServer(0);
        // serve runs on its own thread because logOn below talks to it from this one. A daemon
        // thread does not keep the JVM from exiting after the tests.
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        server = logOn();
        // The project's working root is tmp/root, and the folders and working files made below
        // resolve under it. update is called before the view is read, as with every item this
        // class creates locally.
        Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
        p.update();
        view = p.getDefaultView();
    }

    @AfterAll
    static void stop() throws Exception {
        stub.close();
    }

    static Server logOn() {
        // Each call opens a new session on the port the StubServer reports, so fresh() and the
        // lock test get sessions separate from the shared one.
        Server s = new Server("localhost", stub.getPort());
        s.logOn("Administrator", "Administrator");
        return s;
    }

    /** The Demo project's view as a second session sees it. */
    static View fresh() {
        // Reads through a new session and takes the first project's default view.
        return logOn().getProjects()[0].getDefaultView();
    }

    /** Adds a file of the given text to a folder, through a working file as the clients do. */
    static File add(Folder folder, String name, String text) throws Exception {
        // createItem only makes the File in the folder. Its name and the description "first" are
        // set before the first check-in, so one add already counts as content version 1.
        File f = (File) folder.getServer().getTypes().FILE.createItem(folder);
        f.setName(name);
        f.setDescription("first");
        checkIn(f, text);
        return f;
    }

    static void checkIn(File f, String text) throws Exception {
        // The working file sits at the folder's local path, which is created if absent, under the
        // item's name. For example, a.txt in the root folder lands at tmp/root/a.txt.
        Path working = Files.createDirectories(Path.of(f.getParentFolder().getPath())).resolve(f.getName());
        Files.write(working, text.getBytes(StandardCharsets.UTF_8));
        // The manager is created from the file's own view, given the file and then committed.
        // Check-out below follows the same two steps.
        CheckinManager cm = f.getView().createCheckinManager();
        cm.checkinFrom(f, working.toFile());
        cm.commit();
    }

    /** Checks a file out to a folder and returns the text written there. */
    static String checkOut(File f, Path folder) throws Exception {
        // The output is named after the item inside the given folder. readString decodes it as
        // UTF-8, matching the bytes checkIn wrote.
        java.io.File out = folder.resolve(f.getName()).toFile();
        CheckoutManager cm = f.getView().createCheckoutManager();
        cm.checkoutTo(f, out);
        cm.commit();
        return Files.readString(out.toPath());
    }

    static File find(Folder folder, String name) {
        // Looks only at FILE items directly in this folder and returns null when none has the
        // name, so a later getter on the result would throw.
        for (Object o : folder.getItems(folder.getServer().getTypes().FILE).toArray())
            if (((File) o).getName().equals(name))
                return (File) o;
        return null;
    }

    static String[] names(Object[] items) {
        // Takes each item's name by its type and treats anything that is not a Folder, View or
        // Project as a File. Sorting makes assertArrayEquals independent of the order the server
        // lists items in.
        String[] n = new String[items.length];
        for (int i = 0; i < items.length; i++)
            n[i] = items[i] instanceof Folder ? ((Folder) items[i]).getName() : items[i] instanceof View
                    ? ((View) items[i]).getName() : items[i] instanceof Project ? ((Project) items[i]).getName()
                    : ((File) items[i]).getName();
        Arrays.sort(n);
        return n;
    }

    @Test
    void wrongPasswordIsRefusedWithTheServersError() {
        Server s = new Server("localhost", stub.getPort());
        // assertThrows returns the exception, so the server's error code and the user-name flag
        // can be checked.
        LogonException e = assertThrows(LogonException.class, () -> s.logOn("Administrator", "wrong"));
        assertEquals(10002, e.getErrorCode());
        assertTrue(e.isUserNameValid());
        // A refused log-on on a separate Server object leaves the shared session logged on.
        assertTrue(server.isLoggedOn());
    }

    @Test
    void listProjectsViewsFoldersAndFiles() throws Exception {
        // The test gets its own folder, so the file list read back holds only l.txt.
        Folder src = new Folder(view.getRootFolder(), "list", tmp.resolve("root/list").toString());
        src.update();
        add(src, "l.txt", "listed");
        View v = fresh();
        assertArrayEquals(new String[] {"Demo"}, names(v.getServer().getProjects()));
        assertTrue(Arrays.asList(names(v.getProject().getViews())).contains("Demo")); // the compare adds a child view
        Folder list = v.getRootFolder().findSubFolder("list");
        assertArrayEquals(new String[] {"l.txt"}, names(list.getItems(v.getServer().getTypes().FILE).toArray()));
    }

    @Test
    void aRecycleBinOfActiveItemsListsTheFolderItems() throws Exception {
        Folder bin = new Folder(view.getRootFolder(), "bin", tmp.resolve("root/bin").toString());
        bin.update();
        add(bin, "r.txt", "kept");
        RecycleBin rb = fresh().getRecycleBin();
        rb.setIncludeDeletedItems(false); // active items only; deleted folders stay included
        Folder read = rb.getRootFolder().findSubFolder("bin");
        // The root folder is read from the recycle bin, not the view, and the file r.txt still
        // lists there as an active item.
        assertArrayEquals(new String[] {"r.txt"}, names(read.getItems(server.getTypes().FILE).toArray()));
    }

    @Test
    void addAFileAndCheckItIn() throws Exception {
        File f = add(view.getRootFolder(), "a.txt", "one");
        checkIn(f, "two");
        File read = find(fresh().getRootFolder(), "a.txt");
        assertEquals("first", read.getDescription());
        // add checks the file in once and this test does it again, which gives content version 2.
        // The description set before the first check-in survives the second check-in.
        assertEquals(2, read.getContentVersion());
        assertEquals("two", checkOut(read, tmp.resolve("out")));
    }

    @Test
    void moveALocalFileThatHasNoStatusYet() throws Exception {
        File f = add(view.getRootFolder(), "mv.txt", "tracked");
        Path loose = Files.writeString(Files.createDirectories(tmp.resolve("loose")).resolve("mv.txt"), "untracked");
        // The local file given has different text from the checked-in one. The moved file's text
        // shows that the file on disk itself was moved into tmp/moved.
        java.io.File moved = f.moveLocalFile(loose.toFile(), tmp.resolve("moved").toString());
        assertEquals("untracked", Files.readString(moved.toPath()));
    }

    @Test
    void checkOutToAFolderReadsTheSameBytes() throws Exception {
        add(view.getRootFolder(), "c.txt", "check me out\n");
        assertEquals("check me out\n", checkOut(find(fresh().getRootFolder(), "c.txt"), tmp.resolve("out")));
    }

    @Test
    void lockAndUnlock() throws Exception {
        File f = add(view.getRootFolder(), "k.txt", "lock");
        f.lockExclusive();
        // Both the lock and its release are read through fresh sessions. After unlock,
        // getExclusiveLocker reads back null.
        assertEquals(server.getLoggedInUser().getID(), find(fresh().getRootFolder(), "k.txt").getExclusiveLocker().getID());
        f.unlock();
        assertNull(find(fresh().getRootFolder(), "k.txt").getExclusiveLocker());
    }

    @Test
    void anotherUsersExclusiveLockKeepsACheckInOut() throws Exception {
        // A second user is created so a session other than the locker's can try the check-in.
        User bob = new User(server);
        bob.setName("Bob");
        bob.setLogOnName("bob");
        bob.setPassword("pw");
        bob.update();
        File f = add(view.getRootFolder(), "x.txt", "mine");
        f.lockExclusive();
        Server s = new Server("localhost", stub.getPort());
        s.logOn("bob", "pw");
        File theirs = find(s.getProjects()[0].getDefaultView().getRootFolder(), "x.txt");
        ServerException e = assertThrows(ServerException.class, () -> checkIn(theirs, "theirs"));
        assertTrue(e.getMessage().contains("locked by another user"), e.getMessage());
        // The refused check-in leaves the content version at 1, the one from add.
        assertEquals(1, find(fresh().getRootFolder(), "x.txt").getContentVersion());
    }

    @Test
    void aMoveThatLeavesTheWorkspaceAloneKeepsTheWorkingFile() throws Exception {
        Folder dest = new Folder(view.getRootFolder(), "moved", tmp.resolve("root/moved").toString());
        dest.update();
        File f = add(view.getRootFolder(), "m.txt", "stay");
        Path working = tmp.resolve("root/m.txt");
        CheckinManager cm = view.createCheckinManager();
        // With false, the item moves into the moved folder on the server, but the working file at
        // tmp/root/m.txt, where add wrote it, stays in place.
        cm.moveTo(f, dest, false);
        cm.commit();
        assertTrue(find(fresh().getRootFolder().findSubFolder("moved"), "m.txt") != null);
        assertEquals("stay", Files.readString(working));
    }

    @Test
    void createALabelAndAttachItToAFileRevision() throws Exception {
        File f = add(view.getRootFolder(), "lb.txt", "labelled");
        // The label is made in the shared view and attached to the file's current revision.
        Label l = view.createRevisionLabel("L1", "a label", false);
        l.attachTo(f);
        View v = fresh();
        Label read = null;
        for (Label x : v.getLabels())
            if (x.getName().equals("L1"))
                read = x;
        ViewMemberCollection all = v.getRootFolder().getItems(v.getServer().getTypes().FILE);
        // getLabeledItems filters the collection it is given, so all root files are passed and
        // only lb.txt should remain.
        assertArrayEquals(new String[] {"lb.txt"}, names(read.getLabeledItems(all).toArray()));
        // the label holds the revision: after a check-in, the view as of the label still shows the first
        checkIn(f, "changed");
        View asOf = new View(v, ViewConfiguration.createFrom(read));
        assertEquals("labelled", checkOut(find(asOf.getRootFolder(), "lb.txt"), tmp.resolve("out")));
    }

    @Test
    void anEditedLabelIsNoLongerModifiedAfterItsUpdate() throws Exception {
        Label l = view.createRevisionLabel("L2", "a label", false);
        l.setDescription("edited");
        l.update();
        // update leaves the label unmodified and keeps the edited description.
        assertFalse(l.isModified());
        assertEquals("edited", l.getDescription());
    }

    @Test
    void createAndEditAChangeRequest() throws Exception {
        ChangeRequest cr = (ChangeRequest) server.getTypes().CHANGE_REQUEST.createItem(view.getRootFolder());
        cr.setSynopsis("crash");
        // The first update creates the change request and the second stores an edit to it. The
        // fresh read checks both fields.
        cr.update();
        cr.setDescription("on start");
        cr.update();
        View v = fresh();
        Object[] read = v.getRootFolder().getItems(v.getServer().getTypes().CHANGE_REQUEST).toArray();
        assertEquals(1, read.length);
        assertEquals("crash", ((ChangeRequest) read[0]).getSynopsis());
        assertEquals("on start", ((ChangeRequest) read[0]).getDescription());
    }

    @Test
    void createAndEditARequirementATaskAndATopic() throws Exception {
        Folder f = new Folder(view.getRootFolder(), "plan", tmp.resolve("root/plan").toString());
        f.update();
        // Each of the three types is created and then edited with a second update. Each is read
        // back by type from the plan folder, where it is the only item of its type.
        Requirement r = (Requirement) server.getTypes().REQUIREMENT.createItem(f);
        r.setName("fast start");
        r.update();
        r.setDescription("under a second");
        r.update();
        Task k = (Task) server.getTypes().TASK.createItem(f);
        k.setName("profile");
        k.update();
        k.setAttentionNotes("the first run");
        k.update();
        Topic t = (Topic) server.getTypes().TOPIC.createItem(f);
        t.setTitle("start time");
        t.update();
        t.setText("how fast?");
        t.update();
        View v = fresh();
        Folder read = v.getRootFolder().findSubFolder("plan");
        Requirement r2 = (Requirement) read.getItems(v.getServer().getTypes().REQUIREMENT).toArray()[0];
        assertEquals("fast start", r2.getName());
        assertEquals("under a second", r2.getDescription());
        Task k2 = (Task) read.getItems(v.getServer().getTypes().TASK).toArray()[0];
        assertEquals("profile", k2.getName());
        assertEquals("the first run", k2.getAttentionNotes());
        Topic t2 = (Topic) read.getItems(v.getServer().getTypes().TOPIC).toArray()[0];
        assertEquals("start time", t2.getTitle());
        assertEquals("how fast?", t2.getText());
    }

    @Test
    void definePromotionStatesOfAView() {
        PromotionModel m = view.getPromotionModel();
        new PromotionState(m).setName("Test");
        new PromotionState(m).setName("Release");
        m.update();
        // After two states are stored, the list is replaced by Release alone, found by name. The
        // fresh read shows that Test was removed.
        m.setPromotionStates(new PromotionState[] {m.findPromotionState("Release")});
        m.update();
        PromotionState[] read = fresh().getPromotionModel().getPromotionStates();
        assertEquals(1, read.length);
        assertEquals("Release", read[0].getName());
    }

    @Test
    void aCacheAgentThatListsOneObjectTypeCachesObjectPropertyContent() {
        // These keys are the values the cache agent is built from. With objecttypes naming
        // syn_file alone, it reports that it caches object property content.
        Hashtable values = new Hashtable();
        values.put("PingBytes", 0L);
        values.put("PingTime", 0L);
        values.put("serverguids", server.getRepositoryID().getCanonicalFormat());
        values.put("objecttypes", "syn_file");
        assertTrue(new CacheAgent(values, server).cachesObjectPropertyContent());
    }

    @Test
    void aRefusedRollbackActionIsNotKept() {
        RollbackSession.Change c = new RollbackSession.Change();
        c.setAction(RollbackSession.MergeAction.ADD);
        // The second setAction throws IllegalStateException, and getAction still returns ADD, so a
        // refused set keeps the earlier value.
        assertThrows(IllegalStateException.class, () -> c.setAction(RollbackSession.MergeAction.DELETE));
        assertEquals(RollbackSession.MergeAction.ADD, c.getAction());
    }

    @Test
    void listTheFoldersThatShareAFile() throws Exception {
        Folder f = new Folder(view.getRootFolder(), "shared", tmp.resolve("root/shared").toString());
        f.update();
        File a = add(view.getRootFolder(), "s.txt", "shared");
        a.shareTo(f);
        // Sharing into shared gives two shares. The assertions expect the original first and the
        // copy in shared second.
        Share[] refs = find(fresh().getRootFolder(), "s.txt").getAllShares();
        assertEquals(2, refs.length);
        assertEquals(1, refs[0].getChildShares().length); // the share in "shared" derives from the original
        assertEquals("Demo/shared/", refs[1].getFolderPath());
    }

    @Test
    void compareTwoViews() throws Exception {
        View child = new View(view, "Child", "", tmp.resolve("child").toString());
        child.update();
        add(child.getRootFolder(), "only-child.txt", "new");
        // The child view is the source and its parent the target, so a file added only in the
        // child has no target item.
        Session s = new Session(MergeType.COMPARE, child, view);
        s.compare();
        // what the child added, and nothing that both views hold
        ItemDifference[] d = s.getDifferences();
        assertEquals(1, d.length);
        assertEquals("only-child.txt", ((File) d[0].getSourceItem()).getName());
        assertNull(d[0].getTargetItem());
    }

    @Test
    void aWorkspaceSessionWithANewFileIsSavedAndRestoredUnderItsName() throws Exception {
        Project p = new Project(server, "Workspace", tmp.resolve("ws").toString(), null);
        p.update();
        Files.write(Files.createDirectories(tmp.resolve("ws")).resolve("R&D|x.txt"), "new".getBytes(StandardCharsets.UTF_8));
        // A separate project keeps this compare apart from Demo. The file is written straight to
        // disk, so the compare finds it as new, and its name has & and |, which must survive
        // saving and restoring.
        Session s = new Session(p.getDefaultView());
        s.compare();
        // a new file's content goes into the saved session, which needs its character set
        ((File) s.getDifferences()[0].getSourceItem()).setCharacterSet(File.CharacterSet.ASCII);
        java.io.File saved = tmp.resolve("ws.vcms").toFile();
        s.saveTo(saved, false);
        Session restored = Session.restoreFrom(saved);
        // The restored session is connected to the shared server before its differences and their
        // items are read.
        restored.connect(server);
        assertEquals("R&D|x.txt", ((File) restored.getDifferences()[0].getSourceItem()).getName());
    }
}
