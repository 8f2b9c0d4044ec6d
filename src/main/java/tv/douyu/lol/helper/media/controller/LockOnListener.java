/*
 * Debounced click listener that forwards each accepted click to the bound LockWidget's lock-on
 * handler, holding the binder and widget it received.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LockOnListener extends DebouncingOnClickListener {
    final LockWidget$$ViewBinder viewBinder;
    final LockWidget widget;

    LockOnListener(LockWidget$$ViewBinder binder, LockWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onLockOnClick();
    }
}
