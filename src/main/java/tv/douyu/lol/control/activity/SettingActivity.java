/*
 * Settings screen with rows that open the danmaku, system and about-us screens, plus a
 * cache-clearing row and an update check. Row clicks arrive through the Butter Knife handlers, and
 * each navigation handler starts the next screen with a right slide. The cache size shown in the
 * clear-cache row is computed in startAction and again after each clear. The update check requests
 * the update URL and hands the string response to updateCallback, built in establishCallbacks.
 * updateDialog is built in enquiryViews and released on destroy.
 */
package tv.douyu.lol.control.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.DirUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.transitions.ActivityAnimation;
import com.quamedor.easyapp.widgets.transitions.SwipeToFinishLayout;
import com.quamedor.easyapp.widgets.transitions.TransitionLayout;
import com.quamedor.easyapp.widgets.transitions.TransitionOptions;

import tv.douyu.chat.UpdateDialog;
import tv.douyu.lol.R;
import tv.douyu.misc.api.ApiUrls;

public class SettingActivity extends ActivityFramework {
    private IRequestCallback<String> updateCallback;
    /**
     * Package-visible; created in enquiryViews and released in onDestroy.
     */
    UpdateDialog updateDialog;
    private IRequestExecutor updateExecutor = null;
    @Bind(R.id.setting_danmaku)
    View setting_danmaku;
    @Bind(R.id.setting_support_about_us)
    View setting_support_about_us;
    @Bind(R.id.setting_support_check_update)
    View setting_support_check_update;
    @Bind(R.id.setting_support_clear_cache)
    View setting_support_clear_cache;
    @Bind(R.id.setting_support_clear_cache_text)
    TextView setting_support_clear_cache_text;
    @Bind(R.id.setting_system)
    View setting_system;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public void acquireArguments(Intent arguments) {
    }

    @Override
    public void attachCallbacks() {
    }

    @Override
    public void configActivity() {
    }

    @Override
    public void createMenu() {
        setToolbarTitle(R.string.app_setting);
        enableDefaultToolbarNavigation();
    }

    @Override
    public int getToolbarMenuId() {
        return 0;
    }

    @Override
    public void enquiryViews() {
        updateDialog = new UpdateDialog(this);
        RippleDrawable.attach(setting_system);
        RippleDrawable.attach(setting_danmaku);
        RippleDrawable.attach(setting_support_clear_cache);
        RippleDrawable.attach(setting_support_check_update);
        RippleDrawable.attach(setting_support_about_us);
    }

    @Override
    public void establishCallbacks() {
        updateCallback = new CheckUpdateCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void startAction() {
        refreshCacheSize();
    }

    @Override
    protected TransitionLayout makeTransitionLayout() {
        return new SwipeToFinishLayout(this);
    }

    @Override
    protected void onDestroy() {
        // Requires enquiryViews to have run first; otherwise updateDialog is still null here.
        updateDialog.release();
        super.onDestroy();
    }

    @OnClick(R.id.setting_support_clear_cache)
    void onClearCacheClick() {
        showToast("正在清理缓存…");
        // Clears the temps folder under the app cache dir, the same folder refreshCacheSize
        // measures, so the label shown afterwards reflects the cleared folder; the clear runs
        // between the two toasts.
        DirUtil.clearDir(ApplicationFramework.CacheDir + "/temps");
        showToast("缓存清理完毕！");
        refreshCacheSize();
    }

    @OnClick(R.id.setting_danmaku)
    void onDanmakuClick() {
        start(SettingDanmakuActivity.createIntent(this), TransitionOptions.makeAnimationTransition(ActivityAnimation.Slide_Right));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }

    @OnClick(R.id.setting_support_about_us)
    void onSupportAboutUsClick() {
        start(AboutUsActivity.createIntent(this), TransitionOptions.makeAnimationTransition(ActivityAnimation.Slide_Right));
    }

    @OnClick(R.id.setting_support_check_update)
    void onSupportCheckUpdateClick() {
        // A new request starts only when no executor is recorded or the recorded one is not
        // executing, so a click while a check is running does nothing.
        if (updateExecutor == null || !updateExecutor.isExecuting()) {
            // The String response goes to updateCallback, which is assigned in establishCallbacks.
            LoaderHelper.makeStringExecutor().request(ApiUrls.getUpdateUrl(getFramework(), 81)).execute(this, updateCallback);
        }
    }

    @OnClick(R.id.setting_system)
    void onSystemClick() {
        start(SettingSystemActivity.createIntent(this), TransitionOptions.makeAnimationTransition(ActivityAnimation.Slide_Right));
    }

    // Shows the cache size in MB, truncated to two decimals
    private void refreshCacheSize() {
        // Example: 5,500,000 bytes is 5.2452 MB; times 100 is 524.52, the int cast cuts it to 524,
        // and dividing by 100 gives 5.24, shown as 5.24MB. An empty folder shows 0.0MB.
        float cacheSize = ((int) (DirUtil.calculateDirSize(ApplicationFramework.CacheDir + "/temps") / (float) (1024 * 1024) * 100)) / (float) 100;
        setting_support_clear_cache_text.setText(cacheSize + "MB");
    }
}
