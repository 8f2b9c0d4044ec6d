/*
 * Pairs each danmaku size setting with a numeric value and a display string resource; get and
 * indexOf convert between a position 0 to 3 and the constant.
 */
package tv.douyu.model.enumeration;

import tv.douyu.library.R;

public enum DanmakuSize {
    Small(12, R.string.setting_danmaku_size_small),
    Normal(22, R.string.setting_danmaku_size_normal),
    Large(32, R.string.setting_danmaku_size_large),
    Huge(40, R.string.setting_danmaku_size_huge);
    private int mValue;
    private int mTextId;

    DanmakuSize(int value, int textId) {
        mValue = value;
        mTextId = textId;
    }

    /**
     * Any index other than 0 to 2, negatives included, yields Huge, value 40; get(2) returns
     * Large, value 32.
     */
    public static DanmakuSize get(int index) {
        switch (index) {
            case 0:
                return Small;
            case 1:
                return Normal;
            case 2:
                return Large;
            default:
                return Huge;
        }
    }

    /**
     * Passing null throws NullPointerException from the enum switch.
     */
    public static int indexOf(DanmakuSize size) {
        switch (size) {
            case Small:
                return 0;
            case Normal:
                return 1;
            case Large:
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
