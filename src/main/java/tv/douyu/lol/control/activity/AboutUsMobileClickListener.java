/*
 * Click listener whose tap reaches doClick through Butter Knife's debouncing base class, which
 * filters rapid repeat clicks, and forwards it to the activity's onMobileClick handler.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutUsMobileClickListener extends DebouncingOnClickListener {
    final AboutUsActivity$$ViewBinder binder;
    final AboutUsActivity activity;

    AboutUsMobileClickListener(AboutUsActivity$$ViewBinder binder, AboutUsActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onMobileClick();
    }
}
