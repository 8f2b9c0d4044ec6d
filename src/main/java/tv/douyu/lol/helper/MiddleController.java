/*
 * Runs the middle layer of a video player: touch gestures over one area adjust brightness or
 * volume or decide a zoom, side buttons toggle danmaku and lock, and a centre overlay shows
 * buffering or custom progress text. Touches reach onTouch and are passed to a GestureHelper,
 * which calls back into onDown, onPointerDown, onScroll, onScale, onTap and onUp. onDown or
 * onPointerDown picks gestureMode, and later callbacks read it. Brightness and volume are seeded
 * from the subclass when a gesture starts, stepped locally, and reported back through abstract
 * hooks. Scroll and scale have no effect until setGestureEnabled(true) is called.
 */
package tv.douyu.lol.helper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.GestureHelper;
import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.circluarprogresses.CircularProgressView;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.lol.R;

public abstract class MiddleController
        implements View.OnClickListener, View.OnTouchListener, GestureHelper.OnGestureListener {
    /**
     * Values of gestureMode, which selects the adjustment the current touch sequence performs; it
     * is chosen when the first or second finger goes down.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_BRIGHTNESS = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_POINTER = 3;

    private View controllerMiddle;

    private View gestureArea;
    private View gestureIcon;
    private View brightnessIcon;
    private CircularProgressView gestureProgress;
    private TextView gestureText;
    private View volumeIcon;

    private View progressLayout;
    private TextView progressText;
    private CircularProgressView progressIndicator;
    private View progressLag;

    private View lockButton;
    private View lockOnButton;
    private View lockOffButton;
    private View danmakuButton;
    private View danmakuOnButton;
    private View danmakuOffButton;

    private ViewAnimator lockAnimator;
    private ViewAnimator danmakuAnimator;

    private GestureHelper gestureHelper;
    private ViewSwitchHelper danmakuSwitch;
    private ViewSwitchHelper lockSwitch;

    private String bufferingText;

    /**
     * scale accumulates pinch factors from the moment the second finger goes down, and it is
     * compared with defaultScale when that finger lifts.
     */
    private float defaultScale = 1f;
    private boolean progressEnabled = false;
    private boolean gestureEnabled = false;
    private int gestureMode = GESTURE_NONE;
    private float scale = 1f;
    /**
     * Working copies of the level being adjusted, seeded at each gesture start. Brightness is a
     * fraction, and volume is a step count between 0 and maxVolume.
     */
    private float brightness;
    private int volume;
    private int maxVolume;

    public MiddleController(final View view) {
        controllerMiddle = view.findViewById(R.id.controller_middle);

        gestureArea = view.findViewById(R.id.middle_gesture);
        gestureIcon = view.findViewById(R.id.middle_gesture_icon);
        brightnessIcon = view.findViewById(R.id.middle_gesture_icon_brightness);
        gestureProgress = (CircularProgressView) view.findViewById(R.id.middle_gesture_icon_progress);
        gestureText = (TextView) view.findViewById(R.id.middle_gesture_icon_text);
        volumeIcon = view.findViewById(R.id.middle_gesture_icon_volume);

        progressLayout = view.findViewById(R.id.middle_progress);
        progressText = (TextView) view.findViewById(R.id.middle_progress_text);
        progressIndicator = (CircularProgressView) view.findViewById(R.id.middle_progress_view);
        progressLag = view.findViewById(R.id.middle_progress_lag);

        lockButton = view.findViewById(R.id.middle_lock);
        lockOnButton = view.findViewById(R.id.middle_lock_on);
        lockOffButton = view.findViewById(R.id.middle_lock_off);
        danmakuButton = view.findViewById(R.id.middle_danmaku);
        danmakuOnButton = view.findViewById(R.id.middle_danmaku_on);
        danmakuOffButton = view.findViewById(R.id.middle_danmaku_off);

        lockAnimator = ViewAnimator.animate(lockButton);
        danmakuAnimator = ViewAnimator.animate(danmakuButton);

        danmakuSwitch = new ViewSwitchHelper(danmakuOnButton, danmakuOffButton);
        lockSwitch = new ViewSwitchHelper(lockOnButton, lockOffButton);

        danmakuOnButton.setOnClickListener(this);
        danmakuOffButton.setOnClickListener(this);
        lockOnButton.setOnClickListener(this);
        lockOffButton.setOnClickListener(this);

        bufferingText = view.getResources().getString(R.string.media_buffering);

        gestureHelper = new GestureHelper(this);
        gestureHelper.setPointerEnabled(true);

        gestureArea.setOnTouchListener(this);

        // getMaxVolume runs during this constructor, before any subclass field initializers, so an
        // override cannot rely on its own instance fields being set yet.
        maxVolume = getMaxVolume();

        RippleDrawable.attach(danmakuOnButton, RippleStyle.Light);
        RippleDrawable.attach(danmakuOffButton, RippleStyle.Light);
        RippleDrawable.attach(lockOnButton, RippleStyle.Light);
        RippleDrawable.attach(lockOffButton, RippleStyle.Light);
    }

    protected abstract int getMaxVolume();

    public void animateSideButtonsOut(boolean withAnimation) {
        animateLockOut(withAnimation);
        animateDanmakuOut(withAnimation);
    }

    public void animateLockOut(boolean withAnimation) {
        if (isLockVisible()) {
            // Slides the lock button from x 0 to one width past the left edge and then hides it.
            // This is skipped when the button is already not visible.
            lockAnimator.clear().xStart(0).xEnd(-lockButton.getMeasuredWidth()).visibilityEnd(View.GONE).play(withAnimation);
        }
    }

    public void animateDanmakuOut(boolean withAnimation) {
        if (isDanmakuVisible()) {
            // Slides the danmaku button from flush against the right edge to just past it. With a
            // 1080-pixel container and a 120-pixel button, x goes from 960 to 1080, then the
            // button is hidden.
            danmakuAnimator.clear().xStart(
                    controllerMiddle.getMeasuredWidth() - danmakuButton.getMeasuredWidth()).
                    xEnd(
                            controllerMiddle.getMeasuredWidth()).visibilityEnd(View.GONE).play(withAnimation);
        }
    }

    public boolean isLockVisible() {
        return lockButton.getVisibility() == View.VISIBLE;
    }

    public boolean isDanmakuVisible() {
        return danmakuButton.getVisibility() == View.VISIBLE;
    }

    public void hideProgressLag() {
        progressLag.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressIndicator.setProgress(0);
        progressLayout.setVisibility(View.GONE);
    }

    public boolean isSeekEnabled() {
        return false;
    }

    protected abstract boolean isLive();

    @Override
    public void onClick(View view) {
        // Each toggle runs its hook and then swaps to the opposite button with animation, so
        // pressing the on button leaves the off button showing, and the reverse.
        switch (view.getId()) {
            case R.id.middle_danmaku_on:
                onDanmakuOn();
                showDanmakuOff(true);
                break;
            case R.id.middle_danmaku_off:
                onDanmakuOff();
                showDanmakuOn(true);
                break;
            case R.id.middle_lock_on:
                onLockOn();
                showLockOff(true);
                break;
            case R.id.middle_lock_off:
                onLockOff();
                showLockOn(true);
                break;
        }
    }

    protected abstract void onDanmakuOn();

    protected abstract void onDanmakuOff();

    protected abstract void onLockOn();

    protected abstract void onLockOff();

    public void showDanmakuOff(boolean withAnimation) {
        danmakuSwitch.switchToView(withAnimation, danmakuOffButton);
    }

    public void showDanmakuOn(boolean withAnimation) {
        danmakuSwitch.switchToView(withAnimation, danmakuOnButton);
    }

    public void showLockOff(boolean withAnimation) {
        lockSwitch.switchToView(withAnimation, lockOffButton);
    }

    public void showLockOn(boolean withAnimation) {
        lockSwitch.switchToView(withAnimation, lockOnButton);
    }

    @Override
    public boolean onDown(float x, float y) {
        // Touches in the top quarter start no brightness or volume gesture. Below that, the left
        // half controls brightness while gestures are available and the right half controls
        // volume. In an area 800 wide and 400 tall, a down at (300, 150) selects brightness. The
        // sizes are divided as integers.
        if (y > gestureArea.getMeasuredHeight() / 4) {
            if (x < gestureArea.getMeasuredWidth() / 2 && isGestureAvailable()) {
                gestureMode = GESTURE_BRIGHTNESS;
                // The starting level comes from the subclass, so each scroll step moves from the
                // current setting rather than from a value left over from an earlier gesture.
                brightness = getInitialBrightness();
            } else {
                gestureMode = GESTURE_VOLUME;
                volume = getInitialVolume();
            }
        } else {
            gestureMode = GESTURE_NONE;
        }

        // Returns true for every down, including top-quarter touches that select no mode.
        return true;
    }

    protected abstract float getInitialBrightness();

    protected abstract int getInitialVolume();

    @Override
    public boolean onPointerDown() {
        // A second finger restarts zoom tracking at 1 and switches the mode. After that, scrolls
        // stop adjusting levels, and onUp reports the gesture without calling an end hook.
        defaultScale = 1;
        scale = defaultScale;
        gestureMode = GESTURE_POINTER;

        return false;
    }

    @Override
    public boolean onPointerUp() {
        // Compares the accumulated scale exactly with 1. Pinch factors of 1.2 then 0.9 leave 1.08
        // and call onZoomIn. An unchanged scale, as when gestures are disabled, triggers nothing
        // and returns false.
        if (scale != defaultScale) {
            if (scale < defaultScale) {
                onZoomOut();
            } else {
                onZoomIn();
            }

            return true;
        } else {
            return false;
        }
    }

    protected abstract void onZoomOut();

    protected abstract void onZoomIn();

    protected abstract boolean isGestureAvailable();

    protected abstract boolean isLocked();

    @Override
    public boolean onScale(float factor, float focusX, float focusY, long timeDelta) {
        if (gestureEnabled) {
            // Factors multiply, so the result is the total zoom since the second finger went down.
            scale *= factor;
        }

        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, long timeDelta) {
        if (gestureEnabled) {
            if (gestureMode == GESTURE_BRIGHTNESS || gestureMode == GESTURE_VOLUME) {
                // Movements of at most ApplicationFramework.Density in Y are ignored. Each larger
                // event moves the level by one fixed step whatever its length, so the rate of
                // adjustment depends on how often events arrive.
                if (Math.abs(distanceY) > ApplicationFramework.Density) {
                    if (isGestureAvailable()) {
                        // While locked, a scroll with gestures available changes neither level.
                        if (!isLocked()) {
                            if (gestureMode == GESTURE_BRIGHTNESS) {
                                // Moving up (negative distanceY) raises the level.
                                if (distanceY < 0) {
                                    brightness += 1 / 25f;
                                } else if (distanceY > 0) {
                                    brightness -= 1 / 25f;
                                }

                                // Clamped to the range 1/25 through 1, so a scroll never sets
                                // brightness to zero. Starting at 0.5, one upward step gives 0.54.
                                if (brightness < 1 / 25f) {
                                    brightness = 1 / 25f;
                                } else if (brightness > 1) {
                                    brightness = 1;
                                }

                                onBrightnessChanged(brightness);
                                showBrightness(brightness);
                            } else {
                                if (distanceY < 0) {
                                    volume++;
                                } else if (distanceY > 0) {
                                    volume--;
                                }

                                // Volume is clamped to 0..maxVolume and shown as a fraction: with
                                // maxVolume 15, a volume of 7 shows 7/15, about 0.467, displayed
                                // as 46%.
                                if (volume < 0) {
                                    volume = 0;
                                } else if (volume > maxVolume) {
                                    volume = maxVolume;
                                }

                                onVolumeChanged(volume);
                                showVolume((float) volume / maxVolume);
                            }
                        }
                    } else {
                        // When gestures are not available the lock is not checked, and either
                        // brightness or volume mode steps the volume.
                        if (distanceY < 0) {
                            volume++;
                        } else if (distanceY > 0) {
                            volume--;
                        }

                        if (volume < 0) {
                            volume = 0;
                        } else if (volume > maxVolume) {
                            volume = maxVolume;
                        }

                        onVolumeChanged(volume);
                        showVolume((float) volume / maxVolume);
                    }
                }
            }
        }

        return false;
    }

    protected abstract void onBrightnessChanged(float brightness);

    public void showBrightness(float brightness) {
        showGestureIcon();
        showBrightnessIcon();
        setGestureProgress(brightness);
        // The fraction becomes a truncated percentage in the label; 0.999 shows 99%.
        gestureText.setText("亮度：" + (int) (brightness * 100) + "%");
    }

    public void showVolume(float volume) {
        showGestureIcon();
        showVolumeIcon();
        setGestureProgress(volume);
        gestureText.setText("音量：" + (int) (volume * 100) + "%");
    }

    private void showGestureIcon() {
        gestureIcon.setVisibility(View.VISIBLE);
    }

    private void showBrightnessIcon() {
        brightnessIcon.setVisibility(View.VISIBLE);
        volumeIcon.setVisibility(View.GONE);
    }

    private void setGestureProgress(float progress) {
        gestureProgress.setProgress(progress);
    }

    private void showVolumeIcon() {
        volumeIcon.setVisibility(View.VISIBLE);
        brightnessIcon.setVisibility(View.GONE);
    }

    protected abstract void onVolumeChanged(int volume);

    @Override
    public void onTap(float x, float y, int count) {
        hideGesture();
        onSingleTap();
    }

    protected abstract void onSingleTap();

    public void hideGesture() {
        gestureIcon.setVisibility(View.GONE);
        setGestureProgress(0);
        controllerMiddle.postInvalidate();
    }

    @Override
    public boolean onUp() {
        // Every lift hides the indicator. Brightness and volume gestures call their end hooks, and
        // pointer gestures are reported as consumed with no hook. Only GESTURE_NONE, which onDown
        // sets for a touch in the top quarter, returns false.
        boolean consumed = true;

        hideGesture();
        if (gestureMode == GESTURE_BRIGHTNESS) {
            onBrightnessGestureEnd();
        } else if (gestureMode == GESTURE_VOLUME) {
            onVolumeGestureEnd();
        } else if (gestureMode != GESTURE_POINTER) {
            consumed = false;
        }

        return consumed;
    }

    protected abstract void onBrightnessGestureEnd();

    protected abstract void onVolumeGestureEnd();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureHelper.onTouch(event);
    }

    protected abstract void onPlayingChanged(boolean isPlaying);

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void animateSideButtonsIn(boolean withAnimation) {
        // Side buttons come in only when gestures are available, whereas the out animations run
        // regardless.
        if (isGestureAvailable()) {
            animateLockIn(withAnimation);
            animateDanmakuIn(withAnimation);
        }
    }

    public void animateLockIn(boolean withAnimation) {
        // Enters from one width past the left edge to x 0 and is made visible at the start.
        lockAnimator.clear().xStart(-lockButton.getMeasuredWidth()).xEnd(0).visibilityStart(View.VISIBLE)
                .play(withAnimation);
    }

    private void animateDanmakuIn(boolean withAnimation) {
        // Mirror of the out animation: with a 1080-pixel container and a 120-pixel button, x goes
        // from 1080 to 960.
        danmakuAnimator.clear().xStart(controllerMiddle.getMeasuredWidth()).xEnd(
                controllerMiddle.getMeasuredWidth() - danmakuButton.getMeasuredWidth()).
                visibilityStart(View.VISIBLE).play(withAnimation);
    }

    public void showProgressLag() {
        progressLag.setVisibility(View.VISIBLE);
    }

    public void showBuffering() {
        showProgress(bufferingText, true);
    }

    /**
     * The buffering indicator, shown while the player waits for data.
     */
    public void showProgress() {
        // Uses the buffering string read from resources in the constructor, with the indicator
        // animated.
        showBuffering();
    }

    public void showProgress(String text, boolean animation) {
        progressLayout.setVisibility(View.VISIBLE);
        // An animated display shows the indicator with progress -1. A static display resets it to
        // 0 and hides it, the same reset hideProgress performs, so only the text remains.
        if (animation) {
            progressIndicator.setVisibility(View.VISIBLE);
            progressIndicator.setProgress(-1);
        } else {
            progressIndicator.setProgress(0);
            progressIndicator.setVisibility(View.GONE);
        }
        progressText.setText(text);
    }

    protected abstract void onSeekEnd();
}
