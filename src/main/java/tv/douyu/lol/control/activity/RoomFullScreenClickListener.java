/*
 * Forwards a bound view's clicks to RoomActivity.onControllerFullScreenClick; the ButterKnife
 * debouncing base ignores a click that follows another too closely, so a double tap runs it once.
 */
package tv.douyu.lol.control.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomFullScreenClickListener extends DebouncingOnClickListener {
    private final RoomActivity activity;
    private final RoomActivity$$ViewBinder binder;

    RoomFullScreenClickListener(RoomActivity$$ViewBinder binder, RoomActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onControllerFullScreenClick();
    }
}
