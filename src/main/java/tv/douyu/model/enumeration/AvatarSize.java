/*
 * Declares three avatar size levels, ordered small to big.
 */
package tv.douyu.model.enumeration;

public enum AvatarSize {
    Small, Middle, Big
}
