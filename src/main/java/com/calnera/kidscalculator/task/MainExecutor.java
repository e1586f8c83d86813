/*
 * Submits Callable tasks to one shared cached thread pool and keeps the Futures of tasks still
 * pending. The single instance is created lazily by getInstance with double-checked locking.
 */
package com.calnera.kidscalculator.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MainExecutor {
    private static volatile MainExecutor mInstance;

    /**
     * Names each thread it creates with a count that starts at 1, so the third thread gets the
     * suffix #3.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "DownloadExecutor #" + mCount.getAndIncrement());
        }
    };

    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private final List<Future<Void>> mRunningTaskListAll = new ArrayList<>();

    private MainExecutor() {

    }

    public static MainExecutor getInstance() {
        if (mInstance == null) {
            synchronized (MainExecutor.class) {
                if (mInstance == null) mInstance = new MainExecutor();
            }
        }

        return mInstance;
    }

    public void execute(Callable<Void> task) {
        Future<Void> future = executorService.submit(task);
        // Prunes futures that have completed or been cancelled before adding the new one, so the
        // list holds only unfinished tasks plus this submission.
        mRunningTaskListAll.removeIf(Future::isDone);
        mRunningTaskListAll.add(future);
    }
}
