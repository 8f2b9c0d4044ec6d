/*
 * Keeps animators in insertion order and plays each forward with animation; staggered starts come
 * only from each animator's own delay.
 */
package com.quamedor.easyapp.widgets.animators;

import java.util.ArrayList;
import java.util.List;

/**
 * Animators that start together.
 */
public class ViewAnimatorSet {
    private final List<ViewAnimator> animators = new ArrayList<>();

    public void add(ViewAnimator animator) {
        animators.add(animator);
    }

    public void play() {
        for (ViewAnimator animator : animators) {
            animator.play(true);
        }
    }
}
