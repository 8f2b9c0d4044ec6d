package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social SDK's service. Sharing keeps what the app hands it and counts the times
 * the share panel is opened, without reaching any platform; sign-in never completes. b() holds
 * the sign-in handlers by request code.
 */
public class UMSocialService {
    public String text;
    public UMVideo video;
    public int panelsOpened = 0;
    private final Handlers handlers = new Handlers();

    public static class Handlers {
        private final List<t> registered = new ArrayList<>();

        public void a(t handler) {
            registered.add(handler);
        }

        public t a(int requestCode) {
            for (t handler : registered) {
                if (handler.requestCode == requestCode) {
                    return handler;
                }
            }

            return null;
        }
    }

    /**
     * Drops what was set up for sharing.
     */
    public void a() {
        text = null;
        video = null;
    }

    public void a(String text) {
        this.text = text;
    }

    public void a(UMVideo video) {
        this.video = video;
    }

    public void a(Activity activity, boolean forceShowPanel) {
        panelsOpened++;
    }

    public void a(Activity activity, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener) {
    }

    public void a(Activity activity, SHARE_MEDIA media, SocializeListeners.UMDataListener listener) {
    }

    public Handlers b() {
        return handlers;
    }
}
