/*
 * Handles the history request's response for HistoryFragment. On success it parses the body into
 * Room items, stores a non-empty list in UserListStore, and has the fragment rebuild its list from
 * the store. On failure it ends the refresh, empties the list and shows the failure state.
 */
package tv.douyu.lol.control.controller;

import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.ListUtil;

import tv.douyu.model.bean.Room;
import tv.douyu.user.UserListStore;

class HistoryCallback implements IRequestCallback {
    final HistoryFragment fragment;

    HistoryCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(IRequestExecutor executor, String tag, String result) {
        ListResult<Room> listResult = Parser.parseList(result, Room.class, "error", "data", "data");

        // An empty or missing list leaves the stored history as it is, but the reload still runs
        // so the current status filter is applied to the old data.
        if (!ListUtil.isEmpty(listResult.getList())) {
            UserListStore.getInstance().updateHistory(listResult.getList());
        }
        fragment.reloadData();
    }

    @Override
    public void onFailure(IRequestExecutor executor, String tag) {
        fragment.historyList.setRefreshComplete();
        fragment.historyList.clear();
        fragment.historyList.showEmptyFailureIdle();
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String tag, Object result) {
        // Assumes the executor delivers the body as a String, since it casts before parsing.
        handleResult(executor, tag, (String) result);
    }
}
