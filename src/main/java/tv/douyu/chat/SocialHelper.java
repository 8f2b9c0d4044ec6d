/*
 * Wraps a UMSocialService for two uses, sign-in and room sharing, on top of a shared base that
 * holds the activity weakly and registers platform handlers. Callers build Auth or RoomShare,
 * chain the add methods for QQ, QZone, Sina or Weixin, then call authorize or shareRoom. They must
 * forward onActivityResult so the handler for that request code gets the result. Steps that read
 * the activity do nothing once it has been collected.
 */
package tv.douyu.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quamedor.easyapp.utils.LogUtil;
import com.quamedor.easyapp.utils.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMVideo;

import java.lang.ref.WeakReference;

import tv.douyu.model.bean.FullRoom;
import tv.douyu.user.UserSession;

public class SocialHelper {
    public static class Auth extends SocialBase {
        public Auth(@NonNull Activity activity) {
            super(activity, "com.umeng.login");
        }

        public void authorize(SHARE_MEDIA media, SocializeListeners.UMAuthListener listener) {
            Activity activity = getActivity();

            if (activity != null) {
                UMSocialService service = getService();

                // When j.a returns true (logged as authorized), the call goes through
                // AuthDataListener, which converts the returned map into a Bundle; otherwise the
                // caller's listener is passed straight to service.a.
                if (com.umeng.socialize.utils.j.a(activity, media)) {
                    LogUtil.e(media + " is authorized");
                    service.a(activity, media, new AuthDataListener(this, media, listener, service, activity));
                } else {
                    LogUtil.e(media + " is not authorized");
                    service.a(activity, media, listener);
                }
            }
        }
    }

    public static class RoomShare extends SocialBase {
        public RoomShare(@NonNull Activity activity) {
            super(activity, "com.umeng.share");
        }

        public void share() {
            getService().a();
        }

        public void shareRoom(@NonNull FullRoom room) {
            Activity activity = getActivity();

            if (activity != null) {
                UMSocialService socialService = getService();
                UserSession userSession = UserSession.getInstance();
                // The link is the site root plus the room path, with a fromuid query appended only
                // for a signed-in user; for example, path /123 and uid 42 end in /123?fromuid=42.
                String router = "http://www.live.example" + room.getUrl();

                if (userSession.isAuthorized()) {
                    router += ("?fromuid=" + userSession.getUser().getUid());
                }
                // The share text starts with the same link; the room name is escaped through
                // StringUtil.escape here and in the video, while the nickname is inserted as is.
                socialService.a(router + " 我正在 " + StringUtil.escape(room.getRoom_name()) + " 的房间观看直播 / 主播" + room.getNickname
                        () + ", 欢迎大家前来围观 / 来自#星光#游戏直播!");
                UMVideo video = new UMVideo(router);

                // Every occurrence of &size=small is removed from room_src before it is passed on.
                video.c(room.getRoom_src().replace("&size=small", ""));
                video.b(StringUtil.escape(room.getRoom_name()));
                socialService.a(video);
                socialService.a(activity, false);
            }
        }
    }

    public static class SocialBase {
        private WeakReference<Activity> activityRef;
        private UMSocialService socialService;

        public SocialBase(@NonNull Activity activity, @NonNull String descriptor) {
            // Only a weak reference is kept, so the helper does not keep the activity alive, and
            // getActivity returns null after it is collected.
            activityRef = new WeakReference<>(activity);
            socialService = a_2.a(descriptor);
        }

        public UMSocialService getService() {
            return socialService;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The handler is looked up by request code; when none is found, the result is ignored.
            com.umeng.socialize.sso.t ssoHandler = socialService.b().a(requestCode);

            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, data);
            }
        }

        public SocialBase addQQ(@NonNull String appId, @NonNull String appKey) {
            Activity activity = getActivity();

            if (activity != null) {
                // QQ and QZone handlers need the activity, so nothing is registered once it is
                // gone, but this is still returned for chaining.
                com.umeng.socialize.sso.b qqHandler = new com.umeng.socialize.sso.b(activity, appId, appKey);

                qqHandler.i();
                socialService.b().a(qqHandler);
            }

            return this;
        }

        protected Activity getActivity() {
            return activityRef.get();
        }

        public SocialBase addQZone(@NonNull String appId, @NonNull String appKey) {
            Activity activity = getActivity();

            if (activity != null) {
                com.umeng.socialize.sso.k qZoneHandler = new com.umeng.socialize.sso.k(activity, appId, appKey);

                qZoneHandler.i();
                socialService.b().a(qZoneHandler);
            }

            return this;
        }

        /**
         * The Sina handler needs no activity, so it is registered even after the activity is
         * collected.
         */
        public SocialBase addSina() {
            com.umeng.socialize.sso.i sinaHandler = new com.umeng.socialize.sso.i();

            sinaHandler.i();
            socialService.b().a(sinaHandler);

            return this;
        }

        public SocialBase addWeixin(@NonNull String appId, @NonNull String appKey) {
            Activity activity = getActivity();

            if (activity != null) {
                com.umeng.socialize.weixin.a.a weixinHandler = new com.umeng.socialize.weixin.a.a(activity, appId,
                                                                                                   appKey);

                weixinHandler.a(false);
                weixinHandler.i();
            }

            return this;
        }

        /**
         * Differs from addWeixin only by calling d(true) before a(false) and i().
         */
        public SocialBase addWeixinCircle(@NonNull String appId, @NonNull String appKey) {
            Activity activity = getActivity();

            if (activity != null) {
                com.umeng.socialize.weixin.a.a weixinHandler = new com.umeng.socialize.weixin.a.a(activity, appId,
                                                                                                   appKey);

                weixinHandler.d(true);
                weixinHandler.a(false);
                weixinHandler.i();
            }

            return this;
        }
    }
}
