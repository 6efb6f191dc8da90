/*
 * Moves work between the main thread and a shared cached thread pool: async runs a Runnable on the
 * pool, main posts it to the main looper, and both take an optional delay. The check methods throw
 * IllegalStateException on the wrong thread, judged by comparing the current looper with the main
 * one.
 */
package com.syrafen.aiclock.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换处理工具类：
 */
public class ThreadUtil {

    /**
     * Handler处理消息队列
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Executor开启子线程
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * 执行在子线程的代码放在这里，这里将代码执行放在子线程中，执行无延迟，即马上执行
     *
     * @param runnable
     */
    public static void async(Runnable runnable) {
        async(runnable, 0);
    }

    /**
     * 断言当前线程是子线程
     */
    public static void checkIsAsyncThread() {
        if (isMainThread()) {
            throw new IllegalStateException("YOu must call this method on a background thread.");
        }
    }

    /**
     * 断言当前线程是主线程
     */
    public static void checkIsMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("You must call this method on the main thread.");
        }
    }

    /**
     * 判断当前线程是否为主线程
     *
     * @return true:主线程 false:子线程
     */
    public static boolean isMainThread() {
        // A thread with no looper gets null here, which compares unequal and so counts as a
        // background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 执行在主线程的代码放在这里，这里将代码执行放在主线程中，执行无延迟，即马上执行
     *
     * @param runnable
     */
    public static void main(Runnable runnable) {
        main(runnable, 0);
    }

    /**
     * 执行在子线程的代码放在这里，这里将代码执行放在子线程中，指定一个延迟时间后开始执行
     *
     * @param runnable
     * @param delay    延迟时间
     */
    public static void async(final Runnable runnable, long delay) {
        try {
            if (delay <= 0) {
                executorService.execute(runnable);

            } else {
                // The delay is timed on the main thread's queue; only then is the task handed to
                // the pool, so it still runs off the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executorService.execute(runnable);
                    }
                }, delay);

            }
        } catch (Exception e) {
            // Only scheduling errors, such as a rejected task, are printed and dropped; exceptions
            // thrown inside the Runnable on the pool are not caught here.
            e.printStackTrace();
        }

    }

    /**
     * 执行在主线程的代码放在这里，这里利用Handler将代码执行放在主线程，指定一个延迟时间后开始执行
     *
     * @param runnable
     * @param delay    延迟时间
     */
    public static void main(final Runnable runnable, long delay) {
        try {
            if (delay <= 0) {
                // Even when called on the main thread the Runnable is queued, not run inline, so
                // it runs after the caller returns.
                handler.post(runnable);

            } else {
                handler.postDelayed(runnable, delay);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
