/*
 * Reuses PlayerFragment's behavior with the room_player layout and adds a static factory.
 */
package tv.douyu.lol.control.controller;

import tv.douyu.fragment.PlayerFragment;
import tv.douyu.lol.R;

public class RoomPlayerFragment extends PlayerFragment {

    public static RoomPlayerFragment newInstance() {
        return new RoomPlayerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_player;
    }
}
