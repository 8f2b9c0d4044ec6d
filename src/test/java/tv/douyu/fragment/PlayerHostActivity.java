/*
 * Hosts a RoomPlayerFragment above a LiveListFragment in one activity built entirely in code. send
 * hands a single key and value to either fragment, and every bundle a fragment sends back is
 * appended to reports. reported then asks whether any of those bundles carried a given key.
 * enquiryViews creates both fragments and their containers, so it has to have run before send can
 * reach them.
 */
package tv.douyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.utils.BundleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.lol.control.controller.LiveListFragment;
import tv.douyu.lol.control.controller.RoomPlayerFragment;

/**
 * Example of the shared library's use: a screen with a player fragment above a chat fragment,
 * driven with their bundles (PlayerKeys for the player; "chat" and "clear" for the chat). What
 * they report back (the player's state, a retry) is kept in reports.
 */
public class PlayerHostActivity extends ActivityFramework {
    /**
     * The int values a caller passes as send's fragment argument; they go to sendDataToFragment
     * unchanged.
     */
    static final int PLAYER = 0, CHAT = 1;
    /**
     * Every bundle received from either fragment, in arrival order. It is never cleared, so
     * reported searches the whole life of the activity.
     */
    final List<Bundle> reports = new ArrayList<>();
    RoomPlayerFragment player;
    LiveListFragment chat;

    /**
     * Hands one bundle to the player or the chat.
     */
    void send(int fragment, String key, Serializable value) {
        // The bundle is built fresh by BundleUtil.create from just this key and value.
        sendDataToFragment(fragment, BundleUtil.create(key, value));
    }

    @Override
    public void onReceiveDataFromFragment(Bundle bundle) {
        reports.add(bundle);
    }

    /**
     * Scans all reports and returns true on the first bundle that holds the key, whatever its
     * value. It returns false while nothing has been reported.
     */
    boolean reported(String key) {
        for (Bundle report : reports) {
            if (report.containsKey(key)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void enquiryViews() {
        // A vertical column split evenly between two frame containers, each with height 0 and
        // weight 1, then both fragments are added in one transaction.
        LinearLayout column = new LinearLayout(this);
        FrameLayout playerBox = new FrameLayout(this);
        FrameLayout chatBox = new FrameLayout(this);

        column.setOrientation(LinearLayout.VERTICAL);
        // The transaction addresses containers by id, so each box needs a generated id before the
        // fragments can be added into it.
        playerBox.setId(View.generateViewId());
        chatBox.setId(View.generateViewId());
        column.addView(playerBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(chatBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // getLayoutId gives no layout (0), so the column is attached here directly at full size.
        addContentView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player = RoomPlayerFragment.newInstance();
        chat = new LiveListFragment();
        // commit is asynchronous, so the fragments attach only when the transaction runs, not on
        // return from this method.
        getSupportFragmentManager().beginTransaction().add(playerBox.getId(), player).add(chatBox.getId(), chat).commit();
    }

    /**
     * The remaining framework hooks have nothing to do here; a menu id of 0 and false from
     * onMenuItemClick leave the toolbar menu unhandled.
     */
    @Override
    public void acquireArguments(Intent intent) {
    }

    @Override
    public void establishCallbacks() {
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
    public void startAction() {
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
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
