/*
 * A Handler bound to the main looper that reposts one empty message after each run, so the
 * interval is counted from the end of one run to the next.
 */
package com.quamedor.easyapp.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a task on the main thread every interval ms between start and stop.
 */
public class TimerHandler extends Handler {
    private final Runnable task;
    private long interval;
    private boolean running = false;

    public TimerHandler(Runnable task, long interval) {
        super(Looper.getMainLooper());
        this.task = task;
        this.interval = interval;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first run waits a full interval, and a second start while running posts nothing
            // because of the flag.
            sendEmptyMessageDelayed(0, interval);
        }
    }

    public void stop() {
        running = false;
        removeMessages(0);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        if (running) {
            task.run();
            // Checked again because the task itself may call stop; without it the timer would
            // schedule itself anew.
            if (running) {
                sendEmptyMessageDelayed(0, interval);
            }
        }
    }
}
