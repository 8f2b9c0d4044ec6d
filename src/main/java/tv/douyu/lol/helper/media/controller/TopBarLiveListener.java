/*
 * Debounced click handler that keeps the binder and widget it was built with. Each accepted click
 * calls onLiveClick on that widget, no matter which view fired it.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the live room button that forwards to TopBarWidget.onLiveClick.
 */
class TopBarLiveListener extends DebouncingOnClickListener {
    final TopBarWidget$$ViewBinder viewBinder;
    final TopBarWidget widget;

    TopBarLiveListener(TopBarWidget$$ViewBinder binder, TopBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onLiveClick();
    }
}
