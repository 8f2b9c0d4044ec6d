package tv.douyu.widget.danmakuview;

import android.view.View;
import android.widget.TextView;

class DanmakuStarter implements Runnable {
    final DanmakuTextContainer container;
    final TextView             view;

    DanmakuStarter(DanmakuTextContainer container, TextView view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public void run() {
        // Starts at the right edge and ends with its right edge at x = 0 after DanmakuCore's
        // DURATION of linear motion.
        view.setX(container.getMeasuredWidth());
        // Random y in [0, height), or 0 while the container has no measured height yet.
        view.setY(container.random.nextInt(Math.max(1, container.getMeasuredHeight())));
        view.setVisibility(View.VISIBLE);
        view.animate()
                .x(-view.getMeasuredWidth())
                .setDuration(DanmakuCore.DURATION)
                .setInterpolator(container.interpolator)
                .setListener(new DanmakuAnimatorListener(this))
                .start();
    }
}
