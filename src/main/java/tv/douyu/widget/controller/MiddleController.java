/*
 * Drives the middle overlay of a player: touch gestures that adjust brightness, volume or zoom,
 * plus a gift button, a ball icon with its panel, and a loading indicator. Touches on gestureView
 * go through onTouch to a GestureHelper, which calls back onDown, onScroll, onScale,
 * onPointerDown, onPointerUp, onUp and onTap. onDown and onPointerDown choose the gestureMode that
 * the later callbacks read. The subclass supplies current brightness and volume, applies new
 * values and reacts to clicks and gesture ends through abstract hooks. The enabled flag gates
 * clicks only, while scroll and pinch steps are gated by scalable instead.
 */
package tv.douyu.widget.controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.GestureHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.circluarprogresses.CircularProgressView;

import tv.douyu.library.R;

public abstract class MiddleController implements View.OnClickListener, View.OnTouchListener,
        GestureHelper.OnGestureListener {
    /**
     * Gesture modes: NONE for a touch in the top quarter, BRIGHTNESS or VOLUME picked in onDown,
     * and ZOOM set once a second pointer lands.
     */
    private static final int MODE_BRIGHTNESS = 1;
    private static final int MODE_NONE = 0;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_ZOOM = 3;
    private ViewAnimator ballAnimateAnimator;
    private View ballIcon;
    private ViewAnimator ballIconAnimator;
    private View ballPanel;
    private View ballPanelAnimate;
    private ViewAnimator ballPanelAnimator;
    private View ballPanelInfo;
    private View ballPanelSend;
    /**
     * baseScale and scale track a pinch: both reset to 1 when a second pointer lands, scale then
     * multiplies by each scale factor, and onPointerUp compares the two.
     */
    private float baseScale = 1.0F;
    private String bufferingText;
    private View brightnessIcon;
    private CircularProgressView brightnessProgress;
    /**
     * Not cleared in onUp; it keeps its value until the next onDown or onPointerDown overwrites
     * it.
     */
    private int gestureMode;
    private float scale;
    private boolean scalable;
    /**
     * brightness and volume are running values captured from the subclass in onDown and stepped by
     * onScroll, so each gesture starts from the current setting.
     */
    private float brightness;
    private View controllerMiddle;
    /**
     * Read once in the constructor; later changes to the maximum are not seen by the volume clamp
     * in onScroll.
     */
    private int maxVolume;
    private boolean enabled;
    private View gestureView;
    private View gestureIcon;
    private TextView gestureText;
    private ViewAnimator giftAnimator;
    private View giftView;
    private CircularProgressView giftProgress;
    private View giftReceive;
    private View giftReceiveReady;
    private GestureHelper gestureHelper;
    private View progressLayer;
    private View progressLag;
    private TextView progressText;
    private CircularProgressView progressCircle;
    private View volumeIcon;
    private int volume;

    public MiddleController(View view) {
        gestureMode = MODE_NONE;
        enabled = false;
        scalable = false;
        scale = 1.0F;

        controllerMiddle = view.findViewById(R.id.controller_middle);

        gestureView = view.findViewById(R.id.middle_gesture);
        gestureIcon = view.findViewById(R.id.middle_gesture_icon);
        brightnessIcon = view.findViewById(R.id.middle_gesture_icon_brightness);
        brightnessProgress = (CircularProgressView) view.findViewById(R.id.middle_gesture_icon_progress);
        gestureText = (TextView) view.findViewById(R.id.middle_gesture_icon_text);
        volumeIcon = view.findViewById(R.id.middle_gesture_icon_volume);

        giftView = view.findViewById(R.id.middle_gift);
        giftProgress = (CircularProgressView) view.findViewById(R.id.middle_gift_progress);
        giftReceive = view.findViewById(R.id.middle_gift_receive);
        giftReceiveReady = view.findViewById(R.id.middle_gift_receive_ready);

        ballIcon = view.findViewById(R.id.middle_ball_icon);
        ballPanel = view.findViewById(R.id.middle_ball_panel);
        ballPanelInfo = view.findViewById(R.id.middle_ball_panel_info);
        ballPanelAnimate = view.findViewById(R.id.middle_ball_panel_animate);
        ballPanelSend = view.findViewById(R.id.middle_ball_panel_send);

        progressLayer = view.findViewById(R.id.middle_progress);
        progressText = (TextView) view.findViewById(R.id.middle_progress_text);
        progressCircle = (CircularProgressView) view.findViewById(R.id.middle_progress_view);
        progressLag = view.findViewById(R.id.middle_progress_lag);

        giftAnimator = ViewAnimator.animate(giftView);
        ballIconAnimator = ViewAnimator.animate(ballIcon);
        ballPanelAnimator = ViewAnimator.animate(ballPanel);

        resetPositions();

        // Start and end are fixed now from ballPanelInfo's current y, 50 and 250 times
        // ApplicationFramework.Density above it, e.g. y=400 with Density 2 gives 300 to -100 over
        // 600 ms; the view is VISIBLE at the start and GONE at the end.
        ballAnimateAnimator = ViewAnimator.animate(ballPanelAnimate);
        ballAnimateAnimator.yStart(ballPanelInfo.getY() - ApplicationFramework.Density * 50)
                           .yEnd(ballPanelInfo.getY() - ApplicationFramework.Density * 250)
                           .visibilityStart(View.VISIBLE)
                           .visibilityEnd(View.GONE)
                           .duration(600);

        bufferingText = view.getResources().getString(R.string.media_buffering);

        gestureHelper = new GestureHelper(this);
        gestureHelper.setPointerEnabled(true);

        gestureView.setOnTouchListener(this);

        giftView.setOnClickListener(this);
        ballIcon.setOnClickListener(this);
        ballPanelSend.setOnClickListener(this);

        // getMaxVolume is abstract and called from this constructor, so the subclass
        // implementation runs before the subclass's own field initialisers and constructor body.
        maxVolume = getMaxVolume();
    }

    /**
     * Each of the three slide-outs targets an off-screen x and ends INVISIBLE whatever the flag,
     * which only reaches ViewAnimator.play; slide-ins come from toggleBall and the ball icon
     * click.
     */
    public void setControlsVisible(boolean isVisible) {
        slideGiftOut(isVisible);
        slideBallIconOut(isVisible);
        slideBallPanelOut(isVisible);
    }

    /**
     * Both ball views leave to the right: x equal to the container width puts their left edge on
     * its right edge.
     */
    private void slideBallPanelOut(boolean isFadeOut) {
        ballPanelAnimator.clear()
                         .x(controllerMiddle.getMeasuredWidth())
                         .visibilityEnd(View.INVISIBLE)
                         .play(isFadeOut);
    }

    private void slideBallIconOut(boolean isFadeOut) {
        ballIconAnimator.clear()
                        .x(controllerMiddle.getMeasuredWidth())
                        .visibilityEnd(View.INVISIBLE)
                        .play(isFadeOut);
    }

    /**
     * Also zeroes the ring that brightness and volume feedback both draw on.
     */
    public void hideGesture() {
        gestureIcon.setVisibility(View.GONE);
        setGestureProgress(0);
    }

    private void slideGiftOut(boolean isFadeOut) {
        giftAnimator.clear()
                    .x(-giftView.getMeasuredWidth())
                    .visibilityEnd(View.INVISIBLE)
                    .play(isFadeOut);
    }

    public void hideProgressLag() {
        progressLag.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressCircle.setProgress(0);
        progressLayer.setVisibility(View.GONE);
    }

    /**
     * True if any one of the gift button, ball icon or ball panel is VISIBLE.
     */
    public boolean isAnyShown() {
        return giftView.getVisibility() == View.VISIBLE ||
                ballIcon.getVisibility() == View.VISIBLE ||
                ballPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            int id = v.getId();

            if (id == R.id.middle_gift) {
                // The state is asked at click time; only 0, 1 and 2 trigger a hook, and any other
                // value makes the click do nothing.
                switch (getGiftState()) {
                    case 0:
                        onGiftClick();
                        break;
                    case 1:
                        onGiftReady();
                        break;
                    case 2:
                        onGiftRetry();
                        break;
                    default:
                        break;
                }
            } else if (id == R.id.middle_ball_icon) {
                // tryShowBall(true) can veto the panel; when it passes, the gift and icon slide
                // out and the panel slides in after prepareBallPanel has run.
                if (tryShowBall(true)) {
                    onBallVisibility(true);
                    slideGiftOut(true);
                    slideBallIconOut(true);
                    slideBallPanelIn(true);
                }
            } else if (id == R.id.middle_ball_panel_send) {
                onBallSend();
            }
        }
    }

    @Override
    public boolean onDown(float eventX, float eventY) {
        // The top quarter starts no gesture. Below it, the left half adjusts brightness while
        // brightness gestures are on and the right half adjusts volume; e.g. on a view 1200 × 800,
        // a touch at (300, 500) means brightness. The starting value is captured here so scroll
        // steps build on it.
        if (eventY > gestureView.getMeasuredHeight() / 4) {
            if (eventX < gestureView.getMeasuredWidth() / 2 && isBrightnessGesture()) {
                gestureMode = MODE_BRIGHTNESS;
                brightness = getBrightness();
            } else {
                gestureMode = MODE_VOLUME;
                volume = getVolume();
            }
        } else {
            gestureMode = MODE_NONE;
        }

        return true;
    }

    @Override
    public boolean onPointerDown() {
        // A second finger turns any brightness or volume gesture into a zoom and restarts the
        // scale at 1.
        baseScale = 1 ;
        scale = baseScale;
        gestureMode = MODE_ZOOM;

        return false;
    }

    @Override
    public boolean onPointerUp() {
        boolean consumed = false;

        // Only the direction of the accumulated scale matters, e.g. factors 1.1 then 1.2 give
        // 1.32, above 1, so zoomIn runs once; with scalable off, scale stays 1 and nothing is
        // consumed.
        if (scale != baseScale) {
            if (scale < baseScale) {
                zoomOut();
            } else {
                zoomIn();
            }
            consumed = true;
        }

        return consumed;
    }

    @Override
    public boolean onScale(float scaleFactor, float focusX, float focusY, long duration) {
        // Pinch factors are multiplied in only while scalable; otherwise scale keeps its reset
        // value of 1.
        if (scalable) {
            scale *= scaleFactor;
        }

        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, long duration) {
        // Needs scalable on, a brightness or volume mode from onDown, and a vertical move larger
        // than one Density unit. Each qualifying event moves the value by one fixed step
        // regardless of distance, so the rate of change follows how often scroll events arrive.
        if (scalable &&
                (gestureMode == MODE_BRIGHTNESS || gestureMode == MODE_VOLUME) &&
                Math.abs(distanceY) > ApplicationFramework.Density) {
            // With brightness gestures on, isGestureLocked blocks both brightness and volume; with
            // them off, every scroll in range adjusts volume and the lock is not consulted.
            if (isBrightnessGesture()) {
                if (!isGestureLocked()) {
                    if (gestureMode == MODE_BRIGHTNESS) {
                        if (distanceY < 0) {
                            brightness += 0.04f;
                        } else if (distanceY > 0) {
                            brightness -= 0.04f;
                        }
                        // Clamped to the range 0.04 to 1: e.g. 0.06 minus one step gives 0.02,
                        // which is raised to 0.04.
                        if (brightness < 0.04f) {
                            brightness = 0.04f;
                        } else if (brightness > 1) {
                            brightness = 1;
                        }
                        applyBrightness(brightness);
                        showBrightness(brightness);
                    } else {
                        if (distanceY < 0) {
                            volume += 1;
                        } else if (distanceY > 0) {
                            volume -= 1;
                        }
                        // Clamped to the range 0 to maxVolume; the ratio shown is the integer
                        // volume over maxVolume, e.g. 7 of 15 shows 46%.
                        if (volume < 0) {
                            volume = 0;
                        } else if (volume > maxVolume) {
                            volume = maxVolume;
                        }
                        applyVolume(volume);
                        showVolume((float) volume / maxVolume);
                    }
                }
            } else {
                if (distanceY < 0) {
                    volume += 1;
                } else if (distanceY > 0) {
                    volume -= 1;
                }
                if (volume < 0) {
                    volume = 0;
                } else if (volume > maxVolume) {
                    volume = maxVolume;
                }
                applyVolume(volume);
                showVolume((float) volume / maxVolume);
            }
        }

        return false;
    }

    @Override
    public void onTap(float eventX, float eventY, int tapCount) {
        // Any tap clears the gesture indicator before the subclass's onTapped runs, whatever the
        // tap count.
        hideGesture();
        onTapped();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on gestureView is handed to GestureHelper, whose return value decides
        // whether the view consumes it.
        return gestureHelper.onTouch(event);
    }

    @Override
    public boolean onUp() {
        // Always hides the indicator; returns false only in mode NONE, so brightness, volume and
        // zoom gestures are reported as consumed.
        boolean consumed = true;

        hideGesture();
        if (gestureMode == MODE_BRIGHTNESS) {
            onBrightnessEnd();
        } else if (gestureMode == MODE_VOLUME) {
            onVolumeEnd();
        } else if (gestureMode != MODE_ZOOM) {
            consumed = false;
        }

        return consumed;
    }

    /**
     * The gift parks left of the container by its own width; the ball icon and panel park at x
     * equal to the container width, just past its right edge.
     */
    public void resetPositions() {
        giftView.setX(-giftView.getMeasuredWidth());
        ballIcon.setX(controllerMiddle.getMeasuredWidth());
        ballPanel.setX(controllerMiddle.getMeasuredWidth());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showBrightness(float progress) {
        showGesture();
        showBrightnessIcon();
        setGestureProgress(progress);
        // The percentage is truncated, not rounded: 0.999 shows 99%.
        gestureText.setText("亮度：" + (int) (100 * progress) + "%");
    }

    public void setScalable(boolean enableScale) {
        this.scalable = enableScale;
    }

    private void setGestureProgress(float progress) {
        brightnessProgress.setProgress(progress);
    }

    public void showVolume(float progress) {
        showGesture();
        showVolumeIcon();
        setGestureProgress(progress);
        gestureText.setText("音量：" + (int) (100 * progress) + "%");
    }

    /**
     * -1 hides the whole gift button; 0 shows the progress ring and receive icon, 1 only the ready
     * icon, 2 the receive icon without progress; other values change nothing. States 0 to 2 by
     * themselves do not make giftView visible again after -1.
     */
    public void setGiftState(int state) {
        switch (state) {
            case -1:
                giftView.setVisibility(View.INVISIBLE);
                break;
            case 0:
                giftProgress.setVisibility(View.VISIBLE);
                giftReceive.setVisibility(View.VISIBLE);
                giftReceiveReady.setVisibility(View.GONE);
                break;
            case 1:
                giftProgress.setVisibility(View.GONE);
                giftReceive.setVisibility(View.GONE);
                giftReceiveReady.setVisibility(View.VISIBLE);
                break;
            case 2:
                giftProgress.setVisibility(View.GONE);
                giftReceive.setVisibility(View.VISIBLE);
                giftReceiveReady.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setGiftProgress(int current, int max) {
        // Ignores any call where current or max is zero or negative, so this never sets the ring
        // back to 0; e.g. 3 of 10 sets 0.3.
        if (current > 0 && max > 0) {
            giftProgress.setProgress((float) current / (float) max);
        }
    }

    public void toggleBall(final boolean isFadeIn) {
        // The icon always slides in; the gift does only when tryShowBall(false) and isBallReady
        // both hold, and isBallReady is not called when tryShowBall fails.
        if (tryShowBall(false) && isBallReady()) {
            slideGiftIn(isFadeIn);
        }
        slideBallIconIn(isFadeIn);
    }

    private void slideBallIconIn(boolean isFadeIn) {
        // Target x is container width minus icon width, so the icon's right edge meets the
        // container's right edge, e.g. 1080 - 120 = 960.
        ballIconAnimator.clear()
                        .x(controllerMiddle.getMeasuredWidth() - ballIcon.getMeasuredWidth())
                        .visibilityStart(View.VISIBLE)
                        .play(isFadeIn);
    }

    private void slideBallPanelIn(boolean isFadeIn) {
        prepareBallPanel();
        ballPanelAnimator.clear()
                         .x(controllerMiddle.getMeasuredWidth() - ballPanel.getMeasuredWidth())
                         .visibilityStart(View.VISIBLE)
                         .play(isFadeIn);
    }

    /**
     * Replays the start, end, visibility and duration fixed in the constructor, with no clear call
     * first.
     */
    public void playBufferAnimate() {
        ballAnimateAnimator.play(true);
    }

    private void showGesture() {
        gestureIcon.setVisibility(View.VISIBLE);
    }

    private void showBrightnessIcon() {
        brightnessIcon.setVisibility(View.VISIBLE);
        volumeIcon.setVisibility(View.GONE);
    }

    private void showVolumeIcon() {
        volumeIcon.setVisibility(View.VISIBLE);
        brightnessIcon.setVisibility(View.GONE);
    }

    private void slideGiftIn(boolean isFadeIn) {
        giftAnimator.clear()
                    .x(0)
                    .visibilityStart(View.VISIBLE)
                    .play(isFadeIn);
    }

    public void showProgressLag() {
        progressLag.setVisibility(View.VISIBLE);
    }

    public void showProgress(String loadingString, boolean isVisible) {
        progressLayer.setVisibility(View.VISIBLE);
        // isVisible controls only the circle, which is either shown with progress -1 or zeroed and
        // GONE; the layer and text are shown either way.
        if (isVisible) {
            progressCircle.setVisibility(View.VISIBLE);
            progressCircle.setProgress(-1);
        } else {
            progressCircle.setProgress(0);
            progressCircle.setVisibility(View.GONE);
        }
        progressText.setText(loadingString);
    }

    /**
     * Shows the circle together with the media_buffering string loaded in the constructor.
     */
    public void showBuffering() {
        showProgress(bufferingText, true);
    }

    /**
     * 获取亮度
     */
    protected abstract float getBrightness();

    /**
     * 应用亮度设置
     *
     * @param brightness 0.04~1.0
     */
    protected abstract void applyBrightness(float brightness);

    /**
     * 获取礼物按钮的状态
     *
     * @return 0、1 或 2
     */
    protected abstract int getGiftState();

    /**
     * 应用音量大小
     *
     * @param volume 音量大小
     */
    protected abstract void applyVolume(int volume);

    /**
     * 获取最大音量大小
     */
    protected abstract int getMaxVolume();

    /**
     * 获取当前音量大小
     *
     * @return 音量大小
     */
    protected abstract int getVolume();

    /**
     * Called with true from the ball icon click and with false from toggleBall; a false result
     * blocks the panel in the first case and the gift in the second.
     */
    protected abstract boolean tryShowBall(boolean checkIdle);

    protected abstract boolean isBallReady();

    /**
     * Consulted in onDown to decide whether the left half means brightness, and in onScroll to
     * decide whether isGestureLocked applies.
     */
    protected abstract boolean isBrightnessGesture();

    /**
     * 手势是否被锁定，false时可以进行手势调节
     *
     * @return true/false
     */
    protected abstract boolean isGestureLocked();

    /**
     * 放大
     */
    protected abstract void zoomIn();

    protected abstract void onGiftReady();

    /**
     * 缩小
     */
    protected abstract void zoomOut();

    protected abstract void onBallSend();

    protected abstract void onTapped();

    protected abstract void onGiftRetry();

    protected abstract void onGiftClick();

    protected abstract void prepareBallPanel();

    protected abstract void onBrightnessEnd();

    protected abstract void onVolumeEnd();

    protected abstract void onBallVisibility(boolean isVisible);
}
