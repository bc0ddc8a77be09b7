/*
 * Runs callables on a scheduled thread pool built through ThreadBuilder, with every thread at one
 * clamped priority. Callers may set a name and a delay, then call async, which takes both values
 * and resets them for the next task. Each task reports its start, then its success or failure, to
 * the per-call AsyncCallback and to the pool-wide ThreadCallback.
 */
package com.jk.inventory.threadpoolmanager;

import com.jk.inventory.threadpoolmanager.callback.AsyncCallback;
import com.jk.inventory.threadpoolmanager.callback.ThreadCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A fixed pool of worker threads. The name and delay set before a task apply to that task only.
 */
public class PoolThread {
    private final ScheduledExecutorService pool;
    private final ThreadCallback callback;
    /**
     * Only the next async call reads name and delayMillis, so set them just before that call and
     * from the same thread.
     */
    private String name;
    private long delayMillis;

    private PoolThread(int size, final int priority, ThreadCallback callback) {
        this.callback = callback;
        pool = Executors.newScheduledThreadPool(size, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "PoolThread");
                // Thread.setPriority throws outside 1 to 10, so the value is clamped: 20 becomes
                // MAX_PRIORITY (10) and 0 becomes MIN_PRIORITY (1).
                thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                return thread;
            }
        });
    }

    public PoolThread setName(String name) {
        this.name = name;
        return this;
    }

    public PoolThread setDelay(long time, TimeUnit unit) {
        delayMillis = unit.toMillis(time);
        return this;
    }

    /**
     * Runs the task on the pool; the callback hears its start and its result or failure.
     */
    public <T> void async(final Callable<T> task, final AsyncCallback<T> asyncCallback) {
        // Both values are copied and then reset before scheduling. A later task given no setName
        // is therefore named "PoolThread" and runs with no delay.
        final String taskName = name == null ? "PoolThread" : name;
        long delay = delayMillis;
        name = null;
        delayMillis = 0;
        pool.schedule(new Runnable() {
            @Override
            public void run() {
                // On start, the pool-wide callback hears first and the per-call callback second.
                // On success and failure the order is reversed.
                if (callback != null) {
                    callback.onStart(taskName);
                }
                if (asyncCallback != null) {
                    asyncCallback.onStart(taskName);
                }
                // onSuccess runs inside the try, so an exception it throws is also reported
                // through onFailed and onError.
                try {
                    T result = task.call();
                    if (asyncCallback != null) {
                        asyncCallback.onSuccess(result);
                    }
                    if (callback != null) {
                        callback.onCompleted(taskName);
                    }
                } catch (Throwable t) {
                    if (asyncCallback != null) {
                        asyncCallback.onFailed(t);
                    }
                    if (callback != null) {
                        callback.onError(taskName, t);
                    }
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public static class ThreadBuilder {
        private final int size;
        /**
         * Without setPriority, threads run at NORM_PRIORITY.
         */
        private int priority = Thread.NORM_PRIORITY;
        private ThreadCallback callback;

        private ThreadBuilder(int size) {
            this.size = size;
        }

        /**
         * The size becomes the pool's number of core threads. A negative size makes
         * newScheduledThreadPool throw when build() is called.
         */
        public static ThreadBuilder createFixed(int size) {
            return new ThreadBuilder(size);
        }

        public ThreadBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ThreadBuilder setCallback(ThreadCallback callback) {
            this.callback = callback;
            return this;
        }

        public PoolThread build() {
            return new PoolThread(size, priority, callback);
        }
    }
}
