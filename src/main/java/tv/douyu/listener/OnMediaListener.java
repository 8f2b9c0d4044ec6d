package tv.douyu.listener;

import tv.douyu.player.PlayerStatusListener;

/**
 * What a screen hears from its VideoView: prepared, buffering, errors and completion.
 */
public interface OnMediaListener extends PlayerStatusListener {
}
