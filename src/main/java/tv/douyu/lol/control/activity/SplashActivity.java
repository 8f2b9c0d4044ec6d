/*
 * Splash screen that checks the connection on arrival and, after a 3000 ms delay, runs a
 * SplashStartTask; pressing back cancels the pending task and exits instead.
 */
package tv.douyu.lol.control.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.helpers.ConnectionHelper;

import tv.douyu.lol.R;

public class SplashActivity extends ActivityFramework {
    private Runnable exitRunnable = new SplashStartTask(this);
    private Handler handler = new Handler();

    @Override
    public void acquireArguments(Intent arguments) {
        ConnectionHelper.checkConnection(this);
    }

    @Override
    public void attachCallbacks() {
    }

    @Override
    public void configActivity() {
    }

    @Override
    public void createMenu() {
    }

    @Override
    public void enquiryViews() {
    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getToolbarMenuId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable first keeps the delayed task from running after the exit.
        handler.removeCallbacks(exitRunnable);
        exit();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void startAction() {
        // The Handler was created on the thread that constructed the activity, so the task runs on
        // that thread's looper.
        handler.postDelayed(exitRunnable, 3000);
    }
}
