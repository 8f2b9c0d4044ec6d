/*
 * Plays one live room: it fetches the room's info, then its stream address, plays that in the
 * video view, and mirrors the room's chat both as floating danmaku over the video and as HTML
 * messages sent to the chat fragment in the overlay. The framework base calls the setup hooks;
 * enquiryViews reads playConfirmCallback and attachCallbacks reads mediaListener, both created in
 * establishCallbacks, so that hook has to run before them. Four named inner classes adapt library
 * controllers and read the activity's shared state, such as fullscreen, locked, retryCount,
 * mediaSuspended and the room executor. Portrait and landscape switches are flagged by
 * orientationChanging and finished in onConfigurationChanged.
 */
package tv.douyu.lol.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.ConnectionHelper;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.ExecutorUtil;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.executors.StringExecutor;
import com.quamedor.easyapp.utils.BundleUtil;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.animators.ViewAnimatorUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import java.util.List;

import tv.douyu.chat.ChatRoomClient;
import tv.douyu.chat.SocialHelper.RoomShare;
import tv.douyu.listener.OnMediaListener;
import tv.douyu.lol.R;
import tv.douyu.lol.holder.LiveRoomHolder;
import tv.douyu.lol.control.controller.RoomChatFragment;
import tv.douyu.lol.helper.BottomBarController;
import tv.douyu.lol.helper.DefinitionPanel;
import tv.douyu.lol.helper.MiddleController;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.ChatMessage;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.bean.Deserve;
import tv.douyu.model.bean.DonateRes;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Rank;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.bean.Sui;
import tv.douyu.model.enumeration.DanmakuDensity;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.model.parser.FullRoomParser;
import tv.douyu.user.SettingManager;
import tv.douyu.user.UserListStore;
import tv.douyu.user.UserSession;
import tv.douyu.widget.danmakuview.NativeDanmakuView;
import tv.douyu.widget.media.VideoView;

public class RoomActivity extends ActivityFramework {
    /**
     * Target passed to sendDataToFragment for the chat fragment that startAction places in
     * room_overlay; every status and chat Bundle below is sent there.
     */
    static final int FRAGMENT_OVERLAY_ID = 0x00;
    private static final int UNIT_FLAG = 1;

