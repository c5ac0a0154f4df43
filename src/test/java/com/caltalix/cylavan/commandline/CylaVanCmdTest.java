/*
 * Runs each command-line subcommand through CylaVanCmd.run against a local server started once for
 * the class. Each result is then checked through the Server, View and Folder API or through the
 * captured output. All tests share project P, whose working folder is root, and a temporary
 * user.home that is restored at the end. Because the project is shared and the order of tests
 * isn't fixed, each test uses its own file, folder and label names.
 */
package com.caltalix.cylavan.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;

import stubs.server.StubServer;

/**
 * The stcmd commands, each run through CylaVanCmd.run against the server stand-in; the result is
 * read back through the older SDK layer or the command's own output.
 */
class CylaVanCmdTest {

    @TempDir
    static Path tmp;

    private static StubServer stub;
    private static String server;
    private static String project;
    private static Path root;
    /**
     * Output of the latest stcmd run, which the assertions after that run read.
     */
    private static String out;
    private static String home;

    @BeforeAll
    static void start() throws Exception {
        // the client keeps its options and file status under the user's home
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createDirectories(tmp.resolve("home")).toString());
        // The connection strings below are built from getPort after construction, not from the 0
        // passed in.
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        // A daemon thread, so the serving loop does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        // The user:password@host:port form that -s takes; project appends /P for the project
        // created below.
        server = "Administrator:Administrator@127.0.0.1:" + stub.getPort();
        project = server + "/P";
        root = Files.createDirectories(tmp.resolve("p"));
        Server s = logOn();
        // Creates project P on the server, with root as its working folder, before any test runs.
        new Project(s, "P", root.toString(), null).update();
        s.disconnect();
    }

    @AfterAll
    static void stop() throws Exception {
        System.setProperty("user.home", home);
        stub.close();
    }

    private static Server logOn() {
        Server s = new Server("localhost", stub.getPort());
        s.logOn("Administrator", "Administrator");
        return s;
    }

    private static View view(Server s) {
        // The default view of project P; get() fails the test if P is missing.
        return Arrays.stream(s.getProjects()).filter(p -> p.getName().equals("P")).findFirst().get().getDefaultView();
    }

    /** Runs stcmd with no console input and keeps its output in out. */
    private static int stcmd(String... args) {
        return stcmdAnswering("", args);
    }

    /** Runs stcmd with the given console input and keeps its output in out. */
    private static int stcmdAnswering(String input, String... args) {
        PrintStream oldOut = System.out;
        InputStream oldIn = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // Console prompts read their answers from the given text; empty input gives end of stream
        // at once.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try {
            return CylaVanCmd.run(args);
        } finally {
            System.setOut(oldOut);
            System.setIn(oldIn);
            out = buf.toString();
            oldOut.print(out);
        }
    }

    /** Adds a local file of the given text to the project's root folder. */
    private static Path added(String name, String text) throws Exception {
        Path file = Files.writeString(root.resolve(name), text);
        // Adds the file through stcmd itself and fails the test at once on a non-zero result.
        assertEquals(0, stcmd("add", "-p", project, "-x", name));
        return file;
    }

    @Test
    void addProject() throws Exception {
        assertEquals(0, stcmd("add-project", "-s", server, "-name", "Q", "-rp", tmp.resolve("q").toString(), "-d", "second"));
        Server s = logOn();
        assertTrue(Arrays.stream(s.getProjects()).anyMatch(p -> p.getName().equals("Q")));
        s.disconnect();
    }

    @Test
    void addView() throws Exception {
        assertEquals(0, stcmd("add-view", "-p", project, "-name", "V2", "-rp", tmp.resolve("v2").toString(), "-d", "a view"));
        Server s = logOn();
        assertTrue(Arrays.stream(view(s).getProject().getViews()).anyMatch(v -> v.getName().equals("V2")));
        s.disconnect();
    }

    @Test
    void addFolder() throws Exception {
        assertEquals(0, stcmd("add-folder", "-p", project, "-name", "docs", "-d", "documents"));
        Server s = logOn();
        assertTrue(Arrays.stream(view(s).getRootFolder().getSubFolders()).anyMatch(f -> f.getName().equals("docs")));
        s.disconnect();
    }

    @Test
    void localMkdir() throws Exception {
        assertEquals(0, stcmd("add-folder", "-p", project, "-name", "bin"));
        assertEquals(0, stcmd("local-mkdir", "-p", project + "/bin"));
        assertTrue(Files.isDirectory(root.resolve("bin")));
    }

    @Test
    void add() throws Exception {
        added("a.txt", "alpha\n");
        Server s = logOn();
        assertNotEquals(null, fileNamed(view(s).getRootFolder(), "a.txt"));
        s.disconnect();
    }

    @Test
    void list() throws Exception {
        added("l.txt", "lima\n");
        assertEquals(0, stcmd("list", "-p", project, "l.txt"));
        // The output is the assertion message, so a failure shows what stcmd printed.
        assertTrue(out.contains("Current") && out.contains("l.txt"), out);
    }

    @Test
    void hist() throws Exception {
        // Adds h.txt and then overwrites it, so the check-in below makes a second revision.
        Files.writeString(added("h.txt", "hotel\n"), "hotel two\n");
        assertEquals(0, stcmd("ci", "-p", project, "-r", "second hotel", "h.txt"));
        assertEquals(0, stcmd("hist", "-p", project, "h.txt"));
        // each revision with its own reason, not the tip's twice
        assertTrue(out.contains("second hotel") && out.contains(Messages.getMessage("ADD_FILE_COMMENT")), out);
    }

    @Test
    void checkIn() throws Exception {
        Path file = added("b.txt", "one\n");
        Files.writeString(file, "second\n");
        assertEquals(0, stcmd("ci", "-p", project, "-r", "second", "b.txt"));
        Server s = logOn();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Checks out the server's tip into memory, bypassing the working file that already holds
        // the same text.
        view(s).createCheckoutManager().checkoutTo(fileNamed(view(s).getRootFolder(), "b.txt"), content);
        assertEquals("second\n", content.toString());
        s.disconnect();
    }

    @Test
    void checkOut() throws Exception {
        Path file = added("o.txt", "oscar\n");
        Files.writeString(file, "a local edit\n");
        // The local edit should be overwritten by the server's revision.
        assertEquals(0, stcmd("co", "-p", project, "-o", "o.txt"));
        assertEquals("oscar\n", Files.readString(file));
        assertFalse(Files.isExecutable(file), "added without the x bit, checked out with it");
    }

    @Test
    void checkOutAnswersEachPromptFromPipedInput() throws Exception {
        Path first = added("p1.txt", "papa\n");
        Path second = added("p2.txt", "quebec\n");
        Files.writeString(first, "a local edit\n");
        Files.writeString(second, "another local edit\n");
        // Two modified files, with one "y" line for each prompt; both local edits being replaced
        // shows that each prompt read its own line.
        assertEquals(0, stcmdAnswering("y\ny\n", "co", "-p", project, "-i", "p1.txt", "p2.txt"));
        assertEquals("papa\n", Files.readString(first));
        assertEquals("quebec\n", Files.readString(second));
    }

    @Test
    void diff() throws Exception {
        Path file = added("c.txt", "same\nold\n");
        Files.writeString(file, "same\nnew\n");
        // This run is expected to end with 2, with the changed line in the output.
        assertEquals(2, stcmd("diff", "-p", project, "-e", "c.txt"));
        assertTrue(out.contains("new"), out);
    }

    @Test
    void describe() throws Exception {
        added("d.txt", "delta\n");
        assertEquals(0, stcmd("dsc", "-p", project, "-d", "the d file", "d.txt"));
        Server s = logOn();
        assertEquals("the d file", fileNamed(view(s).getRootFolder(), "d.txt").getDescription());
        s.disconnect();
    }

    @Test
    void lock() throws Exception {
        added("k.txt", "kilo\n");
        assertEquals(0, stcmd("lck", "-p", project, "-l", "k.txt"));
        Server s = logOn();
        // The test treats -1 from getLocker as no lock.
        assertNotEquals(-1, fileNamed(view(s).getRootFolder(), "k.txt").getLocker());
        s.disconnect();
    }

    @Test
    void remove() throws Exception {
        added("r.txt", "romeo\n");
        assertEquals(0, stcmd("remove", "-p", project, "r.txt"));
        Server s = logOn();
        // fileNamed gives null when no File item has the name.
        assertEquals(null, fileNamed(view(s).getRootFolder(), "r.txt"));
        s.disconnect();
    }

    /**
     * Scans the folder's File items in order and returns null when none has the name, which the
     * remove test relies on.
     */
    private static File fileNamed(Folder folder, String name) {
        for (Item i : folder.getItems("File"))
            if (((File) i).getName().equals(name))
                return (File) i;
        return null;
    }

    @Test
    void label() throws Exception {
        assertEquals(0, stcmd("label", "-p", project, "-nl", "L0", "-d", "a view label"));
        Server s = logOn();
        assertTrue(Arrays.stream(view(s).getLabels()).anyMatch(l -> l.getName().equals("L0")));
        s.disconnect();
    }

    @Test
    void applyLabel() throws Exception {
        added("e.txt", "echo\n");
        // Label L1 is created first, with -r; apply-label then attaches it to e.txt.
        assertEquals(0, stcmd("label", "-p", project, "-nl", "L1", "-r"));
        assertEquals(0, stcmd("apply-label", "-p", project, "-lbl", "L1", "e.txt"));
        Server s = logOn();
        File file = fileNamed(view(s).getRootFolder(), "e.txt");
        Label label = Arrays.stream(view(s).getLabels()).filter(l -> l.getName().equals("L1")).findFirst().get();
        // Asking with the file's item id returns one labelled id only if the label covers that
        // file.
        assertEquals(1, label.getLabeledItemIDs(new int[] {file.getItemID()}).length);
        s.disconnect();
    }

    @Test
    void deleteLocal() throws Exception {
        Path file = added("f.txt", "fox\n");
        assertEquals(0, stcmd("delete-local", "-p", project, "f.txt"));
        assertFalse(Files.exists(file));
    }

    @Test
    void updateStatus() throws Exception {
        added("u.txt", "uniform\n");
        assertEquals(0, stcmd("update-status", "-p", project, "-v", "u.txt"));
        assertTrue(out.contains("u.txt") && out.contains("Current"), out);
    }

    @Test
    void moveStatusOnlyTellsStatusIsLocal() {
        // move-status is expected to end with 1 and to print the message that status is kept
        // locally.
        assertEquals(1, stcmd("move-status", "-p", project));
        assertTrue(out.contains(Messages.getMessage("FILES_STORE_STATUS_LOCALLY_MSG")), out);
    }

    @Test
    void serverMode() throws Exception {
        assertEquals(0, stcmd("server-mode", "-s", server, "-mode", "lock"));
        Server s = logOn();
        assertEquals(1, s.getAdministration().getServerLockStatus());
        s.disconnect();
        // Unlocks at the end so that later tests don't run against a locked server.
        assertEquals(0, stcmd("server-mode", "-s", server, "-mode", "unlock"));
    }

    @Test
    void storePassword() throws Exception {
        java.io.File pwd = tmp.resolve("pwd").toFile();
        assertEquals(0, stcmd("store-password", "-epwdfile", pwd.getPath(), "-password", "secret"));
        // Reads the file back through PasswordCodec, so the command's writer and this reader must
        // agree on the encoding.
        assertEquals("secret", PasswordCodec.readPasswordFile(pwd));
    }

    @Test
    void setPersonalOptions() throws Exception {
        String repository = tmp.resolve("status").toString();
        // The option is set in one run and listed in a second run, so it must persist between runs
        // under the temporary home.
        assertEquals(0, stcmd("set-personal-options", "-central-repository", repository));
        assertEquals(0, stcmd("set-personal-options", "-list"));
        assertTrue(out.contains(repository), out);
    }

    @Test
    void helpAndBadOptions() {
        assertEquals(0, stcmd("hist", "-?"));
        assertTrue(out.contains("stcmd hist"), out);
        // An unknown option, an unknown folder and an unknown command end with 1, and an unknown
        // file ends with 102; the unknown command's output lists the commands, add-folder among
        // them.
        assertEquals(1, stcmd("hist", "-zz"));
        assertEquals(1, stcmd("list", "-p", project + "/nosuch"));
        assertEquals(102, stcmd("hist", "-p", project, "nosuch.txt"));
        assertEquals(1, stcmd("nosuchcommand"));
        assertTrue(out.contains("add-folder"), out);
    }
}
