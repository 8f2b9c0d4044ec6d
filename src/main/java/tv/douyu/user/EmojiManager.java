/*
 * Loads emoji and other images from the assets folder under the app's files directory and sizes
 * them for inline text. Html parsing calls the shared ImageGetter, which forwards each image name
 * to loadDrawable. listEmojis gives the names available for a picker.
 */
package tv.douyu.user;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.utils.DirUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiManager {
    private static EmojiManager instance = null;
    /**
     * These are pixel sizes from density-independent units: at density 2.0 an emoji is 64 by 64
     * and a ball is 48 by 48.
     */
    private int ballSize = (int) (24 * ApplicationFramework.Density);
    private int emojiSize = (int) (32 * ApplicationFramework.Density);
    private int otherHeight = (int) (16 * ApplicationFramework.Density);
    private int otherWidth = (int) (32 * ApplicationFramework.Density);

    private Html.ImageGetter imageGetter = new EmojiImageGetter(this);

    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null for an empty name or an unreadable file. The bounds depend on the prefix: names
     * starting with "emoji" get a square of emojiSize, names starting with "ball" a square of
     * ballSize, and anything else a 32 by 16 dp box.
     */
    public Drawable loadDrawable(String name) {
        Drawable result = null;

        if (!TextUtils.isEmpty(name)) {
            result = Drawable.createFromPath(ApplicationFramework.FilesDir + "/assets/" + name);
            if (result != null) {
                if (name.startsWith("emoji")) {
                    result.setBounds(0, 0, emojiSize, emojiSize);
                } else if (name.startsWith("ball")) {
                    result.setBounds(0, 0, ballSize, ballSize);
                } else {
                    result.setBounds(0, 0, otherWidth, otherHeight);
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the directory listing gives null. Otherwise it returns each file name with
     * ".png" removed, followed by a final "del" entry, so three images yield four entries.
     */
    public List<String> listEmojis() {
        List<String> result = null;
        File[] emojiFiles = DirUtil.getDirFiles(ApplicationFramework.FilesDir + "/assets/emoji");

        if (emojiFiles != null) {
            result = new ArrayList<>(emojiFiles.length + 1);

            for (int i = 0; i < emojiFiles.length; i++) {
                result.add(emojiFiles[i].getName().replace(".png", ""));
            }
            result.add("del");
        }

        return result;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }
}
