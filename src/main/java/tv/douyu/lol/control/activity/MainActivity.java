/*
 * Hosts a two-page pager with a live page and a history page. The selected page decides the
 * toolbar title and whether a radio group slides in. On start it sends an update request and
 * attaches the pager adapter. Back needs two presses within three seconds to exit. On destroy it
 * resets two stored preferences and releases the update dialog. attachCallbacks needs updateDialog
 * from enquiryViews and the listeners from establishCallbacks to exist already, so the framework
 * must run those two first.
 */
package tv.douyu.lol.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.viewpager.FragmentPagerFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.utils.LogUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.chat.UpdateDialog;
import tv.douyu.lol.R;
import tv.douyu.lol.control.controller.HistoryFragment;
import tv.douyu.lol.control.controller.LiveFragment;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.enumeration.Definition;

public class MainActivity extends ActivityFramework {
    /**
     * Starts at 0, so with a real clock the first back press is always far more than 3000 ms later
     * and only shows the toast.
     */
    private long lastBackPressedTime;
    private ViewAnimator radioAnimator;
    @Bind(R.id.main_history_radio) RadioGroup main_history_radio;
    @Bind(R.id.main_pager) RadioGroup main_pager;
    @Bind(R.id.main_pager_history) View main_pager_history;
    @Bind(R.id.main_pager_live) View main_pager_live;
    MainPagerAdapter pagerAdapter;
    UpdateDialog updateDialog;
    private UpdateDialog.ExitListener updateDismissListener;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    private IRequestCallback<String> updateCallback;
    /**
     * True only while onPageSelected checks main_pager from code, so a check listener can tell
     * that change apart from a user tap.
     */
    boolean switchingPage = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void acquireArguments(Intent arguments) {
        // Ignores the intent and only turns off debug logging for the app.
        LogUtil.setDebug(false);
    }

    @Override
    public void attachCallbacks() {
        updateDialog.setDismissListener(updateDismissListener);
        main_history_radio.setOnCheckedChangeListener(checkedListener);
        main_pager.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void configActivity() {

    }

    @Override
    public void createMenu() {
        setToolbarTitle(R.string.app_name);
    }

    @Override
    public void enquiryViews() {
        pagerAdapter = new MainPagerAdapter(this);
        //创建动画
        radioAnimator = ViewAnimator.animate(main_history_radio);
        // The group slides from one full measured height above its spot down to its current Y, and
        // the reverse run leaves it INVISIBLE.
        radioAnimator.yStart(-main_history_radio.getMeasuredHeight()).yEnd(main_history_radio.getY())
                .visibilityStart(View.VISIBLE).visibilityReverseEnd(View.INVISIBLE);
        //直接重置动画
        radioAnimator.playReverse(false);
        // 初始化radio
        ViewUtil.check(main_history_radio, 0);
        updateDialog = new UpdateDialog(getFramework());
        RippleDrawable.attach(main_pager_history, RippleStyle.Dark_Square);
        RippleDrawable.attach(main_pager_live, RippleStyle.Dark_Square);
    }

    @Override
    public void establishCallbacks() {
        updateDismissListener = new MainExitListener(this);
        updateCallback = new UpdateCheckCallback(this);
        checkedListener = new MainTabCheckListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getToolbarMenuId() {
        return R.menu.menu_main;
    }

    @Override
    public void startAction() {
        // The response goes to updateCallback, and the pager adapter is attached right after the
        // request is queued.
        LoaderHelper.makeStringExecutor().request(ApiUrls.getUpdateUrl(getFramework(), 81)).execute(this, updateCallback);
        pagerAdapter.attachAdapter();
    }

    /**
     * Packs a status under the "status" key, which HistoryFragment.onReceiveDataFromActivity reads
     * to refilter its list.
     */
    Bundle createStatusBundle(int status) {
        Bundle bundle = new Bundle();

        bundle.putInt("status", status);

        return bundle;
    }

    private void hideRadioGroup() {
        // Plays the animation backwards, so the group moves up and ends INVISIBLE.
        radioAnimator.playReverse(true);
    }

    // A second back press within three seconds exits the app
    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 stores 10000 and shows the toast. A press at 12500 gives a
        // gap of 2500, which is no more than 3000, so the app exits. A press at 13001 would give
        // 3001, which re-arms the timer instead.
        long currentTimeMillis = System.currentTimeMillis();

        if (currentTimeMillis - lastBackPressedTime <= 3000L) {
            exit();
        } else {
            lastBackPressedTime = currentTimeMillis;
            showToast(getString(R.string.app_exit));
        }
    }

    @Override
    protected void onDestroy() {
        ApplicationFramework application = ApplicationFramework.getInstance();

        // The stored "cdn" and "definition" values go back to fixed defaults before the dialog is
        // released and the superclass is destroyed.
        application.writeString("cdn", "ws");
        application.writeString("definition", Definition.Standard.name());
        updateDialog.release();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item opens settings, and returning true marks the click as handled.
        start(SettingActivity.createIntent(this));

        return true;
    }

    private void showRadioGroup() {
        radioAnimator.play(true);
    }

    /**
     * Supplies exactly two pages, and its selection callback keeps main_pager and the toolbar in
     * step with the pager.
     */
    class MainPagerAdapter extends FragmentPagerFramework {
        public MainPagerAdapter(IFramework framework) {
            super(framework);
        }

        @Override
        protected Fragment createFragment(int position) {
            // A position other than 0 or 1 would yield null, but getFragmentCount of 2 keeps
            // positions inside that range.
            Fragment fragmentNew = null;

            switch (position) {
                case 0:
                    fragmentNew = LiveFragment.newInstance();
                    break;
                case 1:
                    fragmentNew = HistoryFragment.newInstance();
                    break;
            }

            return fragmentNew;
        }

        @Override
        protected CharSequence createFragmentTitle(int position) {
            CharSequence title = "";

            switch (position) {
                case 0:
                    title = MainActivity.this.getString(R.string.app_live);
                    break;
                case 1:
                    title = MainActivity.this.getString(R.string.app_history);
                    break;
            }

            return title;
        }

        @Override
        protected int getFragmentCount() {
            return 2;
        }

        @Override
        public void onPageSelected(int position) {
            // The flag brackets only the code-driven check and is reset right after it.
            switchingPage = true;
            ViewUtil.check(main_pager, position);
            switchingPage = false;
            // Page 0 shows the app name and hides the radio group. Any other page clears the title
            // and slides the group in.
            if (position == 0) {
                MainActivity.this.setToolbarTitle(R.string.app_name);
                hideRadioGroup();
            } else {
                MainActivity.this.setToolbarTitle("");
                showRadioGroup();
            }
        }
    }
}