    /**
     * The extra key has to match the one acquireArguments reads back.
     */
    public static Intent createIntent(Context context, String roomId) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("roomId", roomId);
        return intent;
    }

    @Override
    public void acquireArguments(Intent intent) {
        ApplicationFramework applicationFramework = ApplicationFramework.getInstance();

        // cdn and definition come from the values onDefinitionChecked stored, falling back to "ws"
        // and Standard when nothing was written yet.
        cdn = applicationFramework.readString("cdn", "ws");
        definition = Definition.from(applicationFramework.readString("definition", Definition.Standard.name()));
        roomId = intent.getStringExtra("roomId");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Captured before any fullscreen change so restoreBrightness can return the window to it;
        // a window with no override reports a negative value here.
        originalBrightness = getScreenBrightness();
        // Registers four share targets; onActivityResult forwards results to this helper and
        // onMenuItemClick shares the loaded room through it.
        shareHelper = new RoomShare(this);
        shareHelper.addWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
                .addWeixinCircle("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
                .addQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .addQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // Each Bundle is a message for the overlay fragment: the "danmaku" key carries text for
        // the chat, while "clear" and "clearSend" carry a null value, so only the key tells the
        // fragment what to do.
        roomLoadingBundle = BundleUtil.create("danmaku", "正在加载房间信息 …");
        roomLoadingMessage = BundleUtil.create("danmaku", "正在加载直播 …");
        loadSuccessMessage = BundleUtil.create("danmaku", "直播加载成功！");
        notLiveMessage = BundleUtil.create("danmaku", "该房间还未开播");
        // The text may contain HTML markup, as the builder methods below also produce under the
        // same key.
        networkErrorMessage = BundleUtil.create("danmaku", "无法连接服务器<font color='#ff0000'>，请重试</font>");
        clearMessage = BundleUtil.create("clear", null);
        clearSendMessage = BundleUtil.create("clearSend", null);
        connectingMessage = BundleUtil.create("danmaku", "正在连接弹幕服务器 …");
        danmakuConnectFailMessage = BundleUtil.create("danmaku", "弹幕服务器连接失败！");
        danmakuConnectedMessage = BundleUtil.create("danmaku", "成功连接弹幕服务器！");
    }

    @Bind(R.id.room_content)
    View room_content;
    @Bind(R.id.room_controller)
    View room_controller;
    @Bind(R.id.room_controller_fullscreen)
    View room_controller_fullscreen;
    @Bind(R.id.room_controller_online)
    TextView room_controller_online;
    @Bind(R.id.room_name)
    TextView room_name;
    @Bind(R.id.room_overlay)
    View room_overlay;
    @Bind(R.id.room_player)
    View room_player;
    @Bind(R.id.room_player_danmaku)
    NativeDanmakuView room_player_danmaku;
    @Bind(R.id.room_player_root)
    View room_player_root;
    @Bind(R.id.room_player_video)
    VideoView room_player_video;
    @Bind(R.id.room_root)
    View room_root;
    @Bind(R.id.room_thumbnail)
    ImageView room_thumbnail;

    private AudioManager audioManager;

    Bundle connectingMessage;

    PlaybackListener playbackListener;
    RoomSidePanel sidePanel;
    RoomDanmakuListener danmakuListener;
    PlayerGestureController gestureController;
    private OnMediaListener mediaListener;
    private Bundle clearMessage;
    private Bundle clearSendMessage;
    private Bundle danmakuConnectedMessage;
    private Bundle danmakuConnectFailMessage;
    private Bundle notLiveMessage;
    private Bundle networkErrorMessage;
    Bundle loadSuccessMessage;
    private Bundle roomLoadingBundle;
    private Bundle roomLoadingMessage;
    /**
     * Time of the last back press that only showed the exit toast; a second press within 3000 ms
     * of it leaves the screen.
     */
    private long lastBackPressTime = 0;

    private String cdn;
    private Definition definition;

    /**
     * Set by onPause once views exist; onResume reloads the stream only when it is set.
     */
    private boolean paused = false;
    /**
     * Changed by onDanmakuOn and onDanmakuOff; updateDanmakuPlayState starts the danmaku view only
     * while it is true.
     */
    private boolean danmakuAllowed = true;

    private float originalBrightness;

    /**
     * Replaced on every room info or stream request after ExecutorUtil.cancel is called on the
     * previous one; onReceiveDataFromFragment checks it is free before retrying.
     */
    private StringExecutor roomExecutor = null;
    private IRequestCallback<String> roomInfoCallback;
    private IRequestCallback<String> streamCallback;
    /**
     * Only the first startPlayback checks for a mobile connection; later calls load the stream
     * directly.
     */
    private boolean firstLoad = true;

    /**
     * onConnectionChange and onMenuItemClick do nothing while this is null, and showRoomInfo needs
     * it set.
     */
    FullRoom room = null;
    FullRoomParser roomParser = new FullRoomParser();

    private String roomId;

    /**
     * True only after enterFullscreen's delayed task has run and false again from
     * showPortraitLayout; gestures, danmaku playback and the hide task all branch on it.
     */
    boolean fullscreen = false;

    private Handler handler = new Handler();
    /**
     * Set at the end of enquiryViews and cleared in onDestroy; onPause and onConnectionChange skip
     * their work until the views and controllers exist.
     */
    private boolean viewReady = false;
    /**
     * Written by onSuppressed; in handleMediaStatus a value of 1 makes a Completion event reload
     * the stream instead of reporting it as ended.
     */
    int mediaState = 0;
    /**
     * While set, back presses only show a toast, zoom gestures are ignored and single taps in
     * fullscreen toggle only the lock icon.
     */
    private boolean locked = false;
    /**
     * Set just before a requested orientation change so onConfigurationChanged runs its layout
     * reset once for that change and ignores others.
     */
    private boolean orientationChanging = false;
    /**
     * Remaining automatic reloads for a Completion while mediaState is 1.
     */
    int retryCount = 3;
    /**
     * Set when switching rooms so the next disconnecting stopDanmaku clears the chat overlay,
     * once.
     */
    private boolean pendingReset = false;

    private MaterialDialog.ButtonCallback playConfirmCallback;

    private RoomShare shareHelper = null;
    private ViewAnimator controllerAnimator;
    /**
     * Runs 6000 ms after scheduleControllerHide; in fullscreen it only hides the system bars
     * again, in portrait it hides the toolbar and slides the controller out.
     */
    private Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            if (fullscreen) {
                hideSystemUi();
            } else {
                hideToolbar();
                animateControllerOut(true);
            }
        }
    };
    /**
     * Set when the user pauses and cleared on play or refresh; a returning network connection
     * restarts playback only while it is false.
     */
    private boolean mediaSuspended = false;
    private MaterialDialog playConfirmDialog;

    @Override
    public void configActivity() {
    }

    private float getScreenBrightness() {
        return getWindow().getAttributes().screenBrightness;
    }

    /**
     * Writes a window-level override between 0 and 1; a negative value, which restoreBrightness
     * may pass, hands control back to the device setting.
     */
    protected void setScreenBrightness(float value) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.screenBrightness = value;
        window.setAttributes(layoutParams);
    }

    @Override
    public void attachCallbacks() {
        // mediaListener is created in establishCallbacks, so that hook must run first or the video
        // view receives null.
        room_player_video.setOnMediaListener(mediaListener);
    }

    @Override
    public void enquiryViews() {
        // On KitKat and later this pulls the content up under the status bar by its height;
        // earlier versions keep the margin unchanged.
        setContentTopMargin(-ViewUtil.getStatusBarHeight());

        Setting setting = SettingManager.getInstance().getSetting();

        // The setting keeps the seek bar's progress, 12 below the alpha.
        room_player_danmaku.setDanmakuAlpha(setting.getDanmakuAlpha() + 12);
        room_player_danmaku.setDanmakuSize(setting.getDanmakuSize().getValue());
        room_player_danmaku.setDanmakuPerformance(setting.getDanmakuPerformance().getValue());
        room_player_danmaku.setDanmakuDensity(DanmakuDensity.Unlimited.getValue());
        // Shown by startPlayback on a first load over mobile data; the builder takes
        // playConfirmCallback's current value, so establishCallbacks has to have run before this.
        playConfirmDialog = new MaterialDialog.Builder(this)
                .title(R.string.room_play)
                .content(R.string.room_play_sure)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .callback(playConfirmCallback)
                .build();
        controllerAnimator = ViewAnimator.animate(room_controller);
        // Starts the controller at the player root's bottom edge, the same position
        // animateControllerOut moves it to.
        room_controller.setY(room_player_root.getMeasuredHeight());
        sidePanel = new RoomSidePanel(this, room_root);
        playbackListener = new PlaybackListener(this, room_root);
        gestureController = new PlayerGestureController(room_root);
        gestureController.setGestureEnabled(true);
        danmakuListener = new RoomDanmakuListener(this);
        RippleDrawable.attach(room_controller_fullscreen, RippleStyle.Light);

        // Other callbacks test this flag because the controllers created above are only usable
        // from this point on.
        viewReady = true;
    }

    @Override
    public void establishCallbacks() {
        roomInfoCallback = new RoomInfoCallback(this);
        streamCallback = new RoomDetailCallback(this);
        playConfirmCallback = new RoomPlayConfirmCallback(this);
        mediaListener = new RoomMediaStatusListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    public void startAction() {
        // The chat fragment is added once; a retry that calls startAction again reuses the
        // existing one.
        if (getFragmentCount() == 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.room_overlay, RoomChatFragment.newInstance());
            fragmentTransaction.commit();
        }
        // The room name stays hidden from here until showRoomInfo fills it in.
        sendDataToFragment(FRAGMENT_OVERLAY_ID, roomLoadingBundle);
        room_name.setVisibility(View.GONE);
        refreshControllerMode();
        // The retry budget is reset to 3 when the room opens or the user reloads it, not for each
        // retry's stream.
        retryCount = 3;
        ExecutorUtil.cancel(roomExecutor);
        roomExecutor = LoaderHelper.makeStringExecutor();
        roomExecutor.request(ApiUrls.getRoomInfoUrl(roomId)).execute(this, roomInfoCallback);
    }

    @Override
    public void createMenu() {
        setToolbarTitle("");
        setToolbarNavigation(R.drawable.drawable_back);
    }

    private void setContentTopMargin(int margin) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) room_content.getLayoutParams();

            layoutParams.topMargin = margin;
            room_content.setLayoutParams(layoutParams);
        }
    }

    private int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private boolean isControllerVisible() {
        return room_controller.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns an empty Bundle when the result or its sender is missing; otherwise the line holds
     * the sender's name, a ball image and the count from getMs.
     */
    private Bundle buildDonateBundle(DonateRes donateRes) {
        Bundle bundle = new Bundle();
        StringBuilder danmakuBuilder = new StringBuilder();

        if (donateRes != null && donateRes.getSui() != null) {
            danmakuBuilder.append(formatSuiName(donateRes.getSui(), false, false))
                    .append("赠送给主播")
                    .append("<img src='ball.png'/>")
                    .append(donateRes.getMs())
                    .append("鱼丸");
            bundle.putString("danmaku", danmakuBuilder.toString());
        }

        return bundle;
    }

    /**
     * Builds the HTML name fragment used in chat lines; red takes precedence over orange, and with
     * neither, rg 3, 4 or 5 prepends a badge image before a blue name. A null sui yields an empty
     * string. Example: rg 5 with nick "a<b" gives the streamer image, then a blue font tag around
     * "a&lt;b".
     */
    private String formatSuiName(Sui sui, boolean highlightRed, boolean highlightOrange) {
        StringBuilder danmakuBuilder = new StringBuilder();

        if (sui != null) {
            if (highlightRed) {
                danmakuBuilder.append("<font color='#ff0000'>")
                        .append(htmlEncode(sui.getNick()))
                        .append("</font>");
            } else if (highlightOrange) {
                danmakuBuilder.append("<font color='#fd9800'>")
                        .append(htmlEncode(sui.getNick()))
                        .append("</font>");
            } else {
                switch (sui.getRg()) {
                    case 3:
                        danmakuBuilder.append("<img src='administrator_room.png'/>");
                        break;
                    case 4:
                        danmakuBuilder.append("<img src='administrator_superior.png'/>");
                        break;
                    case 5:
                        danmakuBuilder.append("<img src='streamer.png'/>");
                        break;
                    default:
                        break;
                }
                danmakuBuilder.append("<font color='#2b92ff'>")
                        .append(htmlEncode(sui.getNick()))
                        .append("</font>");
            }
        }

        return danmakuBuilder.toString();
    }

    /**
     * Escapes nicknames and content before they go into the markup, so characters like < and &
     * show as text; null passes through as null.
     */
    private static String htmlEncode(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Encoding runs before the emoticon swap; htmlEncode leaves brackets, colons, letters and
     * digits alone, so "[emot:abc12]" still matches and becomes <img src='emoji/abc12.png'/>. Only
     * lowercase letters and digits match inside the tag, and the nick turns orange for messages
     * this user sent.
     */
    private Bundle buildChatBundle(ChatMessage chatMessage) {
        Bundle bundle = new Bundle();
        StringBuilder danmakuBuilder = new StringBuilder();

        danmakuBuilder.append(formatSuiName(chatMessage.getSui(), false, chatMessage.isSelfSent()))
                .append("：")
                .append(htmlEncode(chatMessage.getContent()).replaceAll("\\[emot:([a-z0-9]*)\\]", "<img src='emoji/$1.png'/>"));
        bundle.putString("danmaku", danmakuBuilder.toString());

        return bundle;
    }

    /**
     * Levels 0 to 3 each have their own badge image; any other lev, negative ones included, uses
     * the max image. Returns an empty Bundle when the data or its sender is missing.
     */
    private Bundle buildDeserveBundle(Deserve deserve) {
        Bundle bundle = new Bundle();
        StringBuilder danmakuBuilder = new StringBuilder();

        if (deserve != null && deserve.getSui() != null) {
            switch (deserve.getLev()) {
                case 0:
                    danmakuBuilder.append("<img src='level_0.png'/>");
                    break;
                case 1:
                    danmakuBuilder.append("<img src='level_1.png'/>");
                    break;
                case 2:
                    danmakuBuilder.append("<img src='level_2.png'/>");
                    break;
                case 3:
                    danmakuBuilder.append("<img src='level_3.png'/>");
                    break;
                default:
                    danmakuBuilder.append("<img src='level_max.png'/>");
                    break;
            }
            danmakuBuilder.append(formatSuiName(deserve.getSui(), false, false))
                    .append("赠送给主播")
                    .append(deserve.getCnt())
                    .append("酬勤");
            bundle.putString("danmaku", danmakuBuilder.toString());
        }

        return bundle;
    }

    /**
     * The welcomed user's name is always red; a null sui leaves an empty name between the two
     * fixed parts.
     */
    private Bundle buildWelcomeBundle(Sui sui) {
        Bundle bundle = new Bundle();

        bundle.putString("danmaku", "欢迎" + formatSuiName(sui, true, false) + "来到本直播间");

        return bundle;
    }

    /**
     * The share helper receives every result that returns here, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each press closes only the first open layer, in this order: fullscreen, bottom bar, side
     * panels, side buttons. With nothing open and video ready it needs a second press within 3000
     * ms: presses at 10000 and 12500 ms exit, while at 10000 and 13500 ms the second only shows
     * the toast again and becomes the new reference time.
     */
    @Override
    public void onBackPressed() {
        long pressTime = System.currentTimeMillis();

        if (!locked) {
            if (fullscreen) {
                showPortraitLayout();
            } else if (playbackListener.isShowing()) {
                playbackListener.hideBar(true);
            } else if (sidePanel.isAnyPanelVisible()) {
                sidePanel.hideAllPanels(true);
            } else if (gestureController.isSeekEnabled()) {
                gestureController.animateSideButtonsOut(true);
            } else {
                if (room_player_video.isReady()) {
                    if (pressTime - lastBackPressTime <= 3000) {
                        super.onBackPressed();
                    } else {
                        lastBackPressTime = pressTime;
                        showToast(R.string.app_exit);
                    }
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            showToast(R.string.player_locked);
        }
    }

    private void cancelHideTask() {
        handler.removeCallbacks(hideToolbarTask);
    }

    public void restoreBrightness() {
        setScreenBrightness(originalBrightness);
    }

    /**
     * The danmaku view runs only when all three hold: a connected chat client, fullscreen and
     * danmakuAllowed; anything that changes one of them calls this again.
     */
    final void updateDanmakuPlayState() {
        if (danmakuListener.isConnected()) {
            if (fullscreen && danmakuAllowed) {
                room_player_danmaku.start();
            } else {
                room_player_danmaku.stop();
            }
        } else {
            room_player_danmaku.stop();
        }
    }

    /**
     * Undoes hideSystemUi: clears the fullscreen flag, shows the bars and, on KitKat and later,
     * lets room_root pad for them again.
     */
    private void restoreSystemUi() {
        Window window = getWindow();
        View root = window.getDecorView();

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            room_root.setFitsSystemWindows(true);
        }
    }

    /**
     * fullscreen goes false before updateDanmakuPlayState so the danmaku stops, and
     * orientationChanging is set before the orientation request so onConfigurationChanged finishes
     * the layout; the player height returns to wrap content and the chat overlay reappears.
     */
    private void showPortraitLayout() {
        cancelHideTask();
        restoreBrightness();
        orientationChanging = true;
        fullscreen = false;
        updateDanmakuPlayState();
        restoreSystemUi();
        room_overlay.setVisibility(View.VISIBLE);
        ViewAnimatorUtil.setHeight(room_player, ViewGroup.LayoutParams.WRAP_CONTENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Does nothing before the views exist or before a room is loaded. On reconnect it restarts the
     * stream unless the user paused or a player is already ready; on loss it reports an error only
     * if playback was ready.
     */
    @Override
    protected void onConnectionChange(boolean connected) {
        if (viewReady && room != null) {
            if (connected) {
                if (!mediaSuspended && !room_player_video.isReady()) {
                    pauseVideo();
                    startPlayback();
                }
            } else {
                if (room_player_video.isReady()) {
                    showNetworkError();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.share();
        }
        // viewReady goes false before release so connection callbacks during teardown are ignored.
        viewReady = false;
        paused = false;

        releaseResources();
        super.onDestroy();
    }

    /**
     * Stops playback and danmaku, hands brightness back and marks paused so onResume reloads;
     * nothing happens if enquiryViews has not finished.
     */
    @Override
    protected void onPause() {
        if (viewReady) {
            pauseAll();
            restoreBrightness();
            paused = true;
        }

        super.onPause();
    }

    /**
     * The overlay asks for a retry with a "retry" key; it restarts from room info only with a
     * network, no ready player and no request in flight.
     */
    @Override
    public void onReceiveDataFromFragment(Bundle bundle) {
        if (bundle.containsKey("retry")) {
            if (ConnectionHelper.isConnected() && !room_player_video.isReady() && ExecutorUtil.isFree(roomExecutor)) {
                startAction();
            }
        }
    }

    /**
     * Saved brightness is reapplied only in fullscreen because onPause restored the original; the
     * stream is requested again because pauseAll released the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (fullscreen) {
                applySavedBrightness();
            }
            playbackListener.showPauseButton(true);
            loadRoomStream();
        }
    }

    @Override
    protected void onToolbarNavigationClick() {
        // Bypasses the layered handling and exit confirmation of onBackPressed and leaves
        // directly.
        super.onBackPressed();
    }

    private void applySavedBrightness() {
        setScreenBrightness(getSetting().getPlayerBrightness());
    }

    /**
     * Only hides the progress indicator; the player itself is released by stopDanmaku.
     */
    private void pauseVideo() {
        gestureController.hideProgress();
    }

    /**
     * On first load with the play-on-mobile setting off, a mobile connection without Wi-Fi shows
     * the confirmation dialog instead of loading. Example: mobile on, Wi-Fi off, setting off gives
     * the dialog; with Wi-Fi on it loads at once.
     */
    final void startPlayback() {
        boolean playMobileNetwork;

        if (firstLoad) {
            firstLoad = false;
            playMobileNetwork = getSetting().isPlayVideoUnderMobileNetwork();
            ConnectionHelper.checkConnection(this);
            if (playMobileNetwork || !ConnectionHelper.mobileConnected || ConnectionHelper.wifiConnected) {
                loadRoomStream();
            } else {
                playConfirmDialog.show();
            }
        } else {
            loadRoomStream();
        }
    }

    final void showNetworkError() {
        pauseAll();
        gestureController.showProgress(getString(R.string.media_error_network), false);
        sendDataToFragment(FRAGMENT_OVERLAY_ID, networkErrorMessage);
    }

    final Setting getSetting() {
        return SettingManager.getInstance().getSetting();
    }

    /**
     * Overlays stay disabled and the loading message shows until the reply arrives; the side panel
     * picks the cdn for the current room on every call, and the previous request is cancelled
     * first.
     */
    final void loadRoomStream() {
        setOverlaysEnabled(false);
        hidePanels(false);
        room_name.setVisibility(View.GONE);
        refreshControllerMode();
        sendDataToFragment(FRAGMENT_OVERLAY_ID, roomLoadingMessage);
        cdn = sidePanel.chooseCdn(cdn, room);
        ExecutorUtil.cancel(roomExecutor);
        roomExecutor = LoaderHelper.makeStringExecutor();
        roomExecutor.request(ApiUrls.getRoomDetailUrl(roomId, cdn)).execute(this, streamCallback);
    }

    /**
     * Passing true also disconnects the chat client and releases the danmaku view.
     */
    private void pauseAll() {
        stopDanmaku(true);
        hidePanels(false);
        playbackListener.showPlayButton(false);
        cancelHideTask();
    }

    private void setOverlaysEnabled(boolean enabled) {
        sidePanel.setLoading(enabled);
        playbackListener.setEnabled(enabled);
        gestureController.setProgressEnabled(enabled);
    }

    void hidePanels(boolean animate) {
        sidePanel.hideAllPanels(animate);
        playbackListener.hideBar(animate);
        gestureController.animateSideButtonsOut(animate);
    }

    /**
     * The lag indicator appears only in fullscreen; the buffering view is shown in both modes.
     */
    private void refreshControllerMode() {
        if (fullscreen) {
            gestureController.showProgressLag();
        } else {
            gestureController.hideProgressLag();
        }
        gestureController.showBuffering();
    }

    /**
     * Always releases the video player. Only with disconnect does it release the danmaku view and
     * drop the chat connection, first clearing the chat overlay once if a room switch set
     * pendingReset.
     */
    private void stopDanmaku(boolean disconnect) {
        pauseVideo();
        room_player_video.releasePlayer();
        if (disconnect) {
            if (pendingReset) {
                sendDataToFragment(FRAGMENT_OVERLAY_ID, clearMessage);
                pendingReset = false;
            }

            room_player_danmaku.release();
            danmakuListener.disconnect();
        }
    }

    /**
     * Reacts only to changes this activity requested, then asks the video view to reapply its
     * ratio for the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (orientationChanging) {
            orientationChanging = false;
            hideToolbar();
            hidePanels(false);
            animateControllerOut(false);
            room_player_video.postReapplyRatio();
        }
    }

    /**
     * Moves the controller down to the player root's bottom edge and leaves it invisible at the
     * end.
     */
    final void animateControllerOut(boolean animate) {
        controllerAnimator.clear()
                .y(room_player_root.getMeasuredHeight())
                .visibilityEnd(View.INVISIBLE)
                .play(animate);
    }

    @OnClick(R.id.room_controller_fullscreen)
    void onControllerFullScreenClick() {
        gestureController.onZoomIn();
    }

    /**
     * Brightness and orientationChanging change at once, but orientation, system bars, overlay and
     * fullscreen change 300 ms later, so fullscreen stays false during that delay.
     */
    void enterFullscreen() {
        cancelHideTask();
        setScreenBrightness(getSetting().getPlayerBrightness());
        orientationChanging = true;
        getWindow()
                .getDecorView()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        hideSystemUi();
                        room_overlay.setVisibility(View.GONE);
                        ViewAnimatorUtil.setHeight(room_player, ViewGroup.LayoutParams.MATCH_PARENT);
                        fullscreen = true;
                        updateDanmakuPlayState();
                    }
                }, 300);
    }

    /**
     * The navigation bar is hidden only on devices without a hardware menu key; on KitKat and
     * later immersive sticky keeps the bars hidden after a swipe, and room_root stops padding for
     * them.
     */
    final void hideSystemUi() {
        Window window = getWindow();
        View root = window.getDecorView();
        int uiOptions = 0;

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!ViewUtil.hasHardwareMenuKey(this)) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            room_root.setFitsSystemWindows(false);
        }
        root.setSystemUiVisibility(uiOptions);
    }

    /**
     * Saves the volume after the key has changed the music stream, so the stored setting follows
     * hardware key changes.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                applyVolumeSetting();
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    protected void applyVolumeSetting() {
        getSetting().setPlayerVolume(getStreamVolume());
        saveSettings();
    }

    private int getStreamVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void setStreamVolume(int value) {
        // Flags 0 changes the music stream volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
    }

    private void saveSettings() {
        SettingManager settingManager = SettingManager.getInstance();

        settingManager.saveSetting();
    }

    @Override
    public int getToolbarMenuId() {
        return R.menu.menu_room;
    }

    /**
     * Every menu item shares the room; nothing happens until a room is loaded.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (room != null) {
            shareHelper.shareRoom(room);
        }
        return true;
    }

    /**
     * Leaves fullscreen first so orientation, system bars and brightness are restored, then
     * releases the video, the danmaku view and the chat connection.
     */
    private void releaseResources() {
        if (fullscreen) {
            showPortraitLayout();
        }

        pauseAll();
        restoreBrightness();
        room_player_video.reset();
        room_player_danmaku.release();
        danmakuListener.disconnect();
    }

    /**
     * Stores the current window brightness, which after a brightness gesture is the value that
     * gesture set.
     */
    protected void saveBrightnessSetting() {
        Setting setting = getSetting();
        SettingManager settingManager = SettingManager.getInstance();

        setting.setPlayerBrightness(getScreenBrightness());
        settingManager.saveSetting();
    }

    /**
     * The side panel builds the stream URL from the reply and the current cdn and definition.
     */
    String buildStreamUrl(FullRoom fullRoom) {
        return sidePanel.setupDefinitions(cdn, definition, fullRoom);
    }

    void showPanels(boolean animate) {
        sidePanel.setTopBarVisible(animate);
        playbackListener.showBar(animate);
        gestureController.animateSideButtonsIn(animate);
    }

    /**
     * Slides the controller up until its bottom meets the player root's bottom, visible from the
     * start of the animation.
     */
    final void animateControllerIn(boolean animate) {
        controllerAnimator.clear()
                .y(room_player_root.getMeasuredHeight() - room_controller.getMeasuredHeight())
                .visibilityStart(View.VISIBLE)
                .play(animate);
    }

    /**
     * Used when the stream ends outside the retry state; the overlay receives the not-live
     * message.
     */
    final void showCompletion() {
        pauseAll();
        gestureController.showProgress(getString(R.string.media_completion), false);
        sendDataToFragment(FRAGMENT_OVERLAY_ID, notLiveMessage);
    }

    /**
     * Shares networkErrorMessage with showNetworkError; only the progress text differs.
     */
    final void showServerError() {
        pauseAll();
        gestureController.showProgress(getString(R.string.media_error_server), false);
        sendDataToFragment(FRAGMENT_OVERLAY_ID, networkErrorMessage);
    }

    private void showMediaMessage(String value, boolean hideProgress) {
        if (fullscreen) {
            gestureController.showProgressLag();
        } else {
            gestureController.hideProgressLag();
        }
        gestureController.showProgress(value, hideProgress);
    }

    /**
     * Does nothing while offline, leaving recovery to onConnectionChange. A hardware decoder error
     * turns the decoder setting off and reloads. For Completion with mediaState 1, starting from 3
     * retries gives three reloads, and the fourth Completion shows the network error. Statuses not
     * listed are ignored.
     */
    void handleMediaStatus(MediaStatus status) {
        SettingManager settingManager;
        Setting setting;

        if (ConnectionHelper.isConnected()) {
            switch (status) {
                case Error_Network:
                case Error_Unsupported:
                    showNetworkError();
                    break;
                case Error_Server:
                    showServerError();
                    break;
                case Error_HardWare:
                    settingManager = SettingManager.getInstance();
                    setting = settingManager.getSetting();
                    setting.setHWDecoder(false);
                    settingManager.setSetting(setting);
                    stopDanmaku(false);
                    loadRoomStream();
                    break;
                case Completion:
                    if (mediaState == 1) {
                        if (retryCount > 0) {
                            retryCount--;
                            stopDanmaku(false);
                            loadRoomStream();
                            break;
                        } else {
                            showNetworkError();
                            break;
                        }
                    } else {
                        showCompletion();
                        break;
                    }
            }

        }
    }

    /**
     * Posts the shared hideToolbarTask; cancelHideTask removes every pending copy of it.
     */
    final void scheduleControllerHide() {
        handler.postDelayed(hideToolbarTask, 6000);
    }

    /**
     * Requires room to be set; also records the room in the history list and loads its thumbnail
     * without a callback.
     */
    final void showRoomInfo() {
        room_name.setVisibility(View.VISIBLE);
        room_name.setText(StringUtil.escape(room.getRoom_name()));
        room_controller_online.setText(StringUtil.indentNumber(room.getOnline()) + "名观众");
        UserListStore.getInstance()
                .addHistory(room);
        LoaderHelper.makeImageExecutor()
                .request(room.getRoom_src())
                .imageView(room_thumbnail)
                .execute(this, null);
    }

    /**
     * Bottom bar callbacks: pause sets mediaSuspended and keeps the chat connected; play and
     * refresh clear it and reload, and refresh also resets the retry budget.
     */
    class PlaybackListener extends BottomBarController {

        public PlaybackListener(IFramework framework, View view) {
            super(framework, view);
        }

        @Override
        protected void onBarClick() {
            cancelHideTask();
        }

        @Override
        protected void onBarVisibilityChanged(boolean shown) {
            hidePanels(shown);
        }

        @Override
        protected void onFullscreenExit() {
            showPortraitLayout();
        }

        @Override
        protected void onPause() {
            mediaSuspended = true;
            stopDanmaku(false);
            showPlayButton(true);
        }

        @Override
        protected void onPlay() {
            mediaSuspended = false;
            loadRoomStream();
            showPauseButton(true);
        }

        @Override
        protected void onRefresh() {
            mediaSuspended = false;
            retryCount = 3;
            stopDanmaku(false);
            loadRoomStream();
            showPauseButton(true);
        }
    }

    /**
     * Chat client whose events become both floating danmaku and overlay messages; after connecting
     * it logs in when the session is authorized, joins the room and rechecks whether danmaku
     * should run.
     */
    class RoomDanmakuListener extends ChatRoomClient {

        public RoomDanmakuListener(IFramework framework) {
            super(framework);
        }

        @Override
        protected void onChatMessage(ChatMessage chatMessage) {
            // Strips every bracketed tag, shortest match first, for the floating text; a message
            // made only of tags such as "[emot:ab]" leaves nothing and adds no danmaku, while the
            // chat overlay still receives it.
            String danmakuContent = chatMessage.getContent().replaceAll("\\[[\\S\\s]+?\\]", "");
            Danmaku danmaku;

            if (!TextUtils.isEmpty(danmakuContent)) {
                danmaku = new Danmaku();
                danmaku.setColor(-1);
                danmaku.setContent(danmakuContent);
                danmaku.setSelfSent(chatMessage.isSelfSent());
                room_player_danmaku.addDanmaku(danmaku);
            }
            sendDataToFragment(FRAGMENT_OVERLAY_ID, buildChatBundle(chatMessage));
        }

        @Override
        protected void onConnected() {
            sendDataToFragment(FRAGMENT_OVERLAY_ID, danmakuConnectedMessage);
            if (fullscreen) {
                showToast("弹幕服务器连接成功");
            }
            if (UserSession.getInstance()
                    .isAuthorized()) {
                login();
            }
            joinRoom();
            updateDanmakuPlayState();
        }

        @Override
        protected void onDanmakuSent() {
            // In fullscreen the panels close after a send.
            if (fullscreen) {
                hidePanels(true);
            }
            sendDataToFragment(FRAGMENT_OVERLAY_ID, clearSendMessage);
        }

        @Override
        protected void onDeserve(Deserve deserve) {
            sendDataToFragment(FRAGMENT_OVERLAY_ID, buildDeserveBundle(deserve));
        }

        @Override
        protected void onDonateResult(DonateRes donateRes) {
            sendDataToFragment(FRAGMENT_OVERLAY_ID, buildDonateBundle(donateRes));
        }

        @Override
        protected void onError() {
            sendDataToFragment(FRAGMENT_OVERLAY_ID, danmakuConnectFailMessage);
            if (fullscreen) {
                showToast("无法连接弹幕服务器");
            }
        }

        @Override
        protected void onGiftState(int state, int level) {
        }

        @Override
        protected void onLackTick(int tick) {
        }

        @Override
        protected void onLackTime(int time) {
        }

        @Override
        protected void onMaxLength(int maxLength) {
        }

        @Override
        protected void onNotice(String message) {
            showToast(message);
        }

        @Override
        protected void onRankList(List<Rank> rankList) {
        }

        @Override
        protected void onSuppressed(int time) {
            // Stored as mediaState, which handleMediaStatus compares with 1.
            mediaState = time;
        }

        @Override
        protected void onUserInfo(Sui sui) {
            sendDataToFragment(FRAGMENT_OVERLAY_ID, buildWelcomeBundle(sui));
        }
    }

    /**
     * Gesture controller for the player area; gestures work only in fullscreen, and zoom in or out
     * is refused while locked.
     */
    class PlayerGestureController extends MiddleController {

        public PlayerGestureController(View view) {
            super(view);
        }

        @Override
        protected int getInitialVolume() {
            return getStreamVolume();
        }

        @Override
        protected void onPlayingChanged(boolean playing) {
            hidePanels(playing);
        }

        @Override
        protected boolean isGestureAvailable() {
            return fullscreen;
        }

        @Override
        protected boolean isLocked() {
            return locked;
        }

        @Override
        protected void onSingleTap() {
            cancelHideTask();
            if (fullscreen) {
                if (locked) {
                    if (isLockVisible()) {
                        animateLockOut(true);
                    } else {
                        animateLockIn(true);
                        scheduleControllerHide();
                    }
                } else {
                    // Shows the panels only when none of the three is open; if any one is open,
                    // all are hidden.
                    if (!(sidePanel.isAnyPanelVisible() || playbackListener.isShowing() || gestureController.isSeekEnabled())) {
                        showPanels(true);
                        scheduleControllerHide();
                    } else {
                        hidePanels(true);
                    }
                }
            } else {
                // In portrait a tap toggles the toolbar and controller together, scheduling the
                // auto-hide only when showing them.
                if (isToolbarShowing()) {
                    hideToolbar();
                    animateControllerOut(true);
                } else {
                    showToolbar();
                    animateControllerIn(true);
                    scheduleControllerHide();
                }
            }
        }

        @Override
        protected void onBrightnessGestureEnd() {
            saveBrightnessSetting();
        }

        @Override
        protected void onVolumeGestureEnd() {
            applyVolumeSetting();
        }

        @Override
        protected void onVolumeChanged(int volume) {
            setStreamVolume(volume);
        }

        @Override
        protected void onZoomIn() {
            if (!locked) {
                enterFullscreen();
            }
        }

        @Override
        protected void onZoomOut() {
            if (!locked) {
                showPortraitLayout();
            }
        }

        @Override
        protected void onSeekEnd() {
            cancelHideTask();
        }

        @Override
        protected boolean isLive() {
            return danmakuListener.isConnected();
        }

        @Override
        protected float getInitialBrightness() {
            // Without a window override (-1) the screen shows the device setting, from 0 to 255.
            float brightness = getScreenBrightness();

            // Example: with no override and a system value of 128 this returns about 0.502; when
            // the system value cannot be read, 255 gives 1.0.
            return brightness >= 0 ? brightness : Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }

        @Override
        protected void onDanmakuOn() {
            // Stops the view now and keeps updateDanmakuPlayState from starting it until
            // onDanmakuOff runs.
            danmakuAllowed = false;
            room_player_danmaku.stop();
        }

        @Override
        protected void onBrightnessChanged(float brightness) {
            setScreenBrightness(brightness);
        }

        @Override
        protected void onDanmakuOff() {
            danmakuAllowed = true;
            room_player_danmaku.start();
        }

        @Override
        protected int getMaxVolume() {
            return RoomActivity.this.getMaxVolume();
        }

        @Override
        protected void onLockOn() {
            // Locking hides the side panels and bottom bar and animates the danmaku control out;
            // unlocking shows the panels and side buttons again.
            locked = true;
            sidePanel.hideAllPanels(true);
            playbackListener.hideBar(true);
            animateDanmakuOut(true);
        }

        @Override
        protected void onLockOff() {
            locked = false;
            showPanels(true);
            animateSideButtonsIn(true);
        }
    }

    /**
     * Side panel for definitions, settings and other live rooms; each choice is persisted or
     * applied to the running views.
     */
    class RoomSidePanel extends DefinitionPanel {

        public RoomSidePanel(IFramework framework, View view) {
            super(framework, view);
        }

        @Override
        protected void onSettingsChanged() {
            SettingManager settingManager = SettingManager.getInstance();

            settingManager.saveSetting();
        }

        @Override
        protected void onDefinitionChecked(String cdn, Definition checkedDefinition) {
            ApplicationFramework applicationFramework = ApplicationFramework.getInstance();

            RoomActivity.this.cdn = cdn;
            definition = checkedDefinition;
            applicationFramework.writeString("cdn", RoomActivity.this.cdn);
            applicationFramework.writeString("definition", definition.name());
        }

        @Override
        protected void onScreenRatioChanged(int index) {
            room_player_video.applyRatio(ScreenRatio.get(index));
        }

        @Override
        protected void onRoomClick(int position, Room room) {
            if (room.getRoom_id()
                    .equals(roomId)) {
                showToast("您已经在观看该房间");
            } else {
                roomId = room.getRoom_id();
                retryCount = 3;
                pendingReset = true;
                stopDanmaku(true);
                loadRoomStream();
            }
        }

        @Override
        protected void onDanmakuPerformanceChanged(DanmakuPerformance danmakuPerformance) {
            room_player_danmaku.setDanmakuPerformance(danmakuPerformance.getValue());
        }

        @Override
        protected void onDanmakuAlphaChanged(int danmakuAlpha) {
            room_player_danmaku.setDanmakuAlpha(danmakuAlpha);
        }

        @Override
        protected void onScreenBrightnessChanged(float brightness) {
            setScreenBrightness(brightness);
        }

        @Override
        protected void onInteraction(boolean actionFlag) {
            hidePanels(actionFlag);
        }

        @Override
        protected RecyclerHolder<Room> createItemHolder(View view, int viewType) {
            return new LiveRoomHolder(view);
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, ViewGroup container, int viewType) {
            return layoutInflater.inflate(R.layout.item_live, container, false);
        }

        @Override
        protected void onSettingChanged() {
            stopDanmaku(false);
            loadRoomStream();
        }

        @Override
        protected void onDanmakuSizeChanged(DanmakuSize danmakuSize) {
            room_player_danmaku.setDanmakuSize(danmakuSize.getValue());
        }

        @Override
        protected void onPanelReset() {
            cancelHideTask();
        }

        @Override
        protected void onBackPressed() {
            RoomActivity.this.onBackPressed();
        }

        @Override
        protected Setting getSetting() {
            SettingManager settingManager = SettingManager.getInstance();

            return settingManager.getSetting();

        }
    }

}
