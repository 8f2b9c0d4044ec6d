/*
 * View holder that draws one chat line. setItem treats the string as HTML and shows it in the
 * chat_text TextView, with images resolved through the shared EmojiManager.
 */
package tv.douyu.fragment;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;

import tv.douyu.library.R;
import tv.douyu.user.EmojiManager;

public class ChatHolder extends RecyclerHolder<String> {
    private TextView chatText;

    public ChatHolder(View view) {
        super(view);
        chatText = (TextView) view.findViewById(R.id.chat_text);
    }

    public void bindMessage(IFramework framework, String message) {
    }

    public void showMessage(String message) {
        // Image tags go through the emoji image getter. The null tag handler means tags Html does
        // not know are skipped.
        chatText.setText(Html.fromHtml(message, EmojiManager.getInstance().getImageGetter(), null));
    }

    @Override
    public void loadImage(IFramework framework, String message) {
        bindMessage(framework, message);
    }

    @Override
    public void setItem(String item) {
        showMessage(item);
    }
}
