/*
 * Runs the player's top controller: a top bar that slides down from above, and three side panels
 * (definitions, live rooms, settings) that slide in from the right edge. The constructor looks up
 * every view in the controller layout, fills the setting controls from getSetting(), and only then
 * attaches listeners. User edits are written into the Setting object, reported through
 * onSettingsChanged, and then passed to a specific hook for each control. setupDefinitions picks a
 * stream URL for a room and rebuilds the CDN and definition radio buttons, whose checks return
 * through onButtonCheck.
 */
package tv.douyu.lol.helper;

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

import java.util.Comparator;

import tv.douyu.lol.R;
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

public abstract class DefinitionPanel implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, OnButtonsCheckedChangeListener {
    private TextView topBarTitle;
    private View controllerView;
    private View topLive;
    private View topBar;
    private View topBarBack;
    private View topBarDefinitionEd;
    private View topBarDefinitionHd;
    private View topBarDefinitionSd;
    private View topBarSetting;
    private View topDefinition;
    private View topBarLive;
    private View topSetting;
    private ViewAnimator topBarAnimator;
    private ViewAnimator definitionAnimator;
    private ViewAnimator liveAnimator;
    private ViewAnimator settingAnimator;
    private ViewSwitchHelper definitionSwitchHelper;
    private CompoundButtonHelper definitionCheckHelper;
    private LinearLayout definitionCdnLayout;
    private RoomListAdapter roomList;
    private boolean loading = false;
    /**
     * Sorts the live room list by online count, highest first.
     */
    private Comparator<Room> roomComparator = new OnlineComparator();

