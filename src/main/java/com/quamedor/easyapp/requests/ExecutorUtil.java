/*
 * Lets callers cancel or test an executor field without checking it for null. A field that was
 * never assigned counts as free.
 */
package com.quamedor.easyapp.requests;

/**
 * Null-safe helpers for executors kept in fields that start out null.
 */
public class ExecutorUtil {
    public static void cancel(IRequestExecutor executor) {
        if (executor != null) {
            executor.cancel();
        }
    }

    public static boolean isFree(IRequestExecutor executor) {
        return executor == null || !executor.isExecuting();
    }
}
