/*
 * Stores the binder and widget it is given; each click that gets through the base class's debounce
 * calls the widget's handler with no argument, so the handler cannot tell which view was clicked.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the extreme-definition view that forwards to TopBarWidget.onDefinitionClick.
 */
class TopBarDefinitionEdListener extends DebouncingOnClickListener {
    final TopBarWidget$$ViewBinder viewBinder;
    final TopBarWidget widget;

    TopBarDefinitionEdListener(TopBarWidget$$ViewBinder binder, TopBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onDefinitionClick();
    }
}
