/*
 * Fills SettingDanmakuActivity's three seek bars and their three label texts from the inflated
 * layout, and clears them again on unbind. Unlike the settings-screen binder, it attaches no
 * listeners; the activity registers itself on the seek bars.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class SettingDanmakuActivity$$ViewBinder<T extends SettingDanmakuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks up a required id, throwing if it is missing, then casts the view to the
        // field's declared type, SeekBar or TextView, failing with the quoted field name on a
        // mismatch.
        target.setting_danmaku_alpha_seekbar = finder.castView((View) finder.findRequiredView(source, R.id.setting_danmaku_alpha_seekbar, "field 'setting_danmaku_alpha_seekbar'"), R.id.setting_danmaku_alpha_seekbar, "field 'setting_danmaku_alpha_seekbar'");
        target.setting_danmaku_alpha_text = finder.castView((View) finder.findRequiredView(source, R.id.setting_danmaku_alpha_text, "field 'setting_danmaku_alpha_text'"), R.id.setting_danmaku_alpha_text, "field 'setting_danmaku_alpha_text'");
        target.setting_danmaku_performance_seekbar = finder.castView((View) finder.findRequiredView(source, R.id.setting_danmaku_performance_seekbar, "field 'setting_danmaku_performance_seekbar'"), R.id.setting_danmaku_performance_seekbar, "field 'setting_danmaku_performance_seekbar'");
        target.setting_danmaku_performance_text = finder.castView((View) finder.findRequiredView(source, R.id.setting_danmaku_performance_text, "field 'setting_danmaku_performance_text'"), R.id.setting_danmaku_performance_text, "field 'setting_danmaku_performance_text'");
        target.setting_danmaku_size_seekbar = finder.castView((View) finder.findRequiredView(source, R.id.setting_danmaku_size_seekbar, "field 'setting_danmaku_size_seekbar'"), R.id.setting_danmaku_size_seekbar, "field 'setting_danmaku_size_seekbar'");
        target.setting_danmaku_size_text = finder.castView((View) finder.findRequiredView(source, R.id.setting_danmaku_size_text, "field 'setting_danmaku_size_text'"), R.id.setting_danmaku_size_text, "field 'setting_danmaku_size_text'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's hold on the views; nothing else is undone.
        target.setting_danmaku_alpha_seekbar = null;
        target.setting_danmaku_alpha_text = null;
        target.setting_danmaku_performance_seekbar = null;
        target.setting_danmaku_performance_text = null;
        target.setting_danmaku_size_seekbar = null;
        target.setting_danmaku_size_text = null;
    }
}
