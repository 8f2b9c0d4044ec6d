/*
 * Debounced click listener installed by TopBarWidget$$ViewBinder on the back button; each accepted
 * click calls the widget's onBackClick.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TopBarBackListener extends DebouncingOnClickListener {
    final TopBarWidget$$ViewBinder viewBinder;
    final TopBarWidget widget;

    TopBarBackListener(TopBarWidget$$ViewBinder binder, TopBarWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onBackClick();
    }
}
