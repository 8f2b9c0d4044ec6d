/*
 * Pairs an ARGB colour with a shape flag; RippleDrawable reads both fields directly and takes its
 * highest alpha from the colour.
 */
package com.quamedor.easyapp.widgets.rippleeffects;

/**
 * Light: a white circle, for dark backgrounds. Dark_Square: a dark fill of the whole view, for
 * light backgrounds.
 */
public enum RippleStyle {
    Light(0x40ffffff, false), Dark_Square(0x26000000, true);
    final int color;
    final boolean square;

    RippleStyle(int color, boolean square) {
        this.color = color;
        this.square = square;
    }
}
