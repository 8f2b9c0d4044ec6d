package tv.douyu.lol.control.activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Exit dialog. Only the positive button acts, and it reloads the room stream.
 */
class RoomExitDialogCallback extends MaterialDialog.ButtonCallback {
    private final RoomActivity activity;

    RoomExitDialogCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.loadRoomStream();
    }
}
