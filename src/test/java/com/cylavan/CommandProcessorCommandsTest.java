/*
 * Starts one StubServer for the class, points user.home into the temporary folder, and before each
 * test connects a fresh CommandProcessor and makes a project named after the test method, with its
 * own working folder. Tests pass whole command lines to execute, which returns a table of string
 * rows. rows flattens that table for comparison, write puts a working file into the project
 * folder, and fresh logs on a second Server to read back what was stored rather than what the
 * processor holds. Refused arguments come back as exceptions thrown from execute.
 */
package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/**
 * The command-line client's commands as the command-line server runs them: one CommandProcessor, one
 * command line at a time, against the server stand-in. Each test works in a project of its own.
 */
class CommandProcessorCommandsTest
{
    /**
     * One static directory serves the whole class, and each test works in a subfolder named after
     * its method.
     */
    @TempDir
    static Path tmp;
    static StubServer stub;
    /**
     * The connect spec in user:password@host:port form, built once the stub's port is known.
     */
    static String spec;
    /**
     * JUnit makes a new instance for each test method, so cp and work start fresh every time.
     */
    CommandProcessor cp;
    Path work;

    @BeforeAll
    static void startServer() throws Exception
    {
        // user.home is set before any client code runs, so files placed under the home folder stay
        // inside the temporary folder.
        System.setProperty("user.home", Files.createDirectories(tmp.resolve("home")).toString());
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        spec = "Administrator:Administrator@localhost:" + stub.getPort();
    }

    @AfterAll
    static void stop() throws Exception
    {
        stub.close();
    }

    @BeforeEach
    void connectToAProjectOfItsOwn(org.junit.jupiter.api.TestInfo test) throws Exception
    {
        // The method name serves as both the working folder and the project name, so tests do not
        // share files or projects, and names asserted later, such as projectsViewsAndFolders,
        // depend on it.
        String name = test.getTestMethod().get().getName();
        work = Files.createDirectories(tmp.resolve(name));
        cp = new CommandProcessor();
        cp.execute("connect " + spec);
        run("add-project -name " + name + " -rp " + work);
        // Setting the project makes it current, so later commands such as add and label act in it.
        run("set project=" + name);
    }

    String[][] run(String command)
    {
        return cp.execute(command);
    }

