package com.umeng.socialize.weixin.b;

/**
 * Stand-in for the social SDK's request to the messaging app's server, which can't be had here.
 */
public class a {
    public static String a(String url) {
        return null;
    }
}
