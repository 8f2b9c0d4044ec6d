package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the social SDK's single-sign-on handler of one platform. Sign-in is not rebuilt:
 * results handed to it are dropped.
 */
public class t {
    public final int requestCode;

    protected t(int requestCode) {
        this.requestCode = requestCode;
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void i() {
    }
}
