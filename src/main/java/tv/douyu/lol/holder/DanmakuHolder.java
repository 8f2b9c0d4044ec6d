/*
 * Recycler holder that shows one string item in a single text view and renders the string as HTML;
 * setItem goes to bind and loadImage goes to loadContent.
 */
package tv.douyu.lol.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;

import tv.douyu.lol.R;
import tv.douyu.user.EmojiManager;

public class DanmakuHolder extends RecyclerHolder<String> {
    private TextView textView;


    @Override
    public void loadImage(IFramework framework, String item) {
        loadContent(framework, item);
    }

    @Override
    public void setItem(String item) {
        bind(item);
    }

    public DanmakuHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.room_danmaku_text);
    }

    public void loadContent(IFramework framework, String content) {
    }

    public void bind(String item) {
        // Tags in the item are rendered rather than shown as text, and image tags get their
        // drawables from the shared emoji image getter.
        textView.setText(Html.fromHtml(item, EmojiManager.getInstance().getImageGetter(), null));
    }
}
