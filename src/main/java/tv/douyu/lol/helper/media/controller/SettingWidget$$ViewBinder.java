/*
 * Binds SettingWidget's view fields from a source view hierarchy and attaches the hardware-decoder
 * switch listener. bind resolves each field by resource id through the Finder, which requires the
 * view to exist and casts it to the field's type, using the quoted description in any error it
 * reports. unbind sets the same ten fields back to null; listeners placed during bind are not
 * removed there.
 */
package tv.douyu.lol.helper.media.controller;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class SettingWidget$$ViewBinder<T extends SettingWidget>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T widget, Object source) {
        // Each field is found and cast in one step; if the layout lacks the id or the view has
        // another type, the Finder's error names the field in quotes.
        widget.top_setting_danmaku_alpha_seekbar = ((SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.top_setting_danmaku_alpha_seekbar,
                "field 'top_setting_danmaku_alpha_seekbar'"), R.id.top_setting_danmaku_alpha_seekbar, "field 'top_setting_danmaku_alpha_seekbar'"));
        widget.top_setting_danmaku_alpha_text = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.top_setting_danmaku_alpha_text,
                "field 'top_setting_danmaku_alpha_text'"), R.id.top_setting_danmaku_alpha_text, "field 'top_setting_danmaku_alpha_text'"));
        widget.top_setting_danmaku_performance_seekbar = ((SeekBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_danmaku_performance_seekbar, "field 'top_setting_danmaku_performance_seekbar'"),
                R.id.top_setting_danmaku_performance_seekbar, "field 'top_setting_danmaku_performance_seekbar'"));

        widget.top_setting_danmaku_performance_text = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_danmaku_performance_text, "field 'top_setting_danmaku_performance_text'"),
                R.id.top_setting_danmaku_performance_text, "field 'top_setting_danmaku_performance_text'"));
        widget.top_setting_danmaku_size_seekbar = ((SeekBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_danmaku_size_seekbar, "field 'top_setting_danmaku_size_seekbar'"),
                R.id.top_setting_danmaku_size_seekbar, "field 'top_setting_danmaku_size_seekbar'"));
        widget.top_setting_danmaku_size_text = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_danmaku_size_text, "field 'top_setting_danmaku_size_text'"),
                R.id.top_setting_danmaku_size_text, "field 'top_setting_danmaku_size_text'"));
        // The switch is looked up once and used twice: it is cast into the field and given a
        // HwDecoderCheckedListener that forwards every check change to onHWDecoderCheckedChanged.
        // Its description names both the field and the method, because a missing view breaks both.
        View view = (View) finder.findRequiredView(source, R.id.top_setting_hw_decoder, "field 'top_setting_hw_decoder' and method 'onHWDecoderCheckedChanged'");

        widget.top_setting_hw_decoder = ((SwitchCompat) finder.castView(view, R.id.top_setting_hw_decoder,
                "field 'top_setting_hw_decoder'"));
        ((CompoundButton) view).setOnCheckedChangeListener(new HwDecoderCheckedListener(this, widget));
        // The brightness seek bar, its label and the screen-ratio RadioGroup are only bound here;
        // SettingWidget registers the ratio group's listener itself in its constructor.
        widget.top_setting_screen_brightness = ((SeekBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_screen_brightness, "field 'top_setting_screen_brightness'"),
                R.id.top_setting_screen_brightness, "field 'top_setting_screen_brightness'"));
        widget.top_setting_screen_brightness_text = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_screen_brightness_text, "field 'top_setting_screen_brightness_text'"),
                R.id.top_setting_screen_brightness_text, "field 'top_setting_screen_brightness_text'"));
        widget.top_setting_screen_ratio = ((RadioGroup) finder.castView(
                (View) finder.findRequiredView(source, R.id.top_setting_screen_ratio, "field 'top_setting_screen_ratio'"), R.id.top_setting_screen_ratio,
                "field 'top_setting_screen_ratio'"));
    }

    @Override
    public void unbind(T widget) {
        // Clears the fields in the same order bind set them, so the widget no longer holds these
        // views after unbinding.
        widget.top_setting_danmaku_alpha_seekbar = null;
        widget.top_setting_danmaku_alpha_text = null;
        widget.top_setting_danmaku_performance_seekbar = null;
        widget.top_setting_danmaku_performance_text = null;
        widget.top_setting_danmaku_size_seekbar = null;
        widget.top_setting_danmaku_size_text = null;
        widget.top_setting_hw_decoder = null;
        widget.top_setting_screen_brightness = null;
        widget.top_setting_screen_brightness_text = null;
        widget.top_setting_screen_ratio = null;
    }
}
