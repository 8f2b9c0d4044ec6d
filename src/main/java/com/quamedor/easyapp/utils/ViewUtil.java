/*
 * Static helpers for views: picking or finding a child in a group, reading the platform status bar
 * height, asking whether the device has a hardware menu key, and showing or hiding the soft
 * keyboard through the InputMethodManager of the view's context.
 */
package com.quamedor.easyapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ViewUtil {
    /**
     * Checks the group's child at this position (not a view id).
     */
    public static void check(RadioGroup group, int index) {
        ((RadioButton) group.getChildAt(index)).setChecked(true);
    }

    /**
     * The position of the child with this id, or -1.
     */
    public static int findChild(ViewGroup group, int childId) {
        // Linear scan in child order, so when ids repeat the first match wins; an empty group
        // returns -1 at once.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == childId) {
                return i;
            }
        }

        return -1;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // The lookup uses the platform's own resources, not the app's; when no such dimen exists
        // getIdentifier gives 0 and the method returns 0 instead of throwing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");

        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasHardwareMenuKey(Context context) {
        return ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static void showInputMethod(View view) {
        // Focus is taken first so the keyboard is shown for this view; SHOW_IMPLICIT makes it an
        // implicit request, which the system may ignore.
        view.requestFocus();
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputMethod(View view) {
        // Hides by window token, so the keyboard goes whichever view in that window holds focus.
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