    /**
     * Order matters here: controls are set from the saved Setting with updateSetting false, and
     * listeners are attached last, so the initial setChecked and setProgress calls neither write
     * back nor fire callbacks.
     */
    public DefinitionPanel(IFramework framework, View controller) {
        Setting setting = getSetting();

        controllerView = controller.findViewById(R.id.controller_top);
        topBar = controller.findViewById(R.id.top_bar);
        topBarBack = controller.findViewById(R.id.top_bar_back);
        topBarDefinitionEd = controller.findViewById(R.id.top_bar_definition_ed);
        topBarDefinitionHd = controller.findViewById(R.id.top_bar_definition_hd);
        topBarDefinitionSd = controller.findViewById(R.id.top_bar_definition_sd);
        topBarSetting = controller.findViewById(R.id.top_bar_setting);
        topBarTitle = (TextView) controller.findViewById(R.id.top_bar_title);
        topDefinition = controller.findViewById(R.id.top_definition);
        topBarLive = controller.findViewById(R.id.top_bar_live);
        topLive = controller.findViewById(R.id.top_live);
        topSetting = controller.findViewById(R.id.top_setting);
        screenBrightnessSeekBar = (SeekBar) controller.findViewById(R.id.top_setting_screen_brightness);
        screenBrightnessText = (TextView) controller.findViewById(R.id.top_setting_screen_brightness_text);
        danmakuAlphaSeekBar = (SeekBar) controller.findViewById(R.id.top_setting_danmaku_alpha_seekbar);
        danmakuAlphaText = (TextView) controller.findViewById(R.id.top_setting_danmaku_alpha_text);
        danmakuPerformanceSeekBar = (SeekBar) controller.findViewById(R.id.top_setting_danmaku_performance_seekbar);
        danmakuPerformanceText = (TextView) controller.findViewById(R.id.top_setting_danmaku_performance_text);
        danmakuSizeSeekBar = (SeekBar) controller.findViewById(R.id.top_setting_danmaku_size_seekbar);
        danmakuSizeText = (TextView) controller.findViewById(R.id.top_setting_danmaku_size_text);
        hwDecoderSwitch = (SwitchCompat) controller.findViewById(R.id.top_setting_hw_decoder);
        screenRatioGroup = (RadioGroup) controller.findViewById(R.id.top_setting_screen_ratio);
        definitionCdnLayout = (LinearLayout) controller.findViewById(R.id.top_definition_cdn);

        topBarAnimator = ViewAnimator.animate(topBar);
        topBar.setVisibility(View.VISIBLE);
        // The bar stays VISIBLE but sits its own measured height above its resting place, so it
        // starts out of sight; showTopBar later moves y to 0.
        topBar.setY(-topBar.getMeasuredHeight());
        definitionAnimator = ViewAnimator.animate(topDefinition);
        liveAnimator = ViewAnimator.animate(topLive);
        settingAnimator = ViewAnimator.animate(topSetting);
        definitionSwitchHelper = new ViewSwitchHelper(topBarDefinitionEd, topBarDefinitionHd, topBarDefinitionSd);
        definitionCheckHelper = new CompoundButtonHelper();
        roomList = new RoomListAdapter(framework);
        roomList.setLayoutManager(new LinearLayoutManager(framework.getContext(), LinearLayoutManager.VERTICAL, false));
        roomList.setHasFixedSize(true);
        roomList.setComparator(roomComparator);
        roomList.setListParser(new RoomParser());
        roomList.attachAdapter();

        setHwDecoderChecked(setting.isHWDecoder());
        updateDanmakuAlpha(setting.getDanmakuAlpha(), false);
        // Steps become seek bar progress in units of 33; updateDanmakuSize reverses this with
        // rounding, e.g. index 2 gives 66, 66/33 + 0.5 = 2.5, and truncation gives 2.
        updateDanmakuSize(DanmakuSize.indexOf(setting.getDanmakuSize()) * 33, false);
        // Performance steps are 50 apart, e.g. index 1 gives progress 50, which maps back to 50/50
        // + 0.5 = 1.5, truncated to 1.
        updateDanmakuPerformance(DanmakuPerformance.indexOf(setting.getDanmakuPerformance()) * 50, false);
        // The saved brightness, from 0 to 1, is shown in percent.
        updateScreenBrightness((int) (setting.getPlayerBrightness() * 100), false);
        checkScreenRatio(setting.getScreenRatio());
        topBarBack.setOnClickListener(this);
        topBarDefinitionEd.setOnClickListener(this);
        topBarDefinitionHd.setOnClickListener(this);
        topBarDefinitionSd.setOnClickListener(this);
        definitionCheckHelper.setOnButtonCheckedChangeListener(this);
        topBarLive.setOnClickListener(this);
        topBarSetting.setOnClickListener(this);
        hwDecoderSwitch.setOnCheckedChangeListener(this);
        screenBrightnessSeekBar.setOnSeekBarChangeListener(this);
        danmakuAlphaSeekBar.setOnSeekBarChangeListener(this);
        danmakuSizeSeekBar.setOnSeekBarChangeListener(this);
        danmakuPerformanceSeekBar.setOnSeekBarChangeListener(this);
        screenRatioGroup.setOnCheckedChangeListener(this);
    }

    protected abstract RecyclerHolder<Room> createItemHolder(View view, int viewType);

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Called again on every edit; the setting handlers change the returned object in place and
     * then call onSettingsChanged.
     */
    protected abstract Setting getSetting();

    protected abstract void onBackPressed();

    protected abstract void onDanmakuAlphaChanged(int alpha);

    protected abstract void onDanmakuPerformanceChanged(DanmakuPerformance performance);

    protected abstract void onDanmakuSizeChanged(DanmakuSize danmakuSize);

    protected abstract void onScreenBrightnessChanged(float brightness);

    protected abstract void onDefinitionChecked(String cdn, Definition definition);

    protected abstract void onInteraction(boolean interaction);

    protected abstract void onScreenRatioChanged(int index);

    protected abstract void onPanelReset();

    protected abstract void onRoomClick(int position, Room room);

    /**
     * Called after a definition check and after the hardware decoder toggle, in addition to
     * onSettingsChanged where that applies.
     */
    protected abstract void onSettingChanged();

