/*
 * Runs admin-tool, compare/merge and client jobs through the SDK against a StubServer started
 * afresh for each test, so every test sees a server with only the built-in Administrator and one
 * project P. Each check writes through one Server session and reads back through a new log-on made
 * by reopen or logOn, so the result must come from what the server stored rather than from objects
 * the first session still holds. The helpers check files in from working copies under the temp
 * directory and read them back by checking them out under tmp/out.
 */
package stubs.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.cylavan.admintool.gui.UserManagerComponent;
import com.borland.cylavan.admintool.gui.UserPropertiesComponent;
import com.borland.cylavan.admintool.model.UsersTableModel;
import com.cylavan.ACE;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.CheckinManager;
import com.cylavan.CheckoutManager;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.Label;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerConfiguration;
import com.cylavan.SystemPolicy;
import com.cylavan.Task;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.WorkRecord;
import com.cylavan.exceptions.ServerUnavailableException;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the admin tool, the view compare/merge and the clients' check-out, history and rights on a
 * fresh stand-in server, that rest on what it keeps; through the SDK as the programs call it.
 */
class StubServerJobsTest {

    /**
     * JUnit supplies a new directory for each test; P's working folder is tmp/p.
     */
    @TempDir
    Path tmp;
    StubServer stub;
    Server server;
    View view;

    @BeforeEach
    void start() throws Exception {
        // Port 0 binds any free port, which getPort reports for every later log-on.
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        // server is the Administrator session every test writes through; view is P's default view
        // as that session sees it.
        server = logOn("Administrator", "Administrator");
        Project p = new Project(server, "P", tmp.resolve("p").toString(), null);
        p.update();
        view = p.getDefaultView();
    }

    @AfterEach
    void stop() throws Exception {
        // Only the server is closed; Server sessions opened during a test are left as they are.
        stub.close();
    }

    Server logOn(String user, String password) {
        Server s = new Server("localhost", stub.getPort());
        s.logOn(user, password);
        return s;
    }

    /** A view of P as another client that logs on now reads it. */
    View reopen(String name) {
        // Takes the first project, which is P, since the tests create no other project.
        return logOn("Administrator", "Administrator").getProjects()[0].findView(name);
    }

    void addUser(String logOn) {
        User u = new User(server);
        u.setName(logOn);
        u.setLogOnName(logOn);
        // Every added user gets the same password, pw, which the log-ons below rely on.
        u.setPassword("pw");
        u.update();
    }

    /** Checks a working file of the given text in, a new file of the folder when f is null. */
    static File checkIn(Folder folder, File f, String name, String text) throws Exception {
        if (f == null) {
            // A new FILE item is created in the folder and only named here; the check-in below is
            // what stores its content.
            f = (File) folder.getServer().getTypes().FILE.createItem(folder);
            f.setName(name);
        }
        // The working file is written under the folder's working path, and the directories are
        // created on first use.
        Path working = Files.createDirectories(Path.of(folder.getPath())).resolve(name);
        Files.writeString(working, text);
        CheckinManager cm = folder.getView().createCheckinManager();
        cm.checkinFrom(f, working.toFile());
        cm.commit();
        return f;
    }

    static File find(View v, String name) {
        // Only the root folder's direct files are searched; null is returned when no file has the
        // name.
        for (Object o : v.getRootFolder().getItems(v.getServer().getTypes().FILE).toArray())
            if (((File) o).getName().equals(name))
                return (File) o;
        return null;
    }

    String read(View v, String name) throws Exception {
        // Each name is checked out to its own file under tmp/out, then read as a string.
        java.io.File out = tmp.resolve("out").resolve(name).toFile();
        CheckoutManager cm = v.createCheckoutManager();
        cm.checkoutTo(find(v, name), out);
        cm.commit();
        return Files.readString(out.toPath());
    }

    @Test
    void theAdminToolsUserManagerServerConfigurationAndPolicyOpenOnAFreshServer() {
        new UserManagerComponent(server); // reads the licences: none, so every user is unassigned
        // One unassigned licence user, because the built-in Administrator is the only user on a
        // fresh server.
        assertEquals(1, server.getAdministration().getLicenseInformation().getUnassignedLicenseUsers());
        // A fresh server must report a fixed database type, no password expiry and no limit on
        // failed log-ons.
        assertEquals(ServerConfiguration.DatabaseType.POSTGRESQL, server.getAdministration().getConfiguration().getDBType());
        SystemPolicy policy = server.getAdministration().getPolicy();
        assertEquals(SystemPolicy.PASSWORDS_NEVER_EXPIRE, policy.getPasswordExpirationPeriod());
        assertEquals(SystemPolicy.FAILED_LOGIN_NO_LIMIT, policy.getFailedLoginLimit());
    }

