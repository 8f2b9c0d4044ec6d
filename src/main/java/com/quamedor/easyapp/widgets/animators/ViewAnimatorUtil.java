/*
 * Changes a view's height through its layout params; the view must already have layout params, and
 * setting them back makes the change take effect.
 */
package com.quamedor.easyapp.widgets.animators;

import android.view.View;
import android.view.ViewGroup;

public class ViewAnimatorUtil {
    /**
     * height may be a size in px, MATCH_PARENT or WRAP_CONTENT.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
