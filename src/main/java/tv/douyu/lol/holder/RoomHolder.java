/*
 * Recycler holder for a room tile in a grid. It binds the escaped room name, the nickname and the
 * formatted online count, and it loads the cover image separately through loadImage. The
 * constructor finds each view once and adds a light ripple, and getCover exposes the image view to
 * callers.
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

public class RoomHolder extends RecyclerHolder<Room> {
    private ImageView cover;
    private TextView nameView;
    private TextView nicknameView;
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

    public RoomHolder(View itemView) {
        super(itemView);
        cover = (ImageView) itemView.findViewById(R.id.room_src);
        nameView = (TextView) itemView.findViewById(R.id.room_name);
        nicknameView = (TextView) itemView.findViewById(R.id.room_nickname);
        onlineView = (TextView) itemView.findViewById(R.id.room_online);
        rippleView = itemView.findViewById(R.id.room_ripple);
        RippleDrawable.attach(rippleView, RippleStyle.Light);
    }

    /**
     * Returns the cover view this holder owns, for callers that need the image view directly.
     */
    public ImageView getCover() {
        return cover;
    }

    public void loadCover(IFramework framework, Room item) {
        // The room image is loaded into the cover with the 16x9 loading and retry drawables; no
        // callback is passed.
        LoaderHelper.makeImageExecutor().request(item.getRoom_src()).imageView(cover).loadingImageId(R.drawable.loading_16x9).retryImageId(R.drawable.retry_16x9).execute(framework, null);
    }

    public void bind(Room item) {
        // The tag is the room's hashCode as an Integer.
        itemView.setTag(item.hashCode());
        nameView.setText(StringUtil.escape(item.getRoom_name()));
        nicknameView.setText(item.getNickname());
        // Only the formatted number is shown, with no suffix, unlike LiveRoomHolder.
        onlineView.setText(StringUtil.indentNumber(item.getOnline()));
    }
}
