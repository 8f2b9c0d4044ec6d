/*
 * Check-change listener that SettingWidget$$ViewBinder sets on the hardware-decoder switch; it
 * forwards only the new checked state to the widget, with no debouncing, so every change gets
 * through.
 */
package tv.douyu.lol.helper.media.controller;

import android.widget.CompoundButton;

class HwDecoderCheckedListener
        implements CompoundButton.OnCheckedChangeListener
{
    final SettingWidget$$ViewBinder viewBinder;
    final SettingWidget widget;

    HwDecoderCheckedListener(SettingWidget$$ViewBinder binder, SettingWidget widget) {
        viewBinder = binder;
        this.widget = widget;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        widget.onHWDecoderCheckedChanged(checked);
    }
}
