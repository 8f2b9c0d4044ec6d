/*
 * Every public method here hands a path and alternating name/value pairs to url, which builds one
 * string and caches nothing. The host property and the session token are read again on every call,
 * so a change affects only URLs built after it. Values go through Uri.Builder, which encodes them.
 * A missing session token becomes an empty value, so the token parameter is still sent.
 */
package tv.douyu.misc.api;

import android.net.Uri;

import com.quamedor.easyapp.frameworks.base.IFramework;

import tv.douyu.user.UserSession;

/**
 * Every URL of the app's HTTP API. The host is the system property "tv.douyu.api.host" when it is
 * set, so a run can point the app at another server; the token endpoints add the session's token,
 * the reward endpoints too when no token is given.
 */
public class ApiUrls {
    private static final String DEFAULT_HOST = "http://www.live.example";

    /**
     * query is read as name, value, name, value. The loop runs only while a whole pair remains, so
     * an odd last name is dropped: ("a", "1", "b") yields only a=1.
     */
    private static String url(String path, String... query) {
        // Host and path are joined as plain strings, so every path here starts with "/" and the
        // host carries no trailing slash.
        Uri.Builder builder = Uri.parse(System.getProperty("tv.douyu.api.host", DEFAULT_HOST) + path).buildUpon();

        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.appendQueryParameter(query[i], query[i + 1]);
        }

        return builder.build().toString();
    }

    /**
     * Gives "" instead of null when there is no token, so url always has a value to append.
     */
    private static String token() {
        String token = UserSession.getInstance().getToken();

        return token != null ? token : "";
    }

    // 版本更新
    public static String getUpdateUrl(IFramework framework, int appId) {
        return url("/api/app/update", "app_id", String.valueOf(appId));
    }

    /**
     * 直播列表: the live rooms of a category, a page at a time. Pages count from 1.
     */
    public static String getLiveListUrl(int cateId, int limit, int page) {
        // Turns the 1-based page into a row offset. Page 3 with limit 20 gives offset 40. Page 1,
        // 0 or any negative page gives 0, because Math.max clamps page - 1 at zero.
        return url("/api/live/list", "cate_id", String.valueOf(cateId), "limit", String.valueOf(limit), "offset", String.valueOf(Math.max(0, page - 1) * limit));
    }

    /**
     * roomIds: room ids joined with ",".
     */
    public static String getHistoryUrl(String roomIds) {
        // The joined ids travel as one value, so Uri.Builder percent-encodes the commas.
        return url("/api/live/rooms", "room_ids", roomIds);
    }

    public static String getRoomInfoUrl(String roomId) {
        return url("/api/room/info", "room_id", roomId);
    }

    public static String getRoomDetailUrl(String roomId, String cdn) {
        return url("/api/room/detail", "room_id", roomId, "cdn", cdn);
    }

    // 用户
    public static String getUserInfoUrl() {
        return url("/api/user/info", "token", token());
    }

    public static String getRankRuleUrl() {
        return url("/api/user/rank_rules");
    }

    // 任务
    public static String getCheckInUrl() {
        return url("/api/task/checkin", "token", token());
    }

    public static String getCaptchaRewardUrl(String uuid, String code, int taskId, String token) {
        // A non-null token argument wins; only null falls back to the session's token.
        return url("/api/task/captcha_reward", "uuid", uuid, "code", code, "task_id", String.valueOf(taskId), "token", token != null ? token : token());
    }

    public static String getMissionRewardUrl(int missionType, String uuid, String code, String token) {
        // Chooses the token the same way as getCaptchaRewardUrl.
        return url("/api/task/mission_reward", "type", String.valueOf(missionType), "uuid", uuid, "code", code, "token", token != null ? token : token());
    }

    public static String getCaptchaImageUrl(String uuid) {
        return url("/api/captcha/grid", "uuid", uuid);
    }

    // 绑定
    public static String getBindAccountUrl(String phoneOrEmail, String password) {
        return url("/api/bind/account", "account", phoneOrEmail, "password", password, "token", token());
    }

    public static String getBindOpenAccountUrl(String openToken, String email) {
        return url("/api/bind/open_account", "open_token", openToken, "email", email);
    }

    public static String getBindPhoneUrl(String nickname, String password) {
        return url("/api/bind/phone", "nickname", nickname, "password", password, "token", token());
    }

    public static String getBindPhoneOpenUrl(String phone, String code) {
        return url("/api/bind/phone_open", "phone", phone, "code", code, "token", token());
    }

    public static String getCaptchaUrl() {
        return url("/api/captcha/bind", "token", token());
    }

    public static String getRefreshCaptchaUrl() {
        // Same endpoint as getCaptchaUrl, set apart only by the extra refresh=1 pair.
        return url("/api/captcha/bind", "token", token(), "refresh", "1");
    }
}
