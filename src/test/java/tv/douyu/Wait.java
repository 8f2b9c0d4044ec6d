/*
 * Polls a condition; each round runs the main looper through 10 ms of its clock and then sleeps 5
 * ms of real time, so that worker threads and the servers can post their work. forMillis() only
 * moves the clock.
 */
package tv.douyu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets the main looper run what the worker threads and the stand-ins post to it, until a condition
 * holds. Each round moves the app's clock on by 10 ms, so layout passes and short animations run.
 */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        // The ten-second deadline is wall-clock time, not the looper's clock, so a condition that
        // never holds fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 10000;

        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Moves the app's clock on, running what falls due.
     */
    public static void forMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
