/*
 * Settings panel for danmaku opacity, size and performance, hardware decoding and screen ratio,
 * which slides in from the right of its parent. The constructor reads the subclass's Setting and
 * pushes each value into its control before registering listeners. Later user changes go through
 * the apply methods or onCheckedChanged, which update that Setting, call saveSetting and then
 * notify the subclass through the abstract callbacks. Seek bar positions map to enum indices in
 * steps of 33 for size and 50 for performance.
 */
package tv.douyu.lol.helper.media.controller;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import tv.douyu.lol.R;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.widget.media.controller.BaseController;

public abstract class SettingWidget extends BaseController implements RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener
{
    @Bind(R.id.top_setting_danmaku_alpha_seekbar)
    SeekBar  top_setting_danmaku_alpha_seekbar;
    @Bind(R.id.top_setting_danmaku_alpha_text)
    TextView top_setting_danmaku_alpha_text;
    @Bind(R.id.top_setting_danmaku_performance_seekbar)
    SeekBar  top_setting_danmaku_performance_seekbar;
    @Bind(R.id.top_setting_danmaku_performance_text)
    TextView top_setting_danmaku_performance_text;
    @Bind(R.id.top_setting_danmaku_size_seekbar)
    SeekBar  top_setting_danmaku_size_seekbar;
    @Bind(R.id.top_setting_danmaku_size_text)
    TextView top_setting_danmaku_size_text;
    @Bind(R.id.top_setting_hw_decoder)
    SwitchCompat top_setting_hw_decoder;
    @Bind(R.id.top_setting_screen_brightness)
    SeekBar  top_setting_screen_brightness;
    @Bind(R.id.top_setting_screen_brightness_text)
    TextView top_setting_screen_brightness_text;
    @Bind(R.id.top_setting_screen_ratio)
    RadioGroup top_setting_screen_ratio;
    private ViewAnimator animator;

    /**
     * Bound fields are read right after super(view), so they must already be non-null by then. The
     * listeners are registered last, so the initial ViewUtil.check on the ratio group does not
     * fire onCheckedChanged or save.
     */
    public SettingWidget(View view) {
        super(view);

        Setting setting = getSetting();

        animator = ViewAnimator.animate(view);
        setHwDecoderChecked(setting.isHWDecoder());
        applyDanmakuAlpha(setting.getDanmakuAlpha(), false);
        // Stored enums become seek bar positions: size index 2 gives progress 66, performance
        // index 1 gives 50.
        applyDanmakuSize(DanmakuSize.indexOf(setting.getDanmakuSize()) * 33, false);
        applyDanmakuPerformance(DanmakuPerformance.indexOf(setting.getDanmakuPerformance()) * 50, false);
        applyScreenRatio(setting.getScreenRatio());
        top_setting_danmaku_alpha_seekbar.setOnSeekBarChangeListener(this);
        top_setting_danmaku_size_seekbar.setOnSeekBarChangeListener(this);
        top_setting_danmaku_performance_seekbar.setOnSeekBarChangeListener(this);
        top_setting_screen_ratio.setOnCheckedChangeListener(this);

    }

    private void setHwDecoderChecked(boolean checked) {
        top_setting_hw_decoder.setChecked(checked);
    }

    /**
     * Saves the raw progress but reports progress plus 12 to the subclass. The label shows that
     * sum as a truncated share of 255: progress 0 shows 4% (1200/255), progress 243 shows 100%.
     */
    private void applyDanmakuAlpha(int progress, boolean userPressed) {
        // The displayed alpha is offset by 12 from the seek bar progress
        int alpha = progress + 12;
        top_setting_danmaku_alpha_seekbar.setProgress(progress);
        top_setting_danmaku_alpha_text.setText(alpha * 100 / 255 + "%");
        if (userPressed) {
            getSetting().setDanmakuAlpha(progress);
            saveSetting();
            onDanmakuAlphaChanged(alpha);
        }
    }

