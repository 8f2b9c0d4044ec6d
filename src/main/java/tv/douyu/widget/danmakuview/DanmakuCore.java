/*
 * Lays out scrolling text items in horizontal lines and moves them right to left for subclasses to
 * draw. addDanmaku stamps the start time, measures and pre-renders the text into a bitmap handed
 * to onBitmapRendered, and puts the item in the first line where it cannot collide.
 * DanmakuScrollTask, the timer's task, recomputes each x from elapsed time while running is set
 * and drops finished items through onDanmakuRemoved. danmakus and lines are guarded by a
 * read-write lock: addDanmaku, clear, relayout and the scroll task write, and readers must pair
 * getDanmakus with releaseDanmakus.
 */
package tv.douyu.widget.danmakuview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.widgets.TimerHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.enumeration.DanmakuDensity;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;

public abstract class DanmakuCore {
    private static final String TAG      = "DanmakuCore";
    boolean running           = false;

    /**
     * Slot i holds the last item placed in line i, the one a new item in that line must not catch
     * up with; DanmakuScrollTask empties the slot when that item leaves.
     */
    final SparseArray<Danmaku> lines  = new SparseArray<>(MAX_LINES);
    /**
     * Maximum number of items in danmakus at once, not a pixel density; addDanmaku drops new items
     * at this count.
     */
    private       int                  density = DanmakuDensity.Middle.getValue();
    private       float                appliedTextSize;
    private       float                lineHeight       = 0f;
    /**
     * Timer interval in ms, 1000 divided by frames per second with integer division, e.g. 60 gives
     * 16.
     */
    private       int                  frameInterval    = 1000 / DanmakuPerformance.Middle.getValue();
    private Runnable              drawTask         = new DanmakuScrollTask(this);
    private TimerHandler          timer            = new TimerHandler(drawTask, frameInterval);
    private int         textSize         = (int) (DanmakuSize.Normal.getValue() * ApplicationFramework.Density);
    private Paint.FontMetrics fontMetrics      = null;
    private Paint       textPaint        = new Paint();
    private Paint       borderPaint      = new Paint();
    private int         viewWidth        = 0;
    private int         viewHeight       = 0;
    LinkedList<Danmaku> danmakus = new LinkedList<>();
    private ReadWriteLock       lock     = new ReentrantReadWriteLock();
    private Lock        writeLock = lock.writeLock();
    private Lock        readLock  = lock.readLock();

