package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK, whose sharing and sign-in services can't be had here: the platforms
 * the app names.
 */
public enum SHARE_MEDIA {
    /**
     * The SDK's enum names many more platforms.
     */
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
