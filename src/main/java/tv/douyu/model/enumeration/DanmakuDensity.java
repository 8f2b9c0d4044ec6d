/*
 * Pairs each danmaku density setting with a numeric value and a display string resource. get and
 * indexOf convert between a list position 0 to 3 and the constant, and undo each other.
 */
package tv.douyu.model.enumeration;

import tv.douyu.library.R;

public enum DanmakuDensity {
    Low(24, R.string.setting_danmaku_density_low),
    Middle(36, R.string.setting_danmaku_density_middle),
    High(48, R.string.setting_danmaku_density_high),
    Unlimited(100, R.string.setting_danmaku_density_unlimited);
    private int mValue;
    private int mTextId;

    DanmakuDensity(int value, int textId) {
        mValue = value;
        mTextId = textId;
    }

    /**
     * Any index other than 0 to 2, negatives included, falls to Unlimited, value 100; get(1)
     * returns Middle, value 36.
     */
    public static DanmakuDensity get(int index) {
        switch (index) {
            case 0:
                return Low;
            case 1:
                return Middle;
            case 2:
                return High;
            default:
                return Unlimited;
        }
    }

    /**
     * Passing null throws NullPointerException from the enum switch.
     */
    public static int indexOf(DanmakuDensity density) {
        switch (density) {
            case Low:
                return 0;
            case Middle:
                return 1;
            case High:
                return 2;
            default:
                return 3;
        }
    }

    public int getTextId() {
        return mTextId;
    }

    public int getValue() {
        return mValue;
    }
}