    /** The rows of a command, each row's cells joined by |. */
    String rows(String command)
    {
        // For a table of one row holding a.txt and locked, the result is a.txt|locked followed by
        // a newline. An empty table gives an empty string, and String.valueOf prints a null cell
        // as null.
        String[][] rows = run(command);
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows)
            sb.append(String.join("|", Arrays.stream(row).map(String::valueOf).toArray(String[]::new))).append('\n');
        return sb.toString();
    }

    void write(String name, String text) throws Exception
    {
        Files.write(work.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A separate logon reads state back from the stub rather than from the processor's own
     * objects.
     */
    Server fresh()
    {
        Server s = new Server("localhost", stub.getPort());
        s.logOn("Administrator", "Administrator");
        return s;
    }

    @Test
    void projectsViewsAndFolders() throws Exception
    {
        Files.createDirectories(tmp.resolve("other/src/main"));
        // With -is, the project row is followed by a row for each folder under its root, parents
        // first.
        assertEquals("Other|added\nsrc|added\nmain|added\n", rows("add-project -name Other -rp " + tmp.resolve("other") + " -is"));
        assertEquals("Docs|added\n", rows("add-folder -name Docs -d docs"));
        // A second folder with the same name is reported as skipped rather than added twice.
        assertEquals("Docs|skipped\n", rows("add-folder -name Docs"));
        run("add-view -name Child -rp " + tmp.resolve("child") + " -dr");
        run("add-view -name Spare -rp " + tmp.resolve("spare"));
        // This view with -bn is refused, and the refusal arrives as IllegalArgumentException from
        // execute.
        assertThrows(IllegalArgumentException.class, () -> run("add-view -name Bad -rp " + tmp.resolve("bad") + " -bn"));
        run("remove-view -name Spare");
        // The default view, named after the project, is listed with Child, and Spare is gone.
        assertEquals("projectsViewsAndFolders\nChild\n", rows("list-views"));
        run("remove-project -name Other");
        Server s = fresh();
        assertNull(s.findProject("Other"));
        // Read through a fresh connection, Docs is the first subfolder of Child's root.
        assertEquals("Docs", s.findProject("projectsViewsAndFolders").findView("Child").getRootFolder().getSubFolders()[0].getName());
    }

    @Test
    void labelsOnRevisions() throws Exception
    {
        write("a.txt", "one\n");
        run("add a.txt");
        // Base is applied while a.txt is at revision 1, before the check-in that follows.
        run("label -nl Base");
        write("a.txt", "two\n");
        run("ci -o -r second a.txt");
        run("label -nl Next");
        // Next moves from the tip to the revision that Base holds
        assertEquals("a.txt|labeled\n", rows("apply-label -lbl Next -vl Base a.txt"));
        // a.txt is the only file in the current folder, so the first file there is read from its
        // history at Next, which now holds revision 1.
        File atNext = (File) ((File) cp.getFolder().getItems(cp.getServer().getTypes().FILE).toArray()[0])
            .getFromHistory(cp.getView().findLabel("Next"));
        assertEquals(1, atNext.getRevisionNumber());
        run("detach-label -lbl Next a.txt");
        // After detaching, a select at Next finds no file, and replace strips the header row that
        // remains.
        assertEquals("", rows("select Name from File at label = Next").replace("Name\n", ""));
        run("remove-label -lbl Base");
        assertEquals("Next\n", rows("list-labels"));
        // A label that does not exist is refused.
        assertThrows(IllegalArgumentException.class, () -> run("apply-label -lbl Nope a.txt"));
    }

    /** A select at a time, as the report designer's data-set page writes it, reads the revisions current then. */
    @Test
    void selectAtATimeReadsTheRevisionsThen() throws Exception
    {
        write("a.txt", "one\n");
        run("add a.txt");
        // The time is formatted to the second, so a whole second before and after keeps the add
        // earlier than then and the check-in and b.txt later.
        Thread.sleep(1100); // the time is given to the second
        String then = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date());
        Thread.sleep(1100);
        write("a.txt", "two\n");
        write("b.txt", "bee\n");
        run("ci -o -r second a.txt");
        run("add b.txt");
        // At then, a.txt is at revision 1 and b.txt does not exist yet, so one row follows the
        // header.
        assertEquals("Name|RevisionNumber\na.txt|1\n", rows("select Name, RevisionNumber from File at datetime = \"" + then + "\""));
        // A time before anything was added gives the header alone.
        assertEquals("Name\n", rows("select Name from File at datetime = \"01/01/2000 00:00:00\""));
    }

    /** Views made at a label or at a promotion state (which holds that label) keep it and show what it holds. */
    @Test
    void viewsMadeAtALabelOrPromotionStateStandThere() throws Exception
    {
        write("a.txt", "one\n");
        run("add a.txt");
        run("label -nl L1");
        // The state is saved before it is found again and given L1, and then saved a second time,
        // so the label is set on the stored state.
        PromotionModel model = cp.getView().getPromotionModel();
        new PromotionState(model).setName("Test");
        model.update();
        model.findPromotionState("Test").setLabel(cp.getView().findLabel("L1"));
        model.update();
        write("a.txt", "two\n");
        write("b.txt", "bee\n");
        run("ci -o -r second a.txt");
        run("add b.txt");
        // All three views are made after the second revision and b.txt exist. AtL1 and Branch name
        // L1, and AtTest names Test, the state that holds L1.
        run("add-view -name AtL1 -rp " + tmp.resolve("atl1") + " -dr -ro -cfgl L1");
        run("add-view -name AtTest -rp " + tmp.resolve("attest") + " -dr -ro -cfgp Test");
        run("add-view -name Branch -rp " + tmp.resolve("branch") + " -dr -ba -cfgl L1");
        View atL1 = fresh().findProject("viewsMadeAtALabelOrPromotionStateStandThere").findView("AtL1");
        assertEquals("L1", atL1.getBaseConfiguration().getLabel().getName());
        for (String view : new String[] { "AtL1", "AtTest", "Branch" })
        {
            run("set view=" + view);
            // Each view lists a.txt at revision 1 and no b.txt, and the view name serves as the
            // failure message.
            assertEquals("Name|RevisionNumber\na.txt|1\n", rows("select Name, RevisionNumber from File"), view);
        }
    }

    /** A file removed after a label: the view at the label still holds it, and its lifecycle tells who removed it. */
    @Test
    void aFileRemovedAfterALabelStaysInTheViewAtIt() throws Exception
    {
        write("a.txt", "one\n");
        run("add a.txt");
        run("label -nl L1");
        run("remove a.txt");
        assertEquals("Name\na.txt\n", rows("select Name from File at label = L1"));
        // Row 0 is the header and row 1 is the removed file. Cell 1 holds its name and cell 9 the
        // user who removed it.
        String[] row = run("select lifecycle from File deleted")[1];
        assertEquals("a.txt|Administrator", row[1] + "|" + row[9]);
    }

    @Test
    void filesInTheView() throws Exception
    {
        write("a.txt", "alpha\n");
        write("b.txt", "beta\n");
        // add with no file names adds both working files.
        run("add");
        run("add-folder -name Sub");
        assertEquals("a.txt|locked\n", rows("lck -l a.txt"));
        assertEquals("a.txt|Administrator\n", rows("select Name, ExclusiveLocker from File where Name = a.txt").replace("Name|ExclusiveLocker\n", ""));
        write("a.txt", "alpha\nmore\n");
        // Row 0 describes a.txt. The test expects 2 in cell 8 and the added line more within cell
        // 10.
        String[] changed = run("diff a.txt")[0];
        assertEquals("2", changed[8]);
        assertTrue(changed[10].contains("more"), changed[10]);
        assertEquals("b.txt|deleted\n", rows("delete-local b.txt"));
        // With the working copy deleted, the status is reported as Missing.
        assertEquals("b.txt|status is Missing\n", rows("update-status b.txt"));
        // The message gives the new path, beginning with the project folder.
        assertEquals("b.txt|moved to filesInTheView/Sub/\n", rows("move -to Sub b.txt"));
        assertEquals("a.txt|branches on change\n", rows("branch a.txt"));
        // With -df the working file is also deleted, which the next line checks on disk.
        assertEquals("a.txt|removed, working file deleted\n", rows("remove -df a.txt"));
        assertTrue(!Files.exists(work.resolve("a.txt")));
        // After the move and the removal, select still lists b.txt and no longer lists a.txt.
        assertEquals("Name\nb.txt\n", rows("select Name from File"));
        assertThrows(IllegalArgumentException.class, () -> run("lck -l nosuch.txt"));
    }

    @Test
    void tracesAndAttachments() throws Exception
    {
        write("fix.c", "int main;\n");
        write("log.txt", "a log\n");
        run("add fix.c");
        // The request is created through the type API and saved, so trace can name it by type and
        // synopsis.
        ChangeRequest cr = (ChangeRequest) ((Item.Type) cp.getServer().getTypes().CHANGE_REQUEST).createItem(cp.getFolder());
        cr.setSynopsis("crash on start");
        cr.update();
        run("trace fix.c \"ChangeRequest:crash on start\" -d fixes");
        Trace trace = (Trace) cp.getView().getTraces().toArray(new Trace[0])[0];
        // The view's only trace is the one just made, and its target must be the request, matched
        // by VMID.
        assertEquals(cr.getVMID(), trace.getTarget().getVMID());
        assertEquals("log.txt\n", rows("attachment \"ChangeRequest:crash on start\" -attach " + work.resolve("log.txt")));
        // A request that no synopsis matches is refused.
        assertThrows(IllegalArgumentException.class, () -> run("attachment \"ChangeRequest:no such request\""));
    }

    /** A sprint's agile-breakdown reads its traced story; its scope-change, from the recycle bin, a request whose trace was deleted. */
    @Test
    void agileBreakdownAndScopeChangeOfASprint() throws Exception
    {
        // The sprint, the story and the request are all saved before the trace commands name them
        // as Type:name.
        Sprint sprint = Sprint.create(cp.getFolder());
        sprint.setName("Sprint 1");
        sprint.update();
        Story story = Story.create(cp.getFolder());
        story.setName("Log-in");
        story.setEstimatedPoints(3);
        story.update();
        ChangeRequest cr = (ChangeRequest) ((Item.Type) cp.getServer().getTypes().CHANGE_REQUEST).createItem(cp.getFolder());
        cr.setSynopsis("crash");
        cr.update();
        run("trace \"Sprint:Sprint 1\" \"Story:Log-in\" -d planned");
        run("trace \"Sprint:Sprint 1\" \"ChangeRequest:crash\" -d dropped");
        // The dropped trace is removed after creation, so scope-change must find its request
        // through the recycle bin.
        for (Object t : cp.getView().getTraces().toArray())
            if (((Trace) t).getDescription().equals("dropped"))
                ((Trace) t).remove();
        String[][] agile = run("select agile-breakdown from Sprint");
        // Only cells 0, 2 and 4 of each row are compared, and points set as 3 are returned as 3.0.
        assertEquals("[[Display Name, Story, EstimatedPoints], [Sprint 1, Log-in, 3.0]]",
            Arrays.deepToString(Arrays.stream(agile).map(r -> new String[] { r[0], r[2], r[4] }).toArray()));
        String[][] scope = run("select scope-change from Sprint");
        // Cells 3, 5 and 10 are compared: the traced story is not deleted, while the request whose
        // trace was removed is.
        assertEquals("[[Deleted, Type, Description], [false, Story, Log-in], [true, ChangeRequest, crash]]",
            Arrays.deepToString(Arrays.stream(scope).map(r -> new String[] { r[3], r[5], r[10] }).toArray()));
    }

    @Test
    void usersAndGroups()
    {
        run("add-group -name Builders -d builders");
        // The user is made in Builders, renamed, suspended and reactivated; a logon as kim then
        // reads the group back.
        run("add-user -name \"Kim Lee\" -logon kim -password pw -group Builders");
        run("update-user kim -name \"Kim Park\"");
        assertTrue(rows("list-groups").contains("Builders|builders"));
        run("manage-user kim -suspend");
        assertTrue(rows("list-users").contains("kim|Kim Park|SUSPENDED"));
        run("manage-user kim -reactivate");
        Server kim = new Server("localhost", stub.getPort());
        kim.logOn("kim", "pw");
        assertEquals("Builders", kim.getAdministration().findUser("kim").getGroups()[0].getName());
    }

    @Test
    void typesPropertiesAndFilters()
    {
        // add-property prefixes internal names with Usr_, so Color becomes Usr_Color and Level
        // becomes Usr_Level, as the later commands use them.
        run("add-property -name Color -kind text -dn Colour");
        run("add-property -name Level -kind enum -value Low");
        run("add-enum -name Usr_Level -value High");
        run("update-property -name Usr_Color -dn Shade");
        // add-enum on a text property is refused.
        assertThrows(IllegalArgumentException.class, () -> run("add-enum -name Usr_Color -value Red"));
        Type file = fresh().getTypes().FILE;
        assertEquals("Shade", file.getProperties().find("Usr_Color").getDisplayName());
        EnumeratedValue[] levels = ((EnumeratedProperty) file.getProperties().find("Usr_Level")).getValues();
        // Low comes from add-property and High from add-enum, kept in that order.
        assertEquals("[Low, High]", Arrays.toString(Arrays.stream(levels).map(EnumeratedValue::getInternalName).toArray()));

        // The filter is created through the API and saved; make-public must then make isPublic
        // true, as read through a fresh connection.
        new Filter((ViewMember.Type) cp.getServer().getTypes().FILE, "Mine", Filter.Context.SERVER, false).update();
        run("make-public -filter Mine");
        assertTrue(fresh().getTypes().FILE.getFilter("Mine").isPublic());
    }

    @Test
    void serverAndClientOptionsAndRefusedCommands() throws Exception
    {
        // server-build returns a single cell equal to the build that the connected Server reports.
        assertEquals(cp.getServer().getServerBuild(), run("server-build")[0][0]);
        assertTrue(rows("help").contains("\nset-personal-options\n"));
        // -list returns the options just set, one row per option.
        assertEquals("Status method|Per folder\nCentral repository|" + tmp.resolve("status") + "\n",
            rows("set-personal-options -per-folder-status -central-repository " + tmp.resolve("status") + " -list"));
        // The per-folder choice becomes the client's default status method.
        assertEquals(StatusMethod.PER_FOLDER, CylaVanClientOptions.getDefault().getDefaultStatusMethod());
        // The central and per-folder status flags together are refused.
        assertThrows(IllegalArgumentException.class, () -> run("set-personal-options -central-status -per-folder-status"));
        Exception refused = assertThrows(UnsupportedOperationException.class, () -> run("rhythm-conversion"));
        // The refusal message begins with the command's own name.
        assertTrue(refused.getMessage().startsWith("rhythm-conversion is not supported"), refused.getMessage());
    }
}
