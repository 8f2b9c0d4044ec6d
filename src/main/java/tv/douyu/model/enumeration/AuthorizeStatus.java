/*
 * Declares three authorization states, with no data or behavior.
 */
package tv.douyu.model.enumeration;

public enum AuthorizeStatus {
    Authorized, Unauthorized, AuthorizeExpired
}
