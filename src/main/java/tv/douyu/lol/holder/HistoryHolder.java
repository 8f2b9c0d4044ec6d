/*
 * Recycler holder for one watch-history entry. The constructor looks up the cover, name, nickname
 * and time views once and attaches a light ripple. setItem fills the texts through bind, and
 * loadImage starts the cover download through loadCover, so text and image are set by separate
 * calls.
 */
package tv.douyu.lol.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.utils.DateUtil;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.lol.R;
import tv.douyu.model.bean.History;

public class HistoryHolder extends RecyclerHolder<History> {
    private ImageView cover;
    private TextView nameView;
    private TextView nicknameView;
    private TextView timeView;
    private View rippleView;

    @Override
    public void loadImage(IFramework framework, History item) {
        loadCover(framework, item);
    }

    @Override
    public void setItem(History item) {
        bind(item);
    }

    public HistoryHolder(View itemView) {
        super(itemView);
        cover = (ImageView) itemView.findViewById(R.id.history_src);
        nameView = (TextView) itemView.findViewById(R.id.history_name);
        nicknameView = (TextView) itemView.findViewById(R.id.history_nickname);
        timeView = (TextView) itemView.findViewById(R.id.history_time);
        rippleView = itemView.findViewById(R.id.history_ripple);
        // The ripple is attached to its own child view, not to the whole row.
        RippleDrawable.attach(rippleView, RippleStyle.Light);
    }

    public ImageView getCover() {
        return cover;
    }

    public void loadCover(IFramework framework, History item) {
        // The room image URL is loaded into the cover view with the 16x9 loading and retry
        // drawables; no callback is passed, so the result shows only in the view.
        LoaderHelper.makeImageExecutor().request(item.getRoom_src()).imageView(cover).loadingImageId(R.drawable.loading_16x9).retryImageId(R.drawable.retry_16x9).execute(framework, null);
    }

    public void bind(History item) {
        // The tag is the item's hashCode boxed as an Integer, not the History object itself.
        itemView.setTag(item.hashCode());
        // The room name is escaped by StringUtil before display; the nickname is shown as it is.
        nameView.setText(StringUtil.escape(item.getRoom_name()));
        nicknameView.setText(item.getNickname());
        // The last-watch value is turned into relative-time text by DateUtil.recentTime.
        timeView.setText(DateUtil.recentTime(item.getLast_watch()));
    }
}
