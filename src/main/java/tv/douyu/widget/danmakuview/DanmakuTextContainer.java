/*
 * Shows each item as its own TextView child that slides from the right edge to past the left edge
 * over DanmakuCore.DURATION. addDanmaku builds the view invisible, adds it and posts a
 * DanmakuStarter, which sets a random y and starts a linear ViewPropertyAnimator;
 * DanmakuAnimatorListener removes the child when the animation ends. The child count caps how many
 * are shown at once.
 */
package tv.douyu.widget.danmakuview;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.WeakHashMap;

import tv.douyu.library.R;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.enumeration.DanmakuSize;

/**
 * Display danmakus with TextViews
 */
public class DanmakuTextContainer extends FrameLayout {
    private static final int             MAX_DANMAKU_VIEWS = 48;
    /**
     * Keyed weakly by TextView, so an entry does not keep a removed view alive;
     * DanmakuAnimatorListener removes the entry when the animation ends.
     */
    WeakHashMap<TextView, ViewPropertyAnimator> animators         = new WeakHashMap<>();
    /**
     * Linear, so each view moves at a constant speed for the whole duration.
     */
    TimeInterpolator                     interpolator      = new LinearInterpolator();
    Random                               random            = new Random();

    public DanmakuTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmaku(Danmaku danmaku) {
        // New items past 100 children are dropped, not queued.
        if (getChildCount() < 100) {
            TextView textView = new TextView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(params);
            textView.setTextSize(DanmakuSize.Normal.getValue());
            textView.setTextColor(danmaku.getColor());
            textView.setText(danmaku.getContent());
            if (danmaku.isSelfSent()) {
                textView.setBackgroundResource(R.drawable.shape_danmaku);
            }
            // Invisible until DanmakuStarter has placed it, so it never shows at the layout's
            // default top-left position.
            textView.setVisibility(INVISIBLE);
            addView(textView);
            // Posted rather than run here because the new TextView has not been measured yet, and
            // its measured width sets the end x.
            textView.post(new DanmakuStarter(this, textView));
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setDanmakuAlpha(int alpha) {
    }

    public void setDanmakuDensity(int density) {
    }

    public void setDanmakuPerformance(int performance) {
    }

    public void setDanmakuSize(int danmakuSize) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void pause() {
    }

    public void start() {
    }
}
