/*
 * Maps the three ratios to and from radio-group indices; get and indexOf are inverses for indices
 * 0 to 2. get sends every other index, negatives included, to Ratio_16x9. indexOf switches on its
 * argument, so a null ratio throws NullPointerException.
 */
package tv.douyu.model.enumeration;

/**
 * Position in the screen-ratio radio group: automatic, 4:3, 16:9. Saved settings keep the constant
 * name.
 */
public enum ScreenRatio {
    Ratio_Auto, Ratio_4x3, Ratio_16x9;

    /**
     * Indices past 1 give Ratio_16x9.
     */
    public static ScreenRatio get(int index) {
        switch (index) {
            case 0:
                return Ratio_Auto;
            case 1:
                return Ratio_4x3;
            default:
                return Ratio_16x9;
        }
    }

    public static int indexOf(ScreenRatio ratio) {
        switch (ratio) {
            case Ratio_Auto:
                return 0;
            case Ratio_4x3:
                return 1;
            default:
                return 2;
        }
    }
}
