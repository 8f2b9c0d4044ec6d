/*
 * Drives the danmaku on/off control of a media player. The two toggle views are bound by
 * ButterKnife, and their clicks go to abstract handlers that a subclass implements;
 * switchToDanmakuOn and switchToDanmakuOff choose which of the pair is shown. The widget slides
 * horizontally: setVisible moves it to x = 0 and setActive moves it left by its own measured
 * width, each updating the inherited attached flag.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import tv.douyu.lol.R;
import tv.douyu.widget.media.controller.BaseController;

public abstract class DanmakuWidget extends BaseController {
    @Bind(R.id.middle_danmaku_on)
    View                 middle_danmaku_on;
    @Bind(R.id.middle_danmaku_off)
    View                 middle_danmaku_off;
    private ViewSwitchHelper buttonSwitcher = new ViewSwitchHelper(middle_danmaku_on, middle_danmaku_off);
    private ViewAnimator     animator;

    public DanmakuWidget(View view) {
        super(view);

        animator = ViewAnimator.animate(view);
    }

    @Override
    public void setActive(boolean animate) {
        // This needs both a parent and a root view; without them nothing moves and attached is
        // left as it was. Example: a widget 96 wide goes to x = -96.
        if (getParentGroup() != null && view != null) {
            // Slide the widget out past the left edge
            animator.clear().x(-view.getMeasuredWidth()).play(animate);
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
        if (getParentGroup() != null) {
            animator.clear().x(0).play(animate);
            attached = true;
        }
    }

    public void switchToDanmakuOff(boolean animate) {
        buttonSwitcher.switchToView(animate, middle_danmaku_off);
    }

    public void switchToDanmakuOn(boolean animate) {
        buttonSwitcher.switchToView(animate, middle_danmaku_on);
    }

    @OnClick(R.id.middle_danmaku_on)
    abstract void onDanmakuOnClick();

    @OnClick(R.id.middle_danmaku_off)
    abstract void onDanmakuOffClick();
}
