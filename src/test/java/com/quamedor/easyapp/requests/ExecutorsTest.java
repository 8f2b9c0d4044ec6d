/*
 * Checks the binary and image executors against the stub server that the StandIns rule exposes as
 * standIns.api. The binary executor returns a captcha image's raw bytes. The image executor puts a
 * loading drawable into the view at once, then sets the fetched bitmap there and also passes it to
 * the callback. Each callback stores its result in a one-element array, which the test polls with
 * Wait.until.
 */
package com.quamedor.easyapp.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quamedor.easyapp.helpers.LoaderHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.R;
import tv.douyu.misc.api.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void aCaptchaComesBackAsBytesAndACoverAsABitmapInItsView() {
        final byte[][] captcha = new byte[1][];
        final Bitmap[] cover = new Bitmap[1];
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        // The request is executed with a null framework and still completes.
        LoaderHelper.makeBinaryExector().request(ApiUrls.getCaptchaImageUrl("u2")).execute(null, new IRequestCallback<byte[]>() {
            @Override
            public void onSuccess(IRequestExecutor<byte[]> executor, String tag, byte[] result) {
                captcha[0] = result;
            }

            @Override
            public void onFailure(IRequestExecutor<byte[]> executor, String tag) {
            }
        });
        Wait.until(() -> captcha[0] != null);
        // Only the first two bytes of the body are checked, against fixed values.
        assertEquals((byte) 0x89, captcha[0][0]);
        assertEquals('P', captcha[0][1]);

        // The stub serves covers under /img, and the small size is expected to come back 320
        // pixels wide.
        LoaderHelper.makeImageExecutor().request(standIns.api.getUrl() + "/img/1001.png?size=small").imageView(view)
                .loadingImageId(R.drawable.loading_16x9).retryImageId(R.drawable.retry_16x9).execute(null, new IRequestCallback<Bitmap>() {
                    @Override
                    public void onSuccess(IRequestExecutor<Bitmap> executor, String tag, Bitmap result) {
                        cover[0] = result;
                    }

                    @Override
                    public void onFailure(IRequestExecutor<Bitmap> executor, String tag) {
                    }
                });
        // execute sets the loading drawable before any answer arrives, so it can be asserted right
        // away.
        assertEquals(R.drawable.loading_16x9, shadowOf(view.getDrawable()).getCreatedFromResId());
        Wait.until(() -> cover[0] != null);
        assertEquals(320, cover[0].getWidth());
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // The view's drawable wraps the very Bitmap instance that the callback received.
        assertEquals(cover[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
