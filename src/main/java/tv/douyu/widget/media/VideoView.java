/*
 * Plays a media URL through an IjkMediaPlayer onto a SurfaceView it adds as a child, and sizes
 * that surface to a chosen aspect ratio. open() discards any earlier session, builds the surface
 * and player, and starts asynchronous preparation; the player then calls back here for
 * preparation, video size, buffering, errors and completion, and these are forwarded to the
 * optional PlayerStatusListener. The view size cached by onMeasure and the video size from
 * onVideoSizeChanged both feed applyRatio, which resizes only when all four values are nonzero.
 * reset() drops the player, the surface, the ratio and the video size.
 */
package tv.douyu.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quamedor.easyapp.utils.LogUtil;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.player.PlayerStatusListener;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    public IjkMediaPlayer player = null;
    private PlayerStatusListener mediaListener = null;
    private boolean prepared = false;
    private ScreenRatio screenRatio = ScreenRatio.Ratio_Auto;
    /**
     * Together with measuredWidth, this holds the view size cached by onMeasure; it is zero before
     * the first measure, which keeps applyRatio from resizing.
     */
    private int measuredHeight = 0;
    private SurfaceView surfaceView = null;
    private int measuredWidth = 0;
    /**
     * Read only when open() builds a player, so it must be set before open() to take effect.
     */
    private boolean useHW = false;
    /**
     * Video size from onVideoSizeChanged; it is zero until the first nonzero report and again
     * after reset().
     */
    private int videoHeight = 0;
    private int videoWidth = 0;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVideoHeight() {
        // Reports 0 until onPrepared has run for the current player, even if videoHeight is
        // already set.
        return (isReady()) ? videoHeight : 0;
    }

    public boolean isReady() {
        return player != null && prepared;
    }

    public int getVideoWidth() {
        return (isReady()) ? videoWidth : 0;
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        // Tears down the player and surface before notifying, so the listener sees an idle view
        // and can call open() again.
        reset();
        notifyStatus(MediaStatus.Completion);
    }

    public void reset() {
        releasePlayer();
        // open() starts with reset(), so any ratio set before open() is replaced by Ratio_Auto.
        screenRatio = ScreenRatio.Ratio_Auto;
        videoWidth = 0;
        videoHeight = 0;
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            removeView(surfaceView);
            surfaceView = null;
        }
        prepared = false;
    }

    private void notifyStatus(MediaStatus status) {
        if (mediaListener != null) {
            mediaListener.notifyMediaStatus(status);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // stop() is issued only to a prepared player; release() runs in either case.
            if (isReady()) {
                player.stop();
                prepared = false;
            }
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        LogUtil.e(null, "error what=" + what + " extra=" + extra);
        // Only this one what/extra pair is reported as a hardware error; every other pair becomes
        // Error_Unsupported.
        if ((what == -10000) & (extra == -101010)) {
            notifyStatus(MediaStatus.Error_HardWare);
        } else {
            notifyStatus(MediaStatus.Error_Unsupported);
        }

        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        // Only buffering start and end are acted on, mapped to showing and hiding the listener's
        // progress; other info codes are ignored.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                notifyBufferingStart();
                break;
            }
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                notifyBufferingEnd();
                break;
            }
        }

        return false;
    }

    private void notifyBufferingStart() {
        if (mediaListener != null) {
            mediaListener.notifyShowProgress();
        }
    }

    private void notifyBufferingEnd() {
        if (mediaListener != null) {
            mediaListener.notifyHideProgress();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        // Set before notifying, so the listener and startPlayback already see isReady() as true.
        prepared = true;
        notifyPrepared();
        startPlayback();
    }

    private void notifyPrepared() {
        if (mediaListener != null) {
            mediaListener.notifyPrepared();
        }
    }

    public void startPlayback() {
        if (isReady()) {
            player.start();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
        // Zero-sized reports are ignored, so the previous video size and layout stay in place.
        if ((width != 0) && (height != 0)) {
            videoWidth = width;
            videoHeight = height;
            applyRatio(screenRatio);
        }
    }

    public void applyRatio(ScreenRatio ratio) {
        int picHeight;
        int picWidth;

        // Stored even while sizes are unknown, so the next size report or reapplyRatio uses it.
        screenRatio = ratio;
        // A nonzero video size only appears after open() has created surfaceView, and reset()
        // clears both, so surfaceView is set in this branch.
        if ((measuredWidth != 0) && (measuredHeight != 0) && (videoWidth != 0) && (videoHeight != 0)) {
            switch (ratio) {
                case Ratio_4x3: {
                    // Height fills the view and width follows it; for example, measuredHeight 720
                    // gives picWidth 960, which can exceed measuredWidth.
                    picHeight = measuredHeight;
                    picWidth = (int) (picHeight * 4f / 3f);
                    break;
                }
                case Ratio_16x9: {
                    // Width fills the view; for example, measuredWidth 1280 gives picHeight 720.
                    picWidth = measuredWidth;
                    picHeight = (int) (picWidth * 9f / 16f);
                    break;
                }
                case Ratio_Auto: {
                    // Sources narrower than 16:9 get the 4:3 box: 640x480 (1.33) takes the first
                    // branch, while 1920x800 (2.4) takes the second.
                    if ((videoWidth / (float) videoHeight) < (16f / 9f)) {
                        picHeight = measuredHeight;
                        picWidth = (int) (picHeight * 4f / 3f);
                    } else {
                        picWidth = measuredWidth;
                        picHeight = (int) (picWidth * 9f / 16f);
                    }
                    break;
                }
                // Any other ratio value fills the whole measured view.
                default: {
                    picWidth = measuredWidth;
                    picHeight = measuredHeight;
                }
            }
            // Reuses the params set in open(), so CENTER gravity is kept and a smaller box sits in
            // the middle.
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();

            layoutParams.width = picWidth;
            layoutParams.height = picHeight;
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    public void open(String url) {
        LogUtil.e(null, "open video " + url);
        // Releases any earlier player and surface first.
        reset();
        // Starts at full size; applyRatio shrinks it once both the view size and the video size
        // are known.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        surfaceView = new SurfaceView(getContext());
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);

        player = new IjkMediaPlayer();
        player.setLogEnabled(false);
        player.setOverlayFormat(AvFourCC.SDL_FCC_RV32);
        player.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
        player.setFrameDrop(12);
        player.setMediaCodecEnabled(useHW);
        player.setScreenOnWhilePlaying(true);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        // Set now, set again in surfaceCreated and cleared in surfaceDestroyed, so the player
        // follows the surface's lifetime.
        player.setDisplay(surfaceView.getHolder());
        try {
            player.setDataSource(url);
            // Returns at once; onPrepared later marks the player ready and starts playback.
            player.prepareAsync();
        } catch (IOException e) {
            // A data source that fails to open is reported as a network error, after the
            // half-built player and surface are cleared.
            reset();
            notifyStatus(MediaStatus.Error_Network);
        }
    }

    public void postReapplyRatio() {
        // Deferred via View.post so it runs on the UI thread after the current message, when a
        // newer measure may have refreshed the cached size.
        post(new RatioRefresher(this));
    }

    public void reapplyRatio() {
        applyRatio(screenRatio);
    }

    public void setOnMediaListener(PlayerStatusListener listener) {
        mediaListener = listener;
    }

    public void setScreenRatio(ScreenRatio ratio) {
        // Only stores the ratio; nothing is laid out again until the next size report or
        // reapplyRatio.
        screenRatio = ratio;
    }

    public void setUseHW(boolean on) {
        useHW = on;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
