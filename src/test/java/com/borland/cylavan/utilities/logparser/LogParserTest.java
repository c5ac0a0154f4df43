/*
 * Writes small log files to a temporary folder, feeds them to LogParser with no server, and reads
 * the results back from the Swing tables and label it builds, found by walking its component tree.
 * The first parse checks the user-session, workstation, client and platform tables, taken in the
 * order the walk finds them. The second parse adds a log whose boot line is not in English and
 * checks the notice that it was skipped.
 */
package com.borland.cylavan.utilities.logparser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The admin tool's log parser panel, offline, on archived server logs made for the test. */
class LogParserTest {

    /**
     * Every generated line starts with this prefix, two eight-digit fields and two spaces, before
     * its timestamp and text.
     */
    private static final String M = "00000001 00000001  ";

    @TempDir
    Path dir;

    private File log(String name, String... lines) throws Exception {
        return Files.write(dir.resolve(name), List.of(lines)).toFile();
    }

    /**
     * Searches depth-first and adds a parent before its children, so index 0 is the first match in
     * layout order; the table indexes below depend on that order.
     */
    private static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, out);
        return out;
    }

    @Test
    void parsesSessionsClientsAndSkipsNonEnglishLogs() throws Exception {
        File en = log("en.log",
            M + "2024-01-01 09:00:00  Starting boot log",
            M + "2024-01-01 10:00:00  Connection made from workstation WS1 (CID:5, API:1.0)",
            M + "2024-01-01 10:00:00  Client: Cross-Platform Client 1.0; SDK 1.0; Java 17; Linux",
            M + "2024-01-01 10:00:01  User Alice logged on connection from workstation WS1 (CID:5)",
            M + "2024-01-01 10:30:01  User Alice logged off connection from workstation WS1 (CID:5)",
            M + "2024-01-01 11:00:00  User Bob logged on connection from workstation WS2 (CID:6)",
            "00000002 00000002  2024-01-01 11:05:00  disk almost full");
        // No server is given, which is why the open session is left out of the count below.
        LogParser panel = new LogParser(null, null, false);
        panel.parse(new File[] { en });
        List<JTable> t = find(panel, JTable.class, new ArrayList<>());
        // Alice's closed session; Bob's open one is not counted without a server
        assertEquals(1, t.get(0).getRowCount());
        assertEquals("Alice", t.get(0).getValueAt(0, 0));
        // Alice logs on at 10:00:01 and off at 10:30:01, so the session lasts thirty minutes,
        // shown as 0:30:00.
        assertEquals("0:30:00", t.get(0).getValueAt(0, 2));
        assertEquals(1, t.get(0).getValueAt(0, 3));
        // The second table is keyed by workstation; WS1 from Alice's connection is its first row.
        assertEquals("WS1", t.get(1).getValueAt(0, 0));
        assertEquals(1, t.get(1).getValueAt(0, 2));
        // The Client line is split at semicolons: the first field gives the client name and the
        // last gives the platform in the fourth table.
        assertEquals("Cross-Platform Client 1.0", t.get(2).getValueAt(0, 0));
        assertEquals("Linux", t.get(3).getValueAt(0, 0));

        File pt = log("pt.log", M + "2024-01-01 09:00:00  Iniciando log de inicializacao");
        // Parsing again with both files must show the skip notice as the first label, because
        // pt.log's boot line is not the English one.
        panel.parse(new File[] { en, pt });
        assertEquals(Res.getString(Res.LOGPARSER_SKIPPING_NON_ENGLISH),
            find(panel, JLabel.class, new ArrayList<>()).get(0).getText());
    }
}
