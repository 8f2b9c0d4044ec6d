/*
 * playEnter records the animation and slides the layout in from the right or bottom edge; playExit
 * later uses that record to slide it back out before running a callback. Both animate translation
 * only through ViewAnimator over DURATION ms. The recorded animation is the only state linking the
 * two, so playExit without an earlier playEnter carrying an animation runs its callback at once.
 */
package com.quamedor.easyapp.widgets.transitions;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

/**
 * Root of every framework screen. It slides the screen in when it was started with an animation,
 * and out again when the screen exits.
 */
public class TransitionLayout extends FrameLayout {
    /**
     * Milliseconds, shared with SwipeToFinishLayout.
     */
    static final long DURATION = 300;
    private ActivityAnimation animation = null;

    public TransitionLayout(Context context) {
        super(context);
    }

    /**
     * Once the screen is laid out, puts it off its edge and slides it in.
     */
    public void playEnter(ActivityAnimation animation) {
        this.animation = animation;
        if (animation != null) {
            // Hidden until the first layout, because the size needed for the offset is unknown
            // before then and the screen would otherwise show in place for a moment.
            setVisibility(View.INVISIBLE);
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so later layouts do not replay the slide.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: Slide_Bottom on a 1920-high layout sets translation Y to 1920 and X
                    // to 0, then both animate to 0.
                    moveOut();
                    setVisibility(View.VISIBLE);
                    ViewAnimator.animate(TransitionLayout.this).translationX(0).translationY(0).duration(DURATION).play(true);
                }
            });
        }
    }

    /**
     * Slides the screen back out the way it came and then runs end; without an animation, end runs
     * at once.
     */
    public void playExit(final Runnable end) {
        if (animation == null) {
            // end therefore runs either at once or only after DURATION ms, and callers must handle
            // both.
            end.run();
        } else {
            // Width and height are read now, so a size change since entry is respected; the axis
            // not in use goes to 0.
            ViewAnimator.animate(this).translationX(animation == ActivityAnimation.Slide_Right ? getWidth() : 0)
                    .translationY(animation == ActivityAnimation.Slide_Bottom ? getHeight() : 0)
                    .duration(DURATION)
                    .listener(endAction(end))
                    .play(true);
        }
    }

    /**
     * A listener that runs end when an animation finishes.
     */
    static AnimatorListenerAdapter endAction(final Runnable end) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also follows a cancel, so end can run without the slide having
                // finished.
                end.run();
            }
        };
    }

    private void moveOut() {
        setTranslationX(animation == ActivityAnimation.Slide_Right ? getWidth() : 0);
        setTranslationY(animation == ActivityAnimation.Slide_Bottom ? getHeight() : 0);
    }
}
