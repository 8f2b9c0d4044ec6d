package com.quamedor.easyapp.widgets.transitions;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of every framework screen. It slides the screen in when it was started with an animation,
 * and out again when the screen exits.
 */
public class TransitionLayout extends FrameLayout {
    static final long DURATION = 300;
    private ActivityAnimation animation = null;

    public TransitionLayout(Context context) {
        super(context);
    }

    /**
     * Parks the screen off its edge until the first layout, then slides it in.
     */
    public void playEnter(ActivityAnimation animation) {
        this.animation = animation;
        if (animation != null) {
            setVisibility(View.INVISIBLE);
            post(new Runnable() {
                @Override
                public void run() {
                    moveOut();
                    setVisibility(View.VISIBLE);
                    animate().translationX(0).translationY(0).setDuration(DURATION).setListener(null);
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
            end.run();
        } else {
            animate().translationX(animation == ActivityAnimation.Slide_Right ? getWidth() : 0)
                    .translationY(animation == ActivityAnimation.Slide_Bottom ? getHeight() : 0)
                    .setDuration(DURATION)
                    .withEndAction(end);
        }
    }

    private void moveOut() {
        setTranslationX(animation == ActivityAnimation.Slide_Right ? getWidth() : 0);
        setTranslationY(animation == ActivityAnimation.Slide_Bottom ? getHeight() : 0);
    }
}
