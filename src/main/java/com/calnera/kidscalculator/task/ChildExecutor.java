/*
 * Runs Callable tasks on one shared cached thread pool and records each Future so that
 * cancelAllTasks can interrupt the unfinished ones. Both execute and cancelAllTasks lock the
 * single instance, so they never touch the list at the same time.
 */
package com.calnera.kidscalculator.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ChildExecutor {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ChildExecutor mInstance;

    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private final List<Future<Void>> mRunningTaskListAll = new ArrayList<>();

    private ChildExecutor() {

    }

    public static ChildExecutor getInstance() {
        if (mInstance == null) {
            synchronized (ChildExecutor.class) {
                if (mInstance == null) mInstance = new ChildExecutor();
            }
        }

        return mInstance;
    }

    public synchronized void execute(Callable<Void> task) {
        Future<Void> future = executorService.submit(task);
        mRunningTaskListAll.add(future);
    }

    public void cancelAllTasks() {
        synchronized (this) {
            try {
                if (mRunningTaskListAll != null) {
                    for (Future<Void> future : mRunningTaskListAll) {
                        if (!future.isDone()) future.cancel(true);
                    }
                    // Clearing after the loop drops finished and cancelled futures alike, so the
                    // list only grows between cancellations.
                    mRunningTaskListAll.clear();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
