/*
 * Shows a scrolling list of chat lines fed by the hosting activity through bundles. A bundle with
 * "danmaku" appends one line, dropping the oldest line once the list is over 500. A bundle with
 * "clear" empties the list. Clicking an item whose text equals one fixed message sends a "retry"
 * bundle back to the activity.
 */
package tv.douyu.lol.control.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.utils.BundleUtil;

import tv.douyu.lol.R;
import tv.douyu.lol.holder.DanmakuHolder;

public class RoomChatFragment extends FragmentFramework {
    private DanmakuList danmakuList = null;
    private Bundle retryBundle;

    public static RoomChatFragment newInstance() {
        return new RoomChatFragment();
    }

    @Override
    public void acquireArguments(Bundle arguments) {
        // Built once here and reused for every retry click; it carries only the "retry" key with a
        // null value.
        retryBundle = BundleUtil.create("retry", null);
    }

    @Override
    public void attachCallbacks() {
    }

    @Override
    public void enquiryViews() {
        danmakuList = new DanmakuList(this);
        danmakuList.setLayoutManager(new LinearLayoutManager(getContext()));
        danmakuList.setHasFixedSize(false);
        danmakuList.attachAdapter(false);
    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_chat;
    }

    @Override
    public void onReceiveDataFromActivity(Bundle bundle) {
        // Bundles that arrive before enquiryViews creates the list are dropped.
        if (danmakuList != null) {
            if (bundle.containsKey("danmaku")) {
                // Example: at 501 items the oldest is removed, leaving 500, and the add brings it
                // back to 501. At 500 nothing is removed and the add gives 501, so the list never
                // grows past 501.
                if (danmakuList.getItemCount() > 500) {
                    danmakuList.removeItem(0);
                }
                danmakuList.addItem(bundle.getString("danmaku"));
                danmakuList.scrollToBottom();
            } else if (bundle.containsKey("clear")) {
                danmakuList.clear();
            }
        }
    }

    @Override
    public void startAction() {
    }

    private class DanmakuList extends RecyclerFramework<String> {

        public DanmakuList(IFramework framework) {
            super(framework);
        }

        @Override
        protected RecyclerHolder<String> createHolder(View itemView, int viewType) {
            return new DanmakuHolder(itemView);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_room_danmaku, parent, false);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.room_chat_recycler;
        }

        @Override
        public void onItemClick(int position, String item) {
            retryIfError(position, item);
        }

        // Clicking the connection failure message asks the activity to retry
        public void retryIfError(int position, String item) {
            // The whole text, markup included, must match exactly; every other item is ignored on
            // click.
            if ("\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668<font color='#ff0000'>\uff0c\u8bf7\u91cd\u8bd5</font>"
                    .equals(item)) {
                RoomChatFragment.this.sendDataToActivity(retryBundle);
            }
        }
    }
}
