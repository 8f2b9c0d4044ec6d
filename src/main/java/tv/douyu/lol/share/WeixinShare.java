/*
 * Subclasses the library class it extends and adds no members.
 */
package tv.douyu.lol.share;

public class WeixinShare extends com.umeng.socialize.weixin.c.a {
}