    @Test
    void theUserManagerSortsItsUsersByWhenTheirAccountsWereMade() {
        addUser("kim");
        UsersTableModel m = new UsersTableModel(server.getAdministration().getUsers(), true, null);
        m.sort(5, true); // the Created column's header clicked twice: newest first
        m.sort(5, true);
        assertEquals("kim", m.getAccountAt(0).getLogOnName());
        // Row 1 is then the built-in Administrator, whose Created cell must show a non-empty
        // value.
        assertFalse(m.getValueAt(1, 5).toString().isEmpty());
    }

    @Test
    void configureServerShowsTcpIpSocketsOnTheStandInsPortAndKeepsWhatIsSetForIt() {
        int sockets = ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS;
        ServerConfiguration c = server.getAdministration().getConfiguration();
        assertTrue(c.getLogonTimeout() >= 1 && c.getLogonTimeout() <= 120); // the panel's OK refuses others, touched or not
        assertTrue(c.getEnabled(sockets));
        // The sockets endpoint must be the port the server actually listens on.
        assertEquals(String.valueOf(stub.getPort()), c.getEndPoint(sockets));
        c.setEnabled(sockets, false);
        c.setEndPoint(sockets, "49201");
        // The edited configuration is sent back and fetched again, so the asserts check what the
        // server kept, not the local object.
        server.getAdministration().setConfiguration(c);
        c = server.getAdministration().getConfiguration();
        assertFalse(c.getEnabled(sockets));
        assertEquals("49201", c.getEndPoint(sockets));
    }

    @Test
    void aFileIsReadBackAsALabelAndATimeHeldItAndNumberedAsItsHistory() throws Exception {
        File f = checkIn(view.getRootFolder(), null, "a.txt", "one");
        // The label is taken at the current server time, after the first check-in and before the
        // second, so it holds content version 1.
        Label l = view.createViewLabel("L1", "", server.getCurrentTime(), false, false);
        checkIn(view.getRootFolder(), f, "a.txt", "two");
        File tip = find(reopen("P"), "a.txt");
        assertEquals(2, tip.getViewVersion()); // as the history numbers its revisions
        assertEquals(1, ((File) tip.getFromHistory(l)).getContentVersion());
        // History is ordered newest first, so entry 1 is the first revision; looking up by its
        // modified time must return that same revision.
        File first = (File) tip.getHistory().toArray()[1];
        assertEquals(1, ((File) tip.getFromHistory(first.getModifiedTime())).getContentVersion());
    }

    @Test
    void aChangeRequestsEarlierRevisionReadsTheSynopsisItWasMadeWith() {
        ChangeRequest cr = (ChangeRequest) server.getTypes().CHANGE_REQUEST.createItem(view.getRootFolder());
        cr.setSynopsis("crash");
        cr.update();
        cr.setSynopsis("crash on start");
        cr.update();
        Object[] history = cr.getHistory().toArray(); // newest first
        assertEquals("crash on start", ((ChangeRequest) history[0]).getSynopsis());
        assertEquals("crash", ((ChangeRequest) history[1]).getSynopsis());
    }

    @Test
    void aBranchAllChildKeepsItsKindChecksOutCurrentAndPromotesItsNewFile() throws Exception {
        checkIn(view.getRootFolder(), null, "a.txt", "one");
        // A child view made this way must read back, through a new session, as branch-all and not
        // as a reference.
        View child = new View(view, "Feature", "", tmp.resolve("feature").toString());
        child.update();
        View read = reopen("Feature");
        assertTrue(read.isBranchAll() && !read.isReference());
        File a = find(read, "a.txt");
        CheckoutManager cm = read.createCheckoutManager();
        cm.checkout(a);
        cm.commit();
        // A checkout in the branch-all child of a file inherited from P must leave that file
        // CURRENT.
        assertEquals(File.Status.CURRENT, a.getStatus());
        checkIn(read.getRootFolder(), null, "new.txt", "new");
        Session s = new Session(MergeType.PROMOTE, read, read.getParentView());
        s.compare();
        // A file that exists only in the child shows as REVERSE_SHARE when promoted to the parent;
        // committing the session shares it into P.
        assertEquals(MergeAction.REVERSE_SHARE, s.getDifferences()[0].getAction());
        s.commit();
        assertEquals("new", read(reopen("P"), "new.txt"));
    }

