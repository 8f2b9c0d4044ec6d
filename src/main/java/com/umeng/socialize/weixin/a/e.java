/*
 * Task that turns a stored code into a Bundle and reports it for the WeChat platform. b() returns
 * d(), which runs the code through weixin.b.a.a and hands the string to share.a. The result
 * arrives in a(Object), is cast to Bundle and is passed to share.T.a.
 */
package com.umeng.socialize.weixin.a;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

class e extends com.umeng.socialize.common.e {
    final a share;
    private final String code;

    e(a share, String pCode) {
        this.share = share;
        this.code = pCode;
    }

    @Override
    protected void a(Object pBundle) {
        a((Bundle) pBundle);

    }

    @Override
    protected Object b() {
        return d();
    }

    protected Bundle d() {
        String content = com.umeng.socialize.weixin.b.a.a(this.code);
        return share.a(content);
    }

    protected void a(Bundle pBundle) {
        super.a(pBundle);
        // The platform is chosen by share.k at delivery time: true reports WEIXIN_CIRCLE, false
        // reports WEIXIN.
        share.T.a(pBundle, (share.k ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN));
    }
}
