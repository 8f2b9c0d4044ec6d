/*
 * A stateful drawable driven by the pressed state: onStateChange animates progress toward 1 on
 * press and toward 0 on release over 250 ms, and draw turns progress into a circle growing from
 * the hotspot or a fill of the whole bounds. setHotspot records the touch point. attach makes a
 * separate drawable for each view, set as the foreground from API 23 and otherwise as the
 * background, replacing the view's old one.
 */
package com.quamedor.easyapp.widgets.rippleeffects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Touch feedback drawn over a view: while the view is pressed a ripple spreads from the touch
 * point, and it fades when the press ends.
 */
public class RippleDrawable extends Drawable {
    private final RippleStyle style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both stay 0 until setHotspot is called, so until then the circle grows from the canvas
     * origin.
     */
    private float hotspotX, hotspotY;
    private float progress = 0;
    private boolean pressed = false;
    private ValueAnimator animator = null;

    private RippleDrawable(RippleStyle style) {
        this.style = style;
        paint.setColor(style.color);
    }

    public static void attach(View view) {
        attach(view, RippleStyle.Light);
    }

    public static void attach(RippleStyle style, View... views) {
        for (View view : views) {
            attach(view, style);
        }
    }

    /**
     * Shows over the view's content where the view supports a foreground, else as its background.
     */
    public static void attach(View view, RippleStyle style) {
        RippleDrawable drawable = new RippleDrawable(style);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public boolean isStateful() {
        // True makes the view pass its drawable state changes to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;

        for (int s : state) {
            // Any pressed entry in the state set counts; states such as focus alone never start a
            // ripple.
            nowPressed |= s == android.R.attr.state_pressed;
        }
        if (nowPressed != pressed) {
            pressed = nowPressed;
            // Only a change in pressed starts an animation, so repeated state updates during one
            // press do not restart it.
            animateTo(pressed ? 1 : 0);

            // True signals that the drawable's look changed and needs redrawing.
            return true;
        }

        return false;
    }

    @Override
    public void setHotspot(float x, float y) {
        hotspotX = x;
        hotspotY = y;
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Starting from the current progress rather than 0 or 1 lets a quick release turn a
            // half-grown ripple back without a jump.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        if (progress > 0) {
            // While pressed the colour's full alpha is used; after release it is scaled by
            // progress, so the fill fades as progress falls. Example: Light's alpha 0x40 = 64 at
            // progress 0.5 gives 32.
            paint.setAlpha((int) (Color.alpha(style.color) * (pressed ? 1 : progress)));
            if (style.square) {
                canvas.drawRect(bounds, paint);
            } else {
                canvas.save();
                canvas.clipRect(bounds);
                // At progress 1 the radius equals the diagonal of the bounds, which covers the
                // whole rectangle from any hotspot inside it; the clip keeps the circle inside the
                // bounds.
                canvas.drawCircle(hotspotX, hotspotY, progress * (float) Math.hypot(bounds.width(), bounds.height()), paint);
                canvas.restore();
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the ripple is partly transparent and may cover only part of the
        // bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