    /** A promote of the child's change to a.txt, committed or saved; the sibling view Sib is made before it. */
    Session promote(boolean commit) throws Exception {
        // Order matters: a.txt exists before Child and Sib are made, so both inherit it, and the
        // child's edit comes afterwards, so only Child differs from P.
        checkIn(view.getRootFolder(), null, "a.txt", "base");
        View child = new View(view, "Child", "", tmp.resolve("child").toString());
        child.update();
        new View(view, "Sib", "", tmp.resolve("sib").toString()).update();
        checkIn(child.getRootFolder(), find(child, "a.txt"), "a.txt", "child edit");
        Session s = new Session(MergeType.PROMOTE, child, view);
        s.compare();
        if (commit)
            s.commit();
        return s;
    }

    static ChangePackage changePackage(View v) {
        // Takes the view's first change package; the tests run exactly one promote before calling
        // this.
        return (ChangePackage) v.getChangePackages().toArray()[0];
    }

    @Test
    void aCommittedPromoteIsReplayedFromItsChangePackage() throws Exception {
        promote(true);
        View p = reopen("P");
        ChangePackage cp = changePackage(p);
        assertTrue(cp.isCommitted());
        assertEquals(ChangePackage.State.COMMITTED, cp.getState());
        assertEquals(1, cp.getChanges().size());
        View sib = p.getProject().findView("Sib");
        // Replaying the committed package onto Sib must apply Child's edit there, as a new session
        // reads it.
        Session replay = Session.forReplay(cp, sib);
        replay.compare();
        replay.commit();
        assertEquals("child edit", read(reopen("Sib"), "a.txt"));
    }

    @Test
    void aSavedPromoteIsOpenedFromItsChangePackageAndCommitted() throws Exception {
        // save leaves the session uncommitted; the package must say so and must reopen into a
        // Session that can still be committed.
        promote(false).save();
        ChangePackage cp = changePackage(reopen("P"));
        assertFalse(cp.isCommitted());
        ((Session) cp.open()).commit();
        // The committed change must reach P, as a new session reads it.
        assertEquals("child edit", read(reopen("P"), "a.txt"));
    }

    @Test
    void rightsSetOnAFolderAndTheServerShowInAnotherUsersEffectiveRights() throws Exception {
        addUser("jdoe");
        checkIn(view.getRootFolder(), null, "a.txt", "one");
        int admins = server.getAdministration().findGroup("Administrators").getID();
        // Administrators get an entry of -1 with true, and the all-users group a false entry for
        // file checkout; the list is set on the root folder for the FILE type.
        ACE all = new ACE(admins, -1, true), none = new ACE(server.getAllUsersGroup().getID(), Permission.FILE_CHECKOUT.getID(), false);
        view.getRootFolder().setRights(server.getTypes().FILE, new ACE[] {all, none});
        PermissionCollection checkout = new PermissionCollection(Permission.FILE_CHECKOUT), create = new PermissionCollection(Permission.SERVER_CREATE_PROJECT);
        // The second user logs on in a session of its own, so the server works out its rights for
        // that user.
        Server jdoe = logOn("jdoe", "pw");
        View theirs = jdoe.getProjects()[0].getDefaultView();
        assertFalse(find(theirs, "a.txt").hasPermissions(checkout)); // a file's rights come from its folder's list
        assertFalse(theirs.getRootFolder().hasPermissions(checkout, jdoe.getTypes().FILE));
        // The same user also lacks the server-level right to create projects, which no entry here
        // touches.
        assertFalse(jdoe.getAdministration().hasPermissions(create));
        // The Administrator keeps checkout on the same file, so here the Administrators entry wins
        // over the deny for all users.
        assertTrue(find(reopen("P"), "a.txt").hasPermissions(checkout));
        assertTrue(server.getAdministration().hasPermissions(create));
    }

    @Test
    void aTasksWorkRecordIsSavedAsAddWorkSavesItAndReadsBackInANewSession() {
        Task task = (Task) server.getTypes().TASK.createItem(view.getRootFolder());
        task.setName("Write tests");
        task.update();
        task.createWorkRecord(server.getLoggedInUser()).setNotes("two hours on it"); // then the task's update, as Add Work saves it
        task.update();
        View v = reopen("P");
        WorkRecord[] work = ((Task) v.getRootFolder().getItems(v.getServer().getTypes().TASK).toArray()[0]).getWorkRecords();
        // Exactly one record shows that the second update neither lost the record nor stored it
        // twice.
        assertEquals(1, work.length);
        assertEquals("two hours on it", work[0].getNotes());
    }

