/*
 * Builds a chainable description of up to five view properties (x, y, translation X and Y, alpha)
 * and plays it with a single ValueAnimator from 0 to 1, whose fraction apply blends each used
 * property between values fixed when the run begins. Setters only record values in starts and
 * ends; run fills in missing ones from the view, and a property unset on both sides is never
 * touched. Each run first drops the previous animator's listeners and cancels it, so an
 * interrupted run fires neither its end visibility nor the caller's listener. Settings persist
 * across runs until clear.
 */
package com.quamedor.easyapp.widgets.animators;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves and fades one view between start and end values. A value with no start begins where the
 * view is. play runs to the end values, playReverse back to the start values; with animate false
 * the view jumps there at once. The start visibility is set when a forward run begins, the end
 * and reverse end visibilities when a run finishes.
 */
public class ViewAnimator {
    /**
     * Indexes into starts, ends, used, from and to; get and apply switch on them, with ALPHA as
     * the default branch.
     */
    private static final int X = 0, Y = 1, TRANSLATION_X = 2, TRANSLATION_Y = 3, ALPHA = 4;
    private final View view;
    /**
     * Boxed so that null can mean not set; a primitive 0 would be a real target value.
     */
    private final Float[] starts = new Float[5];
    private final Float[] ends = new Float[5];
    /**
     * Null leaves the visibility alone at that point of the run.
     */
    private Integer visibilityStart, visibilityEnd, visibilityReverseEnd;
    /**
     * Milliseconds, passed to ValueAnimator.setDuration; delay goes to setStartDelay the same way.
     */
    private long duration = 300;
    private long delay = 0;
    private Interpolator interpolator = null;
    private Animator.AnimatorListener listener = null;
    /**
     * Set by each animated run and cleared only by cancel, so it may still hold a finished
     * animator.
     */
    private ValueAnimator running = null;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Stops a running animation where it is, so the next settings start afresh.
     */
    public ViewAnimator clear() {
        // Uses stop rather than cancel, so clearing triggers neither the caller's listener nor an
        // end visibility.
        stop();
        // With the values cleared, the next run takes the view's current state for every side not
        // set again.
        for (int i = 0; i < ends.length; i++) {
            starts[i] = null;
            ends[i] = null;
        }
        visibilityStart = visibilityEnd = visibilityReverseEnd = null;

        return this;
    }

    /**
     * x and y are shorthands for the end value; translation and alpha have no start setters, so
     * their starts are always read from the view when a run begins.
     */
    public ViewAnimator x(float x) {
        return xEnd(x);
    }

    public ViewAnimator xStart(float x) {
        starts[X] = x;
        return this;
    }

    public ViewAnimator xEnd(float x) {
        ends[X] = x;
        return this;
    }

    public ViewAnimator y(float y) {
        return yEnd(y);
    }

    public ViewAnimator yStart(float y) {
        starts[Y] = y;
        return this;
    }

    public ViewAnimator yEnd(float y) {
        ends[Y] = y;
        return this;
    }

    public ViewAnimator translationX(float translationX) {
        ends[TRANSLATION_X] = translationX;
        return this;
    }

    public ViewAnimator translationY(float translationY) {
        ends[TRANSLATION_Y] = translationY;
        return this;
    }

    public ViewAnimator alpha(float alpha) {
        ends[ALPHA] = alpha;
        return this;
    }

    public ViewAnimator visibilityStart(int visibility) {
        visibilityStart = visibility;
        return this;
    }

    public ViewAnimator visibilityEnd(int visibility) {
        visibilityEnd = visibility;
        return this;
    }

