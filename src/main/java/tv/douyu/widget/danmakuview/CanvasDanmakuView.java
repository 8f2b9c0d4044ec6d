/*
 * Renders a DanmakuCore's items onto a transparent SurfaceView. The core lays out each item and
 * hands its pre-drawn bitmap to CanvasCore, which stores it in bitmapCache under this view's write
 * lock and recycles it when the scroll task drops the item. CanvasDrawTask is given to this view's
 * timer and paints the cached bitmap of each listed item at the item's current x and y. Frames are
 * painted only while drawing is set by start and surfaceReady is set by the surface callbacks.
 */
package tv.douyu.widget.danmakuview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quamedor.easyapp.widgets.TimerHandler;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.douyu.model.bean.Danmaku;

public class CanvasDanmakuView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String       TAG         = "CanvasDanmakuView";
    private              TimerHandler timer;
    /**
     * Package-private, like paint, core, readLock, bitmapCache, holder and surfaceReady, because
     * CanvasDrawTask reads them directly.
     */
    boolean      drawing     = false;
    Paint        paint       = new Paint();
    private              boolean      enabled     = true;
    DanmakuCore  core        = new CanvasCore();
    private              ReadWriteLock lock        = new ReentrantReadWriteLock();
    private              Lock         writeLock   = lock.writeLock();
    Lock         readLock    = lock.readLock();
    /**
     * Keyed by the Danmaku object and guarded by lock. CanvasDrawTask holds the read side for a
     * whole frame, so the core's callbacks wait for the frame to end before changing the map.
     */
    HashMap<Danmaku, Bitmap> bitmapCache = new HashMap<>();

    SurfaceHolder holder;
    boolean       surfaceReady = false;
    private Runnable drawTask = new CanvasDrawTask(this);

    public CanvasDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Media-overlay z-order places this surface above another SurfaceView in the window,
            // such as a video, and the transparent format set below lets that content show between
            // items.
            setZOrderMediaOverlay(true);
        }

        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        // 16 ms is the interval given with CanvasDrawTask; item positions are advanced separately
        // by the core's own timer.
        timer = new TimerHandler(drawTask, 16L);
    }

    public void addDanmaku(Danmaku danmaku) {
        core.addDanmaku(danmaku);
    }

    private void clearCache() {
        writeLock.lock();
        bitmapCache.clear();
        writeLock.unlock();
    }

    public void pause() {
        drawing = false;
        timer.stop();
        // reset empties the core's list and line slots without calling onDanmakuRemoved;
        // bitmapCache is emptied only by release.
        core.reset();
    }

    private void recycleBitmap(Danmaku danmaku) {
        // Recycles the bitmap but leaves the map entry in place; each caller then replaces or
        // removes the entry.
        Bitmap bitmap = bitmapCache.get(danmaku);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void setDanmakuAlpha(int alpha) {
        paint.setAlpha(alpha);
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

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The core uses the width as the start x of new items, in their speed and in each position
        // update; the height is only stored.
        core.setViewSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    public void start() {
        enabled = true;
        startRendering();
    }

    public void startRendering() {
        drawing = true;
        timer.start();
        core.start();
    }

    public void stop() {
        enabled = false;
        pause();
        // Paints one fully cleared frame so the last items do not stay on the surface; lockCanvas
        // returns null when no surface is available, and then nothing is cleared.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public final boolean isDanmakuEnabled() {
        return enabled;
    }

    public void release() {
        pause();
        clearCache();
    }

    private class CanvasCore extends DanmakuCore {
        @Override
        protected void onBitmapRendered(Danmaku danmaku, Bitmap bitmap) {
            // Called from DanmakuCore.measure, both when an item is added and when a text-size
            // change re-renders it, so a re-rendered item's old bitmap is recycled before the new
            // one replaces it.
            recycleBitmap(danmaku);
            writeLock.lock();
            bitmapCache.put(danmaku, bitmap);
            writeLock.unlock();
        }

        @Override
        protected void onDanmakuRemoved(Danmaku danmaku) {
            // Called by DanmakuScrollTask once the item has scrolled fully past the left edge.
            recycleBitmap(danmaku);
            writeLock.lock();
            bitmapCache.remove(danmaku);
            writeLock.unlock();
        }
    }
}
