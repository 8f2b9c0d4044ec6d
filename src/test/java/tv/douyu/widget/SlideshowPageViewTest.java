/*
 * Checks that a SlideshowPageView shows its title at once and its loading drawable while the image
 * downloads from standIns.api. Once the download ends, the fetched bitmap replaces the
 * placeholder.
 */
package tv.douyu.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.fragment.PlayerHostActivity;
import tv.douyu.library.R;

@RunWith(RobolectricTestRunner.class)
public class SlideshowPageViewTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void aPageShowsItsSlidesImageAndTitle() {
        SlideshowPageView page = new SlideshowPageView(Robolectric.buildActivity(PlayerHostActivity.class).setup().get(), R.drawable.loading_16x9, R.drawable.retry_16x9);

        // image and description each return the page, so they chain. The URL points at the API's
        // image path.
        page.image(standIns.api.getUrl() + "/img/1001.png?size=big").description("周末决赛");
        View view = page.getView();
        ImageView image = (ImageView) view.findViewById(R.id.slideshow_src);

        assertEquals("周末决赛", ((TextView) view.findViewById(R.id.slideshow_title)).getText().toString());
        // This is checked right after getView, before the download ends, so the first drawable
        // resource passed to the constructor must be the one on show.
        assertEquals(R.drawable.loading_16x9, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The stand-in's slide images are 320 wide.
        Wait.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);
    }
}