    public DanmakuCore() {
        super();

        appliedTextSize = textSize;

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setShadowLayer(ApplicationFramework.Density, 1f, 1f, Color.DKGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setStrokeWidth(ApplicationFramework.Density);

        setTextSize(DanmakuSize.Normal.getValue());
    }

    public void addDanmaku(Danmaku danmaku) {
        // Items arriving while paused or at the density cap are dropped, not queued.
        if (running && danmakus.size() < density) {
            lockWrite();
            initPosition(danmaku);
            measure(danmaku);
            // Lines are tried from the top; if all MAX_LINES lines collide, the item is measured
            // but never joins danmakus.
            for (int i = 0; i < MAX_LINES; i++) {
                Danmaku existedDanmaku = lines.get(i);
                if (existedDanmaku == null || !isOverlapped(existedDanmaku, danmaku)) {
                    danmaku.setLine(i);
                    updateLine(danmaku);
                    lines.put(i, danmaku);
                    danmakus.addLast(danmaku);
                    break;
                }
            }
            unlockWrite();
        }
    }

    void updatePosition(Danmaku danmaku, long currentTime) {
        // Linear path from x = viewWidth at the start time to x = -length after DURATION ms.
        // Example: viewWidth 1000, length 200, 4000 ms elapsed gives 1000 + 0.5 × (-1200) = 400.
        // Past DURATION x keeps falling below -length, which is the scroll task's removal test.
        danmaku.setX(viewWidth + (currentTime - danmaku.getStartTime()) / (float) DURATION * (-danmaku.getLength() - viewWidth));
    }

    private boolean isOverlapped(Danmaku danmaku, Danmaku newDanmaku) {
        float danmakuEndX = danmaku.getX() + danmaku.getLength();
        float danmakuSpeed = danmaku.getSpeed();
        float newDanmakuX = newDanmaku.getX();
        float newDanmakuSpeed = newDanmaku.getSpeed();

        // Collides if the earlier item's tail is still right of the new start x, or if the new
        // item is faster and would close the gap in under DURATION ms. Example, viewWidth 1000: an
        // earlier item of length 200 moves at 0.15 px/ms and after 2000 ms sits at x 700, tail
        // 900; a new item of length 600 moves at 0.2, and 100 / 0.05 = 2000 ms < 8000, so that
        // line is skipped.
        return danmakuEndX > newDanmakuX || danmakuSpeed < newDanmakuSpeed && (newDanmakuX - danmakuEndX) / (newDanmakuSpeed - danmakuSpeed) < DURATION;
    }

    public void clear() {
        lockWrite();
        // Empties both without calling onDanmakuRemoved, so subclasses are not told about the
        // dropped items.
        lines.clear();
        danmakus.clear();
        unlockWrite();
    }

    private void initPosition(Danmaku danmaku) {
        danmaku.setStartTime(System.currentTimeMillis());
        danmaku.setX(viewWidth);
    }

    public LinkedList<Danmaku> getDanmakus() {
        // Returns the live list with the read lock still held; the caller must call
        // releaseDanmakus after iterating, and until then every writer waits.
        lockRead();

        return danmakus;
    }

    private void lockRead() {
        readLock.lock();
    }

    protected abstract void onDanmakuRemoved(Danmaku danmaku);

    public void pause() {
        running = false;
        // Keeps danmakus and lines; the scroll task also checks running, so it does nothing while
        // paused.
        timer.stop();
    }

    final static int     MAX_LINES          = 48;
    /**
     * Every item crosses the view in this many ms whatever its length, so longer items move
     * faster.
     */
    final static long    DURATION           = 8 * 1000;

    private void updateLine(Danmaku danmaku) {
        // Line index times line height in px gives the top of the item's bitmap.
        danmaku.setY(danmaku.getLine() * lineHeight);
    }

    private void relayout() {
        lockWrite();
        // Re-measures each listed item, re-rendering its bitmap and recomputing length and speed,
        // then moves it to its line's new y; x, start time and line slots are left unchanged.
        Iterator<Danmaku> iterator = danmakus.iterator();
        while (iterator.hasNext()) {
            Danmaku danmaku = iterator.next();
            measure(danmaku);
            updateLine(danmaku);
        }
        unlockWrite();
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setPerformance(int performance) {
        // performance is frames per second; 0 throws ArithmeticException.
        frameInterval = 1000 / performance;
        timer.setInterval(frameInterval);
    }

    public void setTextSize(int textSize) {
        this.textSize = (int) (textSize * ApplicationFramework.Density);

        textPaint.setTextSize(this.textSize);
        borderPaint.setTextSize(this.textSize);
        fontMetrics = textPaint.getFontMetrics();

        // Spans the font's full top-to-bottom extent, so any glyph fits; measure uses this value
        // as the bitmap height.
        lineHeight = fontMetrics.bottom - fontMetrics.top;
        // Skips relayout when the size did not change, as in the constructor's call, whose size
        // equals the field's initial value.
        if (appliedTextSize != this.textSize) {
            appliedTextSize = this.textSize;
            relayout();
        }
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        // Width is read by initPosition, measure and every position update, so a change also
        // shifts items already moving.
        viewHeight = height;
    }

    public void start() {
        running = true;
        timer.start();
    }

    public void reset() {
        pause();
        clear();
    }

    public void releaseDanmakus() {
        // Must run on the thread that called getDanmakus, since the read lock is held per thread.
        unlockRead();
    }

    private void unlockRead() {
        readLock.unlock();
    }

    final void lockWrite() {
        writeLock.lock();
    }

    final void unlockWrite() {
        writeLock.unlock();
    }

    protected abstract void onBitmapRendered(Danmaku danmaku, Bitmap bitmap);

    private void measure(Danmaku danmaku) {
        danmaku.setLength(textPaint.measureText(danmaku.getContent()));
        // Speed in px per ms covers the view width plus the item's own length in DURATION, e.g.
        // (1000 + 200) / 8000 = 0.15.
        danmaku.setSpeed((viewWidth + danmaku.getLength()) / DURATION);

        // Width is the text length truncated, at least 1 px, as createBitmap throws for a width of
        // 0, for example with empty content.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) danmaku.getLength()), (int) lineHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // A baseline at -top puts the font's highest extent at the bitmap's top edge.
        canvas.drawText(danmaku.getContent(), 0, -fontMetrics.top, textPaint);
        if (danmaku.isSelfSent()) {
            borderPaint.setColor(Color.WHITE);
            // Items whose isSelfSent is true get a white outline around the text area.
            canvas.drawRect(0, 0, danmaku.getLength(), lineHeight, borderPaint);
        }
        // The subclass takes over the bitmap; the core keeps no reference to it.
        onBitmapRendered(danmaku, bitmap);
    }
}
