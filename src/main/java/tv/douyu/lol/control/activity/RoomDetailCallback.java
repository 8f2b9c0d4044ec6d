/*
 * Loads a room's details into RoomActivity state after a request: the parsed room is stored on the
 * activity, then drives the side panel, the controller, and either the completion view or playback
 * plus a danmaku connection. A transport failure shows a network error, whereas a reply that
 * parses to no room shows a server error.
 */
package tv.douyu.lol.control.activity;

import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.StringUtil;

import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Setting;

class RoomDetailCallback implements IRequestCallback {
    private final RoomActivity activity;

    RoomDetailCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IRequestExecutor requestExecutor, String tag, Object response) {
        onRoomDetailLoaded(requestExecutor, tag, (String)response);
    }

    @Override
    public void onFailure(IRequestExecutor requestExecutor, String tag) {
        activity.showNetworkError();
    }

    public void onRoomDetailLoaded(IRequestExecutor requestExecutor, String requestTag, String response) {
        ObjectResult<FullRoom> roomResult = activity.roomParser.parse(response);
        Setting settings = activity.getSetting();

        // The field is overwritten before the null check, so a failed parse also clears any room
        // loaded earlier.
        activity.room = roomResult.getObject();
        if (activity.room != null) {
            activity.showRoomInfo();
            activity.sidePanel.setCateId(activity.room.getCate_id());
            activity.sidePanel.setTitle(StringUtil.escape(activity.room.getRoom_name()));
            activity.mediaState = activity.room.getShow_status();
            // In fullscreen the controller is left hidden; otherwise it slides in and a hide is
            // scheduled.
            if (!activity.fullscreen) {
                activity.animateControllerIn(true);
                activity.scheduleControllerHide();
            }
            // 1 means the room is currently live
            if (activity.mediaState != 1) {
                activity.showCompletion();
            } else {
                activity.room_player_video.setUseHW(settings.isHWDecoder());
                activity.room_player_video.open(activity.buildStreamUrl(activity.room));
                // After open, which puts the ratio back to Auto.
                activity.room_player_video.setScreenRatio(settings.getScreenRatio());
                // Connecting only when not already connected keeps a reload from opening a second
                // danmaku connection; the overlay gets the connecting message first.
                if (!activity.danmakuListener.isConnected()) {
                    activity.sendDataToFragment(RoomActivity.FRAGMENT_OVERLAY_ID, activity.connectingMessage);
                    activity.danmakuListener.connect(activity.room);
                }
            }
        } else {
            activity.showServerError();
        }
    }
}
