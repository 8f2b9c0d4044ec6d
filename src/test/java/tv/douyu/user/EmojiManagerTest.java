/*
 * Checks that EmojiManager lists 45 entries, with the control entry "del" last. It also checks
 * that its ImageGetter turns an emoji img tag in chat HTML into an ImageSpan sized to 32
 * density-independent pixels.
 */
package tv.douyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiManagerTest {
    @Test
    public void theEmojiAreListedAndAnEmojiInChatHtmlBecomesItsImage() {
        List<String> emojis = EmojiManager.getInstance().listEmojis();

        assertEquals(45, emojis.size());
        assertTrue(emojis.contains("dy001") && emojis.contains("dy127"));
        // "del" sits at index 44, the last of the 45, after the emoji names.
        assertEquals("del", emojis.get(44));

        Spanned chat = Html.fromHtml("你好<img src='emoji/dy001.png'/>", EmojiManager.getInstance().getImageGetter(), null);
        ImageSpan[] images = chat.getSpans(0, chat.length(), ImageSpan.class);
        Drawable image = images[0].getDrawable();
        // The width is 32 times the screen density, cut to an int. At density 1.5 that is 48.
        assertEquals((int) (32 * ApplicationFramework.Density), image.getBounds().width());
    }
}
