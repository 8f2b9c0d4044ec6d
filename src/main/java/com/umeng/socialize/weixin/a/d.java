/*
 * Click listener that forwards each platform click to its owning a instance, passing that
 * instance's H field with the share entity and post listener; the Context is ignored.
 */
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.bean.am;
import com.umeng.socialize.controller.listener.SocializeListeners;

class d implements SocializeListeners.OnSnsPlatformClickListener {
    final a share;

    d(a share) {
        this.share = share;
    }

    @Override
    public void a(Context context, am shareEntity, SocializeListeners.SnsPostListener postListener) {
        share.a(share.H, shareEntity, postListener);
    }
}
