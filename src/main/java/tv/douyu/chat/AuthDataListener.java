/*
 * Receives the data callback that SocialHelper.Auth starts for a media already reported as
 * authorized, and turns the returned map into a Bundle for the caller's auth listener. When the
 * map is null it instead passes the caller's original listener to service.a with the same activity
 * and media.
 */
package tv.douyu.chat;

import android.app.Activity;
import android.os.Bundle;

import com.quamedor.easyapp.utils.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class AuthDataListener implements SocializeListeners.UMDataListener {
    final SocialHelper.Auth loginHelper;
    final SHARE_MEDIA media;
    final SocializeListeners.UMAuthListener listener;
    final UMSocialService service;
    final Activity activity;

    AuthDataListener(SocialHelper.Auth loginHelper, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener,
                     UMSocialService service, Activity activity) {
        this.loginHelper = loginHelper;
        this.media = media;
        this.listener = listener;
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void a(int status, Map<String, Object> info) {
        if (info != null) {
            Bundle authInfo = new Bundle();

            LogUtil.e(media + " authroized data");
            // Only QQ and SINA add keys; any other media leaves the Bundle empty, and it is still
            // handed to the listener. SINA stores the token under access_key rather than
            // access_token.
            switch (media) {
                case QQ:
                    // String.valueOf turns a missing key into the text "null" rather than leaving
                    // the entry out.
                    authInfo.putString("access_token", String.valueOf(info.get("access_token")));
                    break;
                case SINA:
                    authInfo.putString("access_key", String.valueOf(info.get("access_token")));
                    authInfo.putString("uid", String.valueOf(info.get("uid")));
                    break;
            }
            listener.a(authInfo, media);
        } else {
            service.a(activity, media, listener);
        }
    }

    @Override
    public void b() {

    }
}
