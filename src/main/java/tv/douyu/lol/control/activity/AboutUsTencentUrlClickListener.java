/*
 * Forwards a tap, after Butter Knife's debouncing base class filters rapid repeats, to the
 * about-us activity's onTencentUrlClick handler, keeping the binder that created it.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutUsTencentUrlClickListener extends DebouncingOnClickListener {
    final AboutUsActivity$$ViewBinder binder;
    final AboutUsActivity activity;

    AboutUsTencentUrlClickListener(AboutUsActivity$$ViewBinder binder, AboutUsActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onTencentUrlClick();
    }
}
