/*
 * TransitionLayout turns each value into a starting offset of the full width or full height.
 */
package com.quamedor.easyapp.widgets.transitions;

/**
 * How a started screen comes in: from the right or from the bottom edge. It leaves the same way.
 */
public enum ActivityAnimation {
    Slide_Right, Slide_Bottom
}
