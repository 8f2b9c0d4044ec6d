/*
 * Recycler list of watch-history entries in a two-column grid, sorted by the class's own
 * Comparator so that the most recent watch comes first. The constructor configures the base
 * framework and attaches the adapter last. A tap on an item opens the room screen only when the
 * owning framework exists and the device is connected; otherwise it shows a toast.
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

import java.util.Comparator;

import tv.douyu.lol.R;
import tv.douyu.lol.control.activity.RoomActivity;
import tv.douyu.lol.holder.HistoryHolder;
import tv.douyu.model.bean.History;
import tv.douyu.model.parser.HistoryParser;

public class HistoryListFramework extends RecyclerFramework<History> implements Comparator<History> {
    @Override
    public int compare(History lhs, History rhs) {
        // Every sort goes to compareLastWatch, so a change to that method changes the list order.
        return compareLastWatch(lhs, rhs);
    }

    @Override
    protected RecyclerHolder<History> createHolder(View itemView, int itemType) {
        return new HistoryHolder(itemView);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_history, parent, false);
    }

    public HistoryListFramework(IFramework framework) {
        super(framework);
        // The grid has two columns.
        setLayoutManager(new GridLayoutManager(framework.getContext(), 2));
        // Load-more is turned off here.
        setCanLoad(false);
        // This object is its own comparator, so the base framework orders items through compare.
        setComparator(this);
        setListParser(new HistoryParser());
        // The adapter is attached after the layout manager, comparator and parser are set, so it
        // starts with the full configuration.
        attachAdapter();
    }

    // Most recently watched first
    public int compareLastWatch(History lhs, History rhs) {
        // Descending by last watch. With lhs 100 and rhs 250 the result is positive, so rhs comes
        // first.
        return Long.compare(rhs.getLast_watch(), lhs.getLast_watch());
    }

    @Override
    public void onItemClick(int position, History item) {
        this.openRoom(position, item);
    }

    public void openRoom(int position, History item) {
        Context context;
        IFramework framework = getFramework();

        // A null framework makes the tap do nothing at all.
        if (framework != null) {
            if (ConnectionHelper.isConnected()) {
                context = framework.getContext();
                // RoomActivity starts with the room id after a delay of 300, using a
                // slide-from-bottom transition.
                framework.startDelay(RoomActivity.createIntent(context, item.getRoom_id()), TransitionOptions.makeAnimationTransition(ActivityAnimation.Slide_Bottom), 300);
            } else {
                // With no connection, only the connection_invalid toast appears and nothing is
                // started.
                framework.showToast(R.string.connection_invalid);
            }
        }
    }
}
