/*
 * Shows exactly one view from the group given at construction and sets all the others to GONE,
 * optionally fading the shown one in.
 */
package com.quamedor.easyapp.helpers;

import android.view.View;

/**
 * Views that share one slot: switching shows one of them and hides the others.
 */
public class ViewSwitchHelper {
    private final View[] views;

    public ViewSwitchHelper(View... views) {
        this.views = views;
    }

    public void switchToView(View target) {
        switchToView(false, target);
    }

    /**
     * With animate, the shown view fades in.
     */
    public void switchToView(boolean animate, View target) {
        for (View view : views) {
            if (view != target) {
                view.setVisibility(View.GONE);
            }
        }
        target.setVisibility(View.VISIBLE);
        if (animate) {
            target.setAlpha(0);
            target.animate().alpha(1).setDuration(200);
        } else {
            // Resets alpha so that a view left at 0 or part-faded by an earlier animated switch is
            // fully visible.
            target.setAlpha(1);
        }
    }
}
