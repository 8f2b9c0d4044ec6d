/*
 * Callback with a single argument-free event method.
 */
package tv.douyu.player;

public interface PlayerCallback {
    void onEvent();
}
