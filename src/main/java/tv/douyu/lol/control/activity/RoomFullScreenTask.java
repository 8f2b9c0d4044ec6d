/*
 * Runs the switch to full screen: fullscreen is set first so updateDanmakuPlayState reads it, then
 * system UI and the overlay hide, the player gets height -1, the value of MATCH_PARENT, and sensor
 * landscape is requested.
 */
package tv.douyu.lol.control.activity;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.quamedor.easyapp.widgets.animators.ViewAnimatorUtil;

class RoomFullScreenTask implements Runnable {
    private final RoomActivity activity;

    RoomFullScreenTask(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fullscreen = true;
        activity.updateDanmakuPlayState();
        activity.hideSystemUi();
        activity.room_overlay.setVisibility(View.GONE);
        ViewAnimatorUtil.setHeight(activity.room_player, -1);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
