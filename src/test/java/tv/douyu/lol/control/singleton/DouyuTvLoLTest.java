/*
 * Checks that the application object is a DouyuTvLoL whose data directory exists after start, and
 * that 44 emoji files sit under assets/emoji in FilesDir. EmojiManager must then load drawables
 * from that copied tree, sized from the framework density.
 */
package tv.douyu.lol.control.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tv.douyu.user.EmojiManager;

@RunWith(RobolectricTestRunner.class)
public class DouyuTvLoLTest {
    @Test
    public void startCopiesTheEmojiAndBadgesWhereEmojiManagerReadsThem() {
        assertTrue(ApplicationFramework.getInstance() instanceof DouyuTvLoL);
        assertTrue(new File(DouyuTvLoL.dataDir).isDirectory());
        assertEquals(44, new File(ApplicationFramework.FilesDir, "assets/emoji").list().length);

        Drawable emoji = EmojiManager.getInstance().loadDrawable("emoji/dy127.png");
        Drawable badge = EmojiManager.getInstance().loadDrawable("level_max.png");

        assertNotNull(emoji);
        // Emoji are 32 density units wide and badges 16 units high. The cast truncates, so a
        // density of 1.5 would give widths of 48 and heights of 24.
        assertEquals((int) (32 * ApplicationFramework.Density), emoji.getBounds().width());
        assertNotNull(badge);
        assertEquals((int) (16 * ApplicationFramework.Density), badge.getBounds().height());
    }
}
