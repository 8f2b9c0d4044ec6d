/*
 * Base fragment for a video player with a danmaku overlay and a gesture-driven controller layer.
 * enquiryViews finds the three views. attachCallbacks registers this fragment as the media and
 * gesture listener. Commands from the activity arrive as bundles keyed by PlayerKeys. Player
 * events go back to the activity as bundles under the same keys. The gesture handlers consume
 * nothing and can be overridden by subclasses.
 */
package tv.douyu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.helpers.GestureHelper;
import com.quamedor.easyapp.utils.BundleUtil;

import tv.douyu.library.R;
import tv.douyu.model.bean.ChatMessage;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.player.PlayerStatusListener;
import tv.douyu.widget.danmakuview.NativeDanmakuView;
import tv.douyu.widget.media.VideoView;
import tv.douyu.widget.media.controller.Controller;
import tv.douyu.widget.media.controller.ControllerLayout;

public abstract class PlayerFragment extends FragmentFramework implements GestureHelper.OnGestureListener, PlayerStatusListener {
    private VideoView videoView;
    private NativeDanmakuView danmakuView;
    private ControllerLayout controller;
    /**
     * Reused for every notification because these bundles carry no changing data; only the media
     * status bundle is built per call.
     */
    private Bundle hideProgressBundle = BundleUtil.create(PlayerKeys.INFO_HIDE_PROGRESS, null);
    private Bundle preparedBundle = BundleUtil.create(PlayerKeys.INFO_PREPARED, null);
    private Bundle showProgressBundle = BundleUtil.create(PlayerKeys.INFO_SHOW_PROGRESS, null);

    /**
     * Set only by enterFullscreen and exitFullscreen, read by subclasses after the video ratio is
     * reapplied.
     */
    protected boolean fullscreen = false;
    /**
     * Read only when a video is opened, so changing it later does not start or stop a danmaku
     * overlay that is already set up.
     */
    protected boolean danmakuEnabled = true;

    /**
     * Needs enquiryViews to have run first; before that, controller is null.
     */
    protected void addControllerAction(String action, Controller controllerItem) {
        controller.addController(action, controllerItem);
    }

    protected void setControllerVisible(boolean visible) {
        controller.setControllersVisible(visible);
    }

    public PlayerFragment() {
        super(true);
    }

    @Override
    public void acquireArguments(Bundle arguments) {

    }

    @Override
    public void attachCallbacks() {
        // Uses the views found in enquiryViews, so this must run after it.
        videoView.setOnMediaListener(this);
        controller.setOnGestureListener(this);
    }

    @Override
    public void enquiryViews() {
        videoView = (VideoView) findViewById(R.id.player_video);
        danmakuView = (NativeDanmakuView) findViewById(R.id.player_danmaku);
        controller = (ControllerLayout) findViewById(R.id.player_controller);
    }

    @Override
    public void establishCallbacks() {

    }

    @Override
    public void startAction() {

    }

    protected boolean isControllerShowing() {
        return controller.hasVisibleController();
    }

    @Override
    public void onDestroyView() {
        // Controllers are cleared while the view hierarchy is still attached, before the framework
        // tears the view down.
        controller.clearControllers();
        super.onDestroyView();
    }

    @Override
    public boolean onDown(float x, float y) {
        // Returning false leaves each gesture unconsumed; subclasses override the ones they
        // handle.
        return false;
    }

    @Override
    public boolean onPointerDown() {
        return false;
    }

    @Override
    public boolean onPointerUp() {
        return false;
    }

    @Override
    public boolean onScale(float focusX, float focusY, float scale, long duration) {
        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, long duration) {
        return false;
    }

    @Override
    public void onTap(float x, float y, int count) {

    }

    @Override
    public boolean onUp() {
        return false;
    }

    @Override
    public void notifyHideProgress() {
        sendDataToActivity(hideProgressBundle);
    }

    @Override
    public void notifyMediaStatus(MediaStatus status) {
        // Built per call because the status changes, unlike the fixed progress and prepared
        // bundles.
        sendDataToActivity(createMediaStatusBundle(status));
    }

    private Bundle createMediaStatusBundle(MediaStatus status) {
        return BundleUtil.create(PlayerKeys.INFO_MEDIA_STATUS, status);
    }

    @Override
    public void notifyPrepared() {
        sendDataToActivity(preparedBundle);
    }

    @Override
    public void notifyShowProgress() {
        sendDataToActivity(showProgressBundle);
    }

    @Override
    public void onReceiveDataFromActivity(@NonNull Bundle bundle) {
        // Keys are checked in this order and only the first one present is handled, so a bundle
        // holding both pause and open only pauses.
        if (bundle.containsKey(PlayerKeys.ACTION_PAUSE)) {
            pauseVideo();
        } else if (bundle.containsKey(PlayerKeys.ACTION_STOP)) {
            stopVideo();
        } else if (bundle.containsKey(PlayerKeys.ACTION_OPEN)) {
            openVideo(bundle.getString(PlayerKeys.ACTION_OPEN));
        } else if (bundle.containsKey(PlayerKeys.DANMAKU_ADD)) {
            addDanmaku((ChatMessage) bundle.getSerializable(PlayerKeys.DANMAKU_ADD));
        } else if (bundle.containsKey(PlayerKeys.FULLSCREEN_ENTER)) {
            enterFullscreen();
        } else if (bundle.containsKey(PlayerKeys.FULLSCREEN_EXIT)) {
            exitFullscreen();
        }
    }

    protected void pauseVideo() {
        // Pausing releases the player just as stopping does, so playing again needs a new open
        // call.
        videoView.releasePlayer();
        danmakuView.stop();
    }

    protected void stopVideo() {
        videoView.releasePlayer();
        danmakuView.stop();
    }

    protected void openVideo(String url) {
        videoView.open(url);
        // When danmakuEnabled is false the overlay is not started, and danmaku added later are
        // still passed to the view.
        if (danmakuEnabled) {
            danmakuView.start();
        }
    }

    protected void addDanmaku(ChatMessage message) {
        // Drop bracketed tags from the chat text before showing it as danmaku
        String content = message.getContent().replaceAll("\\[[\\S\\s]+?\\]", "");

        // A message made only of tags, such as "[x]", is empty after stripping and adds nothing.
        // "hi[x]there" becomes "hithere". "[]" is kept because the pattern needs at least one
        // character between the brackets.
        if (!TextUtils.isEmpty(content)) {
            Danmaku danmaku = new Danmaku();
            danmaku.setColor(Color.WHITE);
            danmaku.setContent(content);
            danmaku.setSelfSent(message.isSelfSent());
            danmakuView.addDanmaku(danmaku);
        }
    }

    protected void enterFullscreen() {
        fullscreen = true;
        // The fullscreen flag is set before the ratio is reapplied, so that pass can read the new
        // value.
        videoView.postReapplyRatio();
    }

    protected void exitFullscreen() {
        fullscreen = false;
        videoView.postReapplyRatio();
    }

    protected void setGestureEnabled(boolean enable) {
        controller.setGestureEnabled(enable);
    }
}
