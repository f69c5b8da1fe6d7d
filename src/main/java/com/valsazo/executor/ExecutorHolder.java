/*
 * A process-wide singleton around a single-thread executor. Tasks passed to execute never overlap
 * and run in the order submitted, and no method here shuts the thread down.
 */
package com.valsazo.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs the given tasks in order.
 */
public class ExecutorHolder {
    private static final ExecutorHolder INSTANCE = new ExecutorHolder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this, so calls can be chained.
     */
    public ExecutorHolder execute(Runnable task) {
        executor.execute(task);
        return this;
    }
}
