/*
 * Checks the face executor's overflow and shutdown handling with one worker and a queue of one.
 */
package com.drarara.media.ai.face;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class FaceThreadPoolExecutorTest {

    @Test
    public void fullQueueDropsTheOldestFrameAndShutdownDropsNewOnesWithoutThrowing() throws Exception {
        FaceThreadPoolExecutor executor = new FaceThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(1));
        CountDownLatch release = new CountDownLatch(1);
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        executor.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            ran.add("busy");
        });
        executor.execute(() -> ran.add("old"));
        // Trace: "busy" holds the only worker on the latch and "old" fills the queue, so "new"
        // finds no room. The oldest queued task is dropped and "new" takes its place.
        executor.execute(() -> ran.add("new"));
        release.countDown();
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        // This task is submitted after shutdown, so it is dropped without an exception and never
        // runs.
        executor.execute(() -> ran.add("late"));

        assertEquals(List.of("busy", "new"), ran);
    }
}