    /**
     * Called after each write to the Setting object, before the specific change hook.
     */
    protected abstract void onSettingsChanged();

    /**
     * Hands row view and holder creation to the panel's abstract factories, and row clicks to
     * onRoomClick, for the list with id top_live_recycler.
     */
    private class RoomListAdapter extends RecyclerFramework<Room> {
        protected RecyclerHolder<Room> createHolder(View itemView, int viewType) {
            return createItemHolder(itemView, viewType);
        }

        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createItemView(inflater, parent, viewType);
        }

        protected int getRecyclerViewId() {
            return R.id.top_live_recycler;
        }

        public RoomListAdapter(IFramework framework) {
            super(framework);
        }

        public void dispatchRoomClick(int position, Room room) {
            onRoomClick(position, room);
        }

        @Override
        public void onItemClick(int position, Room room) {
            dispatchRoomClick(position, room);
        }
    }

    // Settings
    private SeekBar danmakuSizeSeekBar, danmakuAlphaSeekBar, danmakuPerformanceSeekBar;
    private SwitchCompat hwDecoderSwitch;
    private RadioGroup screenRatioGroup;
    private SeekBar screenBrightnessSeekBar;
    private TextView danmakuSizeText, danmakuAlphaText, screenBrightnessText, danmakuPerformanceText;

    private void setHwDecoderChecked(boolean checked) {
        hwDecoderSwitch.setChecked(checked);
    }

    /**
     * Alpha is progress plus 12, and the label shows it as a percent of 255 with integer division:
     * progress 0 gives alpha 12 and 1200/255 = 4%, progress 243 gives 255 and 100%. The Setting
     * keeps the raw progress, while the callback gets the alpha.
     */
    private void updateDanmakuAlpha(int progress, boolean updateSetting) {
        int alpha = 12 + progress;

        danmakuAlphaSeekBar.setProgress(progress);
        danmakuAlphaText.setText((alpha * 100 / 255) + "%");
        if (updateSetting) {
            getSetting().setDanmakuAlpha(progress);
            onSettingsChanged();
            onDanmakuAlphaChanged(alpha);
        }
    }

    private void updateDanmakuSize(int progress, boolean updateSetting) {
        // Rounds to the nearest step: progress 40 gives 40/33 + 0.5 ≈ 1.71, so step 1. The seek
        // bar keeps the raw 40, but the label and the Setting use the step.
        DanmakuSize size = DanmakuSize.get((int) ((progress / 33.0f) + 0.5f));

        danmakuSizeSeekBar.setProgress(progress);
        danmakuSizeText.setText(size.getTextId());
        if (updateSetting) {
            getSetting().setDanmakuSize(size);
            onSettingsChanged();
            onDanmakuSizeChanged(size);
        }
    }

    private void updateDanmakuPerformance(int progress, boolean updateSetting) {
        // Same rounding in steps of 50: progress 70 gives 1.4 + 0.5 = 1.9, so step 1.
        DanmakuPerformance performance = DanmakuPerformance.get((int) ((progress / 50.0f) + 0.5f));

        danmakuPerformanceSeekBar.setProgress(progress);
        danmakuPerformanceText.setText(performance.getTextId());
        if (updateSetting) {
            getSetting().setDanmakuPerformance(performance);
            onSettingsChanged();
            onDanmakuPerformanceChanged(performance);
        }
    }

    private void updateScreenBrightness(int progress, boolean updateSetting) {
        screenBrightnessSeekBar.setProgress(progress);
        // Read back from the seek bar, so the -1 saved before any change shows as 0%.
        screenBrightnessText.setText(screenBrightnessSeekBar.getProgress() + "%");
        if (updateSetting) {
            // Saved as the window brightness the brightness swipe saves, from 0 to 1.
            getSetting().setPlayerBrightness(progress / 100f);
            onSettingsChanged();
            // The callback gets the same fraction that was saved, e.g. progress 75 gives 0.75.
            onScreenBrightnessChanged(progress / 100f);
        }
    }

    private void checkScreenRatio(ScreenRatio screenRatio) {
        // The radio child at the enum's index is checked; at construction the group listener is
        // not yet attached, so this does not write the setting back.
        ViewUtil.check(screenRatioGroup, ScreenRatio.indexOf(screenRatio));
    }

    //Interface
    public String chooseCdn(String knownCdn, FullRoom room) {
        String[] cdns = room.getCdns();

        for (int i = 0; i < cdns.length; i++) {
            if (knownCdn.equals(cdns[i])) {
                return knownCdn;
            }
        }

        return cdns[0];
    }

    public void hideAllPanels(boolean animate) {
        hideTopBar(animate);
        hideDefinitionPanel(animate);
        hideLivePanel(animate);
        hideSettingPanel(animate);
    }

    /**
     * After construction the top bar is VISIBLE but off-screen, so this returns true until
     * hideTopBar has requested GONE.
     */
    public boolean isAnyPanelVisible() {
        return (topBar.getVisibility() == View.VISIBLE) || (topDefinition.getVisibility() == View.VISIBLE) || (topLive.getVisibility() == View.VISIBLE) || (topSetting.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onButtonCheck(CompoundButton checkedButton, int checkedId) {
        // 点击清晰度按钮后回调
        String cdn = (String) checkedButton.getTag(R.id.key);
        // These tags are set per button in setupDefinitions: R.id.key holds the row's CDN name and
        // R.id.value holds its Definition.
        Definition definition = (Definition) checkedButton.getTag(R.id.value);

        showDefinitionView(definition);
        onDefinitionChecked(cdn, definition);
        onSettingChanged();
    }

    /**
     * Any definition other than Extreme or High, such as Standard, shows the SD button in the top
     * bar.
     */
    private void showDefinitionView(Definition definition) {
        if (definition == Definition.Extreme) {
            definitionSwitchHelper.switchToView(topBarDefinitionEd);
        } else if (definition == Definition.High) {
            definitionSwitchHelper.switchToView(topBarDefinitionHd);
        } else {
            definitionSwitchHelper.switchToView(topBarDefinitionSd);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the screen ratio group is registered; the position that ViewUtil.findChild gives
        // for the checked id selects the ScreenRatio and is also passed to the hook.
        if (group.getId() == R.id.top_setting_screen_ratio) {
            getSetting().setScreenRatio(ScreenRatio.get(ViewUtil.findChild(group, checkedId)));
            onSettingsChanged();
            onScreenRatioChanged(ViewUtil.findChild(group, checkedId));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getSetting().setHWDecoder(isChecked);
        onSettingsChanged();
        onSettingChanged();
    }

    @Override
    public void onClick(View v) {
        // 点击事件
        int id = v.getId();

        // Every top bar click counts as interaction and resets the panel before it is handled; all
        // three definition buttons open the same definition panel.
        onInteraction(true);
        onPanelReset();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_definition_ed || id == R.id.top_bar_definition_hd || id == R.id.top_bar_definition_sd) {
            showDefinitionPanel(true);
        } else if (id == R.id.top_bar_live) {
            showLivePanel(true);
        } else if (id == R.id.top_bar_setting) {
            showSettingPanel(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        // The update methods call setProgress themselves, so without this check a programmatic
        // change would come back here and write the setting again.
        if (fromUser) {
            if (id == R.id.top_setting_screen_brightness) {
                updateScreenBrightness(progress, true);
            } else if (id == R.id.top_setting_danmaku_alpha_seekbar) {
                updateDanmakuAlpha(progress, true);
            } else if (id == R.id.top_setting_danmaku_size_seekbar) {
                updateDanmakuSize(progress, true);
            } else if (id == R.id.top_setting_danmaku_performance_seekbar) {
                updateDanmakuPerformance(progress, true);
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
     * Chooses the stream and rebuilds the definition rows for a room, returning rtmp_url + "/" +
     * stream name. Rooms under 10000 online get only the default stream as High. Otherwise Extreme
     * uses middle2 and Standard uses middle when the room provides them, and every other case
     * falls back to High with rtmp_live. For example, a request for Extreme with no middle2 gives
     * High and rtmp_url/rtmp_live.
     */
    public String setupDefinitions(String cdn, Definition definition, FullRoom item) {
        // 加载清晰度
        String liveUrl = "";
        String[] cdns = item.getCdns();
        LayoutInflater inflater = LayoutInflater.from(definitionCdnLayout.getContext());
        // For example, 9999 online counts as low and 10000 does not.
        boolean lowOnline = item.getOnline() < 10000;
        MultiBitrate rtmpMultiBitrate = item.getRtmp_multi_bitrate();
        // Each higher definition is allowed only when its stream name is present in the
        // multi-bitrate data.
        boolean midAllowed = (rtmpMultiBitrate != null) && (rtmpMultiBitrate.getMiddle() != null);
        boolean extAllowed = (rtmpMultiBitrate != null) && (rtmpMultiBitrate.getMiddle2() != null);
        Definition initialLevel = Definition.High;
        View cdnView;
        TextView cdnName;
        RadioButton sd, hd, ed;

        if (lowOnline) {
            initialLevel = Definition.High;
            liveUrl = item.getRtmp_url() + "/" + item.getRtmp_live();
        } else {
            if (definition == Definition.Extreme) {
                if (extAllowed) {
                    initialLevel = Definition.Extreme;
                    liveUrl = item.getRtmp_url() + "/" + rtmpMultiBitrate.getMiddle2();
                } else {
                    initialLevel = Definition.High;
                    liveUrl = item.getRtmp_url() + "/" + item.getRtmp_live();
                }
            } else if (definition == Definition.Standard) {
                if (midAllowed) {
                    initialLevel = Definition.Standard;
                    liveUrl = item.getRtmp_url() + "/" + rtmpMultiBitrate.getMiddle();
                } else {
                    initialLevel = Definition.High;
                    liveUrl = item.getRtmp_url() + "/" + item.getRtmp_live();
                }
            } else {
                initialLevel = Definition.High;
                liveUrl = item.getRtmp_url() + "/" + item.getRtmp_live();
            }
        }
        // Buttons from the previous room are removed from the check group and the layout before
        // rebuilding, so stale rows cannot fire onButtonCheck.
        definitionCheckHelper.clear();
        definitionCdnLayout.removeAllViews();

        String secondaryCdnName = definitionCdnLayout.getResources().getString(R.string.setting_system_cdn_secondary);
        for (int cdnIndex = 0; cdnIndex < cdns.length; cdnIndex++) {
            cdnView = inflater.inflate(R.layout.item_definition, definitionCdnLayout, false);
            definitionCdnLayout.addView(cdnView);
            cdnName = (TextView) cdnView.findViewById(R.id.definition_cdn);
            sd = (RadioButton) cdnView.findViewById(R.id.definition_sd);
            hd = (RadioButton) cdnView.findViewById(R.id.definition_hd);
            ed = (RadioButton) cdnView.findViewById(R.id.definition_ed);

            // The "ws" CDN is labelled primary; every other CDN gets the secondary label plus its
            // 1-based position in the array, so the third CDN ends in 3 even when "ws" is first.
            if (cdns[cdnIndex].equals("ws")) {
                cdnName.setText(R.string.setting_system_cdn_primary);
            } else {
                cdnName.setText(secondaryCdnName + (cdnIndex + 1));
            }
            // With low online, each row shows only the ED button, and it is tagged High; a check
            // on it therefore reports High for that row's CDN.
            if (lowOnline) {
                sd.setVisibility(View.GONE);
                hd.setVisibility(View.GONE);
                ed.setEnabled(true);
                ed.setTag(R.id.key, cdns[cdnIndex]);
                ed.setTag(R.id.value, Definition.High);
                // Only the row whose CDN equals the passed cdn gets a checked button; if none
                // match, nothing is checked. cdn must be non-null.
                if (cdn.equals(cdns[cdnIndex])) {
                    ed.setChecked(true);
                }
            } else {
                sd.setVisibility(View.VISIBLE);
                sd.setEnabled(midAllowed);
                sd.setTag(R.id.key, cdns[cdnIndex]);
                sd.setTag(R.id.value, Definition.Standard);
                hd.setVisibility(View.VISIBLE);
                hd.setTag(cdn);
                hd.setTag(R.id.key, cdns[cdnIndex]);
                hd.setTag(R.id.value, Definition.High);
                // The ED button keeps its default visibility here; sd and ed are disabled when
                // their stream is missing.
                ed.setEnabled(extAllowed);
                ed.setTag(cdn);
                ed.setTag(R.id.key, cdns[cdnIndex]);
                ed.setTag(R.id.value, Definition.Extreme);
                if (cdn.equals(cdns[cdnIndex])) {
                    // initialLevel can only be Standard, High or Extreme here, so exactly one of
                    // the row's buttons is checked.
                    switch (initialLevel) {
                        case Standard:
                            sd.setChecked(true);
                            break;
                        case High:
                            hd.setChecked(true);
                            break;
                        case Extreme:
                            ed.setChecked(true);
                            break;
                    }
                }
            }

            // All three buttons join the group, hidden ones included.
            definitionCheckHelper.add(sd, hd, ed);
        }
        if (lowOnline) {
            // Low-online rooms show the ED top bar button, even though High is what plays.
            showDefinitionView(Definition.Extreme);
        } else {
            showDefinitionView(initialLevel);
        }

        // Only the URL is returned; starting playback is left to the caller.
        return liveUrl;
    }

    public void loadRooms(int cateId) {
        // Clears the old rooms, then requests page 1 with 20 rooms of the category; the adapter
        // orders them with the comparator it was given.
        roomList.clear();
        roomList.from(ApiUrls.getLiveListUrl(cateId, 20, 1));
    }

    /**
     * The room's category: the live room panel lists that category's rooms.
     */
    public void setCateId(int cateId) {
        loadRooms(cateId);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setTitle(String title) {
        topBarTitle.setText(StringUtil.escape(title));
    }

    public void setTopBarVisible(boolean show) {
        showTopBar(show);
    }

    private void hideTopBar(boolean animate) {
        // Slides the bar up by its measured height.
        topBarAnimator.clear().y(-topBar.getMeasuredHeight()).visibilityEnd(View.GONE).play(animate);
    }

    private void hideDefinitionPanel(boolean animate) {
        // Side panels hide by moving x to the controller's width, just past its right edge.
        definitionAnimator.clear().x(controllerView.getMeasuredWidth()).visibilityEnd(View.GONE).play(animate);
    }

    private void hideLivePanel(boolean animate) {
        liveAnimator.clear().x(controllerView.getMeasuredWidth()).visibilityEnd(View.GONE).play(animate);
    }

    private void hideSettingPanel(boolean animate) {
        settingAnimator.clear().x(controllerView.getMeasuredWidth()).visibilityEnd(View.GONE).play(animate);
    }

    private void showTopBar(boolean animate) {
        // Moves the bar back to y 0 and makes it visible before the move starts.
        topBarAnimator.clear().y(0f).visibilityStart(View.VISIBLE).play(animate);
    }

    private void showDefinitionPanel(boolean animate) {
        // Puts the panel's right edge on the controller's right edge, e.g. a 1920-wide controller
        // and a 600-wide panel give x = 1320.
        definitionAnimator.clear().x(controllerView.getMeasuredWidth() - topDefinition.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(animate);
    }

    private void showLivePanel(boolean animate) {
        liveAnimator.clear().x(controllerView.getMeasuredWidth() - topLive.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(animate);
    }

    private void showSettingPanel(boolean animate) {
        settingAnimator.clear().x(controllerView.getMeasuredWidth() - topSetting.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(animate);
    }
}
