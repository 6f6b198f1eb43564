package com.meltavex.android.chimesite.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executors. The low and balanced queues are unbounded, so tasks wait rather than being
 * rejected. The high pool uses a SynchronousQueue, so a task that finds no idle thread gets a new
 * one, up to Integer.MAX_VALUE threads. The balanced pool has core size equal to max, so with 4
 * processors it keeps 9 threads that never time out.
 */
public final class ThreadPools {

    /**
     * The number of the low priority executor threads.
     */
    private static final int LOW_POOL_THREAD_COUNT = 3;
    /**
     * The time after which idle threads of the low priority pool are stopped.
     */
    private static final int LOW_POOL_THREAD_TIMEOUT_SECONDS = 60;

    /**
     * The low priority executor.
     * <p>
     * Its fixed number of threads are stopped when idle.
     */
    public static final ThreadPoolExecutor lowPriorityExecutor = new ThreadPoolExecutor(
            LOW_POOL_THREAD_COUNT, LOW_POOL_THREAD_COUNT,
            LOW_POOL_THREAD_TIMEOUT_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory("low"));

    static {
        // A fixed-size pool's core threads normally never time out. With this set, all three low
        // threads stop after 60 idle seconds and are recreated on demand.
        lowPriorityExecutor.allowCoreThreadTimeOut(true);
    }

    // BALANCED //

    /**
     * The number of the pool threads for the balanced priority: the number of
     * available processors * 2 + 1.
     */
    private static final int BALANCED_POOL_THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2 + 1;

    /**
     * The balanced executor.
     * <p>
     * The number of threads it uses depends on the available processors count
     * of the device: ({@link #BALANCED_POOL_THREAD_COUNT}).
     */
    public static final ThreadPoolExecutor balancedExecutor = new ThreadPoolExecutor(
            BALANCED_POOL_THREAD_COUNT, BALANCED_POOL_THREAD_COUNT,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory("balance"));

    /**
     * The high priority executor, which starts a new thread whenever no idle
     * one is available. Idle threads are stopped after 60 seconds.
     */
    public static final ThreadPoolExecutor highPriorityExecutor = new ThreadPoolExecutor(
            0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new NamedThreadFactory("high"));

    /**
     * The thread factory which is used by the pools.
     * <p>
     * Threads are daemons named "{pool}-pool-thread-{number}".
     */
    private static class NamedThreadFactory implements ThreadFactory {

        /**
         * Each factory has its own counter, so numbering starts at 0 in every pool, e.g.
         * "low-pool-thread-0".
         */
        private AtomicInteger threadCount = new AtomicInteger();
        private final String poolName;

        NamedThreadFactory(final String poolName) {
            this.poolName = poolName;
        }

        @Override
        public Thread newThread(final Runnable r) {
            Thread thread = new Thread(r, poolName + "-pool-thread-" + threadCount.getAndIncrement());
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }

    }

}
