/*
 * The shared surface of ActivityFramework and FragmentFramework, through which lists, pagers and
 * executors look up views, rerun the work, show toasts and start screens without knowing which of
 * the two they hold.
 */
package com.quamedor.easyapp.frameworks.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quamedor.easyapp.widgets.transitions.TransitionOptions;

/**
 * What an activity or a fragment of the framework offers to the lists, executors, dialogs and
 * holders it hands itself to.
 */
public interface IFramework {
    Context getContext();

    /**
     * An activity searches its window, and a fragment searches its own view; a fragment returns
     * null before it has one.
     */
    View findViewById(int id);

    /**
     * Runs the screen's work again, as the lists do for their next page or a refresh.
     */
    void startAction();

    void showToast(int resId);

    void showToast(String text);

    /**
     * With longDuration the toast stays up longer, until hideToast or another toast replaces it.
     */
    void showToast(int resId, boolean longDuration);

    void showToast(String text, boolean longDuration);

    void hideToast();

    void start(Intent intent);

    void start(Intent intent, TransitionOptions options);

    /**
     * Starts the activity after delay ms, so a touch ripple can finish first.
     */
    void startDelay(Intent intent, TransitionOptions options, long delay);
}
