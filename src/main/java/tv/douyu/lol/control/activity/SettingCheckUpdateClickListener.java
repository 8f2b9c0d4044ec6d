/*
 * Starts SettingActivity.onSupportCheckUpdateClick from a bound view's click; since the
 * ButterKnife debouncing base drops a click that closely follows another, a double tap triggers
 * one check.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingCheckUpdateClickListener extends DebouncingOnClickListener {
    private final SettingActivity activity;
    private final SettingActivity$$ViewBinder binder;

    SettingCheckUpdateClickListener(SettingActivity$$ViewBinder binder, SettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSupportCheckUpdateClick();
    }
}
