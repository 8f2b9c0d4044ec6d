/*
 * Sends a bound view's clicks to SettingActivity.onDanmakuClick, with the ButterKnife debouncing
 * base ignoring a second click that lands too soon after the first.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingDanmakuClickListener extends DebouncingOnClickListener {
    private final SettingActivity activity;
    private final SettingActivity$$ViewBinder binder;

    SettingDanmakuClickListener(SettingActivity$$ViewBinder binder, SettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onDanmakuClick();
    }
}
