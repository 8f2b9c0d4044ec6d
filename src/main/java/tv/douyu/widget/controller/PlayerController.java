/*
 * Runs the player's top overlay: a title bar with back, follow, definition, live-list and settings
 * buttons, plus definition, live and settings panels that slide in from the right edge. The
 * constructor looks up the views, restores saved values from getSetting() into the settings
 * controls, sets up the room list, and only then registers itself as the listener for the buttons,
 * switch, seek bars and radio group. User input goes through the listener methods into apply
 * helpers or panel animations, which write the Setting and report through abstract hooks that a
 * subclass implements. buildCdnViews rebuilds the CDN rows for a room and returns the stream URL,
 * and onButtonCheck reports the row button a user picks.
 */
package tv.douyu.widget.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.CompoundButtonHelper;
import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.listeners.OnButtonsCheckedChangeListener;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import tv.douyu.library.R;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.MultiBitrate;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.model.parser.RoomParser;

/**
 * Subclasses supply the Setting, the room item views and holders, and the reactions to each
 * change; this class owns the views, the animations and the mapping from control positions to
 * setting values.
 */
public abstract class PlayerController implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, OnButtonsCheckedChangeListener {
    /**
     * Groups every definition radio button of every CDN row, so a check anywhere arrives in
     * onButtonCheck with the cdn and Definition tags that buildCdnViews set.
     */
    private CompoundButtonHelper buttonHelper;
    private RoomListFramework roomList;
    private View controllerTop;
    private View topBar;
    private View topBarBack;
    private View sdDefinition;
    private View hdDefinition;
    private View edDefinition;
    private View followAdd;
    private View followRemove;
    private View settingButton;
    private TextView titleText;
    private View definitionPanel;
    private View liveButton;
    private View livePanel;
    private View settingPanel;
    private SeekBar brightnessSeekBar;
    private TextView brightnessText;
    private SeekBar alphaSeekBar;
    private TextView alphaText;
    private SeekBar performanceSeekBar;
    private TextView performanceText;
    private SeekBar sizeSeekBar;
    private TextView sizeText;
    private SwitchCompat hwDecoderSwitch;
    private RadioGroup screenRatioGroup;
    private LinearLayout cdnContainer;
    /**
     * One animator per sliding view, reused by the slide and animateIn methods, each of which
     * clears the animator before queuing its own target.
     */
    private ViewAnimator topBarAnimator;
    private ViewAnimator definitionAnimator;
    private ViewAnimator liveAnimator;
    private ViewAnimator settingAnimator;
    /**
     * Holds the three top-bar definition views so switchDefinitionView can pick one of them by
     * Definition.
     */
    private ViewSwitchHelper definitionSwitcher;
    private ViewSwitchHelper followSwitcher;

