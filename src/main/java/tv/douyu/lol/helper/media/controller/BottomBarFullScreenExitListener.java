/*
 * Debounced click listener that forwards each accepted click to the bound BottomBarWidget's
 * full-screen exit handler, holding the binder and widget it was built with.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BottomBarFullScreenExitListener extends DebouncingOnClickListener {
    final BottomBarWidget$$ViewBinder viewBinder;
    final BottomBarWidget widget;

    BottomBarFullScreenExitListener(BottomBarWidget$$ViewBinder binder, BottomBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onFullScreenExitClick();
    }
}
