package tv.danmaku.ijk.media.player.option.format;

/**
 * Stand-in for ijkplayer's option that turns HTTP range detection off.
 */
public enum AvFormatOption_HttpDetectRangeSupport {
    Disable
}
