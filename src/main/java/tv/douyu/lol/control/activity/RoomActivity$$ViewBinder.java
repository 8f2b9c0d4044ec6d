/*
 * Connects the room screen's layout views to RoomActivity's fields through ButterKnife and later
 * drops them again. bind looks up each view by id in source, failing with the quoted field
 * description when a view is absent, casts the typed ones and hooks a click listener onto the
 * fullscreen button. unbind nulls the same twelve fields so the activity keeps no view references
 * after teardown.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class RoomActivity$$ViewBinder<T extends RoomActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        target.room_content = finder.findRequiredView(source, R.id.room_content, "field 'room_content'");
        target.room_controller = finder.findRequiredView(source, R.id.room_controller, "field 'room_controller'");
        view = finder.findRequiredView(source, R.id.room_controller_fullscreen, "field 'room_controller_fullscreen' and method 'onControllerFullScreenClick'");
        target.room_controller_fullscreen = view;
        // The listener receives both this binder and the target; the description on the lookup
        // above names onControllerFullScreenClick as the method this click reaches.
        view.setOnClickListener(new RoomFullScreenClickListener(this, target));
        // castView converts the found view to the field's declared type, here a TextView, reusing
        // the same id and description for its error message.
        target.room_controller_online = finder.castView(finder.findRequiredView(source, R.id.room_controller_online, "field 'room_controller_online'"), R.id.room_controller_online, "field 'room_controller_online'");
        target.room_name = finder.castView(finder.findRequiredView(source, R.id.room_name, "field 'room_name'"), R.id.room_name, "field 'room_name'");
        target.room_overlay = finder.findRequiredView(source, R.id.room_overlay, "field 'room_overlay'");
        target.room_player = finder.findRequiredView(source, R.id.room_player, "field 'room_player'");
        target.room_player_danmaku = finder.castView(finder.findRequiredView(source, R.id.room_player_danmaku, "field 'room_player_danmaku'"), R.id.room_player_danmaku, "field 'room_player_danmaku'");
        target.room_player_root = finder.findRequiredView(source, R.id.room_player_root, "field 'room_player_root'");
        target.room_player_video = finder.castView(finder.findRequiredView(source, R.id.room_player_video, "field 'room_player_video'"), R.id.room_player_video, "field 'room_player_video'");
        target.room_root = finder.findRequiredView(source, R.id.room_root, "field 'room_root'");
        target.room_thumbnail = finder.castView(finder.findRequiredView(source, R.id.room_thumbnail, "field 'room_thumbnail'"), R.id.room_thumbnail, "field 'room_thumbnail'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set; the click listener set on the fullscreen view is not
        // removed here.
        target.room_content = null;
        target.room_controller = null;
        target.room_controller_fullscreen = null;
        target.room_controller_online = null;
        target.room_name = null;
        target.room_overlay = null;
        target.room_player = null;
        target.room_player_danmaku = null;
        target.room_player_root = null;
        target.room_player_video = null;
        target.room_root = null;
        target.room_thumbnail = null;
    }
}
