/*
 * Screen of three switches for system options: push delivery, hardware decoding and playing video
 * on a mobile network. enquiryViews sets each switch from SettingManager's current Setting. Every
 * later toggle is handled by onCheckedChanged, which writes that one flag into the Setting and
 * asks SettingManager to save. The activity keeps no Setting of its own; each read goes through
 * getSetting.
 */
package tv.douyu.lol.control.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.transitions.SwipeToFinishLayout;
import com.quamedor.easyapp.widgets.transitions.TransitionLayout;

import tv.douyu.lol.R;
import tv.douyu.model.bean.Setting;
import tv.douyu.user.SettingManager;

public class SettingSystemActivity extends ActivityFramework implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.setting_system_hw_decoder)
    SwitchCompat setting_system_hw_decoder;
    @Bind(R.id.setting_system_play_video_under_mobile_network)
    SwitchCompat setting_system_play_video_under_mobile_network;
    @Bind(R.id.setting_system_receive_push)
    SwitchCompat setting_system_receive_push;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingSystemActivity.class);
    }

    @Override
    public void acquireArguments(Intent arguments) {
    }

    @Override
    public void attachCallbacks() {
        setting_system_hw_decoder.setOnCheckedChangeListener(this);
        setting_system_play_video_under_mobile_network.setOnCheckedChangeListener(this);
        setting_system_receive_push.setOnCheckedChangeListener(this);
    }

    @Override
    public void configActivity() {
    }

    @Override
    public void createMenu() {
        setToolbarTitle(R.string.setting_system);
        enableDefaultToolbarNavigation();
    }

    @Override
    public void enquiryViews() {
        Setting setting = getSetting();

        // If the listeners from attachCallbacks are already attached, any setChecked call that
        // changes a switch's state also runs onCheckedChanged and saves the value just read.
        setting_system_receive_push.setChecked(setting.isReceivePush());
        setting_system_hw_decoder.setChecked(setting.isHWDecoder());
        setting_system_play_video_under_mobile_network.setChecked(setting.isPlayVideoUnderMobileNetwork());
        RippleDrawable.attach(setting_system_receive_push);
        RippleDrawable.attach(setting_system_hw_decoder);
        RippleDrawable.attach(setting_system_play_video_under_mobile_network);
    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_system;
    }

    private Setting getSetting() {
        return SettingManager.getInstance().getSetting();
    }

    @Override
    public int getToolbarMenuId() {
        return 0;
    }

    @Override
    public TransitionLayout makeTransitionLayout() {
        return new SwipeToFinishLayout(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Fetched fresh for each toggle; no copy is kept between calls.
        Setting setting = getSetting();

        // The switch id picks the one flag to change; an unknown id changes nothing but still
        // reaches the save below.
        switch (compoundButton.getId()) {
            case R.id.setting_system_hw_decoder:
                setting.setHWDecoder(isChecked);
                break;
            case R.id.setting_system_play_video_under_mobile_network:
                setting.setPlayVideoUnderMobileNetwork(isChecked);
                break;
            case R.id.setting_system_receive_push:
                setting.setReceivePush(isChecked);
                break;
        }
        // Unlike the danmaku screen, the Setting is not passed back to SettingManager; only
        // saveSetting() is called after changing the object getSetting returned.
        saveSetting();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void startAction() {
    }

    private void saveSetting() {
        SettingManager.getInstance().saveSetting();
    }
}
