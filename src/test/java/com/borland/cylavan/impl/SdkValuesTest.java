/*
 * Tests SDK value classes that need no server: parsing a list of content types, removing through a
 * collection's iterator, cloning checkin progress, a file-backed sync status store meeting a
 * damaged file, and comparing times when grouping. Each test builds its object directly, changes
 * it once and checks one result.
 */
package com.borland.cylavan.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.borland.cylavan.impl._private_.SimpleSyncRecord;
import com.borland.cylavan.impl.util.DateTime;

/** SDK values that need no server: accepted content types, collections, progress snapshots. */
class SdkValuesTest {

    @Test
    void lastContentTypeMayHoldAQuotedComma() {
        // The second type's parameter holds a quoted comma, so a count of two shows the parse does
        // not split inside quotes.
        AcceptedContentTypes types = AcceptedContentTypes.fromString("text/html, text/plain; name=\"a,b\"");
        assertNotNull(types);
        assertEquals(2, types.getContentTypes().length);
    }

    @Test
    void iteratorRemoveVisitsEveryElement() {
        CylaVanCollection c = new CylaVanCollection(String.class) {};
        c.add("a");
        c.add("b");
        c.add("c");
        int seen = 0;
        // The loop counts its passes; calling remove right after each next must still let hasNext
        // reach all three elements.
        for (Iterator it = c.iterator(); it.hasNext(); seen++) {
            it.next();
            it.remove();
        }
        assertEquals(3, seen);
        assertTrue(c.isEmpty());
    }

    @Test
    void checkinProgressSnapshotEstimatesFromThePhaseStart() {
        CheckinProgress progress = new CheckinProgress();
        progress.init(2, CheckinPhase.PRE_PROCESSING);
        // The clone is checked, not the original, so the estimate must come from the copied phase
        // start; init has just run, so under a minute remains.
        CheckinProgress snapshot = (CheckinProgress) progress.clone();
        assertTrue(snapshot.getCurrentPhaseEstimatedTimeRemaining() < 60000);
    }

    @Test
    void aTruncatedStatusFileIsReportedAndNotOverwritten(@TempDir Path tmp) throws Exception {
        FileBasedStatusManager statuses = new FileBasedStatusManager(10);
        SimpleSyncRecord record = new SimpleSyncRecord("guid", 1, 2, 0, 0, "1.0", 1, 0, new byte[16]);
        statuses.setFileSyncInfo(Files.createFile(tmp.resolve("a.txt")).toFile(), record, false);
        Path sync = tmp.resolve(".sbas").resolve("Sync");
        // Drops the last byte of the Sync file that the first write created under .sbas.
        byte[] truncated = Arrays.copyOf(Files.readAllBytes(sync), (int) Files.size(sync) - 1);
        Files.write(sync, truncated);
        java.io.File b = Files.createFile(tmp.resolve("b.txt")).toFile();
        // A second write must fail on the damaged file, and the file must stay byte for byte as
        // truncated.
        assertThrows(IOException.class, () -> statuses.setFileSyncInfo(b, record, false));
        assertArrayEquals(truncated, Files.readAllBytes(sync));
    }

    /** Grouping by a time breaks on the time itself, and on the day only when date-only is set. */
    @Test
    void groupingByATimeBreaksOnTheDayOnlyWhenAsked() {
        GroupSortInfo byTime = new GroupSortInfo(true, 0, true);
        DateTime morning = new DateTime(2026, 12, 17, 9, 0, 0), evening = new DateTime(2026, 12, 17, 18, 0, 0);
        // Both times fall on one day, nine hours apart: ordered by time at first, then equal once
        // date-only is set.
        assertTrue(byTime.compareValues(morning, evening, null) < 0);
        byTime.setByDateOnly(true);
        assertEquals(0, byTime.compareValues(morning, evening, null));
    }
}
