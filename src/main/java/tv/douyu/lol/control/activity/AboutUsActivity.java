/*
 * The About screen. Most ActivityFramework hooks do nothing here: createMenu sets the toolbar,
 * enquiryViews fills in the version text and adds ripples, and each link row's click handler opens
 * a fixed address through an ACTION_VIEW Intent. The views come from the @Bind fields that
 * AboutUsActivity$$ViewBinder fills, so enquiryViews needs binding to have run first.
 * makeTransitionLayout gives the screen a SwipeToFinishLayout, so a swipe to the right closes it.
 */
package tv.douyu.lol.control.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.transitions.SwipeToFinishLayout;
import com.quamedor.easyapp.widgets.transitions.TransitionLayout;

import tv.douyu.lol.R;

/**
 * About screen: the installed version, and rows that open the mobile site, the two microblog pages
 * and the website in the browser.
 */
public class AboutUsActivity extends ActivityFramework {
    private static final String MOBILE_URL = "http://m.live.example";
    private static final String SINA_URL = "http://weibo.live.example";
    private static final String TENCENT_URL = "http://t.live.example";
    private static final String WEBSITE_URL = "http://www.live.example";
    /**
     * Fields are package-private so the binder class can assign them; their names must match its
     * assignments.
     */
    @Bind(R.id.about_us_mobile)
    View about_us_mobile;
    @Bind(R.id.about_us_sina_url)
    View about_us_sina_url;
    @Bind(R.id.about_us_tencent_url)
    View about_us_tencent_url;
    @Bind(R.id.about_us_version)
    TextView about_us_version;
    @Bind(R.id.about_us_website_url)
    View about_us_website_url;

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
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
        setToolbarTitle(R.string.about_us);
        enableDefaultToolbarNavigation();
    }

    @Override
    public void enquiryViews() {
        // The version from ApplicationFramework fills the about_us_version format string.
        about_us_version.setText(getString(R.string.about_us_version, ApplicationFramework.getVersion(this)));
        // The one-argument attach gives each row its own drawable in the Light style.
        RippleDrawable.attach(about_us_mobile);
        RippleDrawable.attach(about_us_sina_url);
        RippleDrawable.attach(about_us_tencent_url);
        RippleDrawable.attach(about_us_website_url);
    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public int getToolbarMenuId() {
        // 0 is never a valid resource id, so no toolbar menu resource is named.
        return 0;
    }

    @Override
    public TransitionLayout makeTransitionLayout() {
        return new SwipeToFinishLayout(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // False reports every menu item as not handled.
        return false;
    }

    @Override
    public void startAction() {
    }

    @OnClick(R.id.about_us_mobile)
    void onMobileClick() {
        openUrl(MOBILE_URL);
    }

    @OnClick(R.id.about_us_sina_url)
    void onSinaUrlClick() {
        openUrl(SINA_URL);
    }

    @OnClick(R.id.about_us_tencent_url)
    void onTencentUrlClick() {
        openUrl(TENCENT_URL);
    }

    @OnClick(R.id.about_us_website_url)
    void onWebsiteUrlClick() {
        openUrl(WEBSITE_URL);
    }

    private void openUrl(String url) {
        // The address is parsed into a Uri and passed as ACTION_VIEW to the framework's start
        // method, so whichever app handles that address opens it.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
