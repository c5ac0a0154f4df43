/*
 * Runs the stcmd Client as separate java processes against one StubServer started for the whole
 * class. Setup logs on through the SDK Server and creates a project named Demo so the commands
 * have something to act on. Teardown sends shutdownall before closing the stub. stcmd returns each
 * process's merged output, and the tests assert on message fragments in it. Within a test, later
 * commands use the connection and project settings that earlier ones made, so their order matters.
 */
package com.borland.cylavan.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.Project;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** stcmd against the server stand-in, run as the program is started (separate processes). */
class ClientTest
{
    @TempDir
    static Path tmp;
    static StubServer server;
    static String spec;

    @BeforeAll
    static void startServerWithAProject() throws Exception
    {
        server = new StubServer(0);
        Thread t = new Thread(server::serve);
        t.setDaemon(true);
        t.start();
        // The user:password@host:port form given to connect and to -p.
        spec = "Administrator:Administrator@localhost:" + server.getPort();
        com.cylavan.Server s = new com.cylavan.Server("localhost", server.getPort());
        s.logOn("Administrator", "Administrator");
        // The project's working root lies under the temp folder, and update stores the project on
        // the stub.
        new Project(s, "Demo", tmp.resolve("root").toString(), null).update();
        // The SDK session is dropped, so the tests reach the stub only through stcmd.
        s.disconnect();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Shutdownall runs while the stub is still up, so it can still be reached.
        stcmd("shutdownall");
        server.close();
    }

    /** Runs stcmd from the folder that holds cmdServerLauncher.sh, with its own home folder. */
    static String stcmd(String... args) throws Exception
    {
        // The child JVM gets this JVM's class path, so it can load Client and the stub classes.
        String cp = System.getProperty("java.class.path");
        // Under a launcher that loads the tests through its own class loader, that loader holds the path.
        if (Thread.currentThread().getContextClassLoader() instanceof java.net.URLClassLoader u)
            for (java.net.URL url : u.getURLs())
                cp += File.pathSeparator + new File(url.toURI());
        // Uses the same Java installation that runs the tests.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", cp, Client.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Stderr is merged into stdout, so usage text and exception traces both show up in the
        // returned string. The working folder is relative to the test's current directory.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).directory(new File("010_borland"));
        // CLASSPATH is set as well, so any java process started from that folder finds the same
        // classes.
        pb.environment().put("CLASSPATH", cp);
        // Every JVM started with this environment reads JAVA_TOOL_OPTIONS. The child and anything
        // it launches therefore share one home folder under the temp folder, not the user's real
        // one.
        pb.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + Files.createDirectories(tmp.resolve("home")));
        Process p = pb.start();
        // Output is read to the end before waitFor, so a full pipe buffer cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    @Test
    void clientStartsAServerAndRunsCommandsThroughIt() throws Exception
    {
        Path work = Files.createDirectories(tmp.resolve("work"));
        Path other = Files.createDirectories(tmp.resolve("other"));
        // The file starts as "one" and is changed to "second" before check-in, so the checkout
        // into the other folder shows which revision came back.
        Files.write(work.resolve("a.txt"), "one".getBytes(StandardCharsets.UTF_8));

        String out = stcmd("connect", spec);
        assertTrue(out.contains("Command completed successfully"), out);
        out = stcmd("set", "project=Demo", "view=Demo");
        assertTrue(out.contains("Command completed successfully"), out);
        // Adds a.txt from the working folder with the description "first", which the select later
        // finds.
        out = stcmd("add", "-fp", work.toString(), "-d", "first", "a.txt");
        assertTrue(out.contains("added"), out);
        // The label name L1 must then be the single row that list-labels prints.
        out = stcmd("label", "-nl", "L1");
        assertTrue(out.contains("Command completed successfully"), out);
        out = stcmd("list-labels");
        assertTrue(out.contains("L1") && out.contains("1 row returned."), out);

        Files.write(work.resolve("a.txt"), "second".getBytes(StandardCharsets.UTF_8));
        // Checks in the changed file from the same working folder, with the reason "second".
        out = stcmd("ci", "-fp", work.toString(), "-r", "second");
        assertTrue(out.contains("checked in"), out);
        // Checking out into a separate, empty folder proves the content comes from the server, not
        // from the working copy.
        out = stcmd("co", "-fp", other.toString(), "a.txt");
        assertTrue(out.contains("checked out"), out);
        assertEquals("second", new String(Files.readAllBytes(other.resolve("a.txt")), StandardCharsets.UTF_8));

        // The row prints as comma-separated columns, so "a.txt,first" is the Name and Description
        // of the one file.
        out = stcmd("select", "Name,", "Description", "from", "File");
        assertTrue(out.contains("a.txt,first") && out.contains("1 row returned."), out);

        out = stcmd("status");
        assertTrue(out.contains("User: Administrator") && out.contains("View: Demo"), out);
        // After shutdown, a new stcmd finds no connection, and status says so.
        out = stcmd("shutdown");
        assertTrue(out.contains("shut down"), out);
        out = stcmd("status");
        assertTrue(out.contains("Not connected"), out);
    }

    @Test
    void helpIsShownFromHelpZipAndAnUnknownCommandIsTold() throws Exception
    {
        String out = stcmd("-?");
        assertTrue(out.contains("Usage for CylaVan Command Line Interface"), out);
        // Help for a single command must print without an exception trace.
        out = stcmd("add", "-?");
        assertTrue(out.contains("Usage: stcmd add") && !out.contains("Exception"), out);
        // An unknown command is named and followed by the general usage text.
        out = stcmd("frobnicate");
        assertTrue(out.contains("Unknown command: frobnicate") && out.contains("Usage for CylaVan"), out);
    }

    @Test
    void minusPRunsTheCommandInProcess() throws Exception
    {
        // With -p the spec comes on the command line, so no earlier connect is needed. Demo is the
        // only project, hence one row.
        String out = stcmd("list-projects", "-p", spec);
        assertTrue(out.contains("Demo") && out.contains("1 row returned."), out);
    }
}
