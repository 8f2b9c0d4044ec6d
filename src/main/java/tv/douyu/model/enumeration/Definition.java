/*
 * Names three video definition levels, each holding only a display string resource, with lookups
 * by constant name and by position 0 to 2.
 */
package tv.douyu.model.enumeration;

import android.support.annotation.NonNull;

import tv.douyu.library.R;

public enum Definition {
    Standard(R.string.setting_system_definition_sd),
    High(R.string.setting_system_definition_hd),
    Extreme(R.string.setting_system_definition_ed);
    private int mTextId;

    Definition(int textId) {
        mTextId = textId;
    }

    /**
     * Matching is exact and case-sensitive: "High" returns High, but "high" or any unknown text
     * returns Extreme; a null argument throws NullPointerException at equals.
     */
    public static Definition from(@NonNull String definition) {
        if (definition.equals(Standard.name())) {
            return Standard;
        } else if (definition.equals(High.name())) {
            return High;
        }

        return Extreme;
    }

    /**
     * Every index except 0 and 1 yields Extreme.
     */
    public static Definition get(int index) {
        if (index == 0) {
            return Standard;
        } else if (index == 1) {
            return High;
        }

        return Extreme;
    }

    public static int indexOf(Definition definition) {
        if (definition == Standard) {
            return 0;
        } else if (definition == High) {
            return 1;
        }

        return 2;
    }

    public int getTextId() {
        return mTextId;
    }
}
