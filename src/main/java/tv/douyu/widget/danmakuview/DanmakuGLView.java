/*
 * Runs a DanmakuCore behind a GLSurfaceView: the core moves items on its own timer, and the
 * renderer, on the GL thread, clears the color buffer each frame while running is set and the
 * surface exists, holding the core's read lock around its pass over the items. The core subclass
 * keeps no bitmaps, and show and stop also toggle visibility.
 */
package tv.douyu.widget.danmakuview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tv.douyu.model.bean.Danmaku;

public class DanmakuGLView extends GLSurfaceView {
    private DanmakuCore   core          = new GLDanmakuCore();
    private boolean       running       = false;
    private boolean       rendererReady = false;
    private GLRenderer    renderer;

    public DanmakuGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setZOrderMediaOverlay(true);
            // The view's own onDraw is skipped; frames come only from the renderer on the GL
            // thread.
            setWillNotCacheDrawing(true);
            setWillNotDraw(true);
        }
        renderer = new GLRenderer();
        setRenderer(renderer);
    }

    public void stop() {
        pause();
        setVisibility(GONE);
    }

    public void pause() {
        running = false;
        // Only the core's timer stops; its items and line slots are kept, unlike the reset in the
        // other views.
        core.pause();
    }

    public void setDanmakuDensity(int density) {
        core.setDensity(density);
    }

    public void setDanmakuPerformance(int performance) {
        core.setPerformance(performance);
    }

    public void setDanmakuSize(int size) {
        core.setTextSize(size);
    }

    public void show() {
        setVisibility(VISIBLE);
        start();
    }

    public void start() {
        running = true;
        core.start();
    }

    private class GLRenderer implements Renderer {
        @Override
        public void onDrawFrame(GL10 gl10) {
            if (running && rendererReady) {
                gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
                gl10.glLoadIdentity();
                for (Danmaku danmaku : core.getDanmakus()) {
                }
                // Pairs with getDanmakus so the core's read lock is released on this same GL
                // thread.
                core.releaseDanmakus();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // Sets the width that new items start from and that their speed is derived from.
            core.setViewSize(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            rendererReady = true;
        }
    }

    private class GLDanmakuCore extends DanmakuCore {
        @Override
        protected void onBitmapRendered(Danmaku danmaku, Bitmap bitmap) {
        }

        @Override
        protected void onDanmakuRemoved(Danmaku danmaku) {
        }
    }
}
