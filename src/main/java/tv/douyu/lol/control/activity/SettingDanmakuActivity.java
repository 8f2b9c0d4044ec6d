/*
 * Screen that edits three danmaku settings, opacity, size and performance, each with a seek bar
 * and a label. acquireArguments takes the Setting from SettingManager, and enquiryViews turns its
 * stored values into seek bar positions. Dragging only refreshes the label. Releasing the thumb
 * writes the value into the Setting and hands the whole object back to SettingManager. Each update
 * method both positions its seek bar and sets its label, so one path serves the initial display,
 * live drags and saves.
 */
package tv.douyu.lol.control.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.widgets.transitions.SwipeToFinishLayout;
import com.quamedor.easyapp.widgets.transitions.TransitionLayout;

import tv.douyu.lol.R;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.user.SettingManager;

public class SettingDanmakuActivity extends ActivityFramework implements SeekBar.OnSeekBarChangeListener {
    /**
     * Shared by all three update methods and changed in place before each save; null until
     * acquireArguments runs.
     */
    private Setting setting;
    @Bind(R.id.setting_danmaku_alpha_seekbar)
    SeekBar setting_danmaku_alpha_seekbar;
    @Bind(R.id.setting_danmaku_alpha_text)
    TextView setting_danmaku_alpha_text;
    @Bind(R.id.setting_danmaku_performance_seekbar)
    SeekBar setting_danmaku_performance_seekbar;
    @Bind(R.id.setting_danmaku_performance_text)
    TextView setting_danmaku_performance_text;
    @Bind(R.id.setting_danmaku_size_seekbar)
    SeekBar setting_danmaku_size_seekbar;
    @Bind(R.id.setting_danmaku_size_text)
    TextView setting_danmaku_size_text;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingDanmakuActivity.class);
    }

    @Override
    public void acquireArguments(Intent arguments) {
        setting = SettingManager.getInstance().getSetting();
    }

    @Override
    public void attachCallbacks() {
        setting_danmaku_alpha_seekbar.setOnSeekBarChangeListener(this);
        setting_danmaku_size_seekbar.setOnSeekBarChangeListener(this);
        setting_danmaku_performance_seekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void configActivity() {
    }

    @Override
    public void createMenu() {
        setToolbarTitle(R.string.setting_danmaku);
        enableDefaultToolbarNavigation();
    }

    @Override
    public void enquiryViews() {
        updateAlpha(setting.getDanmakuAlpha(), false);
        // Size is stored as an enum and shown on a bar with steps of 33, so index i maps to
        // progress i*33; for example, index 2 becomes 66.
        updateSize((DanmakuSize.indexOf(setting.getDanmakuSize())) * 33, false);
        // Performance steps are 50 apart, so index 1 becomes progress 50.
        updatePerformance((DanmakuPerformance.indexOf(setting.getDanmakuPerformance())) * 50, false);
    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_danmaku;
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
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. The setProgress calls made by the update methods report
        // fromUser false and are ignored, so nothing loops back here. Saving is left to
        // onStopTrackingTouch.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.setting_danmaku_alpha_seekbar:
                    updateAlpha(progress, false);
                    break;
                case R.id.setting_danmaku_performance_seekbar:
                    updatePerformance(progress, false);
                    break;
                case R.id.setting_danmaku_size_seekbar:
                    updateSize(progress, false);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final position once the thumb is released and saves it, so a drag causes one
        // write, not one per step.
        int progress = seekBar.getProgress();
        switch (seekBar.getId()) {
            case R.id.setting_danmaku_alpha_seekbar:
                Log.e(null, "alpha progress=" + progress);
                updateAlpha(progress, true);
                break;
            case R.id.setting_danmaku_performance_seekbar:
                updatePerformance(progress, true);
                break;
            case R.id.setting_danmaku_size_seekbar:
                updateSize(progress, true);
                break;
        }
    }

    @Override
    public void startAction() {
    }

    private void updateAlpha(int progress, boolean save) {
        Log.e(null, "progress=" + progress);
        setting_danmaku_alpha_seekbar.setProgress(progress);
        // Integer arithmetic: progress 0 shows (0+12)*100/255 = 4%, and progress 243 shows 100%.
        setting_danmaku_alpha_text.setText(((progress + 12) * 100 / 255) + "%");
        if (save) {
            // The raw progress, not the percent, is stored, which is the value enquiryViews later
            // feeds back into updateAlpha.
            setting.setDanmakuAlpha(progress);
            saveSetting();
        }
    }

    private void updatePerformance(int progress, boolean save) {
        // Rounds progress to the nearest 50 step: 74 gives 1.48+0.5 = 1.98, cast to 1; 75 gives
        // 2.0, so 2. The bar keeps the raw progress; only the enum snaps.
        DanmakuPerformance danmakuPerformance = DanmakuPerformance.get((int) (progress / 50F + 0.5F));
        setting_danmaku_performance_seekbar.setProgress(progress);
        setting_danmaku_performance_text.setText(danmakuPerformance.getTextId());
        if (save) {
            setting.setDanmakuPerformance(danmakuPerformance);
            saveSetting();
        }
    }

    private void updateSize(int progress, boolean save) {
        // Same rounding with steps of 33: 49 gives 1.48+0.5, cast to 1; 50 gives 2.02, so 2.
        DanmakuSize danmakuSize = DanmakuSize.get((int) (progress / 33F + 0.5F));
        setting_danmaku_size_seekbar.setProgress(progress);
        setting_danmaku_size_text.setText(danmakuSize.getTextId());
        if (save) {
            setting.setDanmakuSize(danmakuSize);
            saveSetting();
        }
    }

    /**
     * Hands the changed Setting object back to SettingManager on every save.
     */
    private void saveSetting() {
        SettingManager.getInstance().setSetting(setting);
    }
}
