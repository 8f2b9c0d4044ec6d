/*
 * Handles the initial room request: a parsed live room (show status 1) gets its info shown and
 * playback started, a room that is not live shows the completion view, and both a failed request
 * and a reply parsing to no room show a server error.
 */
package tv.douyu.lol.control.activity;

import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import tv.douyu.model.bean.FullRoom;

class RoomInfoCallback implements IRequestCallback {
    private final RoomActivity activity;

    RoomInfoCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IRequestExecutor requestExecutor, String tag, Object response) {
        onRoomLoaded(requestExecutor, tag, (String)response);
    }

    @Override
    public void onFailure(IRequestExecutor requestExecutor, String tag) {
        activity.showServerError();
    }

    public void onRoomLoaded(IRequestExecutor requestExecutor, String requestTag, String response) {
        ObjectResult<FullRoom> roomResult = activity.roomParser.parse(response);

        // Storing the result before checking it means a null parse also clears the activity's
        // previous room.
        activity.room = roomResult.getObject();
        if (activity.room != null) {
            if (activity.room.getShow_status() == 1) {
                activity.showRoomInfo();
                activity.startPlayback();
            } else {
                activity.showCompletion();
            }
        } else {
            activity.showServerError();
        }
    }
}