    private void applyDanmakuSize(int progress, boolean userPressed) {
        // Rounds to the nearest step of 33: progress 50 becomes 2.02, index 2; progress 16 becomes
        // 0.98, index 0. The bar keeps the unsnapped progress.
        DanmakuSize size = DanmakuSize.get((int) (progress / 33.0F + 0.5F));

        top_setting_danmaku_size_seekbar.setProgress(progress);
        top_setting_danmaku_size_text.setText(size.getTextId());
        if (userPressed) {
            getSetting().setDanmakuSize(size);
            saveSetting();
            onDanmakuSizeChanged(size);
        }
    }

    private void applyDanmakuPerformance(int progress, boolean userPressed) {
        // Same rounding with a step of 50: progress 70 becomes 1.9, index 1; progress 75 becomes
        // 2.0, index 2.
        DanmakuPerformance performance = DanmakuPerformance.get((int) (progress / 50.0F + 0.5F));

        top_setting_danmaku_performance_seekbar.setProgress(progress);
        top_setting_danmaku_performance_text.setText(performance.getTextId());
        if (userPressed) {
            getSetting().setDanmakuPerformance(performance);
            saveSetting();
            onDanmakuPerformanceChanged(performance);
        }
    }

    /**
     * Selection is by child position, and onCheckedChanged maps a position back through
     * ScreenRatio.get, so the group's child order must match ScreenRatio's indices.
     */
    private void applyScreenRatio(ScreenRatio ratio) {
        ViewUtil.check(top_setting_screen_ratio, ScreenRatio.indexOf(ratio));
    }

    @Override
    public void setActive(boolean animate) {
        // Slides the panel so its right edge meets the parent's: with a parent 1080 wide and a
        // panel 400 wide, x becomes 680. It is skipped until a parent and view exist.
        ViewGroup parentGroup = getParentGroup();
        if ((parentGroup != null) && (this.view != null)) {
            this.animator.clear().x(parentGroup.getMeasuredWidth() - this.view.getMeasuredWidth()).play(animate);
            this.attached = true;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean animate) {
        // Moves the panel to x equal to the parent's width, just off its right side.
        ViewGroup parentGroup = getParentGroup();
        if (parentGroup != null) {
            this.animator.clear().x(parentGroup.getMeasuredWidth()).play(animate);
            this.attached = false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Groups other than the ratio group are ignored. The chosen position is saved before the
        // subclass is told, so the callback sees the updated Setting.
        int id = group.getId();
        if (id == R.id.top_setting_screen_ratio) {
            getSetting().setScreenRatio(ScreenRatio.get(ViewUtil.findChild(group, checkedId)));
            saveSetting();
            onScreenRatioChanged(ViewUtil.findChild(group, checkedId));
        }
    }

    /**
     * Called by the binder's listener on every check change, including programmatic ones. The
     * choice is saved to the settings.
     */
    @OnCheckedChanged(R.id.top_setting_hw_decoder)
    void onHWDecoderCheckedChanged(boolean checked) {
        getSetting().setHWDecoder(checked);
        saveSetting();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; setProgress calls from the apply methods arrive with
        // fromUser false, so they do not save again or recurse.
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.top_setting_danmaku_alpha_seekbar) {
                applyDanmakuAlpha(progress, true);
            }
            else if (id == R.id.top_setting_danmaku_size_seekbar) {
                applyDanmakuSize(progress, true);
            }
            else if (id == R.id.top_setting_danmaku_performance_seekbar) {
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

    protected abstract void onDanmakuAlphaChanged(int alpha);

    protected abstract void onDanmakuPerformanceChanged(DanmakuPerformance performance);

    protected abstract void onDanmakuSizeChanged(DanmakuSize size);

    protected abstract void onScreenRatioChanged(int index);

    /**
     * The subclass supplies the shared Setting object; each apply and change handler mutates it in
     * place and then calls saveSetting.
     */
    protected abstract Setting getSetting();

    protected abstract void saveSetting();
}
