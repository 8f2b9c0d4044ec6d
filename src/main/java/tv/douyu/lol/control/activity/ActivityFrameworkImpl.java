/*
 * Fills in the lifecycle hooks of the library's ActivityFramework base, which calls them itself;
 * in this class only enquiryViews does work, creating a room player fragment, while the other
 * hooks are empty or return 0 or false.
 */
package tv.douyu.lol.control.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;

import tv.douyu.lol.control.controller.LiveListFragment;
import tv.douyu.lol.control.controller.RoomPlayerFragment;

public class ActivityFrameworkImpl extends ActivityFramework {
    private LiveListFragment liveListFragment;
    private RoomPlayerFragment playerFragment;

    @Override
    public void acquireArguments(Intent intent) {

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
        // Each call builds a fresh fragment and replaces whatever instance the field held before.
        playerFragment = new RoomPlayerFragment();
    }

    @Override
    public void establishCallbacks() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getToolbarMenuId() {
        return 0;
    }

    @Override
    public void startAction() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