    /**
     * While true, onButtonCheck ignores checks and reports nothing.
     */
    private boolean buttonsLocked = false;
    /**
     * Needs viewParent to contain all the controller ids used below, and a subclass whose
     * getSetting() already works, because the constructor calls it first.
     */
    public PlayerController(IFramework hostFramework, View viewParent) {
        Setting setting = getSetting();
        controllerTop = viewParent.findViewById(R.id.controller_top);

        topBar = viewParent.findViewById(R.id.top_bar);
        topBarBack = viewParent.findViewById(R.id.top_bar_back);
        sdDefinition = viewParent.findViewById(R.id.top_bar_definition_sd);
        hdDefinition = viewParent.findViewById(R.id.top_bar_definition_hd);
        edDefinition = viewParent.findViewById(R.id.top_bar_definition_ed);
        followAdd = viewParent.findViewById(R.id.top_bar_follow_add);
        followRemove = viewParent.findViewById(R.id.top_bar_follow_remove);
        settingButton = viewParent.findViewById(R.id.top_bar_setting);
        titleText = (TextView) viewParent.findViewById(R.id.top_bar_title);

        definitionPanel = viewParent.findViewById(R.id.top_definition);

        liveButton = viewParent.findViewById(R.id.top_bar_live);
        livePanel = viewParent.findViewById(R.id.top_live);

        settingPanel = viewParent.findViewById(R.id.top_setting);
        brightnessSeekBar = (SeekBar) viewParent.findViewById(R.id.top_setting_screen_brightness);
        brightnessText = (TextView) viewParent.findViewById(R.id.top_setting_screen_brightness_text);
        alphaSeekBar = (SeekBar) viewParent.findViewById(R.id.top_setting_danmaku_alpha_seekbar);
        alphaText = (TextView) viewParent.findViewById(R.id.top_setting_danmaku_alpha_text);
        performanceSeekBar = (SeekBar)viewParent.findViewById(R.id.top_setting_danmaku_performance_seekbar);
        performanceText = (TextView)viewParent.findViewById(R.id.top_setting_danmaku_performance_text);
        sizeSeekBar = (SeekBar) viewParent.findViewById(R.id.top_setting_danmaku_size_seekbar);
        sizeText = (TextView) viewParent.findViewById(R.id.top_setting_danmaku_size_text);
        hwDecoderSwitch = (SwitchCompat)viewParent.findViewById(R.id.top_setting_hw_decoder);
        screenRatioGroup = (RadioGroup) viewParent.findViewById(R.id.top_setting_screen_ratio);

        cdnContainer = (LinearLayout) viewParent.findViewById(R.id.top_definition_cdn);

        topBarAnimator = ViewAnimator.animate(topBar);
        definitionAnimator = ViewAnimator.animate(definitionPanel);
        liveAnimator = ViewAnimator.animate(livePanel);
        settingAnimator = ViewAnimator.animate(settingPanel);

        // Runs before the listeners are set and uses measured sizes, which are zero until the
        // views have been measured, so the offsets set here depend on when the controller is
        // built.
        initPositions();

        definitionSwitcher = new ViewSwitchHelper(edDefinition, hdDefinition, sdDefinition);
        followSwitcher = new ViewSwitchHelper(followAdd, followRemove);

        buttonHelper = new CompoundButtonHelper();

        // The layout manager and parser are set before attachAdapter, which is the last step of
        // the list setup.
        roomList = new RoomListFramework(hostFramework);
        roomList.setLayoutManager(new LinearLayoutManager(hostFramework.getContext(), LinearLayoutManager.VERTICAL, false));
        roomList.setHasFixedSize(true);
        roomList.setListParser(new RoomParser());
        roomList.attachAdapter();

        // The apply calls pass false, so restoring saved values only moves the controls and labels
        // and does not write the Setting back or fire the change hooks; the listeners are also not
        // registered yet.
        applyHwDecoder(setting.isHWDecoder());
        applyDanmakuAlpha(setting.getDanmakuAlpha(), false);
        // Converts saved enum positions back to seek bar progress, matching the rounding in
        // applyDanmakuSize and applyDanmakuPerformance; for example size index 2 gives progress
        // 66, and 66 / 33 + 0.5 = 2.5 truncates back to 2.
        applyDanmakuSize(DanmakuSize.indexOf(setting.getDanmakuSize()) * 33, false);
        applyDanmakuPerformance(DanmakuPerformance.indexOf(setting.getDanmakuPerformance()) * 50, false);
        // The saved brightness, from 0 to 1, is shown in percent.
        applyBrightness((int) (setting.getPlayerBrightness() * 100), false);
        applyScreenRatio(setting.getScreenRatio());

        // The three top-bar definition views share one click branch in onClick, which opens the
        // definition panel.
        topBarBack.setOnClickListener(this);
        edDefinition.setOnClickListener(this);
        hdDefinition.setOnClickListener(this);
        sdDefinition.setOnClickListener(this);
        buttonHelper.setOnButtonCheckedChangeListener(this);
        liveButton.setOnClickListener(this);
        followAdd.setOnClickListener(this);
        followRemove.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        hwDecoderSwitch.setOnCheckedChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        performanceSeekBar.setOnSeekBarChangeListener(this);
        screenRatioGroup.setOnCheckedChangeListener(this);
    }
    /**
     * Slides the top bar and all three side panels together toward their off-screen positions.
     */
    public void setPanelsVisible(boolean visible) {
        slideTopBar(visible);
        slideDefinition(visible);
        slideLive(visible);
        slideSetting(visible);
    }
    /**
     * Targets a y equal to minus the bar's measured height, just above the top edge, and makes the
     * bar INVISIBLE when the animation ends, which isAnyPanelVisible relies on.
     */
    private void slideTopBar(boolean show) {
        topBarAnimator.clear().y(-topBar.getMeasuredHeight()).visibilityEnd(View.INVISIBLE).play(show);
    }

