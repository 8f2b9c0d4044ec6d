package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the social SDK: no platform account is ever signed in here.
 */
public class j {
    public static boolean a(Context context, SHARE_MEDIA media) {
        return false;
    }
}
