package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the social SDK: the QQ sign-in handler.
 */
public class b extends t {
    public b(Activity activity, String appId, String appKey) {
        super(5658);
    }
}
