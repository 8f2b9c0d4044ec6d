/*
 * Progress, preparation and media-status events sent by a player to its listener.
 */
package tv.douyu.player;

import tv.douyu.model.enumeration.MediaStatus;

public interface PlayerStatusListener {
    void notifyHideProgress();
    void notifyMediaStatus(MediaStatus status);
    void notifyPrepared();
    void notifyShowProgress();
}
