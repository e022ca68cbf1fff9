/*
 * Lazily builds one scheduled executor with two core threads and returns that same instance to
 * every caller; nothing here ever shuts it down.
 */
package com.evsalor.baseutil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One scheduler shared by the whole process for periodic work, such as the speed reports of
 * NetworkPerformanceTest.
 */
public class ThreadPoolUtils {
    private static volatile ScheduledExecutorService scheduledExecutor = null;

    private ThreadPoolUtils() { }

    public static ScheduledExecutorService getInstance() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPoolUtils.class) {
                // Checked again under the lock because two threads can pass the first test
                // together. The volatile field lets readers that skip the lock see the finished
                // executor.
                if (scheduledExecutor == null) {
                    scheduledExecutor = Executors.newScheduledThreadPool(2);
                }
            }
        }
        return scheduledExecutor;
    }
}
