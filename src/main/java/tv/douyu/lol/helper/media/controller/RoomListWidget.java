/*
 * Side panel that lists live rooms in a recycler and slides horizontally in and out of its parent.
 * The constructor wires an inner RecyclerFramework with a vertical layout, a room parser and this
 * object as comparator, so rooms are ordered by online count, highest first. loadPage replaces the
 * list contents with one page of the live list. A tapped row is routed through the inner class to
 * the subclass's onRoomClick.
 */
package tv.douyu.lol.helper.media.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import java.util.Comparator;

import tv.douyu.lol.R;
import tv.douyu.lol.holder.LiveRoomHolder;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomParser;
import tv.douyu.widget.media.controller.BaseController;

public abstract class RoomListWidget extends BaseController implements Comparator
{
    private ViewAnimator animator;
    private RoomRecyclerFramework roomList;

    /**
     * Layout orientation 1 is LinearLayoutManager.VERTICAL, not reversed; setHasFixedSize tells
     * the RecyclerView that item changes do not alter its own size.
     */
    public RoomListWidget(IFramework framework, View view) {
        super(view);
        animator = ViewAnimator.animate(view);
        roomList = new RoomRecyclerFramework(framework);
        roomList.setLayoutManager(new LinearLayoutManager(framework.getContext(), 1, false));
        roomList.setHasFixedSize(true);
        roomList.setComparator(this);
        roomList.setListParser(new RoomParser());
        roomList.attachAdapter();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOnline((Room) lhs, (Room) rhs);
    }

    /**
     * Subtracting left from right gives descending order: left online 500, right 1200 returns 700,
     * a positive value, so the 1200 room sorts first.
     */
    public int compareByOnline(Room left, Room right) {
        return right.getOnline() - left.getOnline();
    }

    @Override
    public void setActive(boolean animate) {
        // Slides the panel so its right edge meets the parent's right edge: a parent 1920 wide and
        // a panel 600 wide give x 1320. Nothing moves until both parent and view exist.
        ViewGroup parentGroup = getParentGroup();
        if (parentGroup != null && view != null) {
            animator.clear().x(parentGroup.getMeasuredWidth() - view.getMeasuredWidth()).play(animate);
            attached = true;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean animate) {
        // Moves x to the parent's full width, so the panel sits just past the parent's right edge.
        ViewGroup parentGroup = getParentGroup();
        if (parentGroup != null) {
            animator.clear().x(parentGroup.getMeasuredWidth()).play(animate);
            attached = false;
        }
    }

    /**
     * Existing rows are cleared first, so the new page does not mix with earlier results.
     */
    public void loadPage(int page) {
        roomList.clear();
        roomList.from(ApiUrls.getLiveListUrl(1, 20, page));
    }

    protected abstract void onRoomClick(int position, Room room);

    /**
     * Inner list that supplies the item_live row layout and a LiveRoomHolder for each Room, and
     * hands row taps back to the enclosing widget.
     */
    private class RoomRecyclerFramework extends RecyclerFramework<Room>
    {
        public RoomRecyclerFramework(IFramework framework) {
            super(framework);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.top_live_recycler;
        }

        @Override
        protected RecyclerHolder<Room> createHolder(View view, int viewType) {
            return new LiveRoomHolder(view);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_live, parent, false);
        }

        @Override
        public void onItemClick(int position, Room item) {
            dispatchRoomClick(position, item);
        }

        public void dispatchRoomClick(int position, Room room) {
            RoomListWidget.this.onRoomClick(position, room);
        }
    }
}
