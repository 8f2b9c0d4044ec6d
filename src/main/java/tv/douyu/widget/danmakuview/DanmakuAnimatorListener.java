/*
 * When a TextView's slide animation ends, drops its entry from the container's animators map and
 * removes the view from the container.
 */
package tv.douyu.widget.danmakuview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DanmakuAnimatorListener extends AnimatorListenerAdapter {
    final DanmakuStarter starter;

    DanmakuAnimatorListener(DanmakuStarter danmakuStarter) {
        this.starter = danmakuStarter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        starter.container.animators.remove(starter.view);
        starter.container.removeView(starter.view);
    }
}
