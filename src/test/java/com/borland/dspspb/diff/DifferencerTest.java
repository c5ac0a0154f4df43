package com.borland.dspspb.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dspspb.diff.engine.rangediff.DiffSearcherFactory;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.DiffBase;
import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.MovedBlock;
import com.borland.dspspb.diff.engine.rangediff.text.TextContentSplitter;
import com.borland.dspspb.util.threads.AsynchronousExecutionManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DifferencerTest {
    private static LinkedDifference diff(String left, String right, Map options) {
        return Differencer.getInstance().findDifferences(new TextContentSplitter(left), null,
                new TextContentSplitter(right), null, true, true, options)[0];
    }

    @Test
    void twoWayCompareFindsChangedLine() {
        LinkedDifference d = diff("a\nb\nc\n", "a\nx\nc\n", new HashMap());
        assertEquals(1, d.left());
        assertEquals(1, d.deleted());
        assertEquals(1, d.inserted());
        assertNull(d.next());
    }

    @Test
    void lcsSearcherFindsChangedLine() {
        Map options = new HashMap();
        options.put(Differencer.DIFF_SEARCHER, DiffSearcherFactory.LCS);
        LinkedDifference d = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> diff("a\nb\nc\n", "a\nx\nc\n", options));
        assertEquals(1, d.left());
        assertEquals(1, d.deleted());
        assertEquals(1, d.inserted());
        assertNull(d.next());
    }

    @Test
    void ignorablePatternsAreRemovedBeforeComparing() {
        Map options = new HashMap();
        options.put(Differencer.IGNORABLE_PATTERNS, new Pattern[] {Pattern.compile("//.*")});
        assertNull(diff("a\nb // one\nc\n", "a\nb // two\nc\n", options));
    }

    @Test
    void movedBlockIsFoundBySuffixTrees() {
        Map options = new HashMap();
        options.put(Differencer.SEARCH_MOVED_BLOCKS, Boolean.TRUE);
        boolean moved = false;
        for (LinkedDifference d = diff("a\nb\nc\nd\ne\nf\ng\n", "e\nf\ng\na\nb\nc\nd\n", options); d != null; d = d.next()) {
            if (d instanceof MovedBlock) {
                moved = true;
                assertEquals(4, d.left());
                assertEquals(3, d.deleted());
                assertEquals(0, d.right());
            }
        }
        assertTrue(moved);
    }

    @Test
    void listDiscarderKeepsPositionsOfOneSidedChanges() {
        Map options = new HashMap();
        options.put(DiffBase.USE_LIST_DISCARDER, Boolean.TRUE);
        LinkedDifference inserted = diff("q\na\nb\nc\n", "a\nb\na\nc\n", options).next();
        assertEquals(3, inserted.left());
        assertEquals(2, inserted.right());
        LinkedDifference deleted = diff("a\nb\na\nc\n", "q\na\nb\nc\n", options).next();
        assertEquals(2, deleted.left());
        assertEquals(3, deleted.right());
    }

    @Test
    void queueWithRoomTakesATask() {
        AsynchronousExecutionManager manager = new AsynchronousExecutionManager();
        manager.setMaxQueueSize(10);
        manager.setTroublesHandler(new AsynchronousExecutionManager.TroublesHandler() {
            public boolean queueOverloaded() { return false; }
            public boolean threadsOverloaded() { return false; }
        });
        assertTrue(manager.doTask(() -> { }));
    }

    @Test
    void managerSwitchedOffAndOnWhileParkedRunsTheNextTask() throws Exception {
        AsynchronousExecutionManager manager = new AsynchronousExecutionManager();
        CountDownLatch ran = new CountDownLatch(2);
        manager.doTask(ran::countDown);
        Thread.sleep(200);
        manager.setOn(false);
        manager.setOn(true);
        Thread.sleep(200);
        manager.doTask(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
