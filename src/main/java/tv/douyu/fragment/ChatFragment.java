/*
 * Fragment that shows a scrolling list of chat lines and reacts to commands sent down by its
 * activity. onReceiveDataFromActivity sends "chat", "clear" and "animate" bundles to the adapter.
 * The inner ChatAdapter draws each line with ChatHolder. Tapping one fixed error line sends a
 * "retry" bundle back to the activity.
 */
package tv.douyu.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.utils.BundleUtil;

import tv.douyu.library.R;
import tv.douyu.model.bean.Animate;

public class ChatFragment extends FragmentFramework {
    private ChatAdapter chatList = null;
    /**
     * Built once in acquireArguments and sent unchanged every time the error line is tapped.
     */
    private Bundle retryBundle;

    public ChatFragment() {
        super(true);
    }

    @Override
    public void acquireArguments(Bundle arguments) {
        // The incoming arguments are ignored. The bundle holds only the key "retry" with a null
        // value, so the receiver can only test for the key.
        retryBundle = BundleUtil.create("retry", null);
    }

    @Override
    public void attachCallbacks() {

    }

    @Override
    public void enquiryViews() {
        chatList = new ChatAdapter(ChatFragment.this);
        // Vertical, not reversed, so new lines go at the end and scrollToBottom shows the newest
        // one.
        chatList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chatList.setHasFixedSize(false);
        chatList.attachAdapter(false);
    }

    @Override
    public void establishCallbacks() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void startAction() {

    }

    @Override
    public void onReceiveDataFromActivity(@NonNull Bundle bundle) {
        // Bundles that arrive before enquiryViews has created the adapter are dropped, not queued.
        if (chatList != null) {
            // Only the first key present is handled, checked in the order chat, clear, animate. A
            // bundle holding both "chat" and "clear" only adds the line.
            if (bundle.containsKey("chat")) {
                addChat(bundle.getString("chat"));
            } else if (bundle.containsKey("clear")) {
                clearChat();
            } else if (bundle.containsKey("animate")) {
                showAnimate((Animate) bundle.getSerializable("animate"));
            }
        }
    }

    private void addChat(String chat) {
        // The oldest line is removed only once the count goes over 500. At 501 lines, one is
        // removed and one is added, so the list stays at 501 from then on.
        if (chatList.getItemCount() > 500) {
            chatList.removeItem(0);
        }
        chatList.addItem(chat);
        chatList.scrollToBottom();
    }

    private void clearChat() {
        chatList.clear();
    }

    private void showAnimate(Animate animate) {

    }

    private class ChatAdapter extends RecyclerFramework<String> {
        public ChatAdapter(IFramework pFramework) {
            super(pFramework);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.chat_recycler;
        }

        @Override
        protected RecyclerHolder<String> createHolder(View pView, int itemType) {
            return new ChatHolder(pView);
        }

        @Override
        protected View createView(LayoutInflater pLayoutInflater, ViewGroup pViewGroup, int itemType) {
            return pLayoutInflater.inflate(R.layout.item_chat, pViewGroup, false);
        }

        @Override
        public void onItemClick(int position, String item) {
            // Every tap goes to onErrorItemClick, which ignores all but one message.
            onErrorItemClick(position, item);
        }

        public void onErrorItemClick(int position, String message) {
            // Must match the whole item string exactly, HTML markup included, so a line with other
            // text or formatting never triggers a retry.
            if ("\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668<font color='#ff0000'>\uff0c\u8bf7\u91cd\u8bd5</font>"
                    .equals(message)) {
                ChatFragment.this.sendDataToActivity(retryBundle);
            }
        }
    }
}
