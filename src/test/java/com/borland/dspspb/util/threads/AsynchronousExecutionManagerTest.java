package com.borland.dspspb.util.threads;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The executor of the asynchronous diffs, as Differencer uses it: no task may be left in its queue. */
class AsynchronousExecutionManagerTest {
    @Test
    void everyTaskRunsWhateverTheTiming() throws Exception {
        // A fresh manager starts its thread on the first task; the later ones come while it parks.
        for (int i = 0; i < 100; i++) {
            AsynchronousExecutionManager manager = new AsynchronousExecutionManager();
            for (int j = 0; j < 20; j++) {
                CountDownLatch done = new CountDownLatch(1);
                Runnable task = done::countDown;
                manager.doTask(task, null);
                assertTrue(done.await(5, TimeUnit.SECONDS), "task " + j + " of manager " + i + " never ran");
            }
        }
    }
}
