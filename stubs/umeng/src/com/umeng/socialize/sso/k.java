package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the social SDK: the QZone sign-in handler.
 */
public class k extends t {
    public k(Activity activity, String appId, String appKey) {
        super(5657);
    }
}
