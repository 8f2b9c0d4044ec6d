/*
 * Keeps a reference to the RoomActivity it was made with and calls its loadRoomStream directly
 * from onPositive; the other buttons keep the ButtonCallback defaults.
 */
package tv.douyu.lol.control.activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Play confirmation dialog. Only the positive button acts, and it reloads the room stream.
 */
class RoomPlayConfirmCallback extends MaterialDialog.ButtonCallback {
    private final RoomActivity activity;

    RoomPlayConfirmCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.loadRoomStream();
    }
}
