package com.umeng.socialize.weixin.a;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.am;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.t;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK: the handler for the messaging app and its circle.
 */
public class a extends t {
    Context H;
    boolean k = false;
    SocializeListeners.UMAuthListener T;

    public a(Context context, String appId, String appSecret) {
        super(5660);
        H = context;
    }

    public void a(boolean showCompressToast) {
    }

    public void d(boolean toCircle) {
        k = toCircle;
    }

    void a(Context context, am shareEntity, SocializeListeners.SnsPostListener postListener) {
    }

    Bundle a(String response) {
        return new Bundle();
    }

    Map<String, Object> h(String response) {
        return new HashMap<>();
    }
}
