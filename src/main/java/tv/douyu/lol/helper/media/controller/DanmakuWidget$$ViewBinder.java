/*
 * Binds the two danmaku toggle views of a DanmakuWidget by resource id and stores them in its
 * fields with a click listener each; unbind clears both fields. A missing id makes bind fail with
 * the given description.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.ButterKnife;

public class DanmakuWidget$$ViewBinder<T extends DanmakuWidget> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.middle_danmaku_off, "field 'middle_danmaku_off' and method 'onDanmakuOffClick'");
        target.middle_danmaku_off = view;
        view.setOnClickListener(new DanmakuOffListener(this, target));
        view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.middle_danmaku_on, "field 'middle_danmaku_on' and method 'onDanmakuOnClick'");
        target.middle_danmaku_on = view;
        view.setOnClickListener(new DanmakuOnListener(this, target));
    }

    @Override
    public void unbind(final T target) {
        // The listeners set in bind stay on the views; only the widget's references are cleared.
        target.middle_danmaku_off = null;
        target.middle_danmaku_on = null;
    }

}
