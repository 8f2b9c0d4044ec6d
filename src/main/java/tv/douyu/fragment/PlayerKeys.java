/*
 * String keys for the bundles passed between the player fragment and its activity. ACTION_ and
 * FULLSCREEN_ keys carry commands to the fragment, DANMAKU_ADD carries a ChatMessage, and INFO_
 * keys carry player events back.
 */
package tv.douyu.fragment;

public class PlayerKeys {
    public static final String ACTION_OPEN = "player_action_open";
    public static final String ACTION_PAUSE = "player_action_pause";
    public static final String ACTION_PLAY = "player_action_play";
    public static final String ACTION_REFRESH = "player_action_refresh";
    public static final String ACTION_STOP = "player_action_stop";
    public static final String DANMAKU_ADD = "player_danmaku_add";
    public static final String FULLSCREEN_ENTER = "player_fullscreen_enter";
    public static final String FULLSCREEN_EXIT = "player_fullscreen_exit";
    /**
     * Each INFO_ key must be distinct from every command key, because PlayerFragment detects
     * commands by testing for the key alone.
     */
    public static final String INFO_HIDE_PROGRESS = "player_info_hide_progress";
    public static final String INFO_MEDIA_STATUS = "player_info_media_status";
    public static final String INFO_PREPARED = "player_info_prepared";
    public static final String INFO_SHOW_PROGRESS = "player_info_show_progress";
}
