package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.am;

import java.util.Map;

/**
 * Stand-in for the social SDK's listeners.
 */
public class SocializeListeners {
    public interface UMAuthListener {
        void a(Bundle value, SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void a(int status, Map<String, Object> info);

        void b();
    }

    public interface SnsPostListener {
    }

    public interface OnSnsPlatformClickListener {
        void a(Context context, am shareEntity, SnsPostListener postListener);
    }
}
