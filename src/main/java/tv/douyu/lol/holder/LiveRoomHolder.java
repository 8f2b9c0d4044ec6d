/*
 * Recycler holder for a live room tile with a cover, a room name and an online count. The
 * constructor caches the views and attaches a light ripple. setItem binds the texts and loadImage
 * fetches the cover, so the two can be driven separately.
 */
package tv.douyu.lol.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.lol.R;
import tv.douyu.model.bean.Room;

public class LiveRoomHolder extends RecyclerHolder<Room> {
    private ImageView cover;
    private TextView nameView;
    private TextView onlineView;
    private View rippleView;

    @Override
    public void loadImage(IFramework framework, Room item) {
        loadCover(framework, item);
    }

    @Override
    public void setItem(Room item) {
        bind(item);
    }

    public LiveRoomHolder(View itemView) {
        super(itemView);
        cover = (ImageView) itemView.findViewById(R.id.live_src);
        nameView = (TextView) itemView.findViewById(R.id.live_name);
        onlineView = (TextView) itemView.findViewById(R.id.live_online);
        rippleView = itemView.findViewById(R.id.live_ripple);
        RippleDrawable.attach(rippleView, RippleStyle.Light);
    }

    public void loadCover(IFramework framework, Room item) {
        // The load uses the same 16x9 loading and retry drawables as the other room holders, with
        // no result callback.
        LoaderHelper.makeImageExecutor().request(item.getRoom_src()).imageView(cover).loadingImageId(R.drawable.loading_16x9).retryImageId(R.drawable.retry_16x9).execute(framework, null);
    }

    public void bind(Room item) {
        // The row is tagged with the room's hashCode as an Integer.
        itemView.setTag(item.hashCode());
        nameView.setText(StringUtil.escape(item.getRoom_name()));
        // indentNumber formats the count, and a Chinese suffix meaning "people watching" is
        // appended here. RoomHolder shows the bare formatted number instead.
        onlineView.setText(StringUtil.indentNumber(item.getOnline()) + "人观看");
    }
}
