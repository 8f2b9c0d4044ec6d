/*
 * Connects SettingActivity's annotated fields to views in the inflated layout and wires the five
 * clickable rows to their handlers. bind looks up each id in source and stores the view in the
 * target's field. For each clickable row it also attaches a listener that holds both this binder
 * and the target. unbind clears the same six fields.
 */
package tv.douyu.lol.control.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source; the quoted string only names
        // the field and method in that error.
        view = finder.findRequiredView(source, R.id.setting_danmaku, "field 'setting_danmaku' and method 'onDanmakuClick'");
        target.setting_danmaku = view;
        view.setOnClickListener(new SettingDanmakuClickListener(this, target));
        view = finder.findRequiredView(source, R.id.setting_support_about_us, "field 'setting_support_about_us' and method 'onSupportAboutUsClick'");
        target.setting_support_about_us = view;
        view.setOnClickListener(new SettingAboutClickListener(this, target));
        view = finder.findRequiredView(source, R.id.setting_support_check_update, "field 'setting_support_check_update' and method 'onSupportCheckUpdateClick'");
        target.setting_support_check_update = view;
        view.setOnClickListener(new SettingCheckUpdateClickListener(this, target));
        view = finder.findRequiredView(source, R.id.setting_support_clear_cache, "field 'setting_support_clear_cache' and method 'onClearCacheClick'");
        target.setting_support_clear_cache = view;
        view.setOnClickListener(new SettingClearCacheClickListener(this, target));
        // castView converts the found View to the field's TextView type and fails with the same
        // description if the view is of another class.
        target.setting_support_clear_cache_text = finder.castView((View) finder.findRequiredView(source, R.id.setting_support_clear_cache_text, "field 'setting_support_clear_cache_text'"), R.id.setting_support_clear_cache_text, "field 'setting_support_clear_cache_text'");
        view = finder.findRequiredView(source, R.id.setting_system, "field 'setting_system' and method 'onSystemClick'");
        target.setting_system = view;
        view.setOnClickListener(new SettingSystemClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's view references; the click listeners set
        // in bind stay on the views.
        target.setting_danmaku = null;
        target.setting_support_about_us = null;
        target.setting_support_check_update = null;
        target.setting_support_clear_cache = null;
        target.setting_support_clear_cache_text = null;
        target.setting_system = null;
    }
}