    /**
     * Targets an x equal to the controller width, just past the right edge; slideLive and
     * slideSetting do the same for their panels.
     */
    private void slideDefinition(boolean show) {
        definitionAnimator.clear().x(controllerTop.getMeasuredWidth()).visibilityEnd(View.INVISIBLE).play(show);
    }

    private void slideLive(boolean show) {
        liveAnimator.clear().x(controllerTop.getMeasuredWidth()).visibilityEnd(View.INVISIBLE).play(show);
    }

    private void slideSetting(boolean show) {
        settingAnimator.clear().x(controllerTop.getMeasuredWidth()).visibilityEnd(View.INVISIBLE).play(show);
    }

    /**
     * True while any of the four views is VISIBLE, which includes a view that is still sliding
     * out, since INVISIBLE is only set at the end.
     */
    public boolean isAnyPanelVisible() {
        return topBar.getVisibility() == View.VISIBLE || definitionPanel.getVisibility() == View.VISIBLE || livePanel.getVisibility() == View.VISIBLE || settingPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * The cdn and Definition come from the R.id.key and R.id.value tags that buildCdnViews puts on
     * each row button.
     */
    @Override
    public void onButtonCheck(CompoundButton button, int id) {
        if (!buttonsLocked) {
            String cdn = (String) button.getTag(R.id.key);
            Definition definition = (Definition) button.getTag(R.id.value);

            // The top-bar view is switched first, then the subclass gets the new stream choice,
            // and only then onSettingChanged runs.
            switchDefinitionView(definition);
            onDefinitionChanged(cdn, definition);

            //更新设置。
            onSettingChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The same child position lookup gives both the stored ScreenRatio and the value passed to
        // the hook, and the Setting is updated and reported before onScreenRatioChanged runs.
        if (group.getId() == R.id.top_setting_screen_ratio) {
            getSetting().setScreenRatio(ScreenRatio.get(ViewUtil.findChild(group, checkedId)));
            onSettingsUpdated();
            onScreenRatioChanged(ViewUtil.findChild(group, checkedId));
        }
    }

    /**
     * Only the hardware decoder switch registers this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getSetting().setHWDecoder(isChecked);
        onSettingsUpdated();
        onSettingChanged();
    }

    /**
     * Follow buttons act alone; every other click first shows the controller and counts as user
     * activity, then opens the matching panel or goes back.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_bar_follow_add) {
            onFollowAdd();
        } else if (id == R.id.top_bar_follow_remove) {
            onFollowRemove();
        } else {
            //控制层展示出来。
            onControllerShown(true);

            //相当于触摸屏幕
            onUserAction();

            if (id == R.id.top_bar_back) {
                onBack();
            } else if (id == R.id.top_bar_definition_ed || id == R.id.top_bar_definition_hd || id == R.id.top_bar_definition_sd) {
                //显示更改清晰度。
                animateDefinitionIn(true);
            } else if (id == R.id.top_bar_live) {
                //显示更改直播间
                animateLiveIn(true);
            } else if (id == R.id.top_bar_setting) {
                //显示播放器设置
                animateSettingIn(true);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        // Only drags by the user are applied, so setProgress calls from the apply helpers do not
        // loop back into saving.
        if (fromUser) {
            if (id == R.id.top_setting_screen_brightness) {
                applyBrightness(progress, true);
            } else if (id == R.id.top_setting_danmaku_alpha_seekbar) {
                applyDanmakuAlpha(progress, true);
            } else if (id == R.id.top_setting_danmaku_size_seekbar) {
                applyDanmakuSize(progress, true);
            } else if (id == R.id.top_setting_danmaku_performance_seekbar) {
                applyDanmakuPerformance(progress, true);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Places the same off-screen positions the slide methods animate to, without animation; it is
     * public so a caller can run it again.
     */
    public void initPositions() {
        topBar.setY(-topBar.getMeasuredHeight());

        definitionPanel.setX(controllerTop.getMeasuredWidth());
        livePanel.setX(controllerTop.getMeasuredWidth());
        settingPanel.setX(controllerTop.getMeasuredWidth());
    }

    /**
     * Keeps cdn when room.getCdns() contains it, otherwise falls back to the first CDN; for
     * example "a" with ["b", "c"] returns "b". At least one CDN is expected, since with an empty
     * array the fallback reads index 0 of an empty array and throws.
     */
    public String chooseCdn(String cdn, FullRoom room) {
        int i;
        String result;
        String[] cdns = room.getCdns();

        result = cdn;
        for (i = 0; i < cdns.length; i++) {
            if (result.equals(cdns[i])) {
                result = cdn;
                break;
            }
        }
        // The loop only breaks on a match, so i reaches cdns.length exactly when cdn is not in the
        // list.
        if (i >= cdns.length) {
            result = cdns[0];
        }

        return result;
    }

    /**
     * Chooses the actual definition and stream URL, rebuilds one row per CDN, checks the row for
     * chosenCdn and returns the URL; chosenCdn should be one of the room's CDNs, as chooseCdn
     * returns, or no row is checked.
     */
    public String buildCdnViews(String chosenCdn, Definition chosenDefinition, FullRoom room) {
        String chosenUrl;
        String[] cdns = room.getCdns();
        LayoutInflater inflater = LayoutInflater.from(cdnContainer.getContext());
        // Rooms under 10000 online get only one definition; the stream name is the default
        // rtmp_live.
        boolean lowOnline = room.getOnline() < 10000;
        MultiBitrate multiBitrate = room.getRtmp_multi_bitrate();
        boolean hasSD = multiBitrate != null && multiBitrate.getMiddle() != null;
        boolean hasED = multiBitrate != null && multiBitrate.getMiddle2() != null;
        Definition definition = Definition.High;
        View convertView;
        TextView cdnText;
        RadioButton sdButton;
        RadioButton hdButton;
        RadioButton edButton;
        String title;
        int cdnIndex;

        // The URL is always rtmp_url, a slash, then a stream name: middle2 for Extreme, middle for
        // Standard, rtmp_live otherwise. A request with no matching stream falls back to High; for
        // example Standard with a MultiBitrate whose middle is null gives High and rtmp_live.
        if (lowOnline) {
            definition = Definition.High;
            chosenUrl =  room.getRtmp_url() + "/" + room.getRtmp_live();
        } else {
            if (chosenDefinition == Definition.Extreme) {
                if (hasED) {
                    definition = Definition.Extreme;
                    chosenUrl = room.getRtmp_url() + "/" + multiBitrate.getMiddle2();
                } else {
                    definition = Definition.High;
                    chosenUrl = room.getRtmp_url() + "/" + room.getRtmp_live();
                }
            } else if (chosenDefinition == Definition.Standard) {
                if (hasSD) {
                    definition = Definition.Standard;
                    chosenUrl = room.getRtmp_url() + "/" + multiBitrate.getMiddle();
                } else {
                    definition = Definition.High;
                    chosenUrl = room.getRtmp_url() + "/" + room.getRtmp_live();
                }
            } else {
                definition = Definition.High;
                chosenUrl = room.getRtmp_url() + "/" + room.getRtmp_live();
            }
        }

        // Clears the helper and the container together so buttons of earlier rows are not still
        // grouped or shown.
        buttonHelper.clear();
        cdnContainer.removeAllViews();

        title = cdnContainer.getResources().getString(R.string.setting_system_cdn_secondary);
        // Each row's text is the primary label for the CDN named "ws" and otherwise the secondary
        // label plus the row number; the third CDN gets the title followed by "3".
        for (cdnIndex = 0; cdnIndex < cdns.length; cdnIndex++) {
            convertView = inflater.inflate(R.layout.item_definition, cdnContainer, false);
            cdnContainer.addView(convertView);

            cdnText = (TextView) convertView.findViewById(R.id.definition_cdn);
            sdButton = (RadioButton) convertView.findViewById(R.id.definition_sd);
            hdButton = (RadioButton) convertView.findViewById(R.id.definition_hd);
            edButton = (RadioButton) convertView.findViewById(R.id.definition_ed);

            if (cdns[cdnIndex].equals("ws")) {
                cdnText.setText(R.string.setting_system_cdn_primary);
            } else {
                cdnText.setText(title + (cdnIndex + 1));
            }
            //在线人数不足10000时只提供单一清晰度，否则提供三种清晰度。
            if (lowOnline) {
                // In this mode the ED button is the only visible one and carries Definition.High,
                // so checking it reports High for that CDN.
                sdButton.setVisibility(View.GONE);
                hdButton.setVisibility(View.GONE);

                edButton.setEnabled(true);
                edButton.setTag(R.id.key, cdns[cdnIndex]);
                edButton.setTag(R.id.value, Definition.High);

                if (chosenCdn.equals(cdns[cdnIndex])) {
                    edButton.setChecked(true);
                }
            } else {
                // Standard and Extreme buttons stay visible but are disabled when the room has no
                // such stream.
                sdButton.setVisibility(View.VISIBLE);
                sdButton.setEnabled(hasSD);
                sdButton.setTag(R.id.key, cdns[cdnIndex]);
                sdButton.setTag(R.id.value, Definition.Standard);

                hdButton.setVisibility(View.VISIBLE);
                hdButton.setTag(chosenCdn);
                hdButton.setTag(R.id.key, cdns[cdnIndex]);
                hdButton.setTag(R.id.value, Definition.High);

                edButton.setEnabled(hasED);
                edButton.setTag(chosenCdn);
                edButton.setTag(R.id.key, cdns[cdnIndex]);
                edButton.setTag(R.id.value, Definition.Extreme);

                // Only the row of chosenCdn is checked, on the button of the definition actually
                // chosen above, not the one requested.
                if (chosenCdn.equals(cdns[cdnIndex])) {
                    switch (definition) {
                        case Standard:
                            sdButton.setChecked(true);
                            break;
                        case High:
                            hdButton.setChecked(true);
                            break;
                        case Extreme:
                            edButton.setChecked(true);
                            break;
                    }
                }
            }
            // Buttons are checked above before they join the helper.
            buttonHelper.add(sdButton, hdButton, edButton);
        }
        // In low-online mode the top bar shows the ED view, matching the single visible row
        // button.
        if (lowOnline) {
            switchDefinitionView(Definition.Extreme);
        } else {
            switchDefinitionView(definition);
        }

        // The URL matches the definition chosen above, so a request that fell back to High gets
        // the High stream.
        return chosenUrl;
    }

    /**
     * Called from the constructor and on every change, so it must return a usable Setting from the
     * start.
     */
    protected abstract Setting getSetting();

    protected abstract RecyclerHolder<Room> createRoomHolder(View itemView, int viewType);

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void onScreenRatioChanged(int checkedId);

    protected abstract void onRoomClicked(int position, Room room);

    protected abstract void onDefinitionChanged(String cdn, Definition definition);

    protected abstract void onAlphaChanged(int alpha);

    protected abstract void onBrightnessChanged(float brightness);

    protected abstract void onPerformanceChanged(DanmakuPerformance performance);

    protected abstract void onSizeChanged(DanmakuSize size);

    protected abstract void onSettingChanged();

    protected abstract void onSettingsUpdated();

    protected abstract void onFollowRemove();

    protected abstract void onFollowAdd();

    protected abstract void onControllerShown(boolean shown);

    protected abstract void onUserAction();

    protected abstract void onBack();

    /**
     * Clears the list before loading, so each page replaces the rooms already shown rather than
     * being appended.
     */
    public void loadRoomPage(int roomPage) {
        roomList.clear();
        roomList.from(ApiUrls.getLiveListUrl(1, 20, roomPage));
    }

    /**
     * Bridges the generic recycler framework to this controller: item views, holders and item
     * clicks are all passed on to the outer abstract methods, and the list is bound to the
     * top_live_recycler view.
     */
    private class RoomListFramework extends RecyclerFramework<Room> {
        public RoomListFramework(IFramework hostFramework) {
            super(hostFramework);
        }

        @Override
        protected RecyclerHolder<Room> createHolder(View itemView, int viewType) {
            return createRoomHolder(itemView, viewType);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createItemView(inflater, parent, viewType);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.top_live_recycler;
        }

        @Override
        public void onItemClick(int position, Room data) {
            onRoomClick(position, data);
        }
        public void onRoomClick(int position, Room room) {
            onRoomClicked(position, room);
        }
    }

    /**
     * Progress is a percent from 0 to 100; 50 is stored and reported as 0.5f.
     */
    private void applyBrightness(int progress, boolean apply) {
        brightnessSeekBar.setProgress(progress);
        // Read back from the seek bar, so the -1 saved before any change shows as 0%.
        brightnessText.setText(brightnessSeekBar.getProgress() + "%");
        if (apply) {
            // Saved as the window brightness the brightness swipe saves, from 0 to 1.
            getSetting().setPlayerBrightness(progress / 100f);
            onSettingsUpdated();
            onBrightnessChanged(progress / 100f);
        }
    }
    //设置透明度
    private void applyDanmakuAlpha(int progress, boolean apply) {
        // The shown alpha is the progress plus 12, and the label is that alpha as a share of 255;
        // progress 243 gives 255 and 100%, progress 0 gives 12 and 12 * 100 / 255 = 4%. The
        // Setting keeps the raw progress, while the hook gets the offset alpha.
        int alpha = progress + 0xc;

        alphaSeekBar.setProgress(progress);
        alphaText.setText(alpha * 100 / 255 + "%");
        if (apply) {
            getSetting().setDanmakuAlpha(progress);
            onSettingsUpdated();
            onAlphaChanged(alpha);
        }

    }

    private void applyDanmakuPerformance(int progress, boolean apply) {
        // Rounds progress to the nearest step of 50; 74 gives 1.48 + 0.5 = 1.98 and index 1, 76
        // gives 2.02 and index 2.
        DanmakuPerformance performance = DanmakuPerformance.get((int) (progress / 50f + 0.5f));

        performanceSeekBar.setProgress(progress);
        performanceText.setText(performance.getTextId());
        if (apply) {
            getSetting().setDanmakuPerformance(performance);
            onSettingsUpdated();
            onPerformanceChanged(performance);
        }
    }

    private void applyDanmakuSize(int progress, boolean apply) {
        // Rounds progress to the nearest step of 33; 50 gives 1.515 + 0.5 = 2.015 and index 2, 16
        // gives 0.98 and index 0.
        DanmakuSize size = DanmakuSize.get((int) (progress / 33f + 0.5f));

        sizeSeekBar.setProgress(progress);
        sizeText.setText(size.getTextId());
        if (apply) {
            getSetting().setDanmakuSize(size);
            onSettingsUpdated();
            onSizeChanged(size);
        }
    }

    private boolean suspended = false;
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
    private void applyHwDecoder(boolean hwDecoder) {
        hwDecoderSwitch.setChecked(hwDecoder);
    }
    /**
     * Checks the radio child whose position matches the saved ratio's index.
     */
    private void applyScreenRatio(ScreenRatio screenRatio) {
        ViewUtil.check(screenRatioGroup, ScreenRatio.indexOf(screenRatio));
    }

    /**
     * The title is passed through StringUtil.escape before it is shown.
     */
    public void setTitle(String title) {
        titleText.setText(StringUtil.escape(title));
    }

    /**
     * Any Definition other than Extreme or High, null included, shows the SD view.
     */
    private void switchDefinitionView(Definition definition) {
        if (definition == Definition.Extreme) {
            definitionSwitcher.switchToView(edDefinition);
        } else if (definition == Definition.High) {
            definitionSwitcher.switchToView(hdDefinition);
        } else {
            definitionSwitcher.switchToView(sdDefinition);
        }
    }


    public void showTopBar(boolean show) {
        animateTopBarIn(show);
    }

    /**
     * Moves the bar to y 0 and makes it VISIBLE at the start, so it can be seen while sliding in.
     */
    private void animateTopBarIn(boolean in) {
        topBarAnimator.clear().y(0).visibilityStart(View.VISIBLE).play(in);
    }

    /**
     * Docks the panel against the right edge by targeting the controller width minus the panel
     * width; animateLiveIn and animateSettingIn do the same for their panels.
     */
    private void animateDefinitionIn(boolean in) {
        definitionAnimator.clear().x(controllerTop.getMeasuredWidth() - definitionPanel.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(in);
    }

    public void switchToFollowAdd() {
        followSwitcher.switchToView(followAdd);
    }

    public void switchToFollowRemove() {
        followSwitcher.switchToView(followRemove);
    }

    private void animateLiveIn(boolean in) {
        liveAnimator.clear().x(controllerTop.getMeasuredWidth() - livePanel.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(in);
    }

    private void animateSettingIn(boolean in) {
        settingAnimator.clear().x(controllerTop.getMeasuredWidth() - settingPanel.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(in);
    }
}
