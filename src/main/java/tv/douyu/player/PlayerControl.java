/*
 * Commands a player accepts: open, refresh, pause, stop, and adding danmaku text.
 */
package tv.douyu.player;

public interface PlayerControl {
    void addDanmaku(String danmaku);
    void open(String url);
    void refresh();
    void pause();
    void stop();
}
