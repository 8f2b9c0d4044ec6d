/*
 * Formats times for display in Chinese. It gives a relative age for recent timestamps and a
 * breakdown into days, hours, minutes and seconds for a count of seconds.
 */
package com.quamedor.easyapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * How long ago a time in ms was: 刚刚, N分钟前, N小时前, N天前, or its date after 30 days.
     */
    public static String recentTime(long millis) {
        // A future time gives a negative age, so it reads as 刚刚.
        long ago = System.currentTimeMillis() - millis;

        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            // Ages are truncated, so 119 seconds gives 1分钟前.
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            return ago / DAY + "天前";
        }

        // From 30 days on, shows the date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Seconds as days, hours, minutes and seconds, leaving out the larger parts that are 0: 3725
     * gives 1小时2分5秒. Each label that is empty stands for its default: 天, 小时, 分, 秒.
     */
    public static String parseSeconds(int seconds, String day, String hour, String minute, String second) {
        int[] parts = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        String[] labels = {label(day, "天"), label(hour, "小时"), label(minute, "分"), label(second, "秒")};
        StringBuilder text = new StringBuilder();

        for (int i = 0; i < parts.length; i++) {
            // Once a part is written, every smaller part is written too, even at 0. So 86400 gives
            // 1天0小时0分0秒, and 0 gives 0秒 through the last-part rule.
            if (parts[i] > 0 || text.length() > 0 || i == parts.length - 1) {
                text.append(parts[i]).append(labels[i]);
            }
        }

        return text.toString();
    }

    private static String label(String label, String defaultLabel) {
        // Labels must not be null; pass an empty string to get the default.
        return label.isEmpty() ? defaultLabel : label;
    }
}
