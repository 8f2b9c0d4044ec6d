/*
 * Draws a DanmakuCore's items with a plain View instead of a surface. The core pre-renders each
 * item into a bitmap that NativeCore keeps in bitmapCache under this view's write lock and
 * recycles when the scroll task drops the item. onDraw paints each cached bitmap at the item's
 * current position and invalidates itself to keep redrawing while drawing is set. The core takes
 * its width from onMeasure.
 */
package tv.douyu.widget.danmakuview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.douyu.model.bean.Danmaku;

public class NativeDanmakuView extends View {
    private static final String       TAG         = "NativeDanmakuView";
    private              NativeCore   core        = new NativeCore();
    private              boolean      drawing     = false;
    private              Paint        paint       = new Paint();
    private              boolean      enabled     = true;
    private              ReadWriteLock lock        = new ReentrantReadWriteLock();
    private              Lock         writeLock   = lock.writeLock();
    private              Lock         readLock    = lock.readLock();
    /**
     * Keyed by the Danmaku object; read by onDraw under readLock and changed by NativeCore under
     * writeLock.
     */
    private              HashMap<Danmaku, Bitmap> bitmapCache = new HashMap<>();

    public NativeDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setWillNotCacheDrawing(true);
        }
        // SRC mode replaces the pixels under each bitmap, alpha included, instead of blending with
        // them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void addDanmaku(Danmaku danmaku) {
        core.addDanmaku(danmaku);
    }

    private void clearCache() {
        writeLock.lock();
        bitmapCache.clear();
        writeLock.unlock();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawing) {
            // Requesting the next frame from inside onDraw keeps the view redrawing continuously
            // while drawing is true; pause clears the flag, which ends the loop.
            invalidate();
            readLock.lock();
            // Holds this view's read lock, then the core's through getDanmakus; both are released
            // below in reverse order.
            for (Danmaku danmaku : core.getDanmakus()) {
                Bitmap bitmap = bitmapCache.get(danmaku);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, danmaku.getX(), danmaku.getY(), paint);
                }
            }
            core.releaseDanmakus();
            readLock.unlock();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size, not the final layout size, goes to the core as its view size.
        core.setViewSize(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * reset() drops all danmakus and line slots without onDanmakuRemoved, so their bitmaps are
     * dropped from bitmapCache here.
     */
    public void pause() {
        drawing = false;
        core.reset();
        clearCache();
    }

    private void recycleBitmap(Danmaku danmaku) {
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

    public void start() {
        enabled = true;
        startRendering();
    }

    public void startRendering() {
        drawing = true;
        core.start();
        // Starts the onDraw loop.
        invalidate();
    }

    public void stop() {
        enabled = false;
        // Unlike CanvasDanmakuView.stop, nothing clears the last frame here; with drawing false,
        // later onDraw calls paint no items.
        pause();
    }

    public final boolean isDanmakuEnabled() {
        return enabled;
    }

    public void release() {
        pause();
        clearCache();
    }

    private class NativeCore extends DanmakuCore {
        @Override
        protected void onBitmapRendered(Danmaku danmaku, Bitmap bitmap) {
            writeLock.lock();
            // Recycling happens under the write lock, so onDraw never reads a bitmap while it is
            // being recycled.
            recycleBitmap(danmaku);
            bitmapCache.put(danmaku, bitmap);
            writeLock.unlock();
        }

        @Override
        protected void onDanmakuRemoved(Danmaku danmaku) {
            writeLock.lock();
            // Called by DanmakuScrollTask once the item has fully left the view.
            recycleBitmap(danmaku);
            bitmapCache.remove(danmaku);
            writeLock.unlock();
        }
    }
}
