/*
 * Passes clicks on its bound view to SettingActivity.onSystemClick; repeated clicks too close
 * together are dropped by the ButterKnife debouncing base, so the handler runs once.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingSystemClickListener extends DebouncingOnClickListener {
    private final SettingActivity activity;
    private final SettingActivity$$ViewBinder binder;

    SettingSystemClickListener(SettingActivity$$ViewBinder binder, SettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSystemClick();
    }
}
