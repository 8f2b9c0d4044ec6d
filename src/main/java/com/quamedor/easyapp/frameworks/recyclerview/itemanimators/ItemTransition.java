/*
 * Enter and exit styles that TransitionItemAnimator applies to rows as they are added or removed.
 */
package com.quamedor.easyapp.frameworks.recyclerview.itemanimators;

public enum ItemTransition {
    None, Alpha, Fade, Slide_Left, Slide_Top, Slide_Right, Slide_Bottom
}
