/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.douyu.widget.danmakuview;

class DanmakuPlaceholderI {
}
