/*
 * Advances each item of a DanmakuCore to its position for the current time and removes those that
 * have left the view, all under the core's write lock, so adding and reading wait for the pass.
 */
package tv.douyu.widget.danmakuview;

import java.util.Iterator;

import tv.douyu.model.bean.Danmaku;

class DanmakuScrollTask implements Runnable {
    final DanmakuCore core;

    DanmakuScrollTask(DanmakuCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        if (core.running) {
            core.lockWrite();
            // One timestamp per pass keeps all items moving in step.
            long currentTimeMillis = System.currentTimeMillis();
            Iterator<Danmaku> iterator = core.danmakus.iterator();
            while (iterator.hasNext()) {
                Danmaku danmaku = iterator.next();
                core.updatePosition(danmaku, currentTimeMillis);
                // True once the right edge passes x = 0, i.e. more than DURATION ms after the
                // start time.
                if (danmaku.getX() < -danmaku.getLength()) {
                    // The slot is freed only if this danmaku is still its line's last.
                    for (int i = 0; i < DanmakuCore.MAX_LINES; i++) {
                        if (danmaku.equals(core.lines.get(i))) {
                            core.lines.put(i, null);
                            break;
                        }
                    }
                    iterator.remove();
                    // Called after the list removal, still under the core's write lock, so the
                    // subclass can drop the item's bitmap.
                    core.onDanmakuRemoved(danmaku);
                }
            }
            core.unlockWrite();
        }
    }
}
