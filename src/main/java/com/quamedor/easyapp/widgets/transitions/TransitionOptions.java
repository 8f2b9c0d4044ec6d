/*
 * Carries an ActivityAnimation through an Intent extra by its enum name: putInto writes it on the
 * launching side and from reads it back, giving null for a null Intent or a missing extra.
 */
package com.quamedor.easyapp.widgets.transitions;

import android.content.Intent;

/**
 * The transition a started screen plays. It travels in the Intent, and the new screen's
 * TransitionLayout plays it.
 */
public class TransitionOptions {
    static final String EXTRA_ANIMATION = "com.quamedor.easyapp.transitions.animation";
    private final ActivityAnimation animation;

    private TransitionOptions(ActivityAnimation animation) {
        this.animation = animation;
    }

    public static TransitionOptions makeAnimationTransition(ActivityAnimation animation) {
        return new TransitionOptions(animation);
    }

    public void putInto(Intent intent) {
        intent.putExtra(EXTRA_ANIMATION, animation.name());
    }

    /**
     * The animation an Intent carries, or null.
     */
    public static ActivityAnimation from(Intent intent) {
        String name = intent != null ? intent.getStringExtra(EXTRA_ANIMATION) : null;

        // valueOf throws IllegalArgumentException for a name that is not one of the constants, so
        // the extra must come from putInto.
        return name != null ? ActivityAnimation.valueOf(name) : null;
    }
}
