/*
 * Shares one CommandProcessor connected to a StubServer whose history is built once in @BeforeAll.
 * Files a.txt and b.txt are added and labelled L1, a.txt is checked in again, b.txt is removed, a
 * change request is linked to a.txt, and L2 is labelled. A descending name filter and file rights
 * are added as well. None of the tests change the server data, so they may run in any order.
 * rows() runs a select through the command line and drops the header row, while driverRows() runs
 * it through the ODA Query and reads every cell by its schema type. The remaining tests cover
 * cancelling a trace search, errors for unknown types, and grouping by time.
 */
package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.birt.report.data.oda.starteam.impl.Query;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.events.TraceEvent;
import com.cylavan.events.TraceListener;

import stubs.server.StubServer;

/**
 * The select forms as the command-line server and the report data driver run them: one
 * CommandProcessor on a view of the server stand-in where a.txt changed between labels L1 and L2,
 * b.txt was deleted, a change request is linked to a.txt and the project grants rights on files.
 */
class CommandProcessorSelectTest
{
    @TempDir
    static Path tmp;
    static StubServer stub;
    /**
     * Created at class load and connected by the first execute call in the setup; every test
     * relies on that connection.
     */
    static CommandProcessor cp = new CommandProcessor();

    @BeforeAll
    static void aViewWithHistory() throws Exception
    {
        stub = new StubServer(0);
        // The daemon thread does not keep the JVM alive if serve never returns.
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        Server s = new Server("localhost", stub.getPort());
        s.logOn("Administrator", "Administrator");
        new Project(s, "Demo", tmp.resolve("root").toString(), null).update();
        Path w = Files.createDirectories(tmp.resolve("w"));
        Files.write(w.resolve("a.txt"), "one".getBytes(StandardCharsets.UTF_8));
        Files.write(w.resolve("b.txt"), "bee".getBytes(StandardCharsets.UTF_8));
        // The connect string carries the user and password, the host, the port, and then the
        // project and view.
        cp.execute("connect Administrator:Administrator@localhost:" + stub.getPort() + "/Demo/Demo");
        cp.execute("add -fp " + w + " -d first a.txt b.txt");
        // L1 is taken right after the add, so it holds revision 1 of both files.
        cp.execute("label -nl L1");
        // The sleep keeps more than a second between L1 and the check-in, so their times differ
        // even when held to whole seconds.
        Thread.sleep(1100);
        Files.write(w.resolve("a.txt"), "two".getBytes(StandardCharsets.UTF_8));
        // Checks in the new content of a.txt as its revision 2.
        cp.execute("ci -fp " + w + " -r second -o a.txt");

        View v = cp.getView();
        TypeCollection types = v.getServer().getTypes();
        File a = null;
        // b.txt is removed on the server, and the other file, a.txt, is kept in a for the link
        // below.
        for (Object o : v.getRootFolder().getItems(types.FILE).toArray())
            if (((File) o).getName().equals("b.txt"))
                ((File) o).remove();
            else
                a = (File) o;
        // The change request "crash" linked to a.txt is what the links, linked-items and
        // differences selects report.
        ChangeRequest cr = (ChangeRequest) types.CHANGE_REQUEST.createItem(v.getRootFolder());
        cr.setSynopsis("crash");
        cr.update();
        new Link(cr, a).update();
        // The sleep again separates the link and the removal from label L2 by more than a second.
        Thread.sleep(1100);
        cp.execute("label -nl L2");
        // A server filter named ByNameDown that groups files by Name in descending order; the
        // history select orders its rows by it.
        Filter byNameDown = new Filter(types.FILE, "ByNameDown", Filter.Context.SERVER, true);
        Filter.Grouping name = new Filter.Grouping(types.FILE.getProperties().find("Name"), false);
        name.setAscending(false);
        byNameDown.setGroupings(new Filter.Grouping[] { name });
        byNameDown.update();
        // Grants a rights entry on files to the logged-in user, which the access-rights select
        // reads back.
        v.getProject().setRights(types.FILE, new ACE[] { new ACE(v.getServer().getLoggedInUser(), 6, true) });
    }

    @AfterAll
    static void stop() throws Exception
    {
        stub.close();
    }

    /** The rows after the header, each row's cells joined by |. */
    static List<String> rows(String select)
    {
        // Row 0 of the result is the header, so copying starts at row 1.
        String[][] rows = cp.execute(select);
        List<String> out = new ArrayList<String>();
        for (int i = 1; i < rows.length; i++)
            out.add(String.join("|", rows[i]));
        return out;
    }

    @Test
    void selectFormsPickTheirItems() throws Exception
    {
        // Only the removed b.txt is expected among the deleted files.
        assertEquals(List.of("b.txt"), rows("select Name from File deleted"));
        // Between L1 and L2 the select is expected to list revisions 2 and 1 of a.txt and revision
        // 1 of b.txt, in that order.
        assertEquals(List.of("a.txt|2", "a.txt|1", "b.txt|1"), rows("select Name, RevisionNumber from File between-labels L1 and L2"));
        // L1 holds revision 1 of both files, with b.txt listed before a.txt.
        assertEquals(List.of("b.txt|1", "a.txt|1"), rows("select Name, RevisionNumber from File attached-to-label L1"));
        // History ordered by ByNameDown is expected to give a.txt's two revisions, newest first.
        assertEquals(List.of("a.txt|2", "a.txt|1"), rows("select Name, RevisionNumber from File history order by orderFilter = ByNameDown"));
        assertEquals(List.of("a.txt"), rows("select Name from File backlog"));
    }

