/*
 * Paged recycler list of rooms in a two-column grid. RoomParser turns responses into Room items,
 * and RoomHolder shows each one. No comparator is set, unlike the history list. Tapping a room
 * opens RoomActivity for its id through the owning framework, but only while a connection is
 * present.
 */
package tv.douyu.lol.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.ConnectionHelper;
import com.quamedor.easyapp.widgets.transitions.ActivityAnimation;
import com.quamedor.easyapp.widgets.transitions.TransitionOptions;

import tv.douyu.lol.R;
import tv.douyu.lol.control.activity.RoomActivity;
import tv.douyu.lol.holder.RoomHolder;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomParser;

public class RoomListFramework extends RecyclerFramework<Room> {
    @Override
    protected RecyclerHolder<Room> createHolder(View itemView, int itemType) {
        return new RoomHolder(itemView);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_room, parent, false);
    }

    public RoomListFramework(IFramework framework) {
        super(framework);
        // The grid has two columns.
        setLayoutManager(new GridLayoutManager(framework.getContext(), 2));
        // Automatic load-more is on, so further pages are requested by the base framework instead
        // of by a manual trigger.
        setAutoLoadMore(true);
        setListParser(new RoomParser());
        // The adapter is attached last, after the layout manager, the load-more flag and the
        // parser are set.
        attachAdapter();
    }

    @Override
    public void onItemClick(int position, Room item) {
        this.openRoom(position, item);
    }

    public void openRoom(int position, Room item) {
        Context context;
        IFramework framework = getFramework();

        // Without an owning framework there is no context to start from, so the tap is ignored.
        if (framework != null) {
            if (ConnectionHelper.isConnected()) {
                context = framework.getContext();
                // RoomActivity is started with the room id after a delay of 300, using a
                // slide-from-bottom animation.
                framework.startDelay(RoomActivity.createIntent(context, item.getRoom_id()), TransitionOptions.makeAnimationTransition(ActivityAnimation.Slide_Bottom), 300);
            } else {
                // When offline, only the connection_invalid toast is shown.
                framework.showToast(R.string.connection_invalid);
            }
        }
    }
}
