/*
 * Runs compare, rebase and promote sessions of VCMUtility in a separate JVM against a StubServer
 * on a daemon thread. Setup creates project Demo with a.txt through a direct Server session and
 * CommandProcessor's add, then derives the view Child from the default view. Each stage builds on
 * the one before: Child changes a.txt and a compare reports it, then Demo adds b.txt and a
 * committed rebase brings it into Child, and finally a saved promote session is resumed and
 * committed. The helper vcm checks the exit code of every run.
 */
package com.borland.cylavan.vcmutility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.CommandProcessor;
import com.cylavan.Project;
import com.cylavan.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** View compare/merge sessions against the server stand-in, run as the program is started. */
class VCMUtilityTest
{
    private static String vcm(int exitCode, Path home, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + home, "-cp", VCMUtilityHelpTest.classPath(), VCMUtility.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // As in VCMUtilityHelpTest.run, the merged output is read fully before waitFor so the
        // child never blocks on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).directory(home.toFile()).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(exitCode, p.waitFor(), out);
        return out;
    }

    private static String read(Path p) throws Exception
    {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    @Test
    void compareReportsRebaseCommitsAndSavedSessionsResume(@TempDir Path tmp) throws Exception
    {
        StubServer server = new StubServer(0);
        Thread t = new Thread(server::serve);
        t.setDaemon(true);
        t.start();
        try
        {
            // The user:password@host:port form serves both the CommandProcessor commands and
            // VCMUtility's -Server option.
            String spec = "Administrator:Administrator@localhost:" + server.getPort();
            com.cylavan.Server s = new com.cylavan.Server("localhost", server.getPort());
            s.logOn("Administrator", "Administrator");
            Project project = new Project(s, "Demo", tmp.resolve("main").toString(), null);
            project.update();
            Path main = Files.createDirectories(tmp.resolve("wmain"));
            Path child = Files.createDirectories(tmp.resolve("wchild"));
            Files.write(main.resolve("a.txt"), "one".getBytes(StandardCharsets.UTF_8));
            // The path after the server names the project and then the view, here Demo's default
            // view, also called Demo.
            new CommandProcessor().execute("add -p \"" + spec + "/Demo/Demo\" -fp \"" + main + "\" a.txt");
            // The Child view is derived from the default view and gets its own working folder.
            new View(project.getDefaultView(), "Child", "", tmp.resolve("child").toString()).update();
            // From here on the server is reached only through CommandProcessor and the program.
            s.disconnect();

            // the child changes a.txt: a compare of the child to its parent reports it
            new CommandProcessor().execute("co -p \"" + spec + "/Demo/Child\" -fp \"" + child + "\" a.txt");
            Files.write(child.resolve("a.txt"), "second".getBytes(StandardCharsets.UTF_8));
            new CommandProcessor().execute("ci -p \"" + spec + "/Demo/Child\" -fp \"" + child + "\" -r change a.txt");
            Path report = tmp.resolve("diffs.html");
            // Compare goes from Demo/Child as source to Demo as target and writes an HTML
            // difference report that must name a.txt.
            vcm(0, tmp, "-Server", spec, "-Project", "Demo", "-SourceView", "Demo/Child", "-TargetView", "Demo",
                "-MergeType", "Compare", "-DifferenceReport", report.toString());
            assertTrue(read(report).contains("a.txt"), read(report));

            // the parent adds b.txt: a committed rebase brings it into the child
            Files.write(main.resolve("b.txt"), "bee".getBytes(StandardCharsets.UTF_8));
            new CommandProcessor().execute("add -p \"" + spec + "/Demo/Demo\" -fp \"" + main + "\" b.txt");
            vcm(0, tmp, "-Server", spec, "-Project", "Demo", "-TargetView", "Demo/Child", "-MergeType", "Rebase",
                "-CommitMerge");
            CommandProcessor cp = new CommandProcessor();
            cp.execute("connect " + spec + "/Demo/Child");
            // After the rebase, the query for File names run against Child returns 3.
            assertEquals(3, cp.execute("select Name from File order by Name").length);

            // a promote saved as a session, then resumed and committed, changes the parent
            Path session = tmp.resolve("promote.vcms");
            vcm(0, tmp, "-Server", spec, "-Project", "Demo", "-SourceView", "Demo/Child",
                "-MergeType", "Promote", "-Save", session.toString());
            assertTrue(Files.exists(session));
            // -Server is given again with -Resume, and -CommitMerge turns the saved promote into a
            // committed one.
            vcm(0, tmp, "-Resume", session.toString(), "-Server", spec, "-CommitMerge");
            // wmain still holds "one", so -o is needed for the check-out to replace it. Reading
            // "second" proves the promote carried Child's change into Demo.
            new CommandProcessor().execute("co -p \"" + spec + "/Demo/Demo\" -fp \"" + main + "\" -o a.txt");
            assertEquals("second", read(main.resolve("a.txt")));
        }
        finally
        {
            server.close();
        }
    }
}
