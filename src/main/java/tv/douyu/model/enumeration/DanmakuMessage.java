/*
 * Declares an enum with no constants, so it has no instances.
 */
package tv.douyu.model.enumeration;

public enum DanmakuMessage {
;
}
