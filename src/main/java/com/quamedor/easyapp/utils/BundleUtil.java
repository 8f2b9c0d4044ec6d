/*
 * Builds a one-entry Bundle from a string or a serializable value.
 */
package com.quamedor.easyapp.utils;

import android.os.Bundle;

import java.io.Serializable;

public class BundleUtil {
    /**
     * A bundle of this one entry. The key is there even when the value is null.
     */
    public static Bundle create(String key, Object value) {
        Bundle bundle = new Bundle();

        // A value that is neither a String nor Serializable throws ClassCastException at the cast
        // below.
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else {
            bundle.putSerializable(key, (Serializable) value);
        }

        return bundle;
    }
}
