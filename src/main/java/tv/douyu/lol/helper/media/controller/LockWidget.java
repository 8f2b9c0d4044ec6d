/*
 * Drives the screen lock toggle of a media player. The lock on and lock off views are bound by
 * ButterKnife, and their clicks go to abstract handlers that a subclass implements; switchToLockOn
 * and switchToLockOff choose which of the pair is shown. One ViewAnimator slides the widget
 * horizontally: setActive moves it left by its own measured width and setVisible returns it to x =
 * 0.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import tv.douyu.lol.R;
import tv.douyu.widget.media.controller.BaseController;

public abstract class LockWidget extends BaseController {
    @Bind(R.id.middle_lock_on)
    View                 middle_lock_on;
    @Bind(R.id.middle_lock_off)
    View                 middle_lock_off;
    private ViewSwitchHelper buttonSwitcher = new ViewSwitchHelper(middle_lock_on, middle_lock_off);
    private ViewAnimator     animator;

    public LockWidget(View view) {
        super(view);

        animator = ViewAnimator.animate(view);

    }

    @Override
    public void setActive(boolean animate) {
        // This needs both a parent and a root view, or the call does nothing. Example: a widget 96
        // wide goes to x = -96.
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
        // Without a parent group the widget stays where it is.
        if (getParentGroup() != null) {
            animator.clear().x(0).play(animate);
            attached = false;
        }
    }

    public void switchToLockOff(boolean animate) {
        buttonSwitcher.switchToView(animate, middle_lock_off);
    }

    public void switchToLockOn(boolean animate) {
        buttonSwitcher.switchToView(animate, middle_lock_on);
    }

    @OnClick(R.id.middle_lock_on)
    abstract void onLockOnClick();

    @OnClick(R.id.middle_lock_off)
    abstract void onLockOffClick();
}
