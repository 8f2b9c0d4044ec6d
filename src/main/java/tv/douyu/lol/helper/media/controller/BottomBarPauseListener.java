/*
 * Debounced click listener that passes each accepted click on its view to the bound
 * BottomBarWidget's pause handler, keeping the binder and widget given at construction.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BottomBarPauseListener extends DebouncingOnClickListener {
    final BottomBarWidget$$ViewBinder viewBinder;
    final BottomBarWidget widget;

    BottomBarPauseListener(BottomBarWidget$$ViewBinder binder, BottomBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onPauseClick();
    }
}
