/*
 * Debounced click handler for the standard-definition view. The butterknife base class calls
 * doClick only for clicks that its debounce lets through. doClick then calls the widget's
 * onDefinitionClick, whichever view was clicked.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the standard-definition view that forwards to TopBarWidget.onDefinitionClick.
 */
class TopBarDefinitionSdListener extends DebouncingOnClickListener {
    final TopBarWidget$$ViewBinder viewBinder;
    final TopBarWidget widget;

    TopBarDefinitionSdListener(TopBarWidget$$ViewBinder binder, TopBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onDefinitionClick();
    }
}
