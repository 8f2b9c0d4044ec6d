/*
 * Takes over a drag once it goes right beyond the touch slop and further across than down, then
 * moves the whole layout with the finger. On release it either animates off to the right and
 * finishes the activity with no system transition, or animates back to 0. Offsets are never
 * negative, so dragging back left stops at the starting position.
 */
package com.quamedor.easyapp.widgets.transitions;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quamedor.easyapp.widgets.animators.ViewAnimator;

/**
 * A screen root that follows a swipe to the right and finishes its activity when it is let go past
 * a third of its width. A shorter swipe springs back.
 */
public class SwipeToFinishLayout extends TransitionLayout {
    private final Activity activity;
    private final int touchSlop;
    private float downX, downY;

    public SwipeToFinishLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the layout's own translation would shift
            // local coordinates under the finger.
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - downX;

            // Example with a 16 px slop: a move 30 px right and 10 px down is intercepted; 30 px
            // right and 40 px down is left to the children.
            return dx > touchSlop && dx > Math.abs(event.getRawY() - downY);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured against the downX that onInterceptTouchEvent recorded for this gesture's DOWN.
        float dx = Math.max(0, event.getRawX() - downX);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Integer division: on a 1080-wide layout the threshold is 360 px.
                if (dx > getWidth() / 3) {
                    ViewAnimator.animate(this).translationX(getWidth()).duration(DURATION).listener(endAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            // Zero animations stop the system from playing a second exit after the
                            // swipe has already moved the screen away.
                            activity.overridePendingTransition(0, 0);
                        }
                    })).play(true);
                } else {
                    ViewAnimator.animate(this).translationX(0).duration(DURATION).play(true);
                }
                break;
        }

        return true;
    }
}
