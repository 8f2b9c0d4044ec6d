/*
 * Draws one frame of a CanvasDanmakuView: it clears the surface to transparent, then paints each
 * listed item's cached bitmap at its position, holding the view's and the core's read locks for
 * the whole pass.
 */
package tv.douyu.widget.danmakuview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import tv.douyu.model.bean.Danmaku;

class CanvasDrawTask implements Runnable {
    final CanvasDanmakuView view;

    CanvasDrawTask(CanvasDanmakuView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.drawing && view.surfaceReady) {
            Canvas canvas = view.holder.lockCanvas();

            // lockCanvas gives null when the surface is gone, so that frame is skipped.
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                view.readLock.lock();
                for (Danmaku danmaku : view.core.getDanmakus()) {
                    Bitmap bitmap = view.bitmapCache.get(danmaku);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, danmaku.getX(), danmaku.getY(), view.paint);
                    }
                }
                // Releases the core's read lock taken by getDanmakus before the view's lock is
                // released.
                view.core.releaseDanmakus();
                view.readLock.unlock();
                view.holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
