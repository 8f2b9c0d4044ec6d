/*
 * Classifies one view's touch stream, fed event by event through onTouch, and reports it to a
 * single listener. Each gesture starts at ACTION_DOWN, which clears the pinch and moved flags.
 * After that, moves go to onScroll, or to onScale once a second finger lands with pointers
 * enabled. ACTION_UP always reports onUp. It also reports a tap when the finger stayed within the
 * slop and no pinch happened, and the tap's count grows across quick successive taps.
 */
package com.quamedor.easyapp.helpers;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a view's touches into taps, drags and, with pointers enabled, two-finger pinches. Drag
 * distances are this event's position minus the last one, so moving up gives a negative y.
 */
public class GestureHelper {
    private final OnGestureListener listener;
    /**
     * Eight density-independent pixels in screen pixels, e.g. 16 on a density-2 screen. Moves
     * within it still scroll but do not spoil a tap.
     */
    private final float touchSlop = 8 * Resources.getSystem().getDisplayMetrics().density;
    private boolean pointerEnabled = false;
    private boolean pinching = false;
    private boolean moved = false;
    private float downX, downY, lastX, lastY, lastSpan;
    private long lastTime, lastTapTime = 0;
    private int tapCount = 0;

    public interface OnGestureListener {
        boolean onDown(float x, float y);

        boolean onPointerDown();

        boolean onPointerUp();

        /**
         * factor: this event's finger distance over the last one's.
         */
        boolean onScale(float factor, float focusX, float focusY, long duration);

        boolean onScroll(float distanceX, float distanceY, long duration);

        /**
         * count: 1 for a single tap, 2 for a tap that quickly follows another, and so on.
         */
        void onTap(float x, float y, int count);

        boolean onUp();
    }

    public GestureHelper(OnGestureListener listener) {
        this.listener = listener;
    }

    public void setPointerEnabled(boolean pointerEnabled) {
        this.pointerEnabled = pointerEnabled;
    }

    public boolean onTouch(MotionEvent event) {
        // Time since the previous event this helper saw, handed to onScale and onScroll. The very
        // first event is measured from 0.
        long duration = event.getEventTime() - lastTime;

        lastTime = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                moved = false;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                // The listener's answer becomes the view's answer for the down event. Returning
                // false there means the view gets no further events of this gesture.
                return listener.onDown(downX, downY);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third finger neither restarts it nor
                // resets the span.
                if (pointerEnabled && event.getPointerCount() == 2) {
                    pinching = true;
                    lastSpan = span(event);
                    listener.onPointerDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float span = span(event);

                    // Focus is the midpoint of the first two pointers. A span of 100 followed by
                    // 120 gives a factor of 1.2, and a last span of 0 gives 1 instead of dividing
                    // by zero.
                    listener.onScale(lastSpan > 0 ? span / lastSpan : 1, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, duration);
                    lastSpan = span;
                } else if (!pinching) {
                    // Once the finger strays beyond the slop from the down point on either axis,
                    // moved stays true even if the finger comes back, so the release is no tap.
                    moved |= Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
                    listener.onScroll(event.getX() - lastX, event.getY() - lastY, duration);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (pinching && event.getPointerCount() == 2) {
                    listener.onPointerUp();
                }
                return true;
            case MotionEvent.ACTION_UP:
                listener.onUp();
                if (!moved && !pinching) {
                    // An up within the double-tap timeout of the previous tap's up raises the
                    // count, e.g. 1 then 2. A slower one restarts the count at 1.
                    tapCount = event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout() ? tapCount + 1 : 1;
                    lastTapTime = event.getEventTime();
                    listener.onTap(event.getX(), event.getY(), tapCount);
                }
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
