/*
 * Adds the fixed client identifiers and a Unix timestamp in seconds to a request. It then signs
 * the request by hashing its path, its query, a fixed string and any body with MD5, and adds the
 * result as the "auth" query parameter.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.requests.RequestBuilder;
import com.quamedor.easyapp.utils.StringUtil;

public class RequestSigner {

    public static RequestBuilder signRequest(RequestBuilder requestBuilder) {
        // The native key is fetched but not used in the signature
        CMessage.getInstance().getKeyB(ApplicationFramework.getInstance());
        // These parameters are added before the query string is read, so they are covered by the
        // hash.
        requestBuilder.addQuery("aid", "android").addQuery("client_sys", "android").addQuery("time", System.currentTimeMillis() / 1000L);

        StringBuilder authPreBuilder = new StringBuilder(requestBuilder.getPath() + "?" + requestBuilder.getQueryString());
        authPreBuilder.append("AUTH_SALT_PLACEHOLDER");
        String bodyString = requestBuilder.getBodyString();
        if (!TextUtils.isEmpty(bodyString)) {
            authPreBuilder.append("&").append(bodyString);
        }
        // "auth" is added after hashing, so it is not part of its own input.
        requestBuilder.addQuery("auth", StringUtil.toMD5(authPreBuilder.toString()));

        return requestBuilder;
    }
}
