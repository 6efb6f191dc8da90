package com.syrafen.aiclock.base.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background thread for short tasks such as database loads; tasks run one at a time, in the
 * order they are posted.
 */
public class ThreadHelper {

    private static final ExecutorService SHORT_TASK_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "short-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void postRunOnShortTaskThread(Runnable runnable) {
        SHORT_TASK_EXECUTOR.execute(runnable);
    }
}