    /** Each keyword select through the data driver: its rows read with the types of its schema. */
    @Test
    void keywordRowsLineUpWithTheDriversSchemas() throws Exception
    {
        // The two numbers are the 1-based column indexes whose cells make up each expected string.
        assertEquals(List.of("a.txt 2", "a.txt 1"), driverRows("select historical-revisions from File", 2, 5));
        // a.txt is expected as Modified with "crash" in column 9, and the removed b.txt as Deleted
        // with null in that column.
        assertEquals(List.of("Modified crash", "Deleted null"), driverRows("select differences from File between-labels L1 and L2", 5, 9));
        assertEquals(List.of("crash ChangeRequest"), driverRows("select linked-items from File", 4, 3));
        assertEquals(List.of("a.txt crash"), driverRows("select links from File", 3, 9));
        // Two rows are expected, each with true and the user Administrator.
        assertEquals(List.of("true Administrator", "true Administrator"), driverRows("select access-rights from File", 3, 5));
        assertEquals(List.of("a.txt Demo/Demo"), driverRows("select lifecycle from File", 2, 8));
        // These selects assert no rows; each must only run and have every cell readable by its
        // schema type without an exception.
        for (String keyword : new String[] { "changes", "workrecords", "scope-change", "agile-breakdown" })
            driverRows("select " + keyword + " from " + (keyword.equals("workrecords") ? "Task" : keyword.equals("changes")
                ? "ChangeRequest" : "Sprint"), 1, 1);
    }

    /** Runs a select through the driver, reads every cell by its column type, and gives two columns of each row. */
    static List<String> driverRows(String select, int first, int second) throws OdaException
    {
        Query query = new Query(cp, null, false);
        query.prepare(select);
        IResultSetMetaData md = query.getMetaData();
        IResultSet rs = query.executeQuery();
        List<String> out = new ArrayList<String>();
        // Each cell is read with the getter that matches its schema type, so a value that does not
        // fit its declared type fails the test. The values themselves are discarded.
        while (rs.next())
        {
            for (int i = 1; i <= md.getColumnCount(); i++)
                if (md.getColumnType(i) == Types.INTEGER)
                    rs.getInt(i);
                else if (md.getColumnType(i) == Types.TIMESTAMP || md.getColumnType(i) == Types.DATE)
                    rs.getTimestamp(i);
                else if (md.getColumnType(i) == Types.DOUBLE)
                    rs.getDouble(i);
            // A null cell is printed as "null", which is why one expected differences row ends in
            // "null".
            out.add(rs.getString(first) + " " + rs.getString(second));
        }
        return out;
    }

    /**
     * A caller's cancel while a.txt's traces are searched stops the search before its next query
     * (the stand-in answers each query with an error, which the listener is told of).
     */
    @Test
    void aCancelDuringATraceSearchStopsIt()
    {
        View v = cp.getView();
        // After b.txt's removal the only file left in the root folder is a.txt.
        File a = (File) v.getRootFolder().getItems(v.getServer().getTypes().FILE).toArray()[0];
        TraceFinder finder = v.getServer().getApplication().getTraceFinder();
        List<TraceEvent> told = new ArrayList<TraceEvent>();
        finder.addListener(new TraceListener()
        {
            public void tracesFound(TraceEvent event)
            {
                told.add(event);
            }

            public void errorOccured(TraceEvent event)
            {
                told.add(event);
                // The cancel runs on another thread. The listener waits until that thread has
                // ended or is parked in WAITING, so the cancel has taken hold before the search
                // continues.
                Thread cancel = new Thread(finder::cancel);
                cancel.start();
                while (cancel.isAlive() && cancel.getState() != Thread.State.WAITING)
                    Thread.onSpinWait();
            }
        });
        finder.getTraces(a, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
        // Exactly one event is expected, the error for the first query, because the cancel stops
        // the search before any further query.
        assertEquals(1, told.size());
    }

    @Test
    void anUnknownTypeIsToldByNameAndChangePackagesAreListed()
    {
        // Both describe and select must reject the unknown type with the same message.
        for (String command : new String[] { "describe Nosuch", "select Name from Nosuch" })
            assertEquals("Type not found: Nosuch",
                assertThrows(IllegalArgumentException.class, () -> cp.execute(command)).getMessage());
        // Through the driver the failure surfaces as an OdaException whose message names the type.
        assertTrue(assertThrows(OdaException.class, () -> new Query(cp, null, false).prepare("select * from Nosuch"))
            .getMessage().contains("Nosuch"));
        // With no change packages, the select is expected to return an empty list rather than
        // fail.
        assertEquals(List.of(), rows("select Name from ChangePackage"));
    }

    /** A client grouping by a time breaks on the time itself, and on the day only when asked. */
    @Test
    void groupingByATimeBreaksOnTheDayOnlyWhenAsked()
    {
        Property modified = cp.getView().getServer().getTypes().FILE.getProperties().find("ModifiedTime");
        Filter.Grouping byTime = new Filter.Grouping(modified, true);
        // Two times on the same day, nine hours apart.
        DateTime morning = new DateTime(2026, 12, 17, 9, 0, 0), evening = new DateTime(2026, 12, 17, 18, 0, 0);
        // Grouped by the full time, the morning value sorts before the evening one.
        assertTrue(byTime.compareValues(morning, evening, modified) < 0);
        byTime.setByDateOnly(true);
        // Once grouping is by date only, both values fall on the same day and compare as equal.
        assertEquals(0, byTime.compareValues(morning, evening, modified));
    }
}
