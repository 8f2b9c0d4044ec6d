/*
 * Binds SettingSystemActivity's three switch fields to views in the inflated layout, casting each
 * to SwitchCompat and throwing if an id is missing or of another type; unbind sets the same three
 * fields back to null.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class SettingSystemActivity$$ViewBinder<T extends SettingSystemActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted text only labels the field in the error thrown for a missing or mistyped
        // view.
        target.setting_system_hw_decoder = finder.castView((View) finder.findRequiredView(source, R.id.setting_system_hw_decoder, "field 'setting_system_hw_decoder'"), R.id.setting_system_hw_decoder, "field 'setting_system_hw_decoder'");
        target.setting_system_play_video_under_mobile_network = finder.castView((View) finder.findRequiredView(source, R.id.setting_system_play_video_under_mobile_network, "field 'setting_system_play_video_under_mobile_network'"), R.id.setting_system_play_video_under_mobile_network, "field 'setting_system_play_video_under_mobile_network'");
        target.setting_system_receive_push = finder.castView((View) finder.findRequiredView(source, R.id.setting_system_receive_push, "field 'setting_system_receive_push'"), R.id.setting_system_receive_push, "field 'setting_system_receive_push'");
    }

    @Override
    public void unbind(T target) {
        target.setting_system_hw_decoder = null;
        target.setting_system_play_video_under_mobile_network = null;
        target.setting_system_receive_push = null;
    }
}
