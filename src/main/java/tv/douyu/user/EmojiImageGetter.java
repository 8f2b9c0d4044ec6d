/*
 * Lets Html resolve each image source by name through EmojiManager.loadDrawable, which sizes the
 * drawable or returns null when no file loads.
 */
package tv.douyu.user;

import android.graphics.drawable.Drawable;
import android.text.Html;

class EmojiImageGetter implements Html.ImageGetter {
    final EmojiManager owner;

    EmojiImageGetter(EmojiManager owner) {
        this.owner = owner;
    }

    @Override
    public Drawable getDrawable(String source) {
        return owner.loadDrawable(source);
    }
}
