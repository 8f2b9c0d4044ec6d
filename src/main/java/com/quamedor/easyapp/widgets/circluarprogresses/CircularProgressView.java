/*
 * Draws a faint full ring as the track and a white arc on top of it starting from 12 o'clock.
 * setProgress stores the value and invalidates; onDraw draws a fixed arc for values of 0 or more,
 * or for negative values a quarter arc that moves each frame and requests the next frame itself.
 */
package com.quamedor.easyapp.widgets.circluarprogresses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, 0 to 1. A progress of -1 turns a quarter arc
 * round and round instead, for work of unknown length.
 */
public class CircularProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress = 0;
    private float spin = 0;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three density-independent pixels, about 9 px on a density-3 screen.
        float stroke = 3 * getResources().getDisplayMetrics().density;

        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0x55ffffff);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps it
        // inside the view.
        float inset = arc.getStrokeWidth();

        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, track);
        if (progress < 0) {
            canvas.drawArc(oval, spin - 90, 90, false, arc);
            // 10 degrees per frame: a full turn takes 36 frames, 0.6 s at 60 frames a second.
            spin = (spin + 10) % 360;
            postInvalidateOnAnimation();
        } else {
            // The sweep is clamped at a full circle; 0.25 draws 90 degrees, from 12 o'clock to 3
            // o'clock.
            canvas.drawArc(oval, -90, 360 * Math.min(progress, 1), false, arc);
        }
    }
}
