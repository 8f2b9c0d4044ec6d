/*
 * Shows history rooms filtered by a status value. startAction drops any earlier request and
 * fetches rooms for the stored history ids. HistoryCallback writes the result to UserListStore and
 * calls reloadData, which rebuilds the list from the store. A status sent by the activity changes
 * only the filter and rebuilds from stored data without any network call.
 */
package tv.douyu.lol.control.controller;

import android.os.Bundle;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.ExecutorUtil;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.executors.StringExecutor;

import tv.douyu.lol.R;
import tv.douyu.lol.list.HistoryListFramework;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.parser.RoomFilter;
import tv.douyu.user.UserListStore;

public class HistoryFragment extends FragmentFramework {
    private IRequestCallback<String> callback;
    HistoryList historyList;
    /**
     * Filter value used by reloadData; it stays 0 until a bundle with "status" arrives.
     */
    private int status = 0;
    private StringExecutor executor = null;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void acquireArguments(Bundle arguments) {
        setRefreshTime(0);
    }

    @Override
    public void attachCallbacks() {
    }

    @Override
    public void enquiryViews() {
        historyList = new HistoryList(this);
    }

    @Override
    public void establishCallbacks() {
        callback = new HistoryCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void onReceiveDataFromActivity(Bundle bundle) {
        // Bundles without "status" are ignored and leave both the filter and the list unchanged.
        if (bundle.containsKey("status")) {
            this.status = bundle.getInt("status");
            reloadData();
        }
    }

    @Override
    protected void onRefresh() {
        reloadData();
    }

    @Override
    public void startAction() {
        // The loading state appears only when the list is empty, so existing rows stay visible
        // during a refresh.
        if (historyList.isEmpty()) {
            historyList.showEmptyLoading();
        }
        // The earlier executor is cancelled before a new one replaces it, so an older response
        // cannot reach the callback after a newer request.
        ExecutorUtil.cancel(executor);
        executor = LoaderHelper.makeStringExecutor();
        executor.request(ApiUrls.getHistoryUrl(UserListStore.getInstance().getHistoryRoomIds())).execute(this, callback);
    }

    final void reloadData() {
        // Cleared first, so the list holds only the filtered snapshot of the store and not earlier
        // rows.
        historyList.clear();
        historyList.from(RoomFilter.filterByStatus(UserListStore.getInstance().getHistory(), status));
    }

    class HistoryList extends HistoryListFramework {

        public HistoryList(IFramework framework) {
            super(framework);
        }
    }
}
