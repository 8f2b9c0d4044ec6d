/*
 * Pairs each danmaku performance setting with a numeric value and a display string resource; get
 * and indexOf convert between a position 0 to 2 and the constant.
 */
package tv.douyu.model.enumeration;

import tv.douyu.library.R;

public enum DanmakuPerformance {
    Low(30, R.string.setting_danmaku_performance_low),
    Middle(60, R.string.setting_danmaku_performance_middle),
    High(100, R.string.setting_danmaku_performance_high);
    private int mValue;
    private int mTextId;

    DanmakuPerformance(int value, int textId) {
        mValue = value;
        mTextId = textId;
    }

    /**
     * Any index other than 0 or 1 yields High, value 100; get(0) returns Low, value 30.
     */
    public static DanmakuPerformance get(int index) {
        switch (index) {
            case 0:
                return Low;
            case 1:
                return Middle;
            default:
                return High;
        }
    }

    /**
     * Passing null throws NullPointerException from the enum switch.
     */
    public static int indexOf(DanmakuPerformance performance) {
        switch (performance) {
            case Low:
                return 0;
            case Middle:
                return 1;
            default:
                return 2;
        }
    }

    public int getTextId() {
        return mTextId;
    }

    public int getValue() {
        return mValue;
    }
}