    public ViewAnimator visibilityReverseEnd(int visibility) {
        visibilityReverseEnd = visibility;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator delay(long delay) {
        this.delay = delay;
        return this;
    }

    public long getDelay() {
        return delay;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator listener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * play and playReverse share run; the flag only swaps the start and end values and chooses
     * which end visibility applies.
     */
    public void play(boolean animate) {
        run(false, animate);
    }

    public void playReverse(boolean animate) {
        run(true, animate);
    }

    /**
     * Cancels the running animation; its listener hears of it.
     */
    public void cancel() {
        // Clearing first means a listener that calls back into this animator during cancel finds
        // no run in progress.
        ValueAnimator animator = running;

        running = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    private void stop() {
        if (running != null) {
            // Listeners come off first, so the cancel below reaches neither the end-visibility
            // listener nor the caller's listener.
            running.removeAllListeners();
            cancel();
        }
    }

    private void run(boolean reverse, boolean animate) {
        final float[] from = new float[5];
        final float[] to = new float[5];
        final boolean[] used = new boolean[5];
        // Held in a final local, so this run's end listener keeps the value even if the fields
        // change before the run ends.
        final Integer endVisibility = reverse ? visibilityReverseEnd : visibilityEnd;

        stop();
        for (int i = 0; i < ends.length; i++) {
            if (starts[i] != null || ends[i] != null) {
                // Values read from the view are taken after stop, so they reflect where any
                // cancelled run left it. Example: xStart(0) with no xEnd on a view at x 120 runs 0
                // to 120 forward and 120 to 0 in reverse.
                float start = starts[i] != null ? starts[i] : get(i);
                float end = ends[i] != null ? ends[i] : get(i);

                used[i] = true;
                // Reverse swaps the pair instead of running the fraction backwards, so the
                // interpolator and apply behave the same in both directions.
                from[i] = reverse ? end : start;
                to[i] = reverse ? start : end;
            }
        }
        // Start visibility applies only on forward runs and before the first frame, so a view
        // going from GONE to VISIBLE appears as it starts to move.
        if (!reverse && visibilityStart != null) {
            view.setVisibility(visibilityStart);
        }
        if (!animate) {
            // Fraction 1 writes the to values straight onto the view.
            apply(used, from, to, 1);
            if (endVisibility != null) {
                view.setVisibility(endVisibility);
            }
            return;
        }
        // Animating a plain 0-to-1 float lets one animator drive any mix of properties through
        // apply, rather than one animator per property.
        running = ValueAnimator.ofFloat(0, 1);
        running.setDuration(duration);
        running.setStartDelay(delay);
        if (interpolator != null) {
            running.setInterpolator(interpolator);
        }
        running.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply(used, from, to, animation.getAnimatedFraction());
            }
        });
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endVisibility != null) {
                    view.setVisibility(endVisibility);
                }
            }
        });
        // Added after the visibility listener, so the caller's listener runs with the end
        // visibility already set.
        if (listener != null) {
            running.addListener(listener);
        }
        // Writes the from values at once, so the view does not show its old state during the start
        // delay.
        apply(used, from, to, 0);
        running.start();
    }

    private float get(int property) {
        switch (property) {
            case X:
                return view.getX();
            case Y:
                return view.getY();
            case TRANSLATION_X:
                return view.getTranslationX();
            case TRANSLATION_Y:
                return view.getTranslationY();
            default:
                return view.getAlpha();
        }
    }

    /**
     * Linear blend from + (to - from) * fraction; for example alpha from 1 to 0 at fraction 0.25
     * gives 0.75. Any easing comes in through getAnimatedFraction, which already has the
     * interpolator applied.
     */
    private void apply(boolean[] used, float[] from, float[] to, float fraction) {
        for (int i = 0; i < used.length; i++) {
            if (used[i]) {
                float value = from[i] + (to[i] - from[i]) * fraction;

                switch (i) {
                    case X:
                        view.setX(value);
                        break;
                    case Y:
                        view.setY(value);
                        break;
                    case TRANSLATION_X:
                        view.setTranslationX(value);
                        break;
                    case TRANSLATION_Y:
                        view.setTranslationY(value);
                        break;
                    default:
                        view.setAlpha(value);
                        break;
                }
            }
        }
    }
}
