/*
 * Runs the bottom control bar of a media player. Four buttons are bound by ButterKnife, and their
 * clicks go to abstract handlers that a subclass supplies. One ViewAnimator on the root view
 * slides the bar vertically: setVisible places it flush with the parent's bottom edge and
 * setActive pushes it just past that edge, and each records the result in the inherited attached
 * flag. The pause and play buttons share one slot, and switchToPause or switchToPlay picks the one
 * shown through a ViewSwitchHelper.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.lol.R;
import tv.douyu.widget.media.controller.BaseController;

public abstract class BottomBarWidget extends BaseController {
    @Bind(R.id.bottom_bar_refresh)
    View               bottom_bar_refresh;
    @Bind(R.id.bottom_bar_fullscreen_exit)
    View               bottom_bar_fullscreen_exit;
    @Bind(R.id.bottom_bar_play)
    View               bottom_bar_play;
    @Bind(R.id.bottom_bar_pause)
    View               bottom_bar_pause;
    private ViewSwitchHelper buttonSwitcher = new ViewSwitchHelper(bottom_bar_pause, bottom_bar_play);
    private ViewAnimator     animator;

    public BottomBarWidget(View view) {
        super(view);

        // Both setActive and setVisible reuse this animator, and each call clears the previous
        // target before it sets a new y.
        animator = ViewAnimator.animate(view);

        RippleDrawable.attach(RippleStyle.Light, bottom_bar_pause, bottom_bar_play, bottom_bar_refresh,
                              bottom_bar_fullscreen_exit);
    }

    @Override
    public void setActive(boolean animate) {
        ViewGroup groupView = getParentGroup();

        // While there is no parent group nothing moves and attached keeps its old value.
        if (groupView != null) {
            // Slide the bar below the bottom edge of the parent
            animator.clear().y(groupView.getMeasuredHeight()).play(animate);
            attached = false;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setVisible(boolean animate) {
        ViewGroup groupView = getParentGroup();

        if (groupView != null && view != null) {
            // Example: a parent 1080 high and a bar 120 high give y = 960, so the bar's bottom
            // meets the parent's bottom; setActive would use y = 1080 instead.
            animator.clear().y(groupView.getMeasuredHeight() - view.getMeasuredHeight()).play(animate);
            attached = true;
        }
    }

    public void switchToPause(boolean animate) {
        buttonSwitcher.switchToView(animate, bottom_bar_pause);
    }

    public void switchToPlay(boolean animate) {
        buttonSwitcher.switchToView(animate, bottom_bar_play);
    }

    @OnClick(R.id.bottom_bar_fullscreen_exit)
    abstract void onFullScreenExitClick();

    @OnClick(R.id.bottom_bar_pause)
    abstract void onPauseClick();

    @OnClick(R.id.bottom_bar_play)
    abstract void onPlayClick();

    @OnClick(R.id.bottom_bar_refresh)
    abstract void onRefreshClick();
}
