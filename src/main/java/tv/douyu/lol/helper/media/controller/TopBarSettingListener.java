/*
 * Debounced click handler that keeps the binder and widget it was built with. Each accepted click
 * calls onSettingClick on that widget, no matter which view fired it.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the settings button that forwards to TopBarWidget.onSettingClick.
 */
class TopBarSettingListener extends DebouncingOnClickListener {
    final TopBarWidget$$ViewBinder viewBinder;
    final TopBarWidget widget;

    TopBarSettingListener(TopBarWidget$$ViewBinder binder, TopBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onSettingClick();
    }
}
