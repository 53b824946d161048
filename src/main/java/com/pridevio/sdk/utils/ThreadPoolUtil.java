/*
 * Runs the SDK's delayed and repeating tasks on one shared scheduled pool and remembers them by
 * key, so they can be replaced, stopped or capped. orderLoops holds one polling future per order
 * key, and payReports counts how often each report key has been scheduled. The methods that change
 * them are synchronized, so a check and the insert that follows it cannot interleave.
 */
package com.pridevio.sdk.utils;

import com.pridevio.AdultCheckGate;
import com.pridevio.sdk.callback.MethodPasserCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's timers, on a small pool of daemon threads; a task that touches views posts to the
 * main thread itself.
 */
public class ThreadPoolUtil {
    /** Milliseconds between two queries of an order. */
    public static long orderLoopInterval = 3000;
    /** Queries of an order before its polling gives up. */
    public static int orderLoopTimes = 20;

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "xj-sdk-timer");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, ScheduledFuture<?>> orderLoops = new ConcurrentHashMap<>();
    private static final Map<String, Integer> payReports = new ConcurrentHashMap<>();
    private static ScheduledFuture<?> cancelable;

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return EXECUTOR.schedule(task, delay, unit);
    }

    public static ScheduledFuture<?> schedule(Runnable task, int seconds) {
        return schedule(task, seconds, TimeUnit.SECONDS);
    }

    /**
     * Like schedule, but a new call replaces the task still waiting from the previous one.
     */
    public static synchronized void cancelableSchedule(Runnable task, int seconds) {
        if (cancelable != null) {
            // cancel(false) lets a task that has already started finish; only one that is still
            // waiting is dropped.
            cancelable.cancel(false);
        }
        cancelable = schedule(task, seconds);
    }

    /**
     * Runs query every orderLoopInterval, orderLoopTimes times, for the order key; one interval
     * after the last try, callback.onFail. cancelableLoopOrderSchedule(key) stops it. A call for a
     * key already being polled leaves that polling as it is.
     */
    public static synchronized void loopOrderSchedule(final String key, final Runnable query, final MethodPasserCallback callback) {
        if (orderLoops.containsKey(key)) {
            return;
        }
        // A one-element array, because the anonymous Runnable can only capture final locals; the
        // runs of a fixed-delay task never overlap, so the counter needs no lock.
        final int[] tries = {0};
        orderLoops.put(key, EXECUTOR.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // orderLoopTimes is read on every run, while orderLoopInterval was fixed at
                // scheduling, so changing the count affects polls already running. With 3000 and
                // 20, queries go out from 3 s to 60 s and onFail comes at 63 s.
                if (tries[0] < orderLoopTimes) {
                    tries[0]++;
                    try {
                        query.run();
                    } catch (RuntimeException e) {
                        // A run that throws would end a fixed-delay schedule for good, so the
                        // exception is only logged and the next try still happens.
                        LogUtil.e("order query " + key + ": " + e);
                    }
                } else {
                    // Removing the key first lets a new loopOrderSchedule for this order start
                    // afresh; the current run still finishes, so onFail is called.
                    cancelableLoopOrderSchedule(key);
                    callback.onFail();
                }
            }
        }, orderLoopInterval, orderLoopInterval, TimeUnit.MILLISECONDS));
    }

    public static synchronized void cancelableLoopOrderSchedule(String key) {
        ScheduledFuture<?> loop = orderLoops.remove(key);
        if (loop != null) {
            loop.cancel(false);
        }
    }

    /**
     * Runs task after delaySeconds, at most count times in all for the key: the task calls this
     * again to report once more.
     */
    public static synchronized void loopPayReport(String key, Runnable task, int delaySeconds, int count) {
        Integer done = payReports.get(key);
        int runs = done == null ? 0 : done;
        if (runs >= count) {
            return;
        }
        // The count grows when a run is scheduled, not when it runs. With count 3, the fourth call
        // returns at once, and nothing here removes a key.
        payReports.put(key, runs + 1);
        schedule(task, delaySeconds);
    }

    /**
     * Stops the minor's heartbeat: the check AdultCheckGate has waiting is dropped.
     */
    public static void cancelHeartbeat() {
        if (AdultCheckGate.instance != null) {
            AdultCheckGate.instance.handler.removeCallbacksAndMessages(null);
        }
    }
}
