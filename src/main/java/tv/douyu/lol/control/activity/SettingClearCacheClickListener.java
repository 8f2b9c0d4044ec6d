/*
 * Calls SettingActivity.onClearCacheClick for each accepted click on its bound view; the
 * ButterKnife debouncing base rejects clicks that arrive too close after the previous one.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingClearCacheClickListener extends DebouncingOnClickListener {
    private final SettingActivity activity;
    private final SettingActivity$$ViewBinder binder;

    SettingClearCacheClickListener(SettingActivity$$ViewBinder binder, SettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClearCacheClick();
    }
}
