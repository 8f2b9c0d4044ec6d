/*
 * Debounced click listener that forwards each accepted click to the bound DanmakuWidget's
 * danmaku-on handler, keeping the binder and widget it was given.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DanmakuOnListener extends DebouncingOnClickListener {
    final DanmakuWidget$$ViewBinder viewBinder;
    final DanmakuWidget widget;

    DanmakuOnListener(DanmakuWidget$$ViewBinder binder, DanmakuWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void doClick(View view) {
        widget.onDanmakuOnClick();
    }
}
