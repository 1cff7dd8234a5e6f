/*
 * Holds one fixed thread pool and an Rx scheduler built on it, so Rx work and plain submissions
 * compete for the same threads. Both getter pairs return the very same objects.
 */
package com.cyralin.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The app's shared background pool, and an Rx scheduler running on it.
 */
public class ExecutorHolder {

    /**
     * At least two threads, otherwise one more than the cores: 4 cores give 5 threads; the pool is
     * never shut down.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() + 1));
    private static final Scheduler SCHEDULER = Schedulers.from(POOL);

    public static ExecutorService getInstance() {
        return POOL;
    }

    public static ExecutorService getPoolManager() {
        return POOL;
    }

    public static Scheduler getIoScheduler() {
        return SCHEDULER;
    }

    public static Scheduler getExecutor() {
        return SCHEDULER;
    }
}
