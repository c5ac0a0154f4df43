/*
 * Starts VCMUtility in a separate JVM with -Help and checks the usage text, a topic found by its
 * placeholder name and a topic found by an option name. The helpers classPath and run are also
 * used by VCMUtilityTest, which starts the program the same way.
 */
package com.borland.cylavan.vcmutility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class VCMUtilityHelpTest
{
    /** The test class path, also when a launcher loads the tests through its own class loader. */
    static String classPath() throws Exception
    {
        String cp = System.getProperty("java.class.path");
        // When the context loader is a URLClassLoader, its URLs are appended, because a launcher's
        // own loader may hold test classes that java.class.path does not list.
        if (Thread.currentThread().getContextClassLoader() instanceof java.net.URLClassLoader u)
            for (java.net.URL url : u.getURLs())
                cp += File.pathSeparator + new File(url.toURI());
        return cp;
    }

    /** Runs the program as it is started, and returns its output; it must exit with 0. */
    static String run(String... args) throws Exception
    {
        // Uses the java executable of the running JVM, so the child runs on the same runtime as
        // the tests.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", classPath(), VCMUtility.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Error output is merged into standard output so a failure message appears in the
        // assertion. All output is read before waitFor, so the child never stalls on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit fails the test with the program's output as the message.
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void helpPrintsUsageAndTopicsFromTheHelpFile() throws Exception
    {
        String usage = run("-Help");
        assertTrue(usage.contains("version 14.0.121"), usage);
        assertTrue(usage.contains("-MergeType {Compare | Rebase | Promote | Replicate}"), usage);

        String topic = run("-Help", "<timestamp>");
        assertTrue(topic.contains("Help text for topic: <timestamp>"), topic);
        assertTrue(topic.contains("A date and time in the short local format"), topic);

        String byName = run("-Help", "epwdfile");
        assertTrue(byName.contains("stcmd store-password"), byName);
        // Looking up "epwdfile" must show the store-password text and leave out the first-line
        // reading text.
        assertTrue(!byName.contains("Reads the password from the first line"), byName);
    }
}
