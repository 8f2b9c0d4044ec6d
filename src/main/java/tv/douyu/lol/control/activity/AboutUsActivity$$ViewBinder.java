/*
 * Connects AboutUsActivity to its layout: bind looks up each view by id in source through the
 * finder, stores it in the activity's field, and on the four link rows sets a click listener built
 * from this binder and the activity; unbind drops the field references. It assigns the fields
 * directly, which works only while they are not private.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id must exist in activity_about_us, or binding fails with the quoted description.
        view = finder.findRequiredView(source, R.id.about_us_mobile, "field 'about_us_mobile' and method 'onMobileClick'");
        target.about_us_mobile = view;
        view.setOnClickListener(new AboutUsMobileClickListener(this, target));
        view = finder.findRequiredView(source, R.id.about_us_sina_url, "field 'about_us_sina_url' and method 'onSinaUrlClick'");
        target.about_us_sina_url = view;
        view.setOnClickListener(new AboutUsSinaUrlClickListener(this, target));
        view = finder.findRequiredView(source, R.id.about_us_tencent_url, "field 'about_us_tencent_url' and method 'onTencentUrlClick'");
        target.about_us_tencent_url = view;
        view.setOnClickListener(new AboutUsTencentUrlClickListener(this, target));
        // castView gives the version view the TextView type of its field; the description names
        // only the field because this view has no click handler.
        target.about_us_version = finder.castView((View) finder.findRequiredView(source, R.id.about_us_version, "field 'about_us_version'"), R.id.about_us_version, "field 'about_us_version'");
        view = finder.findRequiredView(source, R.id.about_us_website_url, "field 'about_us_website_url' and method 'onWebsiteUrlClick'");
        target.about_us_website_url = view;
        view.setOnClickListener(new AboutUsWebsiteUrlClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.about_us_mobile = null;
        target.about_us_sina_url = null;
        target.about_us_tencent_url = null;
        target.about_us_version = null;
        target.about_us_website_url = null;
    }
}
