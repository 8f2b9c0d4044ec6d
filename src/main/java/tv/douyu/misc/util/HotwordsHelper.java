/*
 * Reads a string-array resource through the framework's Resources and copies it into a new
 * ArrayList. Callers may therefore add or remove phrases freely. An unknown id makes
 * getStringArray throw Resources.NotFoundException.
 */
package tv.douyu.misc.util;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ready-made danmaku phrases for the hot word list.
 */
public class HotwordsHelper {
    /**
     * The phrases of a string-array resource, such as R.array.hotwords.
     */
    public static List<String> getHotwords(int hotwordsArrayId) {
        return new ArrayList<>(Arrays.asList(ApplicationFramework.getInstance().getResources().getStringArray(hotwordsArrayId)));
    }
}