    @Test
    void lockingTheServerExclusivelyKeepsOtherUsersFromLoggingOnUntilUnlocked() {
        addUser("jdoe");
        server.getAdministration().lockServerExclusively();
        // The exclusive lock refuses other users at log-on with ServerUnavailableException.
        ServerUnavailableException e = assertThrows(ServerUnavailableException.class, () -> logOn("jdoe", "pw"));
        assertEquals(1004, e.getErrorCode());
        // The unlock goes through a new Administrator session, so the lock does not keep the
        // Administrator out.
        logOn("Administrator", "Administrator").getAdministration().unlockServer();
        assertTrue(logOn("jdoe", "pw").isLoggedOn());
    }

    @Test
    void aUsersAccessPolicyAndTimesAreKeptAndEachUsersPropertiesOpenInANewSession() {
        addUser("kim");
        User kim = server.getAdministration().findUser("kim"); // then User Properties' access policy tab, OK
        kim.setAccessPolicy(User.LogOnPolicy.CUSTOM);
        // Monday gets two windows, 9 to 12 and 13 to 17; the asserts read the first start and the
        // second end.
        kim.setAccessTimes(User.DayOfWeek.MONDAY, 9, 12, 13, 17);
        kim.setPolicyTimeZoneShift(2);
        kim.update();
        server.disconnect(); // so that the new session's users are read from the server, not this JVM's cache of them
        Server s = logOn("Administrator", "Administrator");
        User read = s.getAdministration().findUser("kim");
        assertEquals(User.LogOnPolicy.CUSTOM, read.getAccessPolicy());
        assertEquals(9, read.getAccessStartTime1(User.DayOfWeek.MONDAY));
        assertEquals(17, read.getAccessEndTime2(User.DayOfWeek.MONDAY));
        assertEquals(2, read.getPolicyTimeZoneShift());
        for (User u : s.getAdministration().getUsers()) // the built-in Administrator's too
            new UserPropertiesComponent(u, 0, s, new ServerAdministration.License.BLS[0]);
    }

    @Test
    void aUserPutIntoAGroupMadeInTheSameSessionReportsItAsCloneReadsTheUsersGroups() {
        addUser("ann");
        ServerAdministration admin = server.getAdministration();
        admin.findUser("ann").getGroups(); // as Properties' membership tab reads them, before the group is made
        Group writers = new Group(server); // New Group..., under the root group
        writers.setParent(server.getAllUsersGroup());
        writers.setName("Writers");
        writers.update();
        // Each write is followed by discard and refresh before the next find, and the user was
        // first read before Writers existed, yet it must still come to report the group.
        admin.discard();
        admin.refresh();
        User ann = admin.findUser("ann"); // Group Membership..., Writers ticked
        ann.addTo(admin.findGroup("Writers"));
        ann.update();
        admin.discard();
        admin.refresh();
        Group[] groups = admin.findUser("ann").getGroups(); // as Clone copies them
        assertTrue(java.util.Arrays.stream(groups).anyMatch(g -> g.getName().equals("Writers")));
    }

    @Test
    void aUserFromTheServersUserListReportsTheGroupsItBelongsTo() {
        User admin = java.util.Arrays.stream(server.getUsers()).filter(u -> u.getName().equals("Administrator")).findFirst().get();
        // A user taken from Server.getUsers, not from the administration, must still carry its
        // group membership.
        assertTrue(admin.getGroups().length > 0);
    }

    @Test
    void aForcedPasswordChangeIsAskedForAtTheUsersNextLogOnUntilANewPasswordIsSet() {
        addUser("jdoe");
        addUser("kim");
        server.getAdministration().findUser("jdoe").forcePasswordChange(); // the User Manager's Force Password Change
        server.getAdministration().findUser("kim").forcePasswordChange();
        assertTrue(logOn("jdoe", "pw").getLoggedInUser().getPasswordChangeRequired());
        new Server("localhost", stub.getPort()).changePassword("jdoe", "pw", "newpw"); // the client's log-on sets it so
        User kim = logOn("kim", "pw").getLoggedInUser(); // the admin tool's log-on sets it by an edit
        kim.setPassword("newpw");
        kim.update();
        // Both ways of setting the new password must clear the flag, and the forced change must
        // leave the account status NORMAL.
        assertFalse(logOn("jdoe", "newpw").getLoggedInUser().getPasswordChangeRequired());
        assertFalse(logOn("kim", "newpw").getLoggedInUser().getPasswordChangeRequired());
        assertEquals(User.Status.NORMAL, logOn("Administrator", "Administrator").getAdministration().findUser("jdoe").getAccountStatus());
    }
}
