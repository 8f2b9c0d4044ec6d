package tv.douyu.lol.control.activity;

import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.listener.OnMediaListener;

/**
 * Forwards player events to RoomActivity and its gesture controller.
 */
class RoomMediaStatusListener implements OnMediaListener {
    private final RoomActivity activity;

    RoomMediaStatusListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyHideProgress() {
        activity.gestureController.hideProgress();
    }

    @Override
    public void notifyMediaStatus(MediaStatus mediaStatus) {
        activity.handleMediaStatus(mediaStatus);
    }

    /**
     * Once prepared, this syncs the danmaku state, posts a load-success message to the overlay
     * fragment, slides the panels away and marks playback as playing.
     */
    @Override
    public void notifyPrepared() {
        activity.updateDanmakuPlayState();
        activity.sendDataToFragment(RoomActivity.FRAGMENT_OVERLAY_ID, activity.loadSuccessMessage);
        activity.hidePanels(true);
        activity.playbackListener.setPlaying(true);
    }

    @Override
    public void notifyShowProgress() {
        activity.gestureController.showProgress();
    }
}
