/*
 * Drives a bottom bar of player buttons that slides vertically inside its container and passes
 * each button press to a subclass hook. Hiding places the bar's top at the container's measured
 * height. Showing raises it by its own measured height. One shared animator performs both moves,
 * and isShowing reads the same Y position back. Play and pause share a switch helper, so only the
 * button for the next action is offered, and it is updated after the matching hook runs.
 */
package tv.douyu.lol.helper;

import android.view.View;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.lol.R;

public abstract class BottomBarController implements View.OnClickListener {
    private View controllerBottom;
    private View bottomBar;
    private View fullscreenExitButton;
    private View pauseButton;
    private View playButton;
    private View refreshButton;

    private ViewAnimator barAnimator;

    private boolean enabled = false;

    private ViewSwitchHelper playPauseSwitch;

    public BottomBarController(final IFramework framework, final View view) {
        controllerBottom = view.findViewById(R.id.controller_bottom);
        bottomBar = view.findViewById(R.id.bottom_bar);
        fullscreenExitButton = view.findViewById(R.id.bottom_bar_fullscreen_exit);
        pauseButton = view.findViewById(R.id.bottom_bar_pause);
        playButton = view.findViewById(R.id.bottom_bar_play);
        refreshButton = view.findViewById(R.id.bottom_bar_refresh);

        barAnimator = ViewAnimator.animate(bottomBar);

        bottomBar.setVisibility(View.VISIBLE);
        // Starts the bar just below the container's bottom edge, out of view. Measured heights are
        // 0 until layout has run, so building this before measurement leaves the bar at Y 0.
        bottomBar.setY(controllerBottom.getMeasuredHeight());

        playPauseSwitch = new ViewSwitchHelper(playButton, pauseButton);

        fullscreenExitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        RippleDrawable.attach(fullscreenExitButton, RippleStyle.Light);
        RippleDrawable.attach(playButton, RippleStyle.Light);
        RippleDrawable.attach(pauseButton, RippleStyle.Light);
        RippleDrawable.attach(refreshButton, RippleStyle.Light);
    }

    public void hideBar(boolean withAnimation) {
        moveBarOut(withAnimation);
    }

    private void moveBarOut(boolean withAnimation) {
        // Both moves reuse one animator, clearing it before setting a new Y target.
        barAnimator.clear().y(controllerBottom.getMeasuredHeight()).play(withAnimation);
    }

    public boolean isShowing() {
        // Any Y short of the container height counts as showing, including a bar partway through a
        // slide. With a 120-pixel container and a 48-pixel bar, Y is 72 when shown and 120 when
        // hidden, and Y 100 still returns true.
        return bottomBar.getY() < controllerBottom.getMeasuredHeight();
    }

    protected abstract void onFullscreenExit();

    protected abstract void onBarVisibilityChanged(boolean isShowing);

    @Override
    public void onClick(View view) {
        // Play and pause each run their hook first and then swap to the opposite button with
        // animation, so the bar offers the action that is now available.
        switch (view.getId()) {
            case R.id.bottom_bar_fullscreen_exit:
                onFullscreenExit();
                break;
            case R.id.bottom_bar_play:
                onPlay();
                showPauseButton(true);
                break;
            case R.id.bottom_bar_pause:
                onPause();
                showPlayButton(true);
                break;
            case R.id.bottom_bar_refresh:
                onRefresh();
                break;
            // Reached by any other view that has this object as its click listener. It reports the
            // bar as showing before calling onBarClick.
            default:
                onBarVisibilityChanged(true);
                onBarClick();
        }
    }

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onRefresh();

    protected abstract void onBarClick();

    public void showPauseButton(boolean withAnimation) {
        playPauseSwitch.switchToView(withAnimation, pauseButton);
    }

    public void showPlayButton(boolean withAnimation) {
        playPauseSwitch.switchToView(withAnimation, playButton);
    }

    /**
     * Shows the button for the next action: pause while playing, play otherwise.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            showPauseButton(false);
        } else {
            showPlayButton(false);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showBar(boolean withAnimation) {
        moveBarIn(withAnimation);
    }

    private void moveBarIn(boolean withAnimation) {
        // Raises the bar so its bottom meets the container's bottom: a 120-pixel container and a
        // 48-pixel bar give Y 72.
        barAnimator.clear().y(controllerBottom.getMeasuredHeight() - bottomBar.getMeasuredHeight())
                .play(withAnimation);
    }
}
