/*
 * An AppCompatEditText with only the inflation constructor, so it is made from XML layouts and not
 * from a context alone.
 */
package com.quamedor.easyapp.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The text input of the framework's panels, which show and hide the soft keyboard through
 * ViewUtil.
 */
public class SoftInputEditText extends AppCompatEditText {
    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
