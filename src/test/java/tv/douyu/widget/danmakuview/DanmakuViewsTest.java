/*
 * Exercises three danmaku renderers. CanvasDanmakuView draws onto a SurfaceHolder that returns a
 * bitmap-backed canvas. DanmakuGLView's private renderer and core are fetched by reflection and
 * driven with a GL10 proxy that records every call. NativeDanmakuView's bitmap cache and the
 * children of DanmakuTextContainer are also checked.
 */
package tv.douyu.widget.danmakuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import tv.douyu.Wait;
import tv.douyu.model.bean.Danmaku;

@RunWith(RobolectricTestRunner.class)
public class DanmakuViewsTest {
    /**
     * Opaque white makes every drawn pixel non-zero, which hasInk relies on.
     */
    private static Danmaku danmaku(String content) {
        Danmaku danmaku = new Danmaku();

        danmaku.setContent(content);
        danmaku.setColor(0xffffffff);

        return danmaku;
    }

    /**
     * Looks only at fields declared by the object's own runtime class, not by its superclasses.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);

        field.setAccessible(true);

        return field.get(owner);
    }

    /**
     * Samples every second pixel in each direction, a quarter of the bitmap. A pixel counts as ink
     * only when its ARGB value is non-zero.
     */
    private static boolean hasInk(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    @Test
    public void theCanvasViewDrawsItsDanmakuOnItsSurface() {
        CanvasDanmakuView view = new CanvasDanmakuView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        Bitmap surface = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        List<Canvas> posted = new ArrayList<>();

        // The host's SurfaceView under Robolectric has no canvas to lock: this holder hands out a bitmap's.
        view.holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SurfaceHolder.class}, (proxy, method, args) -> {
            // Every lockCanvas returns a new canvas over the same bitmap, so the frames after stop
            // must leave that bitmap blank for the final check to pass. Any other method of the
            // holder returns null.
            if (method.getName().equals("lockCanvas")) {
                return new Canvas(surface);
            }
            if (method.getName().equals("unlockCanvasAndPost")) {
                posted.add((Canvas) args[0]);
            }
            return null;
        });
        view.surfaceCreated(view.holder);
        // The size passed here matches the 400 x 200 bitmap.
        view.surfaceChanged(view.holder, 0, 400, 200);
        view.start();
        view.addDanmaku(danmaku("前方高能"));
        // Passes only once a frame has been posted and the bitmap holds visible pixels.
        Wait.until(() -> !posted.isEmpty() && hasInk(surface));

        view.stop();
        Wait.forMillis(50);
        assertTrue(!hasInk(surface));
    }

    @Test
    public void theGLRendererTakesTheDanmakuEachFrameAndLetsThemGo() throws Exception {
        DanmakuGLView view = new DanmakuGLView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(view, "renderer");
        DanmakuCore core = (DanmakuCore) field(view, "core");
        List<String> calls = new ArrayList<>();
        // The proxy records each method name in call order.
        GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> calls.add(method.getName()));

        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 400, 200);
        view.show();
        core.addDanmaku(danmaku("前方高能"));
        renderer.onDrawFrame(gl);
        // Each frame begins with glClear.
        assertEquals("glClear", calls.get(0));
        // The frame gave back the core's read lock: the core can still be written.
        core.addDanmaku(danmaku("再来一条"));
        assertEquals(2, core.getDanmakus().size());
        core.releaseDanmakus();

        // After stop, a frame issues no GL calls at all.
        view.stop();
        calls.clear();
        renderer.onDrawFrame(gl);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void anEmptyOrEarlyDanmakuLeavesTheViewsFlyingAndAPauseLetsTheBitmapsGo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        NativeDanmakuView view = new NativeDanmakuView(activity, null);
        DanmakuTextContainer container = new DanmakuTextContainer(activity, null);

        screen.addView(view, new FrameLayout.LayoutParams(400, 200));
        // Not laid out yet: no height.
        screen.addView(container, new FrameLayout.LayoutParams(400, 0));
        activity.setContentView(screen);
        // Running the main looper lets the two views be laid out before any danmaku is added.
        shadowOf(Looper.getMainLooper()).idle();
        view.start();
        // Even the empty danmaku gets its own bitmap entry, hence a cache size of 2.
        view.addDanmaku(danmaku(""));
        view.addDanmaku(danmaku("前方高能"));
        Map<?, ?> bitmaps = (Map<?, ?>) field(view, "bitmapCache");
        assertEquals(2, bitmaps.size());
        // pause empties the bitmap cache.
        view.pause();
        assertTrue(bitmaps.isEmpty());

        container.addDanmaku(danmaku("前方高能"));
        // The danmaku becomes a child of the container at once, and leaves it once the looper has
        // run.
        assertEquals(1, container.getChildCount());
        // It is placed, flies across and frees its slot.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }
}
