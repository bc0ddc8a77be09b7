/*
 * Keeps a static fixed pool of five threads, built with priority 10 and a LogCallback, and
 * initThreadPool rebuilds it on every call.
 */
package com.jk.inventory.network;

import com.jk.inventory.threadpoolmanager.PoolThread;

public class ThreadManager {
    public static PoolThread executor;
    public static PoolThread evenThread;

    public static PoolThread getExecutor() {
        return executor;
    }

    public static void initThreadPool() {
        //创建线程池
        executor = PoolThread.ThreadBuilder
                .createFixed(5)
                .setPriority(10)
                .setCallback(new LogCallback())
                .build();

    }
}
