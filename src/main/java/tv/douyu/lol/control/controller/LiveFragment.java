/*
 * Shows the live room list. The list widget is built in enquiryViews, and startAction loads a
 * live-list URL built for the list's current page.
 */
package tv.douyu.lol.control.controller;

import android.os.Bundle;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;

import tv.douyu.lol.R;
import tv.douyu.lol.list.RoomListFramework;
import tv.douyu.misc.api.ApiUrls;

public class LiveFragment extends FragmentFramework {

    /**
     * Stays null until enquiryViews runs, so startAction depends on the views being set up first.
     */
    private RoomListFramework list = null;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public void acquireArguments(Bundle arguments) {

    }

    @Override
    public void attachCallbacks() {
    }

    @Override
    public void enquiryViews() {
        list = new RoomListFramework(this);
    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void startAction() {
        // The 1 and 20 are fixed arguments; only the page number changes with the list's state.
        list.from(ApiUrls.getLiveListUrl(1, 20, list.getCurrentPage()));
    }
}
