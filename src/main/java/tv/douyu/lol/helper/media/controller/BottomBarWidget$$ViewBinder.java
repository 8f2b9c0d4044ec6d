/*
 * Connects a BottomBarWidget to its layout. bind looks up the four bottom-bar buttons by resource
 * id in source, stores each in the target's matching field and gives it a click listener built
 * from this binder and the target. unbind clears those fields again.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.ButterKnife;

public class BottomBarWidget$$ViewBinder<T extends BottomBarWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that carries this description string when the id is
        // not in source, so all four views must exist in the layout.
        view =
            (View) finder.findRequiredView(source, tv.douyu.lol.R.id.bottom_bar_fullscreen_exit,
                                           "field 'bottom_bar_fullscreen_exit' and method 'onFullScreenExitClick'");
        target.bottom_bar_fullscreen_exit = view;
        view.setOnClickListener(new BottomBarFullScreenExitListener(this, target));
        view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.bottom_bar_pause,
                                              "field 'bottom_bar_pause' and method 'onPauseClick'");
        target.bottom_bar_pause = view;
        view.setOnClickListener(new BottomBarPauseListener(this, target));
        view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.bottom_bar_play,
                                              "field 'bottom_bar_play' and method 'onPlayClick'");
        target.bottom_bar_play = view;
        view.setOnClickListener(new BottomBarPlayListener(this, target));
        view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.bottom_bar_refresh,
                                              "field 'bottom_bar_refresh' and method 'onRefreshClick'");
        target.bottom_bar_refresh = view;
        view.setOnClickListener(new BottomBarRefreshListener(this, target));
    }

    @Override
    public void unbind(final T target) {
        // Only the widget's references are dropped; the click listeners stay set on the views.
        target.bottom_bar_fullscreen_exit = null;
        target.bottom_bar_pause = null;
        target.bottom_bar_play = null;
        target.bottom_bar_refresh = null;
    }
}
