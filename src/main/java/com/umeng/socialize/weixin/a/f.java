/*
 * Task that turns a stored code into a map of data and passes it to a UMDataListener with a status
 * code. b() returns d(), which runs the code through weixin.b.a.a and parses the string with
 * share.h. The result arrives in a(Object), is cast to a map, and a(Map) derives the status from
 * its "errcode" entry.
 */
package com.umeng.socialize.weixin.a;

import android.text.TextUtils;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class f extends com.umeng.socialize.common.e {
    final a share;
    private final String code;
    private final SocializeListeners.UMDataListener listener;

    f(a share, String pCode, SocializeListeners.UMDataListener pDataListener) {
        this.share = share;
        this.code = pCode;
        this.listener = pDataListener;
    }

    @Override
    protected void a(Object pMap) {
        a((Map<String, Object>) pMap);

    }

    @Override
    protected Object b() {
        return d();
    }

    protected Map<String, Object> d() {
        String content = com.umeng.socialize.weixin.b.a.a(this.code);

        return share.h(content);
    }

    protected void a(Map<String, Object> pData) {
        super.a(pData);

        Object o = pData.get("errcode");
        // Without an "errcode" entry, or with one whose text is empty, the status is 200. With
        // "errcode" 40029 the status is 40029, and the whole map is still passed on.
        int status = (o != null && TextUtils.isEmpty(o.toString()) == false) ? Integer.parseInt(o.toString()) : 200;
        listener.a(status, pData);
    }
}
