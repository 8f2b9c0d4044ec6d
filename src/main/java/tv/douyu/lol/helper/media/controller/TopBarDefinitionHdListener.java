/*
 * Built the same way as the Ed listener: the clicked view is ignored, so both definition views
 * reach one handler that cannot tell them apart from the call alone.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the high-definition view that forwards to TopBarWidget.onDefinitionClick.
 */
class TopBarDefinitionHdListener extends DebouncingOnClickListener {
    final TopBarWidget$$ViewBinder viewBinder;
    final TopBarWidget widget;

    TopBarDefinitionHdListener(TopBarWidget$$ViewBinder binder, TopBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onDefinitionClick();
    }
}
