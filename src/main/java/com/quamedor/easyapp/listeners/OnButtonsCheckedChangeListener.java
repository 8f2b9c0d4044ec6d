/*
 * Callback for a group of compound buttons, told which button became checked and where it sits.
 */
package com.quamedor.easyapp.listeners;

import android.widget.CompoundButton;

public interface OnButtonsCheckedChangeListener {
    /**
     * position: the button's place among those added to the helper.
     */
    void onButtonCheck(CompoundButton button, int position);
}
