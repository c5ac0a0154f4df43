/*
 * Runs the client's file jobs end to end against one ClientServer shared by the whole class. Each
 * test makes its own folder in the project, writes working files into it, and drives the same
 * helpers the client's dialogs call. browse lists a folder through ItemsManager, so every check
 * reads files back as the item list would show them. ADD, checkin and FORCED supply the choices
 * the dialogs would return. After a job the test asserts cs.messages is still empty, because any
 * error box the job raised is recorded there and closed. Since the server and its project live for
 * the whole class, folder names must differ between tests.
 */
package com.borland.cylavan.gui.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.cylavan.gui.CheckoutFileComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemHistoryTableModel;
import com.borland.cylavan.gui.model.ItemLabelModel;
import com.borland.cylavan.gui.model.InViewFolderTreeModel;
import com.borland.cylavan.gui.model.ItemsManager;
import com.borland.cylavan.gui.model.ItemsManagerContext;
import com.borland.cylavan.gui.model.ProjectModel;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.AddFileContext;
import com.borland.cylavan.gui.model.action.CheckinContext;
import com.borland.cylavan.gui.model.action.CheckoutContext;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.FileActionUtils;
import com.borland.cylavan.gui.model.action.FileUpdateStatusOp;
import com.borland.cylavan.gui.model.action.HistoryDiffOp;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.blame.BlameCache;
import com.borland.blame.BlameSequence;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.ChangeRequest;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The file jobs as the client runs them: the folder's items from ItemsManager, the ops through FileActionUtils (a window: Xvfb). */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class FileJobsTest {

    /**
     * Static, so JUnit gives one directory for the class, matching the single ClientServer made in
     * start.
     */
    @TempDir
    static Path tmp;
    static ClientServer cs;

    @BeforeAll
    static void start() throws Exception {
        // The project's working root is tmp/root; the folders the helpers make have their working
        // directories under it.
        cs = new ClientServer(tmp.resolve("root"));
    }

    @AfterAll
    static void stop() throws Exception {
        cs.close();
    }

    /** The files of a folder as the client's item list shows them: server files and, new, the working files not yet added. */
    static IViewMembers browse(Folder folder) {
        // A new ItemsManager is built on each call, so the list shows the server and the working
        // folder as they are now, not as an earlier read saw them. Asking for the FILE type is
        // what lets find cast every entry to File.
        ItemsManagerContext context = new ItemsManagerContext();
        context.setFolder(folder);
        context.setType(cs.server.getTypes().FILE);
        context.setFolderTreeModel(new InViewFolderTreeModel());
        ItemsManager manager = new ItemsManager();
        manager.setContext(context);
        return manager.getItems();
    }

    /**
     * Searches the listing by name and returns the first match, or null when no entry has that
     * name.
     */
    static File find(IViewMembers items, String name) {
        for (int i = 0; i < items.size(); i++)
            if (((File) items.getAt(i)).getName().equals(name))
                return (File) items.getAt(i);
        return null;
    }

    /** A new folder with one working file in it, a.txt, not yet added. */
    static Folder folder(String name, String text) throws Exception {
        // Name and working-folder name are both the given name; update creates the folder on the
        // server before its working directory is written.
        Folder folder = new Folder(cs.view.getRootFolder(), name, name);
        folder.update();
        // createDirectories makes the working directory, which does not exist yet; the text is
        // written with the platform charset.
        Files.write(Files.createDirectories(Path.of(folder.getPath())).resolve("a.txt"), text.getBytes());
        return folder;
    }

    /** The working file a.txt of a new folder, added as the add dialog does. */
    static File added(String folderName, String text) throws Exception {
        Folder folder = folder(folderName, text);
        // The whole folder listing is passed, so every new file in it is added; the callback gets
        // a file and a flag and always returns "added".
        FileActionUtils.addFiles(null, ADD, (f, force) -> "added", browse(folder));
        // The list is shared by all tests, so one box left over from an earlier job also fails
        // this check.
        assertEquals("[]", cs.messages.toString());
        // Browsed again, so the returned File is the server's item and not the new working entry.
        return find(browse(folder), "a.txt");
    }

    /** The add dialog's choices. */
    static final AddFileContext ADD = new AddFileContext() {
        public String getDescription() { return "first"; }
        public String getReason() { return "added"; }
        public int getLockStatus() { return ViewMember.LockType.UNLOCKED.getID(); }
        public boolean getDeleteWorkingFiles() { return false; }
        public Label getRevisionLabel() { return null; }
        public File.EOLFormat getEOLFormat() { return null; }
        public File.CharacterSet getCharacterSet() { return null; }
        public boolean getUpdateStatus() { return true; }
        public Item getProcessItem() { return null; }
        public boolean getLinkProcessItem() { return false; }
        public boolean getMarkProcessItemFixed() { return false; }
        public boolean getShowEditor() { return false; }
        public boolean getMarkUnlockedFilesReadOnly() { return false; }
        public Encoding getFileEncoding() { return null; }
        public String getChangePackageName() { return ""; }
    };

    /**
     * Builds the check-in choices with the given reason, leaves each file's lock UNCHANGED and
     * does not force. The untouched-file test relies on this: with no force, a file that has not
     * changed keeps its revision.
     */
    static CheckinContext checkin(String reason) {
        return new CheckinContext() {
            public String getReason() { return reason; }
            public int getLockStatus() { return ViewMember.LockType.UNCHANGED.getID(); }
            public boolean getForceCheckin() { return false; }
            public boolean getDeleteWorkingFiles() { return false; }
            public Label getRevisionLabel() { return null; }
            public boolean getMoveLabelIfAssigned() { return false; }
            public File.EOLFormat getEOLFormat() { return null; }
            public File.CharacterSet getCharacterSet() { return null; }
            public boolean getUpdateStatus() { return true; }
            public ChangeRequest[] getMarkAsFixed() { return null; }
            public Item getProcessItem() { return null; }
            public boolean getLinkProcessItem() { return false; }
            public boolean getMarkProcessItemFixed() { return false; }
            public boolean getShowEditor() { return false; }
            public boolean getMarkUnlockedFilesReadOnly() { return false; }
            public Encoding getFileEncoding() { return null; }
            public String getChangePackageName() { return null; }
        };
    }

    @Test
    void browseShowsWorkingFileAsNewThenAddPutsItOnTheServer() throws Exception {
        // Before any add, the working file is already listed and isNew marks it. A separate folder
        // is used, so the add in "browse" starts from a folder no earlier step touched.
        assertTrue(find(browse(folder("browse-new", "one")), "a.txt").isNew());
        File file = added("browse", "one");
        assertFalse(file.isNew());
        assertEquals("first", file.getDescription());
        // Content version 1 is the revision made by the add.
        assertEquals(1, file.getContentVersion());
    }

    @Test
    void updateStatusThenCheckInAChangedFile() throws Exception {
        File file = added("checkin", "one");
        Files.write(Path.of(file.getFullName()), "two, longer".getBytes());
        // Runs the client's Update Status on just this file before its status is read.
        FileActionUtils.doOperation(null, new FileUpdateStatusOp(), new ViewMemberList(file));
        assertEquals(File.Status.MODIFIED, file.getStatus());
        FileActionUtils.checkinFiles(null, checkin("second"), new ViewMemberList(file));
        assertEquals("[]", cs.messages.toString());
        // Read back by a fresh browse: the check-in made content version 2, and the file is
        // Current because the working copy now matches it.
        File read = find(browse(file.getParentFolder()), "a.txt");
        assertEquals(2, read.getContentVersion());
        assertEquals(File.Status.CURRENT, read.getStatus());
    }

    @Test
    void checkOutBringsBackTheServersContent() throws Exception {
        File file = added("checkout", "served");
        Files.write(Path.of(file.getFullName()), "local edit".getBytes());
        // The check-out is forced, so the edited working file is overwritten with the server's
        // "served".
        FileActionUtils.checkoutFiles(null, FORCED, new ViewMemberList(file));
        assertEquals("[]", cs.messages.toString());
        assertEquals("served", Files.readString(Path.of(file.getFullName())));
    }

    /** The check-out dialog's choices for a forced check-out to the working folder. */
    static final CheckoutContext FORCED = new CheckoutContext() {
        public boolean isForceCheckout() { return true; }
        public ViewConfiguration getViewConfiguration() { return null; }
        public int getLockStatus() { return ViewMember.LockType.UNCHANGED.getID(); }
        public java.io.File getAlternateLocation() { return null; }
        public boolean getUpdateStatus() { return true; }
        public boolean getTimeStampNow() { return false; }
        public boolean getMarkUnlockedFilesReadOnly() { return false; }
        public String getEOL() { return null; }
        public String getDefaultMergeEncoding() { return null; }
        public boolean getPromptForMergeEncoding() { return false; }
        public Encoding getFileEncoding() { return null; }
        public boolean showStatistics() { return false; }
    };

    /** With "lock exclusively on check-out" set in the personal options, the check-out dialog opens with the exclusive lock chosen. */
    @Test
    void checkOutDialogStartsWithThePersonalDefaultLock() throws Exception {
        // The options object is shared by the whole client, so the old value is kept and put back
        // in finally.
        CylaVanClientOptions options = CylaVanClientOptions.getDefault();
        boolean was = options.getFileLockFilesExclusivelyOnCheckOut();
        options.setFileLockFilesExclusivelyOnCheckOut(true);
        EncodingChooser.initSupportedEncodings(); // as the client's start does
        try {
            // The component is built after the option is set, and the lock it starts with is what
            // is checked.
            assertEquals(ViewMember.LockType.EXCLUSIVE.getID(), new CheckoutFileComponent(cs.view).getLockStatus());
        } finally {
            options.setFileLockFilesExclusivelyOnCheckOut(was);
        }
    }

    @Test
    void lockAndUnlock() throws Exception {
        File file = added("lock", "lock me");
        // EXCLUSIVE is passed by its ID; afterwards the logged-in user is the file's exclusive
        // locker.
        FileActionUtils.lockItems(null, new ViewMemberList(file), false, ViewMember.LockType.EXCLUSIVE.getID());
        // Compared by user ID, since browse returns new objects each time.
        assertEquals(cs.server.getLoggedInUser().getID(), find(browse(file.getParentFolder()), "a.txt").getExclusiveLocker().getID());
        // The same call with UNLOCKED removes the lock, after which the locker reads null.
        FileActionUtils.lockItems(null, new ViewMemberList(file), false, ViewMember.LockType.UNLOCKED.getID());
        assertNull(find(browse(file.getParentFolder()), "a.txt").getExclusiveLocker());
        assertEquals("[]", cs.messages.toString());
    }

    /** A label made for a file holds its revision; detached, the file has no label. */
    @Test
    void labelAttachedToAFileAndDetached() throws Exception {
        File file = added("labels", "labelled");
        // One call creates the label "Beta" with its description and attaches the file to it.
        ItemLabelModel.attachItemsToNewLabel(cs.view, new ViewMemberList(file), null, "Beta", "beta build", false);
        Label[] labels = find(browse(file.getParentFolder()), "a.txt").getAttachedLabels();
        assertEquals(1, labels.length);
        assertEquals("Beta", labels[0].getName());
        // Detaches through the label object read back from the server.
        ItemLabelModel.detachItems(labels[0], new ViewMemberList(file));
        assertEquals(0, find(browse(file.getParentFolder()), "a.txt").getAttachedLabels().length);
    }

    /** The history lists both revisions, newest first; its compare opens the visual diff of the two. */
    @Test
    void historyListsRevisionsAndComparesTwo() throws Exception {
        File file = added("history", "line one\n");
        Files.write(Path.of(file.getFullName()), "line one\nline two\n".getBytes());
        FileActionUtils.checkinFiles(null, checkin("second"), new ViewMemberList(file));
        ItemHistoryTableModel history = new ItemHistoryTableModel();
        history.setItem(file);
        // Two rows: the revision from the add and the one from the check-in.
        assertEquals(2, history.getRowCount());
        // Row 0 is the newest, which the content versions below confirm.
        File newest = (File) history.getRowObject(0), oldest = (File) history.getRowObject(1);
        assertEquals(2, newest.getContentVersion());
        assertEquals(1, oldest.getContentVersion());
        final IViewMembers both = history.getHistory();
        // HistoryContainer reports both revisions as selected, so the compare uses those two. The
        // loop below waits for the window it opens.
        new HistoryDiffOp().performAction(new HistoryContainer(file, both), DialogUtils.createErrorHandler(null), new DefaultOperationLoggingContext());
        assertEquals("[]", cs.messages.toString());
        StringBuilder titles = new StringBuilder();
        // At most 50 rounds of 200 ms, about 10 seconds, ending after the first round that finds a
        // showing Frame. Each frame found has its title added with a '|' after it and is then
        // disposed, so it does not stay open into later tests.
        for (int i = 0; i < 50 && titles.length() == 0; i++) {
            Thread.sleep(200);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Frame) {
                    titles.append(((Frame) w).getTitle()).append('|');
                    w.dispose();
                }
        }
        // Checked again, since the compare window could raise a box after it opens.
        assertEquals("[]", cs.messages.toString());
        // The window's title must name the file; on failure the collected titles are shown.
        assertTrue(titles.toString().contains("a.txt"), titles.toString());
    }

    /** Text with line ends, added and left untouched, stays Current through Update Status; checked in with an edited file, only the edited one gets a revision. */
    @Test
    void untouchedTextStaysCurrentAndOnlyTheEditedFileIsCheckedIn() throws Exception {
        // Two folders, each with its own a.txt, so one file is left as added and the other is
        // edited.
        File untouched = added("untouched", "same\n"), edited = added("edited", "one\n");
        Files.write(Path.of(edited.getFullName()), "one\ntwo\n".getBytes());
        ViewMemberList both = new ViewMemberList(new ViewMember[] {untouched, edited});
        FileActionUtils.doOperation(null, new FileUpdateStatusOp(), both);
        assertEquals(File.Status.CURRENT, untouched.getStatus());
        assertEquals(File.Status.MODIFIED, edited.getStatus());
        // Both files go to the check-in; only the one that Update Status marked MODIFIED should
        // get revision 2.
        FileActionUtils.checkinFiles(null, checkin("second"), both);
        assertEquals("[]", cs.messages.toString());
        assertEquals(1, find(browse(untouched.getParentFolder()), "a.txt").getContentVersion());
        assertEquals(2, find(browse(edited.getParentFolder()), "a.txt").getContentVersion());
    }

    /** A check-out writes text with the platform's line end, whatever the form the server stores. */
    @Test
    void checkOutWritesThePlatformsLineEnd() throws Exception {
        // The file is added with LF line ends.
        File file = added("line-ends", "one\ntwo\n");
        // Edited first, so the forced check-out has to rewrite the whole file.
        Files.write(Path.of(file.getFullName()), "edited\n".getBytes());
        FileActionUtils.checkoutFiles(null, FORCED, new ViewMemberList(file));
        String eol = System.lineSeparator();
        // Expects System.lineSeparator after each line: "one\r\ntwo\r\n" where it is CRLF, and the
        // text unchanged where it is LF.
        assertEquals("one" + eol + "two" + eol, Files.readString(Path.of(file.getFullName())));
    }

    /** File Annotation reads each revision through a check-out to a stream: the newest revision's lines are on its page. */
    @Test
    void annotationShowsTheNewestRevisionsLines() throws Exception {
        File file = added("annotation", "first line\n");
        Files.write(Path.of(file.getFullName()), "first line\nsecond line\n".getBytes());
        FileActionUtils.checkinFiles(null, checkin("second"), new ViewMemberList(file));
        // computeBlame puts its result into this one-slot array.
        BlameSequence[] out = new BlameSequence[1];
        new BlameCache().computeBlame(find(browse(file.getParentFolder()), "a.txt"), "a.txt", out);
        // Lines come back without their line ends.
        assertEquals("first line", out[0].getLine(0));
        assertEquals("second line", out[0].getLine(1));
    }

    /** A project made by the New Project wizard through this log-on takes a file in the view the wizard hands on. */
    @Test
    void newProjectTakesAFile() throws Exception {
        // The new project's working root is tmp/fresh; the view is fetched refreshed, so its root
        // folder is the one the server holds.
        Project project = ProjectModel.createNewProject(cs.server, "Fresh", "made here", tmp.resolve("fresh").toString(), null);
        View view = SDKTypedResourceUtils.getRefreshedDefaultView(project);
        // createDirectories makes the working folder in case creating the project did not.
        Files.write(Files.createDirectories(tmp.resolve("fresh")).resolve("b.txt"), "first\n".getBytes());
        // The whole root listing is added, and here it holds only b.txt.
        FileActionUtils.addFiles(null, ADD, (f, force) -> "added", browse(view.getRootFolder()));
        assertEquals("[]", cs.messages.toString());
        assertFalse(find(browse(view.getRootFolder()), "b.txt").isNew());
    }

    /** A working file opened with the launch command: a viewer that writes more than a pipe holds runs to its end. */
    @Test
    void launchCommandThatWritesMuchRunsToItsEnd() throws Exception {
        CylaVanClientOptions options = CylaVanClientOptions.getDefault();
        // Reloaded before reading, so before holds the value currently stored, which is put back
        // in finally.
        options.reloadIfNeeded();
        String before = options.getOption("File Component::LaunchCommand", "");
        Path file = Files.write(tmp.resolve("launched.txt"), "x\n".getBytes());
        // sh -c runs the quoted script with the launched file's path as $0. It writes 100000 lines
        // to stdout and 100000 to stderr, then writes a .ran file next to the launched one. If
        // launchFile does not read both streams, the child blocks once a pipe fills and never
        // reaches the echo.
        options.setOption("File Component::LaunchCommand", "sh -c \"seq 100000; seq 100000 >&2; echo done >$0.ran\"");
        try {
            // 0 is the shell's exit status, which comes from the last command, the echo.
            assertEquals(0, RuntimeEnvironment.launchFile(file.toFile()));
        } finally {
            options.setOption("File Component::LaunchCommand", before);
        }
        // launched.txt.ran exists only if the script got past both seq runs.
        assertTrue(Files.exists(tmp.resolve("launched.txt.ran")));
    }

    /** The history pane as the history compare sees it: the item, and its revisions, all selected. */
    static final class HistoryContainer implements IItemHistory {
        final ViewMember source;
        final IViewMembers revisions;

        HistoryContainer(ViewMember source, IViewMembers revisions) {
            this.source = source;
            this.revisions = revisions;
        }

        public ViewMember getSourceItem() { return source; }
        public IViewMembers getItemHistory() { return revisions; }
        public void dataChanged() { }
        public void selectAll() { }
        public boolean getAllowsMultiSelect() { return true; }
        public IViewMembers getSelectedItems() { return revisions; }
        public IViewMembers getAllItems() { return revisions; }
        public void refreshProperties(IViewMembers items) { }
        public void itemsRemoved(IViewMembers items) { }
        public void itemsAdded(IViewMembers items) { }
        public void selectItems(IViewMembers items) { }
        public void setSelectedItems(IViewMembers items) { }
        public Type getItemType() { return source.getType(); }
        public boolean isInitialized() { return true; }
    }
}
