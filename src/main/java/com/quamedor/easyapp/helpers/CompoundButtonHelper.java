/*
 * Each added button gets this helper as its checked-change listener. Checking one button unchecks
 * the rest, with their listener removed during the change so those unchecks raise no callbacks,
 * and then reports the checked button with its index in add order.
 */
package com.quamedor.easyapp.helpers;

import android.widget.CompoundButton;

import com.quamedor.easyapp.listeners.OnButtonsCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice across buttons that need not share a RadioGroup: checking one unchecks the others and
 * reports it. Adding a checked button reports nothing.
 */
public class CompoundButtonHelper implements CompoundButton.OnCheckedChangeListener {
    private final List<CompoundButton> buttons = new ArrayList<>();
    private OnButtonsCheckedChangeListener listener = null;

    public void add(CompoundButton... added) {
        // A button added twice appears twice, and indexOf reports its first position.
        for (CompoundButton button : added) {
            buttons.add(button);
            button.setOnCheckedChangeListener(this);
        }
    }

    public void clear() {
        for (CompoundButton button : buttons) {
            button.setOnCheckedChangeListener(null);
        }
        buttons.clear();
    }

    public void setOnButtonCheckedChangeListener(OnButtonsCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton checked, boolean isChecked) {
        // Unchecking the checked button directly reports nothing and leaves no button checked.
        if (isChecked) {
            for (CompoundButton button : buttons) {
                if (button != checked) {
                    // Removed so that the uncheck neither re-enters onCheckedChanged nor reports.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(false);
                    button.setOnCheckedChangeListener(this);
                }
            }
            if (listener != null) {
                listener.onButtonCheck(checked, buttons.indexOf(checked));
            }
        }
    }
}
